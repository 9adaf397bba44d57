package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * A multimedia message could not be decoded.
 */
public class MMDecoderException extends Exception {

    public MMDecoderException(String message) {
        super(message);
    }
}
