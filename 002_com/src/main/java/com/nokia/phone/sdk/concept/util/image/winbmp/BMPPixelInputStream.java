/*
 * Turns samples from a BMPSampleInputStream into pixel ints. Samples wider than 8 bits have their
 * lowest and third bytes swapped. Narrower samples are looked up in the palette. Negative values,
 * which include the RLE control codes, are passed through unchanged so the decoder can act on
 * them.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp;

import com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;
import com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPPalette;

import java.io.IOException;
import java.io.InputStream;

public class BMPPixelInputStream extends InputStream {
  private BMPSampleInputStream sampleStream;
  private WBMPData data;
  private int bitCount;
  private WBMPPalette palette;

  public BMPPixelInputStream( BMPSampleInputStream sampleStream, int bitCount, WBMPPalette palette ) {
    this.sampleStream = sampleStream;
    this.bitCount = bitCount;
    this.palette = palette;
  }

  /**
   * Tells the sample stream that a row has ended, so its bit state is cleared and row padding is
   * skipped.
   */
  public void crlf() throws IOException {
    sampleStream.finishRow();
  }
  
  public int read() throws IOException {
    int sample = sampleStream.read();
    if( sample < 0 )
      return sample;

    // Swaps byte 0 and byte 2 and drops the top byte. For example, 0x112233 becomes 0x332211.
    if( bitCount > 8 )
        return 0 
          | (sample &   0xFF  ) << 16 
          | (sample & 0xFF00  ) 
          | (sample & 0xFF0000) >> 16;    
    
    return palette.getColor( sample );  
  }
}
