package com.nokia.wtk.util;

/**
 * An HTTP header that holds its name and value.
 */
public class HTTPHeaderImpl implements HTTPHeader {

    private final String name;
    private final String value;

    public HTTPHeaderImpl(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** A copy of another header as it is now. */
    public HTTPHeaderImpl(HTTPHeader header) {
        this(header.getName(), header.getValue());
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return name + ": " + value;
    }
}
