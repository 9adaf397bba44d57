package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * Refers an MM7 request to its content, a SOAP attachment (href is a cid: URI).
 */
public class ContentReferenceType {
    private org.apache.axis.types.URI href;
    private Boolean allowAdaptations;

    public org.apache.axis.types.URI getHref() {
        return href;
    }

    public void setHref(org.apache.axis.types.URI href) {
        this.href = href;
    }

    public Boolean getAllowAdaptations() {
        return allowAdaptations;
    }

    public void setAllowAdaptations(Boolean allowAdaptations) {
        this.allowAdaptations = allowAdaptations;
    }
}
