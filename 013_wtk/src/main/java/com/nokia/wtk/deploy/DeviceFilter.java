package com.nokia.wtk.deploy;

/**
 * Filter interface type used to define criteria for discriminating which
 * devices should be returned by <code>getInstalledDevices()</code>.
 * 
 */
public interface DeviceFilter {

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  Public Methods                                                     //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Determine if a profile should be accepted.
     * 
     * @param aProfile
     *            the device profile being tested.
     * 
     * @return true if the device should be accepted.
     */
    public boolean accept(DeviceProfile aProfile);

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  END OF PUBLIC METHODS                                              //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

}
