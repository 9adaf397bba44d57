package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * Sets the sender of MMS messages to the alias id before passing them on to
 * the standard side; if decoding fails, the original bytes are passed on.
 */
public class MMSConverterContentHandler extends AbsMessageHandler {

    /**
     * On any failure the untouched input bytes are forwarded instead. If reading the input itself
     * failed, messageBytes is still null at that point.
     */
    protected void convertToStandard() throws java.lang.Exception {
        byte[] messageBytes = null;
        try {
            messageBytes = getMessageInByteArray();
            MMMessage message = MmsUtils.decodeMmmessage(messageBytes);
            // An alias id of 12345 gives the sender "12345/TYPE=PLMN". Unlike fixAddress, no
            // leading "+" is added.
            message.setFrom(new StringBuffer().append(getAliasId()).append("/TYPE=PLMN").toString());
            // encodeMmmessage returns null when encoding fails; the original bytes are passed on
            // then.
            byte[] encoded = MmsUtils.encodeMmmessage(message);
            writeMessageToStandard(encoded != null ? encoded : messageBytes);
        } catch (MMDecoderException e) {
            Debug.writeLog(this, e.getMessage());
            writeMessageToStandard(messageBytes);
        } catch (Exception ex) {
            Debug.writeLog(this, ex.getMessage());
            writeMessageToStandard(messageBytes);
        }
    }

    protected void convertToTarget() throws java.lang.Exception {
        byte[] messageBytes = getMessageInByteArray();
        writeMessageToTarget(messageBytes);
    }
}
