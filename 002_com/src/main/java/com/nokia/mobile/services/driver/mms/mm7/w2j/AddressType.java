package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 address: a phone number, an RFC 2822 (e-mail) address or a short code; one of them is set.
 */
public class AddressType {
    private String number;
    private String RFC2822Address;
    private String shortCode;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRFC2822Address() {
        return RFC2822Address;
    }

    public void setRFC2822Address(String RFC2822Address) {
        this.RFC2822Address = RFC2822Address;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }
}
