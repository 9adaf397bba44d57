/*
 * Holds the three recipient lists of a SubmitReq as plain arrays; setters store the given array
 * itself, without copying it.
 */
package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The To, Cc and Bcc recipients of an MM7 message.
 */
public class RecipientsType {
    /**
     * Any of these lists may be null or empty, and the stub then writes no element for that list.
     */
    private MultiAddressType[] to;
    private MultiAddressType[] cc;
    private MultiAddressType[] bcc;

    public MultiAddressType[] getTo() {
        return to;
    }

    public void setTo(MultiAddressType[] to) {
        this.to = to;
    }

    public MultiAddressType[] getCc() {
        return cc;
    }

    public void setCc(MultiAddressType[] cc) {
        this.cc = cc;
    }

    public MultiAddressType[] getBcc() {
        return bcc;
    }

    public void setBcc(MultiAddressType[] bcc) {
        this.bcc = bcc;
    }
}
