package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DeviceHTTPCookiesListener;
import com.nokia.wtk.util.HTTPCookie;

/**
 * The services provided by a session with a device for content cookie 
 * functionality.
 */
public interface DeviceCookieSupport {
    
    /**
     * Returns an array of all locally stored cookies.
     *
     * @return the local cookies
     *
     * @throws DeviceException if unable to contact the device
     */
    public HTTPCookie[] getCookies() throws DeviceException;

    /**
     * Deletes all locally stored cookies.
     *
     * @throws DeviceException if unable to contact the device
     */
    public void clearCookies() 
        throws DeviceException;

    /**
     * Sets the listener that will be notified when an interesting cookies 
     * event occurs.
     *
     * @param listener the cookie listener
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setCookieListener( DeviceHTTPCookiesListener listener )
        throws DeviceException;
}
