package com.nokia.wtk.device;

/** A device simulator as a host sees it: opened, closed, and asked for its services
    (browser, loader, WIM, push inbox, ...) or handed listeners, by interface type. */
public interface Device {
    /** start the device */
    public void openDevice();

    /** stop the device and release its resources */
    public void closeDevice();

    /** the device's implementation of a service interface, or null if it has none */
    public Object getInstanceOf(Class type);

    /** hands the device an object of the given type, e.g. a listener; false if refused */
    public boolean setInstanceOf(Class type, Object impl);
}
