/*
 * Checked exception, optionally carrying a message, that DeviceMediator creation and its remote
 * device operations declare.
 */
package com.nokia.wtk.devicemediator;

	public class DeviceMediatorException extends Exception
{
    public DeviceMediatorException()
    {
        super();
    }

    public DeviceMediatorException(String mess)
    {
        super(mess);
    }
}
