/*
 * Plain holder for every field of an MM7 SubmitReq. The stub's toElement reads it through the
 * getters and writes each non-null field as an element. This class requires no field, and a field
 * left null is simply omitted from the request.
 */
package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The MM7 SubmitReq: a message that a VASP submits to the MMS relay/server.
 */
public class SubmitReqType {
    /**
     * Sent as the MM7Version element's text; VersionType.value1 carries the schema's version.
     */
    private VersionType MM7Version;
    /**
     * Written as VASPID, VASID and SenderAddress children of SenderIdentification.
     */
    private SenderIDType senderIdentification;
    /**
     * Written as To, Cc and Bcc lists inside Recipients; an absent holder sends no Recipients
     * element.
     */
    private RecipientsType recipients;
    private ServiceCodeType serviceCode;
    private MessageIDType linkedID;
    private MessageClassType messageClass;
    /**
     * Only the instant matters, because the stub converts it to UTC when it sends the request.
     */
    private java.util.Calendar timeStamp;
    /**
     * Sent as an element that carries only attributes and no text.
     */
    private SubmitReqType_ReplyCharging replyCharging;
    /**
     * Sent through toString as given, whether absolute or relative; the stub does not check or
     * convert it.
     */
    private RelativeOrAbsoluteDateType earliestDeliveryTime;
    private RelativeOrAbsoluteDateType expiryDate;
    /**
     * Null leaves the element out, while TRUE or FALSE is written as the text true or false.
     */
    private Boolean deliveryReport;
    private Boolean readReply;
    private PriorityType priority;
    /**
     * A plain String, written unchanged as the Subject text.
     */
    private String subject;
    private ChargedPartyType chargedParty;
    private Boolean distributionIndicator;
    /**
     * Its href refers to an attachment part, and the stub sends only the attachments added to it
     * before the submit call.
     */
    private ContentReferenceType content;

    public VersionType getMM7Version() {
        return MM7Version;
    }

    public void setMM7Version(VersionType MM7Version) {
        this.MM7Version = MM7Version;
    }

    public SenderIDType getSenderIdentification() {
        return senderIdentification;
    }

    public void setSenderIdentification(SenderIDType senderIdentification) {
        this.senderIdentification = senderIdentification;
    }

    public RecipientsType getRecipients() {
        return recipients;
    }

    public void setRecipients(RecipientsType recipients) {
        this.recipients = recipients;
    }

    public ServiceCodeType getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(ServiceCodeType serviceCode) {
        this.serviceCode = serviceCode;
    }

    public MessageIDType getLinkedID() {
        return linkedID;
    }

    public void setLinkedID(MessageIDType linkedID) {
        this.linkedID = linkedID;
    }

    public MessageClassType getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(MessageClassType messageClass) {
        this.messageClass = messageClass;
    }

    public java.util.Calendar getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(java.util.Calendar timeStamp) {
        this.timeStamp = timeStamp;
    }

    public SubmitReqType_ReplyCharging getReplyCharging() {
        return replyCharging;
    }

    public void setReplyCharging(SubmitReqType_ReplyCharging replyCharging) {
        this.replyCharging = replyCharging;
    }

    public RelativeOrAbsoluteDateType getEarliestDeliveryTime() {
        return earliestDeliveryTime;
    }

    public void setEarliestDeliveryTime(RelativeOrAbsoluteDateType earliestDeliveryTime) {
        this.earliestDeliveryTime = earliestDeliveryTime;
    }

    public RelativeOrAbsoluteDateType getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(RelativeOrAbsoluteDateType expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Boolean getDeliveryReport() {
        return deliveryReport;
    }

    public void setDeliveryReport(Boolean deliveryReport) {
        this.deliveryReport = deliveryReport;
    }

    public Boolean getReadReply() {
        return readReply;
    }

    public void setReadReply(Boolean readReply) {
        this.readReply = readReply;
    }

    public PriorityType getPriority() {
        return priority;
    }

    public void setPriority(PriorityType priority) {
        this.priority = priority;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ChargedPartyType getChargedParty() {
        return chargedParty;
    }

    public void setChargedParty(ChargedPartyType chargedParty) {
        this.chargedParty = chargedParty;
    }

    public Boolean getDistributionIndicator() {
        return distributionIndicator;
    }

    public void setDistributionIndicator(Boolean distributionIndicator) {
        this.distributionIndicator = distributionIndicator;
    }

    public ContentReferenceType getContent() {
        return content;
    }

    public void setContent(ContentReferenceType content) {
        this.content = content;
    }
}
