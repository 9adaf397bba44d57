package com.nokia.wtk.deploy;

import com.nokia.wtk.util.ArrayUtils;
import java.io.File;

/**
 * A default implementation of InstalledDevice
 * 
 */
class InstalledDeviceImpl implements InstalledDevice {
    private DeviceProfile profile = null;
    private String ID = null;
    private ActiveDevice[] activeDevs = null;
    private ActiveDeviceFactory devFactory = null;
    
    private DeviceStateListener listener = null;
    /**
     * Source of instance IDs. It is only ever incremented, so IDs run "1", "2", ... and are never
     * reused after devices close.
     */
    private int numInstances = 0;
    
    // Profile values for emulator invocation
    private static final String PROFILE_NAME_EXECUTABLE = 
            "device.executable";
    private static final String PROFILE_NAME_DEVICE = 
            "device.name";
    
    
    /**
     * Construct a default installed device for the specified profile and with 
     * an assigned identifier. 
     * 
     * @param  id              Internal identifier for this installed instance 
     * @param  profile         Device profile to used with this device
     * @param listener         Notified when an active device of this device closes
     * @throws IllegalArgumentException If id or profile are null
     * @throws DeviceException If the specified profile does not contain 
     *                         defined and existing executable
     */
    InstalledDeviceImpl(String id, DeviceProfile profile, 
                        DeviceStateListener listener) {
        
        // id and profile are required; listener may be null.
        if (profile == null || id == null)
            throw new IllegalArgumentException(
                    "Device Profile OR ID is null.");
            
        // Make sure there is an executable and its name is valid
        String exeName = profile.getValue(PROFILE_NAME_EXECUTABLE);
        // A value containing a space is not checked for existence. Only a space-free value is
        // resolved against the profile directory and must exist.
        if (exeName.indexOf(" ") == -1) {
            File exeFile = new File(profile.getDirectory(), exeName);
            if (!exeFile.exists()) {
                throw new DeviceException("Executable file not found: " +
                        exeFile.getAbsolutePath());
            }
        }
        
        this.profile = profile;
        this.ID = id;
        this.listener = listener;
        // Initialize the array to hold active devices
        this.activeDevs = new ActiveDevice[0];

        debugOut("InstalledDevice created ID: " + id + " Name: " +
                            profile.getValue(PROFILE_NAME_DEVICE));
    }



    /**
     * Get the id assigned to this installed device.
     *
     * @return Unique identifier for this installed device
     */
    public String getID() {
        return ID;
    }
    



    /**
     * Get the profile this installed device is using.
     * 
     * @return The profile specifed when this device was created
     */
    public DeviceProfile getDeviceProfile() {
        return profile;
    }
    
    
    /**
     * Create an active device for this installed device.  
     * Once created, it can be used to accept content.
     * 
     * @param deviceType Type of the active device to create
     * @return An active device for this installed device 
     * @throws DeviceException
     * @throws InterruptedException
     */
    public ActiveDevice createActiveDevice(int deviceType) 
            throws DeviceException, InterruptedException 
    {
        ActiveDevice activeDevice = null;
        
        // ID generation and registration happen under one lock, so concurrent calls cannot
        // interleave between them.
        synchronized (this) {
            // Create the Active Device for the specified device type.
            activeDevice = getActiveDeviceFactory().createActiveDevice(deviceType,
                    generateInstanceID());
    
            addActiveDevice(activeDevice);
        }

        return activeDevice;
    }
    
    
    /**
     * Gets ActiveDevices associated with this installed device.
     * 
     * @return An array of ActiveDevice associated with this Installed Device
     *         Empty array is returned if there are no such ActiveDevices
     */
    public ActiveDevice[] getActiveDevices() {
        synchronized (this) {
            // Try to renew the state of all active devices to this one
            try {
                // The factory receives the IDs already known, and any devices it returns are
                // appended. If it fails, the current list is kept.
                ActiveDevice[] newDevs = getActiveDeviceFactory().queryActiveDevices(
                    getActiveDeviceIDs());
                
                for (int i = 0; i < newDevs.length; i++) {
                    addActiveDevice(newDevs[i]);
                }
            } catch (DeviceException de) {
                // Only log the error and continue with the same 
                // ActiveDevices as we had.
                debugOut(this.profile.getValue(PROFILE_NAME_DEVICE) + " is getting " +
                        "ActiveDevice's, the warning is: " + de.getMessage());
            }
        }
        
        // Returns the field itself, not a copy.
        return activeDevs;
    }
    

