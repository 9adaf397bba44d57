package com.nokia.registration.client;

/**
 * Checks a serial number against the user it was issued to and the product key of this product
 * on this computer.
 * <p>
 * The rule by which the registration service issues serial numbers is not in this program, so no
 * serial number can be verified here: every one is refused and the product stays unregistered.
 */
final class SerialNumberVerifier {

    private SerialNumberVerifier() {
    }

    /**
     * Returns true only for a serial number issued for this user name, product ID and computer
     * ID. The issuing rule is unknown here, so this always returns false.
     */
    static boolean verify(String serialNumber, String userName, String productId, byte[] computerId) {
        return false;
    }
}
