package com.nokia.registration.client;

import com.nokia.registration.ProductKey;
import com.nokia.wtk.util.BASE32;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Checks a serial number against the user it was issued to and the product key of this product
 * on this computer. The serial number is issued by the registration service; nothing here makes
 * one.
 */
final class SerialNumberVerifier {

    /** Length of a decoded serial number, in bytes. */
    private static final int SERIAL_LENGTH = 15;

    private SerialNumberVerifier() {
    }

    /**
     * Returns true when the serial number is the one issued for this user name and for the
     * product key built from the product ID and computer ID. Any missing or malformed input
     * gives false.
     */
    static boolean verify(String serialNumber, String userName, String productId, byte[] computerId) {
        if (serialNumber == null || userName == null || productId == null || computerId == null) {
            return false;
        }
        try {
            byte[] serial = BASE32.decode(serialNumber.trim());
            byte[] key = new ProductKey(productId, computerId).toBinaryForm();
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(userName.trim().getBytes("UTF-8"));
            md.update(key);
            return Arrays.equals(serial, Arrays.copyOf(md.digest(), SERIAL_LENGTH));
        } catch (Exception e) {
            return false;
        }
    }
}
