package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceWTLSListener;
import com.nokia.wtk.util.PropertySet;

/**
 * The main entry to the device protocol implementation.  The device session is
 * the container for all the protocol objects, which are all wrapped by their
 * specific Device* API super class.
 */
public interface DeviceSession {

    /**
     * Returns the PropertySet associated with this session.  This is not the 
     * same PropertySet as the device manager's properties.
     *
     * @return the session's PropertySet
     *
     * @throws DeviceException if unable to contact the device
     */
    public PropertySet getProperties() throws DeviceException;

    /**
     * Closes this session with the device.  This call will not:
     *  - Clear the content cache
     *  - Clear the cookies cache
     *  - Clear the current effective URL
     *  - Change the current display contents
     *  - Remove WTAI event listeners
     *  - Remove DeviceWIM event listeners
     *  However, this call will:
     *  - Remove {@link #getDeviceWindow} window
     *  - Remove {@link #addSessionListener} session listeners
     *  - Remove {@link #setContentLoaderListener} content listeners
     *  - Remove {@link #setWTLSListener} wtls listeners
     *  - Turn off the 'busy' display symbols
     *  - Close the local loopback HTTP connection, if one is open
     *
     * @throws DeviceException if unable to contact the device
     */
    public void close() throws DeviceException;

    /**
     * Returns the browser "support" for this device.
     *
     * @return the device-specific browser implementation
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified browser function is not supported by this protocol.
     */
    public DeviceBrowserSupport getBrowserSupport() throws DeviceException;
    
    /**
     * Returns the cookie "support" for this device.
     *
     * @return the device-specific cookie implementation
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified cookie function is not supported by this protocol.
     */
    public DeviceCookieSupport getCookieSupport()
        throws DeviceException;
        
    /**
     * Returns the cache "support" for this device.
     *
     * @return the device-specific cache implementation
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified cache function is not supported by this protocol.
     */
    public DeviceCacheSupport getCacheSupport() throws DeviceException;

    /**
     * Returns the push "support" for this device.
     *
     * @return the device-specific push implementation
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified push function is not supported by this protocol.
     */
    public DevicePushSupport getPushSupport() throws DeviceException;

    /**
     * Returns the header "support" for this device.
     *
     * @return the device-specific header implementation
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified header function is not supported by this protocol.
     */
    public DeviceHeaderSupport getHeaderSupport() throws DeviceException;

    /**
     * Returns the Wireless Identity Module "support" for this device.
     *
     * @return the device-specific WIM implementation
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified WIM function is not supported by this protocol.
     */
    public DeviceWIMSupport getWIMSupport() throws DeviceException;
    
    /**
     * Returns the complete user interface for this device.
     *
     * @return the device-specific window implementation.
     *
     * @throws DeviceException if unable to contact the device or if
     *      the specified window function is not supported by this protocol.
     */
    public DeviceWindow getDeviceWindow() throws DeviceException;

    /**
     * Adds the specified listener to be notified when an interesting session 
     * event occurs.
     *
     * @param listener the listener
     */
    public void addSessionListener(DeviceSessionListener listener);
    
    /**
     * Sets the listener that will be notified when a document is loaded.
     *
     * @param listener the listener that will be notified when a document is 
     *      loaded
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setContentLoaderListener(DeviceHTTPContentListener listener)
        throws DeviceException;
    
    /**
     * Sets the listener that will be notified when device encounters
     * WTLS-related issues, like server certification.
     *
     * @param listener the listener that will be notified when device 
     *      encounters WTLS-related issues, like server certification
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setWTLSListener(DeviceWTLSListener listener)
        throws DeviceException;
    
    /**
     * Sets the progress listener for the current session.
     *
     * @param listener the progress listener which may be informed when
     *      connection opening and communication activities in a session take
     *      place.
     *
     * @throws DeviceException if unable to contact the device
     */
    public void setProgressListener(ProgressListener listener) 
            throws DeviceException;
}
