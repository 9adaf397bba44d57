package com.nokia.phone.tools.midp.component.emulatorproperties;

/** A value that a property does not take. */
public class ValueException extends Exception {
    public ValueException(String message) {
        super(message);
    }
}
