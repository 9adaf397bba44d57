package com.nokia.phone.installer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class, which is used to generate the serial for the license. The
 * serial is formed as follows:
 * <p><b>SHA-1</b> (digest = [username] [product] [secret]) <p>
 * 
 * The digest is Base64 encoded with <code>Base64Converter</code>.</p>
 */
 
public class LicenseGenerator {
    /**
     * Returns a String generated serial, which is constructed from
     * the usernamer, product name of the phone and finally a common
     * secret key for all the phones which use this installer. The
     * String is constructed as follows: <p><i>SHA-1</i> (digest = [username] [productname] [secret]) <p>
     * If the SHA-1 algorithm is not available, an empty String is returned.
     * <p>This uses <code>SHA-1</code> as the cryptographic algorithm and <code>Base64Converter</code> as
     * a representational algorithm.</p>
     * @param userName The "username" which will be included in the serial.
     * @param productID The produt name of the phone, which will be included in the serial.
     * @param secretKey The secret key which is shared throughout the service server.
     * @return The generated String serial.
     * @throws <code>NullPointerException</code> If some of the method parameters were null.
     */
    public static String generateSerial(String userName, String productID, String secretKey) {
            Utilities.log("LicenseGenerator: Starting to generate a serial with data, userName: " + userName + 
                            " productID: " + productID);

            // The check comes before hashing because string concatenation would silently turn a
            // null into the text "null".
            if (userName == null || productID == null || secretKey == null) {
                    throw new NullPointerException("com.nokia.phone.installer.LicenseGenerator - Some of the values parsed from " +
                            "the environment is null. Cannot continue");
            } else {

                    /*
                    * Implementation for the digest key. Have to generate one for every time.
                    */
                    MessageDigest md = null;

                    /* The input bytes of the digest. */
                    byte[] msg = null;
                    try {
                            md = MessageDigest.getInstance("SHA-1");

                            // The parts are joined in a fixed order with no separator.
                            // ("ab","c",k) and ("a","bc",k) therefore give the same serial, and
                            // changing the order changes every serial.
                            String orig = userName + productID + secretKey;

                            // getBytes() uses the platform default charset, so non-ASCII names can
                            // hash differently on machines with different defaults.
                            msg = orig.getBytes();
                    } catch (NoSuchAlgorithmException nsae) {
                            Utilities.log("SHA-1 algorithm not found. Cannot continue, empty string will be returned");
                    // Callers get an empty string instead of an exception in this case.
                    return "";
            }
                    md.update(msg);
                    Utilities.log("Creating digest");               
                    // SHA-1 always yields 20 bytes, whatever the input length.
                    byte[] aMessageDigest = md.digest();
                    Utilities.log("Length of digest, should be 20 = " + aMessageDigest.length);
                    Utilities.log("BASE64 encoding...");
                    String str = Base64Converter.encode(aMessageDigest);
                    Utilities.log("Returning serial");
                    return str;
            }
    }
   }
