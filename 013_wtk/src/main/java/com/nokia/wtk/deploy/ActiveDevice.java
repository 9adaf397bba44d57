package com.nokia.wtk.deploy;

/**
 * Representation of the an active device instance.  This is an opaque interface
 * that can be load or closed. 
 */
public interface ActiveDevice {
    /**
     * Returns the parent installed device which created this instance
     */
    InstalledDevice getInstalledDevice();

    /**
     * Returns the device instance ID
     */
    String getInstanceID();

    /**
     * Loads the URL to the device instance. The characteristics and behavior
     * of this install are dependant on the device.
     */
    void load(String urlToLoad);
    
    /**
     * Closes the device.
     */
    void close();

    /**
     * Closes the device and exits the emulator program.
     */
    void closeAndExit();
}
