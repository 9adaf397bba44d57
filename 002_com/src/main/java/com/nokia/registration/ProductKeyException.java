package com.nokia.registration;

/**
 * Exception thrown when a {@link com.nokia.registration.ProductKey}
 * is constructed with an invalid key.
 * 
 */
public final class ProductKeyException extends Exception {

    /** Specified key too short? */
    public static final int KEY_TOO_SHORT = 1;
    /** Specified key too long?*/
    public static final int KEY_TOO_LONG  = 2;
    /** Specified key's length does not match that of a valid key. */
    public static final int KEY_LENGTH_MISMATCH = 3;
    /** Specified key contains invalid characters? */
    public static final int KEY_INVALID_CHARS = 4;
    /** Specified key corrupt (contains invalid checksum)?*/
    public static final int KEY_CORRUPTED = 5;

    /**
     * One of the KEY_* codes passed at construction.
     */
    private int reason;
    
    /**
     * Package-private, so only this package creates these exceptions.
     */
    ProductKeyException(int reason) {
        super(messageFor(reason, null));
        this.reason = reason;
    }

    ProductKeyException(int reason, String message) {
        super(messageFor(reason, message));
        this.reason = reason;
    }
    
    /**
     * Returns the reason the specified key is invalid.
     * @return an integer indicating the reason the key is invalid.
     */
    public int getReason() {
        return reason;
    }

    /**
     * A non-empty message takes precedence over the default text. An unknown reason with no
     * message gives a null message.
     */
    private static String messageFor(int reason, String message) {
        if (message != null && message.length() > 0) {
            return message;
        }

        switch (reason) {
        case KEY_TOO_SHORT:
            return "Key is too short";
        case KEY_TOO_LONG:
            return "Key is too long";
        case KEY_LENGTH_MISMATCH:
            return "Invalid length";
        case KEY_INVALID_CHARS:
            return "Key contains invalid characters";
        case KEY_CORRUPTED:
            return "Key is corrupted";
        }
        return null;
    }
}
