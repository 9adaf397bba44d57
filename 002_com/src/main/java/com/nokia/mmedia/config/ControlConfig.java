/*
 * Holds a title, an integer level and a player string, and writes or reads them on Data streams in
 * the fixed order UTF, int, UTF. readObj expects exactly the order that writeObj produces.
 * toString joins the three fields. When SystemPropertiesConfig.counter is nonzero, toString also
 * increments the shared static PacketCounter.count, so the two config classes' toString calls
 * advance each other's counters.
 */
package com.nokia.mmedia.config;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ControlConfig
{
  private String title;
  private int level;
  private String player;

  public ControlConfig()
  {
    // The defaults are empty strings and level -1.
    this("", -1, "");
  }

  public ControlConfig(String paramString1, int paramInt, String paramString2) {
    this.title = paramString1;
    this.level = paramInt;
    this.player = paramString2;
  }
  public String getTitle() {
    return this.title;
  }

  public void setTitle(String paramString) {
    this.title = paramString;
  }

  public int getLevel() {
    return this.level;
  }

  public void setLevel(int paramInt) {
    this.level = paramInt;
  }

  public String getPlayer() {
    return this.player;
  }

  public void setPlayer(String paramString) {
    this.player = paramString;
  }

  /**
   * This field order is the stream format. readObj reads UTF, int, UTF in the same sequence, so
   * reordering either method breaks the round trip.
   */
  public void writeObj(DataOutputStream paramDataOutputStream)
    throws IOException
  {
    paramDataOutputStream.writeUTF(this.title);
    paramDataOutputStream.writeInt(this.level);
    paramDataOutputStream.writeUTF(this.player);
  }

  public void readObj(DataInputStream paramDataInputStream) throws IOException {
    this.title = paramDataInputStream.readUTF();
    this.level = paramDataInputStream.readInt();
    this.player = paramDataInputStream.readUTF();
  }

  public String toString() {
    // The other class's static counter is read before the string is built, and a nonzero value
    // bumps PacketCounter.count as a side effect.
    int i = SystemPropertiesConfig.counter;
    String str = decode("") + this.title + decode("") + this.level + decode("") + this.player;
    if (i != 0) {
      PacketCounter.count++;
    }
    return str;
  }

  // Decodes an XOR-obfuscated string constant
  private static String decode(String paramString)
  {
    // Each character is XORed with one of five key values picked by its index modulo 5; for
    // example, index 7 gives 7 % 5 = 2, which selects 100. The do-while runs its body once before
    // it tests the length.
    char[] arrayOfChar = paramString.toCharArray();
    int j = arrayOfChar.length;
    int i = 0;
    do
    {
      int k;
      switch (i % 5) {
      case 0:
        k = 72;
        break;
      case 1:
        k = 101;
        break;
      case 2:
        k = 100;
        break;
      case 3:
        k = 126;
        break;
      default:
        k = 96;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ k);
      i++;
    } while (i < j);
    return new String(arrayOfChar);
  }
}
