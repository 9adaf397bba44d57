package com.nokia.wtk.plugin;

import java.rmi.RemoteException;

/**
 * Wraps a host's com.nokia.wtk.device.DeviceWMLBrowserContextListener for an emulator's WML browser context events.
 */
public class RMIWMLBrowserContextListener extends HostListenerWrapper {

    public RMIWMLBrowserContextListener() throws RemoteException {
        super(com.nokia.wtk.device.DeviceWMLBrowserContextListener.class);
    }
}
