package com.nokia.wtk.device.protocol;

import java.util.EventListener;

/**
 * The listener interface, through which the session's message loop notifies
 * devices of network Activity.
 */
public interface ProgressListener extends EventListener {
    
    /**
     * Invoked when the session's connection to the device has been opened( one
     * HTTP connection per session)
     */
    public void startProgress();
    
    /**
     * Invoked when the device session completes its network communication with
     * the device (one HTTP connection per session)
     */
    public void stopProgress();
}
