package com.nokia.phone.tools.midp.component.emulatorproperties;

/** A read-only value shown to the user. */
public class InformationProperty extends Property {
    public InformationProperty(String name, String label, String value) {
        super(name, label, value);
    }

    String getType() {
        return "information";
    }
}
