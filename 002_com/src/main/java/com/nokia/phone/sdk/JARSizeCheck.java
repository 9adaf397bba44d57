package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;

import java.io.File;

class JARSizeCheck extends JADJARCheck {
    private long maxSize;
    
    JARSizeCheck(long maxs) {
        maxSize = maxs;
    }
    
    // returns 0 if OK, error code otherwise
    int check(JAD jad) {	    	
        // check that the jar size is OK
        try {
            String sizes = jad.getAttribute(decodeString(""));
            long jarSize = Integer.parseInt(sizes);
            
            // check that this is the real JAR size by checking the file
            String jarName = jad.getJarFileName();
            File file = new File(jarName);			
            if (file.length() != jarSize) {
                System.out.println(decodeString(""));

                // error code
                return 2;
            }

            // the size must not exceed the allowed maximum
            if (jarSize > maxSize) {
                System.out.println(decodeString(""));

                // error code
                return 3;
            }
            else {
                return 0;
            }
        }
        catch(NumberFormatException e) {
            // error
            return 2;
        }
        catch(Exception ex) {		
            // general error
            return 1;
        }
    }

    // decodes an encoded string constant
    private static String decodeString(String str) {
        char[] decode = str.toCharArray();
        for (int i = 0, n = decode.length; i < n; i++) {
            decode[i] = (char) (decode[i] ^ ((i % 5) == 0 ? 0x37 : (i % 5) == 1 ? 0x37 : (i % 5) == 2 ? 0x28 : (i % 5) == 3 ? 0x65 : 0x20));
        }
        return new String(decode);
    }
}
