package com.nokia.wtk.util;

import java.util.Iterator;

/**
 * A cookie a device holds: the URL it came from, its name and value, and its attributes
 * (path, domain, expires, ...).
 */
public interface HTTPCookie {

    String getURL();

    String getName();

    String getValue();

    int getAttributeCount();

    Attribute[] getAllAttributes();

    /** The attributes (Attribute). */
    Iterator getAttributes();

    /** The named attribute, or null. */
    Attribute getAttribute(String name);

    /** A cookie attribute. */
    interface Attribute {
        String getName();

        String getValue();
    }
}
