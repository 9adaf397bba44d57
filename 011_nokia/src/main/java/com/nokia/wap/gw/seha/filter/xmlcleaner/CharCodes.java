/*
 * Static helpers for character codes: one turns a byte run into a big-endian unsigned integer, and
 * one prints a code for debugging.
 */
package com.nokia.wap.gw.seha.filter.xmlcleaner;

//
// Several support methods that deal with codes of characters.
//

class CharCodes {
  private static final int RADIX = 256; // one more than maximum value

  // Reads range bytes from offset as a big-endian unsigned number.
  static int bytesToInt(byte[] byteArray, int offset, int range) {

    // Example: bytes 0x01 0xFE give 1*256 + (-2+256) = 510.
    int retVal = 0, mod;
    for (int i = 0; i < range; i++) {
      mod = byteArray[offset++];
      retVal *= RADIX;
      // Java bytes are signed, so negative values are shifted into the range 0 to 255.
      if (mod < 0) {
            mod += RADIX;
      }
      retVal += mod;
    }
    return retVal;
  }

  // This method is only intended for debugging.
  
  static void printCharInfo(int index, int character) {

    System.out.print("\tCharacter "+index+" is "+character);
    if(character > 31 && character < 127) {
        System.out.print(" ('"+(char)character+"')");
    }
    System.out.println();
  }
}
