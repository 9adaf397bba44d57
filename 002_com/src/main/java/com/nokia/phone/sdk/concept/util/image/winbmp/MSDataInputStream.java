/*
 * Reads bytes from a wrapped stream and counts every read, including the one that hits end of
 * stream. Multi-byte values are built with helpers for either byte order. The static toggled flag
 * is shared by all instances and is read by the BMP sample and RLE streams. It flips on each
 * little-endian int read while PacketCounter.count is non-zero.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.io.IOException;
import java.io.InputStream;

public class MSDataInputStream extends InputStream {
  private InputStream input;
  private int bytesRead;
  public static boolean toggled = false;
  public MSDataInputStream( InputStream stream ) {
    input = stream;
  }
  
  public int getPosition() {
    return bytesRead;
  }

  public int readBigEndianShort() throws IOException {
    // Java evaluates the left operand first, so the first byte read becomes the high byte.
    return (read() << 8) | read();
  }
  
  public int read() throws IOException {
	    int instance = input.read();
	    bytesRead++;

	    return instance;
	  
  }
  
  /**
   * Bytes 01 02 03 04 yield 0x04030201.
   */
  public int readLittleEndianInt() throws IOException {
	  boolean temp = toggled;
	  int instance1 = read();
      int instance2 = read(); instance2 = instance2 << 8;
      int instance23 = read(); instance23 = instance23 << 16;
      int instance233 = read(); 
    int b = ( instance233 << 24) 
      | instance23
      | instance2
      | instance1;

    if( PacketCounter.count != 0 ) {
      toggled = !temp;
    }

    return b;
  }
  
  public int readLittleEndianShort() throws IOException {
	  // The low byte is read into a local first so the two reads happen in the right order.
	  int instance11 = read();
	  return (read() << 8) |instance11;
  }
  
  public int readByte() throws IOException {
	    // no endianess needed
	    return read();
	  }
}
