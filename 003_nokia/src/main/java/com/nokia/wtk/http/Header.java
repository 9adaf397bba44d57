package com.nokia.wtk.http;

/**
 * An HTTP (or MIME) header: a name and a value.
 */
public class Header {

    private final String name;
    private String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The header as written in a message: "Name: value". */
    public String toString() {
        return name + ": " + (value != null ? value : "");
    }
}
