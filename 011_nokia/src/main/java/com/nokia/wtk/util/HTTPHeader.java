package com.nokia.wtk.util;

/**
 * An HTTP header: a name and a value.
 */
public interface HTTPHeader {

    String getName();

    String getValue();
}
