package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The status code element of an MM7 response status.
 */
public class ResponseStatusType_StatusCode {
    private StatusCodeType value;

    public StatusCodeType getValue() {
        return value;
    }

    public void setValue(StatusCodeType value) {
        this.value = value;
    }
}
