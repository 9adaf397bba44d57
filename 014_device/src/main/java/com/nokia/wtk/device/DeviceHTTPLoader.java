package com.nokia.wtk.device;

import java.util.Iterator;

/** A device's HTTP loader with its cache and cookies. */
public interface DeviceHTTPLoader {
    /** hand content to the device as if pushed to it */
    public void pushContent(DeviceContentReceived content);

    /** the URLs (Strings) in the cache */
    public Iterator getCacheURLs();

    /** the cached content of a URL, or null */
    public DeviceContentReceived getCachedContent(String url);

    public void clearCache();

    /** the cookies (com.nokia.wtk.util.HTTPCookie) */
    public Iterator getCookies();

    public void clearCookies();
}
