/*
 * Stand-in for the MMS library's com.nokia.mms.MMEncoder (not served), as named by the cli
 * plug-in and the toolkit's MMS editor. The encoding is ncf's content.mms.codec.MMEncoder; this
 * form reports its failures as this package's MMEncoderException.
 */
package com.nokia.mms;

public class MMEncoder extends com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoder {
    public void encodeMessage() throws MMEncoderException {
        try {
            super.encodeMessage();
        } catch (com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoderException e) {
            throw new MMEncoderException(e.getMessage());
        }
    }
}
