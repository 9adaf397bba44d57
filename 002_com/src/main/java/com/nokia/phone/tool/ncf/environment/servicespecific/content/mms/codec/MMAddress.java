package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * An address of a multimedia message, as written in its headers: a phone number or e-mail
 * address, followed for phone numbers by its type, as in "+3581234/TYPE=PLMN".
 */
public class MMAddress {

    private final String fullAddress;

    public MMAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /** The address as written in the message. */
    public String getFullAddress() {
        return fullAddress;
    }

    /** The address without its "/TYPE=" part. */
    public String getAddress() {
        int i = fullAddress.indexOf("/TYPE=");
        return i < 0 ? fullAddress : fullAddress.substring(0, i);
    }

    public String toString() {
        return fullAddress;
    }
}
