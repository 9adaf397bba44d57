/*
 * Works out how the characters XMLCleanerFilter searches for are encoded in a document's charset,
 * so the scan can compare integer character codes without decoding the text. encodePattern must
 * run before getChar or getCharSize are used. It tries three routes in order: ISO-8859-1 taken
 * as-is, a Java OutputStreamWriter, then the shared CharacterCodec. It throws SehaException if
 * none of them handles the charset. Every route ends by storing one integer per pattern entry plus
 * the common byte width per character; the index constants name positions in that pattern.
 */
package com.nokia.wap.gw.seha.filter.xmlcleaner;

import com.nokia.wap.filter.charactercodec.CharacterCodec;
import com.nokia.wap.filter.charactercodec.CharacterCodecException;
import com.nokia.wap.filter.charactercodec.CodecMode;
import com.nokia.wap.gw.seha.base.SehaException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

//
// Manages the encoding and decoding of the characters needed by XMLCleaner.
//

class CharManager {

  // Indices to the pattern.
  
  static final int LESS_THAN_SIGN   =  0;

  static final int EXCLAMATION_MARK =  1;
  static final int HYPHEN           =  2;

  static final int QUESTION_MARK    =  3;

  /**
   * Both cases of each letter are kept so that the declaration matches whatever its case.
   */
  static final int CAPITAL_X        =  4;
  static final int SMALL_X          =  5;
  static final int CAPITAL_M        =  6;
  static final int SMALL_M          =  7;
  static final int CAPITAL_L        =  8;
  static final int SMALL_L          =  9;

  static final int GREATER_THAN_SIGN = 10;
  
  
  // The maximum number of bytes a character is permitted to contain.
  
  static final int MAX_CHAR_SIZE = 4;


  
  /**
   * Charset that PATTERN is written in, one byte per character; it is also the codec's source
   * charset.
   */
  private static final String CHARSET_NAME = "ISO-8859-1";

  // The characters needed to detect `<!--`, `-->` and `<?xml`.

  // We rely on a 1-1 mapping characters <-> bytes.
  
  private static final byte[] PATTERN = {
    (byte) '<', (byte) '!', (byte) '-', (byte) '?', (byte) 'X', (byte) 'x', (byte) 'M', (byte) 'm', (byte) 'L', (byte) 'l',
    (byte) '>'
  };

  
  
  /**
   * Created lazily by the first constructor call and shared by all instances.
   */
  private static CharacterCodec codec = null;
  
  /**
   * Encoded code of each PATTERN entry, in the same order as the index constants.
   */
  private int[] chars = new int[PATTERN.length];
  /**
   * Bytes per encoded character; it stays 1 until an encoder route calls parseChars.
   */
  private int charSize = 1;

  
  CharManager() throws CharacterCodecException {
      // The codec is shared by all instances; create it only once.
      synchronized (CharManager.class) {
          if (codec == null) {
              codec = new CharacterCodec();
          }
      }
  }

  
  // Splits the encoded pattern into characters of equal size.
  
  private void parseChars(byte[] buffer, int size) {
      
      // Integer division fixes the width, and any leftover bytes at the front are skipped through
      // offset. Example: a UTF-16 writer emits a 2-byte mark plus 22 bytes, so size is 24,
      // charSize is 24/11=2 and offset is 24-22=2.
      int divisor = PATTERN.length;
      charSize = size/divisor;
      int offset = size-(PATTERN.length*charSize);

      for (int i = 0; i < PATTERN.length; i++) {
          // Each character's bytes are read as one big-endian unsigned number.
          chars[i] = CharCodes.bytesToInt(buffer, offset, charSize);
          offset += charSize;
      }
  }

  
  /**
   * Use the CharacterCodec library to encode this character pattern.
   */
  
  private boolean encodeWithCodec(String charsetName, CodecMode literalsMode) throws CharacterCodecException {
    
      // Opens a conversion from ISO-8859-1 to the target charset. A zero handle means the codec
      // declined, which is reported as false so encodePattern can raise its own error.
      long handle = codec.open(CHARSET_NAME, CodecMode.MODE_PRIMARY, charsetName, literalsMode, null);
      if (handle != 0L) {
          int consumed = 0;
          int read = 0;
          int count = 0;
          // Sized for the worst case of MAX_CHAR_SIZE bytes for each pattern character.
          byte[] buffer = new byte[PATTERN.length * MAX_CHAR_SIZE];
          
          do {
              // write may accept only part of the remaining input, so consumed advances until the
              // whole pattern is in, and the output is drained after each write.
              consumed += codec.write(handle, PATTERN, consumed, PATTERN.length-consumed);
              
              // Read all data after each inserted pattern.
              
              do {
                  count = codec.read(handle, buffer, read);
                  read += count;
              } while (count > 0);
              
          } while (consumed < PATTERN.length);
          
          // The handle is released before parsing; read now holds the total number of encoded
          // bytes.
          codec.close(handle);
          
          parseChars(buffer, read);
          
          return true;
      }
      
      return false;
  }
  

  /**
   * Use an OutputStreamWriter to encode this character pattern.
   */
  
  private boolean encodeWithWriter(String charset) throws IOException {
    
      try {
          
          ByteArrayOutputStream out = new ByteArrayOutputStream(PATTERN.length * MAX_CHAR_SIZE);
          OutputStreamWriter writer = new OutputStreamWriter(out, charset);
          
          for (int i = 0; i < PATTERN.length; i++) {
              // write(int) treats each byte value as a char, which for these ASCII bytes is the
              // same character.
              writer.write(PATTERN[i]);
          }
          writer.flush();
          
          byte[] buffer = out.toByteArray();
          parseChars(buffer, buffer.length);
          
          return true;
      }
      catch (UnsupportedEncodingException e) { }
      return false;
  }

  
  /**
   * May be called again on the same instance, as checkBom does with MODE_ALTERNATE; a later call
   * overwrites chars and possibly charSize.
   */
  void encodePattern(String charset, CodecMode literalsMode) throws CharacterCodecException, SehaException, IOException {
      
      boolean loaded = false;

      // The character set ISO Latin1 doesn't have to be encoded;
      // we use it as base format. The other character sets,
      // in contrast need encoding before using them.
      
      if (charset.equalsIgnoreCase(CHARSET_NAME)) {
          // Copied byte for byte; charSize is not touched here, so it stays 1 on a fresh instance.
          for (int i = 0; i < PATTERN.length; i++) {
              chars[i] = PATTERN[i];
          }
          loaded = true;
      }
      else {
          
          // Try using the Java built-in encoders to get the pattern...

          loaded= encodeWithWriter(charset);
      }
      
      // In case we were unable to use Java encoders,
      // try using the character set encoders we have...

      if(!loaded) {
          // Only charsets the codec reports as known are attempted.
          if(codec.isKnownEncoding(charset)) {
              loaded = encodeWithCodec(charset, literalsMode);
            }
        }

      // If we didn't get anywhere with that, it's unknown...
      
      if(!loaded) {
          throw new SehaException("Unknown charset: " + charset);
      }
  }

  
  int getCharSize() {
    return charSize;
  }
  
  
  int getChar(int index) {
    return chars[index];
  }
}
