package com.nokia.wtk.device.protocol;

import com.nokia.wtk.util.HTTPHeader;

/**
 * The services provided by a session with a device for HTTP header
 * information.
 */
public interface DeviceHeaderSupport {
    
    /**
     * Sets the headers to send.
     *
     * @param headers headers to send
     *
     * @throws DeviceException if unable to contact the device
     */
    public void setHeaders( HTTPHeader[] headers )
        throws DeviceException;
  }
