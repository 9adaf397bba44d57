package com.nokia.wtk.deploy;

import com.nokia.wtk.util.ArrayUtils;

/**
 * This class configures and starts an active device based upon the settings
 * within an {@link InstalledDevice}.
 */
final class ActiveDeviceFactory {    
    /**
     * Profile keys and values that decide whether this factory builds a BCLIDevice or an
     * InboxDevice, and how many instances it allows.
     */
    private static final String PROFILE_NAME_DEVICE = "device.name";
    private static final String PROFILE_NAME_CLI = "device.interface.cli";
    private static final String PROFILE_NAME_INSTANCE = "device.instance";
    private static final String PROFILE_NAME_INBOX = "device.mms.inbox-folder";
    private static final String PROFILE_NAME_RECEIVE = "device.mms.receive";
    private static final String PROFILE_VALUE_RECEIVE = "receive";
    private static final String PROFILE_VALUE_INBOX = "inbox-folder";
    private static final String PROFILE_VALUE_BCLI = "nokbos-devsimcli-1.0";
    private static final String PROFILE_VALUE_MULTIPLE = "multiple";
    private static final String PROFILE_VALUE_AUTOSINGLE = "autosingle";
    private static final String PROFILE_VALUE_ATTACH = "attach";
    /**
     * Set only by the constructor and never null, because getInstance rejects a null device.
     */
    private InstalledDevice device = null;
    private DeviceStateListener listener = null;
    
    private ActiveDeviceFactory(InstalledDevice device) { 
        this.device = device; 
    }
    
    /**
     * Returns an instance of the factory for the provided installed device.
     * @param dev the device for which ActiveDevice objects will be created.
     * @return ActiveDeviceFactory instance for the specified installed device.
     * @throws NullPointerException if dev argument is null.
     */
    public static final ActiveDeviceFactory getInstance(InstalledDevice dev)  {
        // A null device fails here rather than later, when a device is created.
        if (dev == null)  {
            throw new NullPointerException("No install device specified.");
        }
        return new ActiveDeviceFactory(dev);
    }
    
    /**
     * Sets a listener for notifying when the device closes on it's own.
     * @param listener the listener to notify on device closure    
     */
	public void setDeviceStateListener(DeviceStateListener listener) {
		// Devices take the listener when they are constructed, so a new listener only reaches
		// devices created after this call. For BCLI devices, null means no close notification.
		this.listener = listener;
	}
	
	/**
	 * Returns a new active device instance. The connection mechanism used to
	 * communicate with the device, depends on the profile of the installed 
	 * device.
	 * @param timeout in seconds to wait while device is starting up.
	 * @param instanceID instance ID for the device. For device having no
	 * support for instance ID, null should be used as the valid value. 
	 * @return a new ActiveDevice instance
	 */
	public final ActiveDevice createActiveDevice(int timeout, String instanceID) 
	                                                     throws InterruptedException {
		ActiveDevice actDev = null;
        DeviceProfile profile = device.getDeviceProfile();
        
        // The BCLI interface is checked first, so a profile that also names an inbox folder still
        // yields a BCLIDevice.
        if (profile.contains(PROFILE_NAME_CLI, 
                PROFILE_VALUE_BCLI))  {
            
            //check multiple instance support
            if (!profile.contains(PROFILE_NAME_INSTANCE,
                    PROFILE_VALUE_MULTIPLE)) {
                //does not support multiple instances, check is anu running
                ActiveDevice[] devs = device.getActiveDevices();
                // Refuses a new instance while exactly one is already active. A null or empty list
                // lets creation go ahead.
                if ((devs != null) && (devs.length == 1)) {
                    throw new DeviceException(null,(
                            profile.getValue(PROFILE_NAME_DEVICE) +
                        " does not support multiple device instances."));
                }                                        
            }
            
            //check multiple instance auto new support
            if (profile.contains(PROFILE_NAME_INSTANCE,
                    PROFILE_VALUE_AUTOSINGLE)) {
                ActiveDevice[] devs = device.getActiveDevices();
                if ((devs != null) && (devs.length == 1)) {
                    throw new DeviceException(null,(
                            profile.getValue(PROFILE_NAME_DEVICE) +
                        " does not support multiple device instances."));
                }
            }
            
             
            // Starts the emulator process and blocks for up to timeout seconds. An interrupt kills
            // the process and rethrows InterruptedException.
            actDev = new BCLIDevice(device, listener, instanceID, timeout);
        }
        else if (profile.getValue(PROFILE_NAME_INBOX) != null)  {            
            // An inbox folder alone is not enough. The profile must also declare receive as
            // inbox-folder.
            if (!profile.contains(
                 PROFILE_NAME_RECEIVE,
                 PROFILE_VALUE_INBOX)) {
                
                throw new DeviceException(null,(
                    profile.getValue(PROFILE_NAME_DEVICE) +
                        " does not provide external interfaces for content " +
                        "deployment."));
            }
                
            //inbox folder, check multiple instance support
            ActiveDevice[] devs = device.getActiveDevices();
            if ((devs != null) && (devs.length == 1)) {
                throw new DeviceException(null, (
                        profile.getValue(PROFILE_NAME_DEVICE) +
                    " does not support multiple device instances."));
            }
            
            // The InboxDevice constructor takes the instance ID first, unlike BCLIDevice.
            actDev = new InboxDevice(instanceID, device, listener);
        }        
        else
            throw new DeviceException(null,(
                profile.getValue(PROFILE_NAME_DEVICE) +
                    " does not provide external interfaces for content " +
                    "deployment."));
		
        return actDev;		
	}
	
    /**
     * Returns a list of active devices to attach to
     * @param attachedDevs currently attached instances to skip
     * @return array of active devices available to attach
     */
    public final ActiveDevice[] queryActiveDevices(String[] attachedDevs) {
    	// Attachment is only possible over BCLI. queryInstances also requires the "attach"
    	// instance value and throws DeviceException without it.
    	if (!device.getDeviceProfile().contains(
    			PROFILE_NAME_CLI, 
    			PROFILE_VALUE_BCLI)) 
            throw new DeviceException(null, "Does not support instance " +
            		"attachment.");
    	
        String[] insts = BCLIDevice.queryInstances(device.getDeviceProfile());
        ActiveDevice[] actDevs = new ActiveDevice[0];
        for(int i = 0; i < insts.length; i++) {
        	boolean toTry = true;
        	// A null attachedDevs skips nothing, so every queried instance is tried.
        	for(int j = 0,m = (attachedDevs == null ? 0 : attachedDevs.length);
                j < m; j++) {
        		if (attachedDevs[j].equals(insts[i])) {
        			toTry = false; break;
        		}        			
        	}
        	if (toTry)
	        	try {
	        		// Each attach starts a process and may wait up to 30 s. ArrayUtils.add returns
	        		// a new, longer array, which keeps the ActiveDevice[] component type.
	        		actDevs = (ActiveDevice[]) ArrayUtils.add(actDevs, 
	        		           new BCLIDevice(device, listener, insts[i]));
	        	}catch(DeviceException devExc) {
	        		// A failed attach is logged and skipped, so one bad instance does not stop the
	        		// rest from being returned.
	        		debugOut(device.getDeviceProfile().getValue(
	                		PROFILE_NAME_DEVICE)+ 
	                    " error while attaching device instance, ID: " + 
	                    insts[i]);
	        	}
        }//for   	
    	
    	// Empty when every instance was already attached or failed to attach.
    	return actDevs;
    }
                                                                                
    /**
     * Helper method for printing some debug information
     */
    private static void debugOut(String s)  {
        DeploymentManager.debugOut(s);
    }        
}
