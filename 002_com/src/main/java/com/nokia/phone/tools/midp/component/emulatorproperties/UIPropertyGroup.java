package com.nokia.phone.tools.midp.component.emulatorproperties;

/** A property group shown to the user under its label. */
public class UIPropertyGroup extends PropertyGroup {
    public UIPropertyGroup(String name, String label) {
        super(name, label);
    }
}
