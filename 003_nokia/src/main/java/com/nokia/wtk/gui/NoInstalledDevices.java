/*
 * Acts as an InstalledDevice that has no active devices, so creation and lookup give null and the
 * device list is empty. Its profile, made fresh on each request, answers only two keys and gives
 * no values or matches for anything else.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeviceException;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.InstalledDevice;

import java.io.File;

/**
* The {@code NoInstalledDevices} implements InstalledDevice to give a default
* device profile.
*/
class NoInstalledDevices implements InstalledDevice
{
    private static final String NO_DEV_NAME = "<No Installed Devices>";
    /**
    * Creates a new NoInstalledDevices profile.
    */
    public NoInstalledDevices()
    {
    }

    public ActiveDevice createActiveDevice(int i) throws DeviceException
    {
        // Returns null for every index, so callers must check the result before they use it.
        return null;
    }

    public ActiveDevice[] getActiveDevices()
    {
        return new ActiveDevice[0];
    }

    public ActiveDevice getActiveDevice(String s)
    {
        return null;
    }

    public DeviceProfile getDeviceProfile()
    {
        // Each call builds a new profile object. The profile holds no state, so every copy behaves
        // the same.
        return new NoDeviceProfile();
    }

    public String getID()
    {
        return "-";
    }

    private class NoDeviceProfile
        implements DeviceProfile
    {

        public File getDirectory()
        {
            return new File("blah");
        }

        public File getFileValue(String s)
        {
            return new File("blah");
        }

        public String getValue(String val)
        {
            // The key must be non-null, because equals is called on it. Any key other than these
            // two yields null.
            if(val.equals("device.instance"))
                return "autosingle";
            if(val.equals("device.name"))
                return NO_DEV_NAME;
            else
                return null;
        }

        public String[] getValues(String s)
        {
            return new String[0];
        }

        public boolean contains(String key, String val)
        {
            return false;
        }

        private NoDeviceProfile()
        {
        }

    }

}
