/*
 * Reports that the simulator utilities are unavailable: isUtilitiesAvailable always returns false.
 */
package com.nokia.phone.sdk.concept;

public class SimulatorUtilitiesAccessory
{

    public SimulatorUtilitiesAccessory()
    {
    }

    public static boolean isUtilitiesAvailable()
    {
        return false;
    }
}
