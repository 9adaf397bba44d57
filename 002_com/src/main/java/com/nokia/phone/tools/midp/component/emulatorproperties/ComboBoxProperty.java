/*
 * Holds a property whose value must be one of a fixed array of choices. setValue compares with
 * equals and rejects any other value with ValueException, keeping the old one.
 */
package com.nokia.phone.tools.midp.component.emulatorproperties;

/** A value chosen from a list of elements. */
public class ComboBoxProperty extends Property {
    private final String[] elements;

    /**
     * The initial value is taken as given, without the check that setValue applies.
     */
    public ComboBoxProperty(String name, String label, String value, String[] elements) {
        super(name, label, value);
        this.elements = elements;
    }

    public String[] getElements() {
        return elements;
    }

    public void setValue(String value) throws ValueException {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].equals(value)) {
                super.setValue(value);
                return;
            }
        }
        throw new ValueException(getName() + ": " + value + " is not one of the choices");
    }

    String getType() {
        return "combobox";
    }
}
