package com.nokia.registration;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Helpers shared by the product key and the serial number check.
 */
public final class RegistrationUtilities {

    /** Length of a product hash, in bytes. */
    public static final int PRODUCT_HASH_LENGTH = 7;

    private RegistrationUtilities() {
    }

    /**
     * Returns the 7-byte hash of a product ID: the first bytes of the SHA-1 digest of its UTF-8
     * form.
     */
    public static byte[] productHash(String productId)
      throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(productId.getBytes("UTF-8"));
        byte[] hash = new byte[PRODUCT_HASH_LENGTH];
        System.arraycopy(digest, 0, hash, 0, PRODUCT_HASH_LENGTH);
        return hash;
    }
}
