package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 service code, for charging.
 */
public class ServiceCodeType extends StringValueType {

    public ServiceCodeType(String value) {
        super(value);
    }
}
