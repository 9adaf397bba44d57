/*
 * Holds the headers and parts of one multimedia message for MMEncoder to read; it does no encoding
 * itself. Address setters wrap each string in an MMAddress. getTo, getCc and getBcc return the
 * message's own vectors, so changes made through them reach the message. Parts are kept in the
 * order they are added, and that is the order the encoder writes them.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

import java.util.Date;
import java.util.Vector;

/**
 * A multimedia message: the headers of the MMS encapsulation and its parts. Byte-valued headers
 * hold their encoded values, for example message type 0x80 (m-send-req), version 0x90 (1.0),
 * class 0x80 (personal) and priority 0x81 (normal).
 */
public class MMMessage {

    private byte messageType = (byte) 0x80;
    private String transactionId;
    private byte version = (byte) 0x90;
    private String messageId;
    private Date date;
    private MMAddress from;
    /**
     * The address lists start empty rather than null, and MMEncoder loops over them without a null
     * check.
     */
    private Vector to = new Vector();
    private Vector cc = new Vector();
    private Vector bcc = new Vector();
    private String subject;
    /**
     * 0 means unset for both class and priority: MMEncoder writes those headers only when the
     * value is nonzero.
     */
    private byte messageClass;
    private byte priority;
    /**
     * Both flags are always encoded; the default false goes out as NO.
     */
    private boolean deliveryReport;
    private boolean readReply;
    /**
     * Must be set before encoding, or encodeMessage fails. A value starting with
     * application/vnd.wap.multipart selects the multipart body.
     */
    private String contentType;
    private String multipartRelatedType;
    private String presentationId;
    /**
     * Holds MMContent objects, in body order.
     */
    private Vector contents = new Vector();

    public byte getMessageType() {
        return messageType;
    }

    public void setMessageType(byte messageType) {
        this.messageType = messageType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public MMAddress getFrom() {
        return from;
    }

    /**
     * Replaces any earlier sender; the encoder writes its full address.
     */
    public void setFrom(String address) {
        from = new MMAddress(address);
    }

    /** The To addresses, as MMAddress objects. */
    public Vector getTo() {
        return to;
    }

    /**
     * Each call appends, so duplicates are kept and each one gets its own To header.
     */
    public void addToAddress(String address) {
        to.add(new MMAddress(address));
    }

    /**
     * Empties the list in place, which also empties any vector a caller got earlier from getTo.
     */
    public void clearTo() {
        to.clear();
    }

    public Vector getCc() {
        return cc;
    }

    public void addCcAddress(String address) {
        cc.add(new MMAddress(address));
    }

    public void clearCc() {
        cc.clear();
    }

    public Vector getBcc() {
        return bcc;
    }

    public void addBccAddress(String address) {
        bcc.add(new MMAddress(address));
    }

    public void clearBcc() {
        bcc.clear();
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public byte getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(byte messageClass) {
        this.messageClass = messageClass;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public boolean getDeliveryReport() {
        return deliveryReport;
    }

    public void setDeliveryReport(boolean deliveryReport) {
        this.deliveryReport = deliveryReport;
    }

    public boolean getReadReply() {
        return readReply;
    }

    public void setReadReply(boolean readReply) {
        this.readReply = readReply;
    }

    /** The content type of the whole message, such as "application/vnd.wap.multipart.related". */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The "type" parameter of a multipart.related message: the type of its presentation part. */
    public String getMultipartRelatedType() {
        return multipartRelatedType;
    }

    public void setMultipartRelatedType(String type) {
        multipartRelatedType = type;
    }

    /** The "start" parameter of a multipart.related message: the content id of its presentation part. */
    public String getPresentationId() {
        return presentationId;
    }

    public void setPresentationId(String presentationId) {
        this.presentationId = presentationId;
    }

    public int getNumContents() {
        return contents.size();
    }

    /**
     * An index outside 0 to getNumContents() - 1 throws ArrayIndexOutOfBoundsException from the
     * Vector.
     */
    public MMContent getContent(int index) {
        return (MMContent) contents.get(index);
    }

    /**
     * Appended after the existing parts. For a content type that is not multipart, only the first
     * part is encoded.
     */
    public void addContent(MMContent content) {
        contents.add(content);
    }
}
