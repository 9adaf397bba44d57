package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMAddress;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

import java.util.Iterator;
import java.util.Vector;

/**
 * Routes MMS messages to their TO recipients and passes them on to the
 * standard side unchanged.
 */
public class MMSContentHandler extends AbsMessageHandler {

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler#init()
     */
    public void init() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler#route()
     */
    protected void route() {
        // A failure anywhere in this block means no write to the standard side, so the message is
        // dropped with only a log entry.
        try {
            byte[] curByteArray = getMessageInByteArray();
            MMMessage curMessage = MmsUtils
                    .decodeMmmessage(curByteArray);

            Vector curRecipientVector = MmsUtils
                    .parseRecipientsToVector(curMessage);

            Iterator curIterator = curRecipientVector.iterator();
            while (curIterator.hasNext()) {
                // Each element of the TO vector is cast to MMAddress; any other element type ends
                // up in the generic catch below.
                String curRecipientAddress = ((MMAddress) curIterator.next())
                        .getAddress();

                // One pipeline target is set per TO recipient. An empty TO list sets no targets,
                // but the message is still written below.
                super.setPipelineTarget(curRecipientAddress,
                        getAliasRegistryId(), super.getSupportedType());

            }

            // The original bytes are forwarded, not a re-encoded message, so decoding here only
            // serves to find recipients.
            writeMessageToStandard(curByteArray);

        } catch (MMDecoderException e) {
            Debug.writeLog(this, e.getMessage());
        } catch (Exception ex) {
            Debug.writeLog(this, ex.getMessage());
        }

    }

    /**
     * Stops the handler; any failure while stopping is only printed.
     */
    public synchronized void stop() {
        // Failures from the superclass stop are printed and swallowed, so callers never see them.
        try {
            super.stop();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the message unchanged to the target.
     * 
     * @throws Exception
     */
    protected void convertToTarget() throws Exception {
        byte[] curByteArray = getMessageInByteArray();
        writeMessageToTarget(curByteArray);
    }

    /**
     * Passes the message unchanged to the standard side.
     * 
     * @throws Exception
     */
    protected void convertToStandard() throws Exception {
        byte[] curByteArray = getMessageInByteArray();
        writeMessageToStandard(curByteArray);

    }

}
