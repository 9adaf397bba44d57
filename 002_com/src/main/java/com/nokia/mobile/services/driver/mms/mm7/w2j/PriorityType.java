package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The MM7 priority: High, Normal or Low.
 */
public class PriorityType extends StringValueType {

    public PriorityType(String value) {
        super(value);
    }
}
