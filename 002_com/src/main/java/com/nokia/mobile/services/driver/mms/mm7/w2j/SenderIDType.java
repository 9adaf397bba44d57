package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * Identifies the sender of an MM7 SubmitReq: the VAS provider, the VAS and the sender address.
 */
public class SenderIDType {
    private EntityIDType VASPID;
    private EntityIDType VASID;
    private AddressType senderAddress;

    public EntityIDType getVASPID() {
        return VASPID;
    }

    public void setVASPID(EntityIDType VASPID) {
        this.VASPID = VASPID;
    }

    public EntityIDType getVASID() {
        return VASID;
    }

    public void setVASID(EntityIDType VASID) {
        this.VASID = VASID;
    }

    public AddressType getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(AddressType senderAddress) {
        this.senderAddress = senderAddress;
    }
}
