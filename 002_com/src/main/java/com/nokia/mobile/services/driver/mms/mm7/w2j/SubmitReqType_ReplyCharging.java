package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * Reply charging of an MM7 SubmitReq: the size and deadline of the reply paid by the VASP.
 */
public class SubmitReqType_ReplyCharging {
    private Integer replyChargingSize;
    private RelativeOrAbsoluteDateType replyDeadline;

    public Integer getReplyChargingSize() {
        return replyChargingSize;
    }

    public void setReplyChargingSize(Integer replyChargingSize) {
        this.replyChargingSize = replyChargingSize;
    }

    public RelativeOrAbsoluteDateType getReplyDeadline() {
        return replyDeadline;
    }

    public void setReplyDeadline(RelativeOrAbsoluteDateType replyDeadline) {
        this.replyDeadline = replyDeadline;
    }
}
