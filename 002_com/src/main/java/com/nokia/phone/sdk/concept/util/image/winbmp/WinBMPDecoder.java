/*
 * Decodes Windows BMP data into an array of opaque ARGB pixels. setSourceData parses the headers
 * and palette through an MSDataInputStream. decode then builds an RLE, sample and pixel stream
 * chain over the bitmap bytes and fills the rows from the bottom up. Any exception during parsing
 * or decoding is swallowed: parsing leaves whatever state it reached, and decoding returns null.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp;

import com.nokia.phone.sdk.concept.util.image.ImageDecoder;
import com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;

import java.io.ByteArrayInputStream;

public class WinBMPDecoder extends ImageDecoder {
  private WBMPData data;

  protected void setSourceData( byte[] data ) {
	  try {
    ByteArrayInputStream in = new ByteArrayInputStream( data );
    this.data = new WBMPData();
    this.data.read( new MSDataInputStream( in ) );
	  } catch (Exception e) {
	}
	  
  }
  
  public boolean supportsMIME( String mimeType ) {
    return mimeType != null && mimeType.equals( "image/bmp" );
  }
  
  /**
   * Needs at least two bytes, the ASCII letters B and M, at the start.
   */
  public boolean supportsFormat( byte[] data ) {
    if( data == null || data.length < 2 )
      return false;
    
    return data[0] == 'B' && data[1] == 'M';
  }
  
  /**
   * Expects setSourceData to have set data. The stream chain is built before the try, so a missing
   * data object fails here, while errors during decoding return null.
   */
  protected int[] decode() {
    ByteArrayInputStream in = new ByteArrayInputStream( data.data );
    RLEInputStream rleStream = new RLEInputStream( in, data.info.compression, data.info.width  );
    BMPSampleInputStream sampleStream = new BMPSampleInputStream( rleStream, data.info.bitCount );
    BMPPixelInputStream pixelStream = new BMPPixelInputStream(sampleStream, data.info.bitCount, data.palette );
    
    int[] samples = null;
    try {
    if( data.info.compression == 0 )
      samples = decodeRGB( pixelStream );
    else 
    	samples = decodeRLE( pixelStream );
    } catch (Exception e ) {
    	
    }
    return samples;
  }
  
  public int getWidth() {
    return data.info.width;
  }
  
  public int getHeight() {
    return data.info.height;
  }
  
  /**
   * Rejects sizes that are zero, negative or too large for one int array. For example, 50000 by
   * 50000 is 2.5 billion, above Integer.MAX_VALUE, so it throws.
   */
  private int[] allocatePixels() throws Exception {
    int w = getWidth();
    int h = getHeight();
    if( w <= 0 || h <= 0 || (long)w * h > Integer.MAX_VALUE )
      throw new Exception( "Invalid image dimensions" );
    return new int[w*h];
  }

  private int[] decodeRLE( BMPPixelInputStream p ) throws Exception {
    int[] pixels = allocatePixels();
    int w = getWidth();
    int h = getHeight();

    int x = 0;
    // Rows are stored bottom-up, so filling starts at the last row and an end-of-line code moves
    // up one row.
    int y = getHeight()-1;
    
    for(;;) {
      int code = p.read();

      if( code == RLEInputStream.RLE_END_OF_LINE ) {
        x = 0;
        y--;
        continue;
      }
      // Masking with 0xFF300000 keeps the dx and dy bits out of the test. The end-of-line and
      // end-of-bitmap codes give 0xFF100000 and 0xFF200000 here, so neither matches the delta
      // code.
      if( (code & 0xFF300000) == RLEInputStream.RLE_DELTA ) {
        int dy = (code >> 8) & 0xFF;
        int dx = code & 0xFF;
        
        x += dx;
        y += dy;
        continue;
      }
      if( code == RLEInputStream.RLE_END_OF_BITMAP )
        break;

      // Any pixel written outside the image throws, which makes decode return null.
      if( x < 0 || x >= w || y < 0 || y >= h )
        throw new Exception( "Pixel position outside of image" );
      // Alpha is forced to 0xFF, so every pixel written is opaque.
      pixels[y*w + x] = 0xFF000000 | code;
      x++;
    }
    
    return pixels;
  }
  
  private int[] decodeRGB( BMPPixelInputStream p ) throws Exception {
    int[] pixels = allocatePixels();
    int w = getWidth();
    
    int x = 0;
    int y = getHeight()-1;
    
    for( ; y>=0; y-- ) {
      for( x = 0; x<w; x++ ) {
        pixels[y*w + x] = 0xFF000000 | p.read();
      }
      // Skips the padding at the end of each row before the next row up is read.
      p.crlf();
    }
    
    return pixels;
  }
}
