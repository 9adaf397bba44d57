package com.nokia.wtk.device;

/** Told of changes in a WML browser's context variables. */
public interface DeviceWMLBrowserContextListener {
    public void contextVariableChanged(String name, String value);

    public void contextVariablesCleared();
}
