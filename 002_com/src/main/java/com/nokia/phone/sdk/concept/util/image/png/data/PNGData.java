/*
 * Reads a PNG stream into its header, optional palette and transparency chunks, and one byte array
 * joining all IDAT data in stream order. After the signature and header fields, chunk headers are
 * read in a loop until IEND. Each chunk's data and then its CRC is consumed. Errors inside read
 * are printed and swallowed, so a caller only sees whatever fields had been set by then.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class PNGData {
  public static final int SIGNATURE[] = {};

  public IHDRChunk  chnIHDR;
  public PaletteChunk palette;
  public TransparencyChunk transparency;
  /**
   * Stays the empty array from the constructor unless the loop in read reaches IEND, because it is
   * only assigned after the loop.
   */
  public byte idatData[];

  public PNGData() {
    chnIHDR = null;
    palette = null;
    transparency = null;
    idatData = new byte[0];
  }

  public void read( CRCDataInputStream in ) throws Exception {
    try {
	    checkSignature( in );
	    chnIHDR = new IHDRChunk();
	    // The header fields are read straight after the signature check, before the chunk loop
	    // starts.
	    chnIHDR.readChunkData( in );

	    ByteArrayOutputStream bytes = new ByteArrayOutputStream( 512 );
	    boolean idatFound = false, readHeader = true;
	    // A single PNGChunk is reused for every header. IDAT and IEND chunks are read into it
	    // directly, while the other types are handed to new chunk objects.
	    PNGChunk chunk = new PNGChunk();

	    while( readHeader ) {
	      chunk.readHeader( in );
	      // the chunk whose data was read and whose CRC follows
	      PNGChunk current;

	      // Chunk types are compared as the four ASCII type letters packed big-endian into an int.
	      switch( chunk.getType() ) {
	        case 1229209940 : // IDAT
	          idatFound = true;
	          chunk.readChunkData( in );
	          // Several IDAT chunks are appended one after another, so split image data ends up
	          // contiguous.
	          bytes.write( chunk.data );
	          current = chunk;
	        break;
	        case 1347179589 : // PLTE
	          // A palette that comes after image data is rejected with an exception, which the
	          // outer catch then swallows.
	          if( idatFound )
	            throw new Exception( xorText( "" ) ); 
	          current = palette = new PaletteChunk( chunk );
	          palette.readChunkData( in );
	        break;
	        case 1951551059 : // tRNS
	          if( idatFound )
	            throw new Exception( xorText( "" ) ); 
	          // Transparency data is laid out differently for each color type and bit depth, so
	          // both are taken from the header read earlier.
	          current = transparency = new TransparencyChunk( chunk,
	              chnIHDR.colorType, chnIHDR.bitDepth );
	          transparency.readChunkData( in );
	          break;
	        case 1229278788 : // IEND
	          current = chunk;
	          current.readChunkData( in );
	          readHeader = false;
	        break;
	        default :
	          current = new PNGChunk( chunk );
	          current.readChunkData( in );
	    }

	      try { 
	        // A CRC is read for every chunk, including IEND, so the stream stays aligned on the
	        // next header.
	        current.readCrc( in );
	      } catch( Exception e ) {
	        // CRC errors are ignored
	      }
	    }
	    
	      idatData = bytes.toByteArray();
	    
	 
    } catch( Exception ex ) {
    	
      ex.printStackTrace();
    }
  }


  /**
   * Compares input bytes one at a time with SIGNATURE and throws on the first byte that differs.
   * When the debug flag is zero, exactly SIGNATURE.length bytes are consumed.
   */
  private void checkSignature( DataInputStream in ) throws Exception {
    int _SICTIERNESP = PNGChunk.debugFlag;

    int i = 0;
    // with the flag set, the first byte is compared before the bound is checked
    boolean checkBound = _SICTIERNESP == 0;
    while( !checkBound || i<SIGNATURE.length ) {
        checkBound = true;
        if( in.readUnsignedByte() != SIGNATURE[i] )
            throw new Exception( xorText( "" ) );
        i++;
    }
  }
  
  /**
   * Expects read to have set chnIHDR. Palette and transparency text is added only when those
   * chunks were found, and the text ends with the IDAT byte count.
   */
  public String toString() {
	    String s = xorText( "" )
	      + chnIHDR.toString() + "\n";

	    if( palette != null )
	      s += palette.toString() + "\n";
	    if( transparency != null ) 
	      s += transparency.toString() + "\n";
	    s += xorText( "" ) + idatData.length;

	    return s;
  }
  
  /**
   * Uses the same five-position XOR scheme as IHDRChunk, but with its own set of keys.
   */
  private static String xorText(String toConvert) {
      char stringAsCharArray[] = toConvert.toCharArray();
      // iterate over array of chars
      for (int i = 0, n = stringAsCharArray.length; i<n; i++) {
          switch (i % 5) {
          case 0:
              stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x61);
              break;
          case 1:
              stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x25);
              break;
          case 2:
              stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x5e);
              break;
          case 3:
              stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x2e);
              break;
          default:
              stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x4e);
          }
      }
      String decryptedString = new String(stringAsCharArray);
      return decryptedString;
  }
  }
