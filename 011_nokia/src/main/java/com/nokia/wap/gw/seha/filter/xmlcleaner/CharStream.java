/*
 * Reads fixed-width characters as big-endian integers and keeps their bytes so a scanner can take
 * them or give them back. Each readChar appends charSize bytes at offset. consumeCount forgets
 * those bytes, pushBackAll unreads them all and pushBackExceptFirst unreads all but the first
 * character. Buffer and pushback capacity are both maxTokenLen*charSize. getStream gives raw
 * access that bypasses this buffer.
 */
package com.nokia.wap.gw.seha.filter.xmlcleaner;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

//
// A CharStream reads bytes from an InputStream, and translates each chunk of charSize bytes into an integer.
// Up to maxTokenLen characters can be pushed back.
//

class CharStream {
  
  private PushbackInputStream stream;
  private int charSize = 1;
  private int offset = 0;
  private byte[] buffer;
  
  
  CharStream(InputStream instream, final int maxTokenLen, final int byteCount) {
    if(byteCount <= 0) throw new IllegalArgumentException("charSize <= 0");
    stream = new PushbackInputStream(instream, maxTokenLen*byteCount);
    buffer = new byte[maxTokenLen*byteCount];
    charSize = byteCount;
  }

  
  /**
   * Repeats read until charSize bytes have arrived or the stream ends. Example: with charSize 2,
   * the bytes 0x00 0x3C give 60.
   */
  int readChar() throws IOException {
    int offset = 0;
    int count = 0;
    int readCount = 0;
    while( ((count = stream.read(buffer, this.offset+offset, charSize-offset)) != -1) && ((offset += count) < charSize) );
    if(count == -1) return -1;
    int value = CharCodes.bytesToInt(buffer, this.offset, charSize);
    this.offset += charSize;
    return value;
  }


  // Forgets the characters read so far and returns their byte count.

  int consumeCount() throws IOException{
       int retval=offset;
      offset=0;
      return retval;
  }
   void pushBackAll() throws IOException{
       stream.unread(buffer,0,offset);
       offset = 0;
   }
   void pushBackExceptFirst() throws IOException{
       // Example: after three 2-byte characters offset is 6, so bytes 2 to 5 go back.
       stream.unread(buffer,charSize,offset-charSize);
       offset = 0;
   }


  // The underlying InputStream

  PushbackInputStream getStream() {
	return stream;
  }

  void close() throws IOException {
	stream.close();
  }

}
