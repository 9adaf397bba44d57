package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 message identifier.
 */
public class MessageIDType extends StringValueType {

    public MessageIDType(String value) {
        super(value);
    }
}
