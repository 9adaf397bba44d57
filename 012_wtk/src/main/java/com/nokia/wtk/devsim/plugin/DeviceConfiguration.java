package com.nokia.wtk.devsim.plugin;

import com.nokia.wtk.device.DeviceProperty;

/**
 * The device configuration the host gives the plug-in; "device.id" names the handset model
 * (3300, 5100, S40).
 */
public class DeviceConfiguration {

    private DeviceProperty.Set properties;

    public DeviceConfiguration(Object plugin) {
    }

    public void setProperties(DeviceProperty.Set properties) {
        this.properties = properties;
    }

    /** The handset model, or null before the configuration is set. */
    String getModel() {
        DeviceProperty id = (properties != null) ? properties.getProperty("device.id") : null;
        return (id != null) ? String.valueOf(id.getValue()) : null;
    }
}