    /**
     * Get a single ActiveDevice associated with this installed Device.
     * 
     * @param instanceID The tool assigned ID of the requested ActiveDevice
     * @return ActiveDevice associated with this Installed Device that has a
     *         corresponding instanceID, or null if no such ActiveDevice is
     *         associated with this InstalledDevice
     */
    public ActiveDevice getActiveDevice(String instanceID) {
        // check the known active devices for the requested instanceID
        
        if (instanceID == null)
            return null;
        
        ActiveDevice device = null;
        int len = activeDevs.length;
        
        for (int i = 0; i < len; i++) {
            // IDs are compared exactly and case-sensitively; the first match wins.
            if (activeDevs[i].getInstanceID().equals(instanceID)) {
               device = activeDevs[i];
               break;
            }
        }
        
        return device;
    }

   
    
    /**
     * Used to initialize the ActiveDeviceFactory when its needed,
     * cannot be initialized during the constructor since when 
     * ActiveDeviceFactory is initialized it needs to be passed this
     * InstalledDevice object
     */
    private ActiveDeviceFactory getActiveDeviceFactory() {
        synchronized (this) {
            // The factory is created once under the lock. The state listener is attached before
            // the factory is first used, so closures of the devices it creates are tracked.
            if (devFactory == null) {
                devFactory = ActiveDeviceFactory.getInstance(this);
                devFactory.setDeviceStateListener(activeDevListener);
            }
        }
        
        return devFactory;
    }
    
    
    private String generateInstanceID() {
        // IDs start at "1". createActiveDevice calls this while holding the lock.
        return String.valueOf(++numInstances);
    }
    
    
    private void addActiveDevice(ActiveDevice device) {
        // Null results from the factory are ignored.
        if (device != null) {
            synchronized (this) {
                activeDevs = 
                    (ActiveDevice[])ArrayUtils.add(activeDevs, device);
            }
        }
    }
    
    
    private String[] getActiveDeviceIDs() {
        // Returns an empty array, never null, when no devices are active.
        String[] ids = new String[0];
        
        if (activeDevs.length != 0) {
            int len = activeDevs.length;
            ids = new String[len];
            
            for (int i = 0; i < len; i++) {
                ids[i] = activeDevs[i].getInstanceID();
            }
        }

        return ids;
    }


    private DeviceStateListener activeDevListener = 
        new DeviceStateListener() 
    {
        public void deviceClosed(ActiveDevice activeDevice) {
            if (activeDevice != null) {
                synchronized (this) {
                    boolean removed = false;
                    // The array is changed under the installed device's lock, as in
                    // addActiveDevice; the listener below is called outside that lock.
                    synchronized (InstalledDeviceImpl.this) {
                        // Remove this ActiveDevice from the array
                        if (ArrayUtils.indexOf(activeDevs, activeDevice) >= 0) {
                            // Removing the last device leaves an empty array, keeping the list
                            // non-null.
                            if (activeDevs.length == 1) {
                                activeDevs = new ActiveDevice[0];
                            } else {
                                activeDevs = (ActiveDevice[])ArrayUtils.remove(
                                    activeDevs, activeDevice);
                            }
                            removed = true;
                        }
                    }
                        
                    if (removed) {
                        if (listener != null) {
                            try {
                                // Exceptions from the outer listener are printed and swallowed.
                                listener.deviceClosed(activeDevice);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            }
        }    
    };

    private static void debugOut(String msg) {
        DeploymentManager.debugOut(msg);
    }
}
