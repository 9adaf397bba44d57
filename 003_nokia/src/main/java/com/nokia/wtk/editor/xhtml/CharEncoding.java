package com.nokia.wtk.editor.xhtml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

public class CharEncoding {

    private static final int MAXPUSHBACK = 512;
    

    /**
     * Quick check for the character encoding of the input stream by
     * examining the first few characters. If there is a BOM, then the
     * encoding specified in the BOM is used.<br><br>
     *
     * If the start of an XML declaration is recognised, the encoding
     * named in the declaration is returned.
     *
     * @param in     input stream to check for charset.
     *
     * @return the detected encoding or null if charEncoding could not be
     * 	       detected
     *
     */
    public static String check(InputStream in) throws IOException {
      
      // Wrap the InputStream with a push back input stream
      PushbackInputStream pbin = 
          new PushbackInputStream(in, MAXPUSHBACK);

      // Read first four (lucky) bytes
      byte[] b4 = new byte[4];
      // read may return fewer than four bytes, or -1 at end of stream; only a full four-byte read
      // is examined below, so shorter input always yields null.
      int count = pbin.read(b4);

      // Push bytes back
      if (count > 0) {
        // The pushed-back bytes live only in pbin, which is not returned, so the caller's stream
        // stays positioned after whatever was read here.
        pbin.unread(b4, 0, count);
      }
            
      // Check for BOMs and the start of an XML declaration
      if (count == 4) {
        // Bytes are signed in Java; masking gives 0..255 so the 0xFE and 0xFF case labels can
        // match.
        switch (b4[0] & 0xFF) {
          case 0x00:
            // check UnicodeBig
            if (b4[1] == 0x3C && b4[2] == 0x00 && b4[3] == 0x3F) {
              return "UnicodeBig";
            }
            break;
          case 0x3C:
            // check UnicodeLittle or UTF-8
            switch (b4[1] & 0xFF) {
              case 0x00:
                // check UnicodeLittle
                if (b4[2] == 0x3F && b4[3] == 0x00) {
                  return "UnicodeLittle";
                }
                break;
              case 0x3F:
                // check UTF-8
                if (b4[2] == 0x78 && b4[3] == 0x6d) {
                  // Only this branch and the CP037 branch read the declaration itself; the 16-bit
                  // cases return the charset family without looking further.
                  return useEncodingDecl(pbin, "UTF8");
                }
                break;
            }
            break;
          case 0x4C:
            // check CP037
            if (b4[1] == 0x6F && (0xFF & b4[2]) == 0xa7 &&
                (0xFF & b4[3]) == 0x94) {
              return useEncodingDecl(pbin, "CP037");
            }
            break;
          // Byte order mark in either order; the generic "UTF-16" name lets the decoder take the
          // byte order from the mark.
          case 0xFE:
            // UTF-16
            if ((b4[1] & 0xFF) == 0xFF) {
                return "UTF-16";
            }
            break;
          case 0xFF:
            // UTF-16
            if ((b4[1] & 0xFF) == 0xFE) {
                return "UTF-16";
            }
            break;
        }
      }

      return null;

    }


    /**
     * Reads the encoding attribute from the XML declaration using the charset guessed by check().
     * Returns null on end of input, on reaching "?>" first, or when the value is not a valid
     * encoding name. The read first drains the four bytes check() pushed back, and b.length equals
     * the pushback capacity, so the unread always fits.
     */
    private static String useEncodingDecl(PushbackInputStream pbin, String charEncoding)
    throws IOException {
      
      // Read ahead and push the bytes back so the stream is left unchanged
      byte[] b = new byte[MAXPUSHBACK];
      int len = pbin.read(b, 0, b.length);
      pbin.unread(b, 0, len);
        
      // Read encoding from the XML declaration
      InputStreamReader ir = new InputStreamReader(
         new ByteArrayInputStream(b, 4, len), charEncoding);
      
      // The character right after the four matched bytes must be 'l', or this is not a
      // declaration.
      int b0 = ir.read();
      if (b0 != 'l') {
        return null;
      }
      
      StringBuffer sb = new StringBuffer();
      StringBuffer name = null;
      String attribute = null;
      boolean foundEncoding = false;
      char quote = 0;
      boolean check = false;
      for (int i = 0; i < MAXPUSHBACK-5; i++) {
        int c = ir.read();
        
        switch (c) {
          case -1:
            return null;
            
          case ' ':
          case '\t':
          case '\n':
          case '\r':
            continue;

          default:
            // At least one whitespace character must follow the 'l' before the first attribute.
            if (i == 0) {
              return null;
            }
        }

        // watch for the end of the declaration
        if (c == '?') {
          check = true;
        }
        else if (check) {
          // Return null if "?>" is reached
          if (c == '>') {
            return null;
          }
          check = false;
        }

        if (attribute == null || !foundEncoding) {

          // Use name before '='
          if (name == null) {
            // Skip any whitespace ahead of the name
            if (!Character.isWhitespace((char)c)) {
              name = sb;
              sb.setLength(0);
              sb.append((char)c);
              foundEncoding = false;
            }
          }

          // Collect the name until whitespace or '='
          else {
            if (Character.isWhitespace((char)c)) {
              attribute = name.toString();
            }
            else if (c == '=') {
              if (attribute == null) {
                attribute = name.toString();
              }
              foundEncoding = true;
              name = null;
              quote = 0;
            }
            else {
              name.append((char)c);
            }
          }

          continue;
        }

        // Collect the value up to a matching quotation mark (single or double)
        if (Character.isWhitespace((char)c)) {
          continue;
        }
        else {
          if (c == '"' || c == '\'') {
            if (quote == 0) {
              quote = (char)c;
              sb.setLength(0);
              continue;
            }
            else if (c == quote) {
                // Only the encoding attribute is returned; for any other attribute, such as
                // version, the name is reset and scanning continues.
                if ("encoding".equals(attribute)) {
                    String encoding = sb.toString();
                    // check for valid encoding name
                    for (int j = 0; j < encoding.length(); j++) {
                        char d = encoding.charAt(j);
                        // The first character must be a letter, so "ISO-8859-1" passes and "8bit"
                        // is rejected.
                        if ((d >= 'A' && d <= 'Z') ||
                            (d >= 'a' && d <= 'z') ||
                            (j > 0 && (d == '-' || (d >= '0' && d <= '9') || d == '.'
                            || d == '_'))) {
                            continue;
                        }
                        return null;
                    }
                    return encoding;
                }
                attribute = null;
                continue;
            }
          }

          sb.append((char)c);
        }
      }

      return null;

    }


    /** 
     * Test entry point: runs the check on the file named on the
     * command line.
     * 
     * @param argv  Filename of an XML file to check.
     */
    public static void main(String[] argv) 
    {
        File f = new File(argv[0]);
        if (!f.exists()) {
            System.out.println("File " + argv[0] + " doesn't exist!");
            System.exit(1);
        }
        
        try {
            FileInputStream fileIn = new FileInputStream(f);
            try {
                check(fileIn);
            } finally {
                fileIn.close();
            }
        } catch (IOException ex) {
            System.out.println("Exception: " + ex.getMessage());
        }
    }
    
    
} // class CharEncoding
