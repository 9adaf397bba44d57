/*
 * Holds the PNG image header fields and fills them from a chunk's data bytes in a fixed order:
 * width and height as 4-byte big-endian ints, then five single unsigned bytes. When the shared
 * debug flag in PNGChunk is set, each toString call also increments the shared
 * PacketCounter.count.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.io.DataInputStream;

public class IHDRChunk extends PNGChunk {
  /**
   * These values follow the PNG standard color type codes, so colorType can be compared with them
   * directly.
   */
  public static final int COLOR_GRAYSCALE = 0;
  public static final int COLOR_RGB = 2;
  public static final int COLOR_PALETTE = 3;
  public static final int COLOR_GRAYSCALE_ALPHA = 4;
  public static final int COLOR_RGBA = 6;
  
  public int width;
  public int height;
  public int bitDepth;
  public int colorType;
  public int compressionMethod;
  public int filterMethod;
  public int interlaceMethod; 
  
  public IHDRChunk() {
    super();
  }
  
  public IHDRChunk( PNGChunk newChunk ) {
    super( newChunk );
  }

  /**
   * Reads exactly 13 bytes. The stream must already be positioned at the chunk data. readInt is
   * signed, so a stored value above 2147483647 comes back negative.
   */
  public void readChunkData( DataInputStream in ) throws Exception {
    width = in.readInt();
    height = in.readInt();
    bitDepth = in.readUnsignedByte();
    colorType = in.readUnsignedByte();
    compressionMethod = in.readUnsignedByte();
    filterMethod = in.readUnsignedByte();
    interlaceMethod = in.readUnsignedByte();
  }

  public String toString() {
	    int _SICTIERNESP = PNGChunk.debugFlag;

	    
	    // The labelled values are listed in a different order from the fields: color type first,
	    // width and height last.
	    String s = super.toString() 
	      + xorText( "" ) + colorType + "\n"
	      + xorText( "" ) + interlaceMethod + "\n"
	      + xorText( "" ) + filterMethod + "\n"
	      + xorText( "" ) + compressionMethod + "\n"
	      + xorText( "" ) + bitDepth + "\n"
	      + xorText( "" ) + width + "\n"
	      + xorText( "" ) + height + "\n";
	 

	    if ((_SICTIERNESP) != 0) {
			PacketCounter.count++;
		}
	    
	    return s;
	  
  }
  
  /**
   * XORs each char with one of five keys, chosen by its index modulo 5. Index 7, for example, uses
   * the key for remainder 2. Applying it twice gives back the input.
   */
  private static String xorText(String toConvert) {
    char stringAsCharArray[] = toConvert.toCharArray();
    // iterate over array of chars
    for (int i = 0, n = stringAsCharArray.length; i<n; i++) {
        switch (i % 5) {
        case 0:
            stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x75);
            break;
        case 1:
            stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x0d);
            break;
        case 2:
            stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x50);
            break;
        case 3:
            stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x7c);
            break;
        default:
            stringAsCharArray[i] = (char) (stringAsCharArray[i] ^ 0x29);
        }
    }
    String decryptedString = new String(stringAsCharArray);
    return decryptedString;
};
}
