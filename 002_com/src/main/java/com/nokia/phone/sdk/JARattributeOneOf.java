/*
 * Passes a JAD's JAR only when one manifest attribute equals one of the allowed values, and
 * returns 0 on a match. The JAR is the file named by the JAD. A JAR without a manifest gives 4,
 * and a mismatch or any exception gives 1.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.ManifestReader;

import java.util.jar.JarFile;
import java.util.jar.Manifest;

class JARattributeOneOf extends JADJARCheck {
    private String attributeName;
    private String[] allowedValues;
    
    JARattributeOneOf(String s, String[] vals) {
        attributeName = s;
        allowedValues = vals;
    }
    
    // returns 0 if OK, error code otherwise
    int check(JAD jad) {		
        // open the jar file part, and compare the attribute
        try {
            Manifest m;
            
            // The JAR is opened with verification off, so signatures are not checked just to read
            // the manifest.
            m = new JarFile(jad.getJarFileName(), false).getManifest();
            if (m == null) {
                // no manifest
                System.out.println(decodeString(""));

                // error code
                return 4;
            }
            
            // check the attribute with each of the allowed values
            String value = (new ManifestReader(m)).getValue(attributeName);
            for (int i = 0; i < allowedValues.length; i++) {
                // A null entry in the allowed list accepts an absent attribute (null value).
                // Non-null entries need an exact, case-sensitive match.
                if ((allowedValues[i] == null) && (value == null)) {
                    return 0;
                }
                else if ((allowedValues[i] != null) && (value != null)) {
                    if (value.equals(allowedValues[i])) {
                        return 0;
                    }
                }
            }
            
            // not ok
            System.out.println(decodeString("") + attributeName + decodeString(""));
            
            // error code
            return 1;
        }
        catch (Exception e) {
            // Any failure, such as an unreadable JAR, gives the same code as a mismatch.
            return 1;
        }       
    }

    // decodes an encoded string constant
    private static String decodeString(String str) {
        char[] decode = str.toCharArray();
        for (int i = 0, n = decode.length; i < n; i++) {
            decode[i] = (char) (decode[i] ^ ((i % 5) == 0 ? 0x53 : (i % 5) == 1 ? 0x22 : (i % 5) == 2 ? 0x7f : (i % 5) == 3 ? 0x18 : 0x7b));
        }
        return new String(decode);
    }
}
