package com.nokia.wtk.plugin;

import java.rmi.RemoteException;

/**
 * Wraps a host's com.nokia.wtk.device.DeviceBrowserHistoryListener for an emulator's browser history events.
 */
public class RMIBrowserHistoryListener extends HostListenerWrapper {

    public RMIBrowserHistoryListener() throws RemoteException {
        super(com.nokia.wtk.device.DeviceBrowserHistoryListener.class);
    }
}
