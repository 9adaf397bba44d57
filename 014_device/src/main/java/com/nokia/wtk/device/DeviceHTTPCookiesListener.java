package com.nokia.wtk.device;

/** Told of changes in a device's cookies. */
public interface DeviceHTTPCookiesListener {
    public void cookieAdded(String url, String[] cookie);

    public void cookieChanged(String url, String[] cookie);

    public void cookieRemoved(String[] cookie);

    public void cookiesCleared();
}
