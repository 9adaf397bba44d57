package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 entity identifier (VASP or VAS ID).
 */
public class EntityIDType extends StringValueType {

    public EntityIDType(String value) {
        super(value);
    }
}
