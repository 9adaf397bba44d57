/*
 * Splits bytes from an RLEInputStream into samples of bitsPerSample bits. Samples of 8 bits or
 * fewer are taken from one byte, highest bits first. Wider samples are built from several bytes
 * joined big-endian. Each byte loaded is counted toward row padding, and each sample returned
 * advances the current run by one.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.io.IOException;
import java.io.InputStream;

public class BMPSampleInputStream extends InputStream {
  private RLEInputStream rleStream;
  private int bitsPerSample;
  
  private int wordBuffer;
  private int bitShift;
  private int sampleMask;
  private int wordBits;
  
  public BMPSampleInputStream( RLEInputStream rleStream, int bitsPerSample ) {
    super(); 
    boolean toggled = MSDataInputStream.toggled;
    this.rleStream = rleStream; 
    this.bitsPerSample = bitsPerSample;
    // Samples of up to 8 bits are unpacked from single bytes. Wider samples take up whole words of
    // bitsPerSample bits.
    this.wordBits = this.bitsPerSample <= 8 ? 8 : bitsPerSample;
    bitShift = -1;
    // The mask holds the low bitsPerSample bits. For 4 bits it is 15.
    sampleMask = (int)(Math.pow( 2, bitsPerSample ) - 1);
    
    if( toggled )
      PacketCounter.count++;
  }
  
  public void finishRow() throws IOException {
    resetBits();
    rleStream.finishRow();
  }
  
  public void resetBits() throws IOException {
    bitShift = -1;
  }
  
  /**
   * A negative bitShift means the buffered word is used up. Take 4-bit samples of byte 0xAB:
   * bitShift is 4, giving 0xA, then 0, giving 0xB, then -4, so the next byte is loaded.
   */
  public int read() throws IOException {
    int bitMask = sampleMask;

    if( bitShift < 0 ) {
      loadWord();
      // A negative word means the RLE stream returned a control code, and that code is returned as
      // the sample.
      if( wordBuffer < 0 ) return wordBuffer;

      bitShift = wordBits - bitsPerSample;
    }
    
    int sample = (wordBuffer >> bitShift) & bitMask;
    bitShift -= bitsPerSample;

    rleStream.consumeRun();
    return sample;
  }

  private void loadWord() throws IOException {
    wordBuffer = 0;

    int bits = 0;

    while( bits<wordBits ) {
      wordBuffer = wordBuffer << 8;
      wordBuffer |= rleStream.read();
      rleStream.countRowByte();
      bits += 8;
    }
  }
}
