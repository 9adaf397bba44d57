package com.nokia.wtk.util;

/**
 * Base of the enumerated constants classes: each constant has an identifier, is its own only
 * instance, and prints as its identifier.
 */
public abstract class Enum {

    private final String id;

    protected Enum(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public String toString() {
        return id;
    }
}
