package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceHTTPCacheListener;

/**
 * The services provided by a session with a device for content cache 
 * functionality.
 */
public interface DeviceCacheSupport {
    
    /**
     * Returns an array of all URLs contained in the device's content cache.
     *
     * @return a String[] containing the URLs in the device's content cache
     *
     * @throws DeviceException if unable to contact the device
     */
    public String[] getCacheURLs() throws DeviceException;

    /**
     * Returns the locally cached content for the specified URL.
     *
     * @param url the URL to search for and return
     *
     * @return the specified content, or <code>null</code> if no content is
     *      currently cached for the specified URL
     *
     * @throws DeviceException if unable to contact the device
     */
    public DeviceContentReceived getCachedContent(String url) 
        throws DeviceException;
    
    /**
     * Deletes the locally cached content the specified URL.
     *
     * @param url the URL whose cache contents to delete
     *
     * @return whether the cache entry was removed
     *
     * @throws DeviceException if unable to contact the device
     */
    public boolean removeCacheEntry(String url)
        throws DeviceException;

    /**
     * Empties the locally cached content.
     *
     * @throws DeviceException if unable to contact the device
     */
    public void clearCache() throws DeviceException;
    
    /**
     * Sets the listener that will be notified when an interesting cache event
     * occurs.
     *
     * @param listener the listener that will be notified when an interesting 
     *      cache event occurs
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setCacheListener(DeviceHTTPCacheListener listener)
        throws DeviceException;
}
