package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * A multimedia message could not be encoded.
 */
public class MMEncoderException extends Exception {

    public MMEncoderException(String message) {
        super(message);
    }
}
