package com.nokia.wtk.device;

/** A WML browser: a browser with WML context variables. */
public interface DeviceWMLBrowser extends DeviceBrowser {
    /** start a new WML context, clearing the variables */
    public void newContext();

    public void setContextVar(String name, String value);
}
