package com.nokia.wtk.device;

/** Told of changes in a device's HTTP cache, by URL. */
public interface DeviceHTTPCacheListener {
    public void cacheItemAdded(String url);

    public void cacheItemChanged(String url);

    public void cacheItemRemoved(String url);

    public void cacheCleared();
}
