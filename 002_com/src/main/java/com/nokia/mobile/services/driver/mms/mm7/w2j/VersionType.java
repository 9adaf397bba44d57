package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The MM7 version of a request.
 */
public class VersionType extends StringValueType {

    /** The version of the MM7 schema REL-5-MM7-1-2. */
    public static final VersionType value1 = new VersionType("5.5.0");

    public VersionType(String value) {
        super(value);
    }
}
