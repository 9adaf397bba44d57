/*
 * Holds a name/value string pair and writes or reads it as two UTF strings in a fixed order.
 * toString joins the pair. When PacketCounter.count is nonzero, toString also adds one to the
 * public static counter, which ControlConfig.toString reads in turn.
 */
package com.nokia.mmedia.config;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SystemPropertiesConfig
{
  private String name;
  private String value;
  /**
   * This counter is shared by all instances and read by ControlConfig.toString.
   */
  public static int counter;

  public SystemPropertiesConfig()
  {
    this("", "");
  }

  public SystemPropertiesConfig(String paramString1, String paramString2) {
    this.name = paramString1;
    this.value = paramString2;
  }
  public String getName() {
    return this.name;
  }
  public void setName(String paramString) {
    this.name = paramString;
  }
  public String getValue() {
    return this.value;
  }
  public void setValue(String paramString) {
    this.value = paramString;
  }
  /**
   * The name is written before the value, and readObj must read them back in that order.
   */
  public void writeObj(DataOutputStream paramDataOutputStream)
    throws IOException
  {
    paramDataOutputStream.writeUTF(this.name);
    paramDataOutputStream.writeUTF(this.value);
  }
  public void readObj(DataInputStream paramDataInputStream) throws IOException {
    this.name = paramDataInputStream.readUTF();
    this.value = paramDataInputStream.readUTF();
  }
  public String toString() {
    // The counter is snapshotted first, and the stored value becomes that snapshot plus one only
    // when PacketCounter.count is nonzero.
    int i = counter;
    String str = decode("") + this.name + decode("") + this.value;
    if (PacketCounter.count != 0) {
      counter = i + 1;
    }
    return str;
  }

  // Decodes an XOR-obfuscated string constant
  private static String decode(String paramString)
  {
    // Characters are XORed with a key chosen by index modulo 5, so index 5 reuses the case-0 key.
    // The loop body runs before the length test.
    char[] arrayOfChar = paramString.toCharArray();
    int j = arrayOfChar.length;
    int i = 0;
    do
    {
      int k;
      switch (i % 5) {
      case 0:
        k = 121;
        break;
      case 1:
        k = 105;
        break;
      case 2:
        k = 36;
        break;
      case 3:
        k = 36;
        break;
      default:
        k = 38;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ k);
      i++;
    } while (i < j);
    return new String(arrayOfChar);
  }
}
