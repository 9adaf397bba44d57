package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 type whose content is a single text value.
 */
public class StringValueType {

    private String value;

    public StringValueType() {
    }

    public StringValueType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
