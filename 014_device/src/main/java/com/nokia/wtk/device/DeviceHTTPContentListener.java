package com.nokia.wtk.device;

/** Told of the content a device requests and receives. */
public interface DeviceHTTPContentListener {
    public void contentRequested(DeviceContentRequest request);

    public void contentReceived(DeviceContentReceived content, boolean cacheHit);

    public void contentPushed(DeviceContentReceived content);
}
