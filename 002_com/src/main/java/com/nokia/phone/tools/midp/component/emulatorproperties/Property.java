package com.nokia.phone.tools.midp.component.emulatorproperties;

/** One named, labelled setting of an emulator or device. */
public abstract class Property {
    private final String name;
    private final String label;
    private String value;

    protected Property(String name, String label, String value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) throws ValueException {
        this.value = value;
    }

    /** The kind stored in the repository, that readFromRepository creates the property by. */
    abstract String getType();
}
