/*
 * Stand-in for the MMS library's com.nokia.mms.MMEncoderException (not served): ncf's
 * content.mms.codec.MMEncoderException under the library's name.
 */
package com.nokia.mms;

public class MMEncoderException extends com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoderException {
    public MMEncoderException(String message) {
        super(message);
    }
}
