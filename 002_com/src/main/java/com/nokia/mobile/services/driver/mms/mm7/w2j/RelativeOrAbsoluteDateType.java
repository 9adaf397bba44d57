package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 date, absolute (ISO 8601) or relative (a duration).
 */
public class RelativeOrAbsoluteDateType extends StringValueType {

    public RelativeOrAbsoluteDateType(String value) {
        super(value);
    }
}
