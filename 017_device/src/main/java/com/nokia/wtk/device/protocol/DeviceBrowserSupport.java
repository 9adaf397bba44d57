package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceWMLBrowserContextListener;

/**
 * The services provided by a session with a device for browser functionality.
 */
public interface DeviceBrowserSupport {
    
    /**
     * Fetches the content at the specified URL and displays it on the device.
     *
     * @param url the URL to be displayed
     * @param reload whether to reload an existing cache entry (if one exists)
     *      and force an update from the origin server
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void load(String url, boolean reload) throws DeviceException;
    
    /**
     * Causes content to be received by the device as if it came from the 
     * specified URL.
     *
     * @param content the content to be pushed
     *
     * @throws DeviceException if unable to contact the device
     * @throws IllegalArgumentException if the specified content has no URL 
     *      included with it
     */
    public void push(DeviceContentReceived content) throws DeviceException;
    
    /**
     * Instructs the device's browser to navigate to the previous page.
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void back() throws DeviceException;
    
    /**
     * Instructs the device's browser to navigate to the next page.
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void forward() throws DeviceException;
    
    /**
     * Instructs the device's browser to re-display the current content.
     *
     * @param reload whether to reload an existing cache entry (if one exists)
     *      and force an update from the origin server
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void refresh(boolean reload) throws DeviceException;
    
    /**
     * Instructs the device's browser to stop the current navigation.
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void stop() throws DeviceException;
    
    /**
     * Instructs the device's browser to set a variable in its WMLScript context
     * with the specified value.
     *
     * @param var the name of the variable to set
     * @param value the variable's value
     * 
     * @throws DeviceException if unable to contact the device or the specified
     *      method is not supported
     */
    public void setContextVar(String var, String value) throws DeviceException;

    /**
     * Sets the listener that will be notified when the loaded page changes.
     *
     * @param listener the listener that will be notified when the loaded page 
     *      changes
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setBrowserHistoryListener(DeviceBrowserHistoryListener listener)
        throws DeviceException;
  
    /**
     * Sets the listener that will be notified when events occur within the 
     * WMLScript virtual machine.
     *
     * @param listener the listener that will be notified for various WMLScript 
     *      events
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setBrowserContextListener(
            DeviceWMLBrowserContextListener listener) throws DeviceException;
}
