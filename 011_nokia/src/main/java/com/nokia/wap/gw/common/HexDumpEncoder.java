/*
 * Renders bytes as a hex dump with 16 bytes per line: a four-digit hex running offset, each byte
 * in hex with an extra gap after the eighth, then the same bytes as characters, with bytes outside
 * 0x20 to 0x7A shown as dots. The CharacterEncoder hooks drive the output. The prefix hooks reset
 * the per-line fields, encodeAtom fills them, and the line suffix reads them, so one instance must
 * not encode two inputs at the same time.
 */
package com.nokia.wap.gw.common;

import java.io.IOException;
import java.io.OutputStream;

public class HexDumpEncoder extends CharacterEncoder {
  private int offset;

  private int thisLineLength;

  private int currentByte;

  private byte[] lineBuffer;

  static void writeHexByte(OutputStream aStream, byte aByte)
    throws IOException
  {
    // The mask after the shift removes sign bits of negative bytes; e.g. 0xA7 gives high nibble
    // 10, written 'A', and low nibble 7, written '7'.
    char tmp = (char)((aByte >> 4) & 0xf);

    if (tmp > 9)
      tmp = (char)((tmp - 10) + 'A');
    else
      tmp = (char)(tmp + '0');

    aStream.write(tmp);
  
    tmp = (char)(aByte & 0xf);

    if (tmp > 9)
      tmp = (char)((tmp - 10) + 'A');
    else
      tmp = (char)(tmp + '0');

    aStream.write(tmp);
  }

  public HexDumpEncoder() {
    lineBuffer = new byte[16];
  }

  protected int getBytesPerAtom() {
    return 1;
  }

  protected int getBytesPerLine() {
    return 16;
  }

  protected void encodeBufferPrefix(OutputStream aStream) throws IOException {
    currentByte = 0;
    super.encodeBufferPrefix(aStream);
  }

  protected void encodeLinePrefix(OutputStream aStream,int aLength)
    throws IOException {
    // Only the low 16 bits of the running offset are printed, so past 65535 it wraps, e.g. 65552
    // prints as 0010.
    HexDumpEncoder.writeHexByte(aStream,(byte)((currentByte >>> 8) & 0xff));
    HexDumpEncoder.writeHexByte(aStream,(byte)((currentByte) & 0xff));

    writeString(aStream,": ");

    offset = 0;
    thisLineLength = aLength;
  }

  protected void encodeAtom(OutputStream aStream,byte[] buffer,
                            int offset,int atomLen) throws IOException {
    // lineBuffer keeps the line's raw bytes so the suffix can print the character column.
    lineBuffer[this.offset] = buffer[offset];
    HexDumpEncoder.writeHexByte(aStream,buffer[offset]);
    aStream.write(' ');    
    if (this.offset == 7) {
      writeString(aStream,"  ");
    }
    this.offset++;
  }

  protected void encodeLineSuffix(OutputStream aStream) throws IOException {
    // Each missing byte of a short line is padded with three spaces, plus the gap after position
    // 7, so the character column lines up with full lines.
    if (thisLineLength < 16) {
      for (int i = thisLineLength; i < 16; i++) {
        writeString(aStream,"   ");
        if (i == 7) 
          writeString(aStream,"  ");
      } 
    }

    aStream.write(' ');

    for (int i = 0; i < thisLineLength; i++) {
      // Bytes of 0x80 and above are negative as Java bytes, so they also fall below 0x20 and print
      // as dots.
      if (lineBuffer[i] < 0x20 || lineBuffer[i] > 0x7A)
        aStream.write('.');
      else
        aStream.write(lineBuffer[i]);
    }

    super.encodeLineSuffix(aStream);
    // Only encodeStream calls the suffix after a short final line, so only it prints that line's
    // character column.
    currentByte += thisLineLength;
  }

  public static void writeString(OutputStream aStream, String str)
    throws IOException {
    int length = str.length();
    for (int i = 0; i < length; i++) {
      aStream.write(str.charAt(i));
    }
  }
}
