/*
 * Stand-in for the MMS library's com.nokia.mms.MMDecoder (not served): the decoding is ncf's
 * content.mms.codec.MMDecoder; this form hands the message out in this package's MMMessage form.
 */
package com.nokia.mms;

import java.util.Vector;

public class MMDecoder extends com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoder {
    public MMDecoder(byte[] data) {
        super(data);
    }

    public MMMessage getMessage() {
        com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage d = super.getMessage();
        if (d == null) {
            return null;
        }
        MMMessage m = new MMMessage();
        m.setMessageType(d.getMessageType());
        m.setTransactionId(d.getTransactionId());
        m.setVersion(d.getVersion());
        m.setMessageId(d.getMessageId());
        m.setDate(d.getDate());
        if (d.getFrom() != null) {
            m.setFrom(d.getFrom().getFullAddress());
        }
        copyAddresses(d.getTo(), m.getTo());
        copyAddresses(d.getCc(), m.getCc());
        copyAddresses(d.getBcc(), m.getBcc());
        m.setSubject(d.getSubject());
        m.setMessageClass(d.getMessageClass());
        m.setPriority(d.getPriority());
        m.setDeliveryReport(d.getDeliveryReport());
        m.setReadReply(d.getReadReply());
        m.setContentType(d.getContentType());
        m.setMultipartRelatedType(d.getMultipartRelatedType());
        m.setPresentationId(d.getPresentationId());
        for (int i = 0; i < d.getNumContents(); i++) {
            m.addContent(MMContent.from(d.getContent(i)));
        }
        return m;
    }

    private static void copyAddresses(Vector from, Vector to) {
        to.addAll(from);
    }
}
