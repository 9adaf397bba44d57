package com.nokia.wtk.deploy;

/**
 * Base class for exceptions thrown when dealing with installed and active
 * devices.
 */
public class DeviceException extends RuntimeException {

    /** The active device instance on which the error occurred. */
    private ActiveDevice devInstance = null;
    
    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  Public Methods                                                     //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Create a new DeviceException for the specified ActiveDevice instance.
     * 
     * @param dev
     *            the device on which the error occurred.
     * @param msg
     *            message indicating the cause of the error.
     */
    public DeviceException(ActiveDevice dev, String msg) {
        super(msg);
        // May be null; toString and getActiveDevice both allow for that.
        devInstance = dev;
    } // constructor(ActiveDevice,String)
    
    /**
     * Leaves devInstance null, so getActiveDevice returns null and toString prints only the
     * message, as "[DeviceException: Message=msg]".
     */
    public DeviceException(String msg) {
        super(msg);
    } // constructor(String)


    /**
     * Retrieve the active device instance on which this exception happened. If
     * no device was specified when this exception was originally constructed,
     * will return a null value.
     * 
     * @return the active device instance on which this exception occurred.
     */
    public ActiveDevice getActiveDevice() {
        return devInstance;
    } // getActiveDevice()
    
    
    /**
     * Create a full description of this exception thrown on a device instance
     * and return it as a string.
     * 
     * @return a description of this exception that may be written to a log file
     *         or stderr.
     */
    public String toString() {
        StringBuffer retval = new StringBuffer();
        retval.append("[DeviceException: Message=");
        retval.append(super.getMessage());
        if (devInstance != null) {
            // Append ID of installation and instance.
            retval.append(", Device ID=");
            // Reached only when a device was given; both IDs come from that device when toString
            // runs, not when the exception was built.
            retval.append(devInstance.getInstalledDevice().getID());
            retval.append(", Instance ID=");
            retval.append(devInstance.getInstanceID());
        }
        retval.append("]");
        return retval.toString();
    } // toString()

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  END OF PUBLIC METHODS                                              //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////


}
