/*
 * Pairs an InstalledDevice with a Vector of listeners. Both constructors start with an empty
 * Vector. getListeners returns the stored Vector itself, so a caller's edits change this object,
 * and setListeners replaces it with any value, including null.
 */
package com.nokia.wtk.devicemediator;

import com.nokia.wtk.deploy.InstalledDevice;

import java.util.Vector;

	public class ListenedDevice
{
    // InstalledDevice
    InstalledDevice _device = null;

    private Vector _listeners = null;

    public ListenedDevice()
    {
        _device = null;
        _listeners = new Vector();
    }

    public ListenedDevice(InstalledDevice device)
    {
        _device = device;
        _listeners = new Vector();
    }

    public InstalledDevice getDevice()
    {
        return _device;
    }

    public Vector getListeners()
    {
        return _listeners;
    }

    public void setDevice(InstalledDevice device)
    {
        _device = device;
    }

    public void setListeners(Vector listeners)
    {
        _listeners = listeners;
    }
}
