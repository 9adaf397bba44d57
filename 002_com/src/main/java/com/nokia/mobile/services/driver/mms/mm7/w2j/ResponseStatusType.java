/*
 * Holds the status parsed from, or written to, an MM7 response: a code wrapped twice
 * (ResponseStatusType_StatusCode, then StatusCodeType), a text and details.
 */
package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The status of an MM7 response: code, text and optional details.
 */
public class ResponseStatusType {
    private ResponseStatusType_StatusCode statusCode;
    private StatusTextType statusText;
    /**
     * Typed Object; the stub fills it with the Details element's text and writes it back through
     * toString.
     */
    private Object details;

    public ResponseStatusType_StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(ResponseStatusType_StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusTextType getStatusText() {
        return statusText;
    }

    public void setStatusText(StatusTextType statusText) {
        this.statusText = statusText;
    }

    public Object getDetails() {
        return details;
    }

    public void setDetails(Object details) {
        this.details = details;
    }
}
