package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DevicePushInbox;
import com.nokia.wtk.device.DevicePushInboxListener;

/**
 * The services provided by a session with a device for push functionality.
 */
public interface DevicePushSupport extends DevicePushInbox {
        
    /**
     * Activates a push message in the device's push inbox.
     *
     * @param messageID the ID # of the push message to activate
     *
     * @throws DeviceException if unable to contact the device
     */
    public void activateMessage(int messageID) throws DeviceException;
      
    /**
     * Deletes a push message in the device's push inbox.
     *
     * @param messageID the ID # of the push message to delete
     *
     * @throws DeviceException if unable to contact the device
     */
    public void removeMessage(int messageID) throws DeviceException;
      
    /**
     * Sets the listener that will be notified when an interesting push 
     * event occurs.
     *
     * @param listener the listener that will be notified when an interesting 
     *      push event occurs
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setPushListener(DevicePushInboxListener listener)
        throws DeviceException;
}
