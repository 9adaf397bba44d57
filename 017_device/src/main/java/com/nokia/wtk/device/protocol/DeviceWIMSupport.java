package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.device.DeviceWIMListener;

/**
 * The services provided by a session with a device for Wireless Identity
 * Module (or Management) functionality.
 */
public interface DeviceWIMSupport extends DeviceWIM {
    
    /**
     * The error code specified when a WIM reference record was not found.
     */
    public static final int WIM_REF_DATA_NOT_FOUND = 26794;
    
    /**
     * The error code specified when a WIM function cannot be found.
     */
    public static final int WIM_OPERATION_NOT_SUPPORTED = 27904;
    
    /**
     * The error code specified when a WIM error results, but actual cards with
     * WIMs do not support diagnosis numbers.
     */
    public static final int WIM_NO_DIAGNOSIS = 28416;
    
    /**
     * Sets the listener that will be notified when an interesting WIM
     * event occurs.
     *
     * @param listener the listener that will be notified when an interesting 
     *      WIM event occurs
     * 
     * @throws DeviceException if unable to contact the device
     */
    public void setWIMListener(DeviceWIMListener listener)
        throws DeviceException;
}
