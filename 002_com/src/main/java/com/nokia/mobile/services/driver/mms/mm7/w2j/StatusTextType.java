package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The text of an MM7 response status.
 */
public class StatusTextType extends StringValueType {

    public StatusTextType() {
    }

    public StatusTextType(String value) {
        super(value);
    }
}
