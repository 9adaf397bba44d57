/*
 * Checked exception, optionally carrying a message, declared by IRemoteDeviceListener's device
 * operations.
 */
package com.nokia.wtk.devicemediator;

	public class RemoteDeviceListenerException extends Exception
{
    public RemoteDeviceListenerException()
    {
        super();
    }

    public RemoteDeviceListenerException(String mess)
    {
        super(mess);
    }
}
