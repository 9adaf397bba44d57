package com.nokia.wtk.device.protocol;

/**
 * Interface through which interesting session events can be delivered.
 */
public interface DeviceSessionListener {

    /**
     * Notifies this object that the specified DeviceSession has been closed
     * somehow.
     *
     * @param s the session that was closed
     */
    public void sessionClosed(DeviceSession s);
  }
