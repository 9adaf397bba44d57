package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The MM7 message class: Personal, Informational, Advertisement or Auto.
 */
public class MessageClassType extends StringValueType {

    public MessageClassType(String value) {
        super(value);
    }
}
