package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The MM7 SubmitRsp: the status of a submission and the message ID the MMS relay/server gave it.
 */
public class SubmitRspType {
    private VersionType MM7Version;
    private ResponseStatusType status;
    private MessageIDType messageID;

    public VersionType getMM7Version() {
        return MM7Version;
    }

    public void setMM7Version(VersionType MM7Version) {
        this.MM7Version = MM7Version;
    }

    public ResponseStatusType getStatus() {
        return status;
    }

    public void setStatus(ResponseStatusType status) {
        this.status = status;
    }

    public MessageIDType getMessageID() {
        return messageID;
    }

    public void setMessageID(MessageIDType messageID) {
        this.messageID = messageID;
    }
}
