/*
 * Yields bitmap bytes either unchanged (compression 0) or decoded from run-length data. A run is
 * stored as a count and then a value, and a zero count starts an escape. An escape can end a line,
 * end the bitmap, give a position delta, or start a literal run. Control codes come back as
 * negative ints with the delta offsets in their low 16 bits. The sample stream must call
 * countRowByte, consumeRun and finishRow so that runs and row padding stay in step.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class RLEInputStream extends InputStream {
  public static final int RLE_END_OF_LINE  = 0xFF100000;
  public static final int RLE_END_OF_BITMAP  = 0xFF200000;
  public static final int RLE_DELTA  = 0xFF300000;
  
  private InputStream source;
  private boolean inAbsoluteRun;
  private int absoluteCount;
  private int repeatCount;
  private int repeatValue;
  private int compression;
  private int rowBytes;
  private boolean needsPadding;
  
  public RLEInputStream( InputStream source, int compression, int width ) {
    this.source = source; 
    this.compression = compression;
    this.inAbsoluteRun = false;
    this.needsPadding = false;
    this.absoluteCount = 0;
    this.repeatCount = 0; 
  }

  public int read() throws IOException {
    return (compression == 0) ? 
      readRawByte() :
      readRleByte();
  }
  
  /**
   * Skips source bytes up to the next 4-byte boundary. With 5 bytes counted, 3 are skipped. With
   * 8, the result is 4, and 4 % 4 is 0, so nothing is skipped.
   */
  public void finishRow() throws IOException {
    int bytes = 4 - (rowBytes % 4);
    
    if( (bytes % 4) > 0 ) {
      for( int i=0; i<bytes; i++ )
        source.read();
    }
    
    rowBytes = 0;
  }
  
  public void countRowByte() {
    rowBytes++;
  } 
  
  /**
   * Called once per sample. When a literal run ends, a pad byte is read if one is due. The repeat
   * count is lowered only outside literal runs, or at a run's end while toggled is set.
   */
  public void consumeRun() throws IOException {
    if( inAbsoluteRun ) {
      absoluteCount--;
      if (absoluteCount != 0) return;
      inAbsoluteRun = false;
      
      if( needsPadding )
        readRawByte();
      needsPadding = false;
      if (!MSDataInputStream.toggled) return;
    } 

    repeatCount--;
  }
  
  /**
   * During a repeat run the same value is returned without reading the source. A literal opcode
   * returns 0, which leaves the stream in a literal run, so the closing read() call returns the
   * run's first byte.
   */
  public int readRleByte() throws IOException {
    if( repeatCount > 0 )
      return repeatValue;
    if( inAbsoluteRun )
      return readRawByte();
    
    int value = readRawByte();
    if( value == 0 ) {
      value = readEscapeCode();
      if( value < 0 )
        return value;
    }
    
    if( !inAbsoluteRun ) {
      repeatCount = value;
      repeatValue = readRawByte();
    }

    return read();
  }
  /**
   * Every escape clears any run state left from before. A delta of dx 3 and dy 2 yields RLE_DELTA
   * | 0x0203.
   */
  private int readEscapeCode() throws IOException {
    repeatCount = 0;
    absoluteCount = 0;
    inAbsoluteRun = false;
    needsPadding = false;
    int opcode = readRawByte();

    switch( opcode ) {
      case 0 :  // EOL
        return RLE_END_OF_LINE;
        
      case 1 :  // EOF
        return RLE_END_OF_BITMAP;
        
      case 2 :  // DELTA
        int dx = readRawByte();
        int dy = readRawByte();
        return RLE_DELTA
          | (dy << 8)
          | dx;
    }
    
    inAbsoluteRun = true;
    absoluteCount = opcode;
    // Under compression 1, a literal run of odd length needs a pad byte: with 3 bytes, 3 % 2 is 1.
    // When toggled is set, this case goes on to the modulo-4 rule below.
    if (compression == 1){
      needsPadding = (absoluteCount % 2) > 0;
      if (!MSDataInputStream.toggled) return 0;
  
    }
    needsPadding = (absoluteCount % 4) > 0;

    return 0;
  }

  /**
   * Under compression 0, end of stream does not stop reading: -1 is returned as 255.
   */
  private int readRawByte() throws IOException {
    int c = source.read();
    if( c < 0 && compression != 0 )
      throw new EOFException( "Run-length data ends before its end-of-bitmap code" );
    return (c < 0) ? 256+c : c ;
  }
}
