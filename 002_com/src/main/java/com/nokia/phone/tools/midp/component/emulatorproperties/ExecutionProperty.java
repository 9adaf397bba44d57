package com.nokia.phone.tools.midp.component.emulatorproperties;

/** A program of the SDK (its value is the command) that the user can run, e.g. its preferences. */
public class ExecutionProperty extends Property {
    private ExecutionListener listener;

    public ExecutionProperty(String name, String label, String command) {
        super(name, label, command);
    }

    public void setExecutionListener(ExecutionListener listener) {
        this.listener = listener;
    }

    String getType() {
        return "execution";
    }
}
