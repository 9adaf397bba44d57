package com.nokia.wtk.plugin;

import java.rmi.RemoteException;

/**
 * Wraps a host's com.nokia.wtk.device.DeviceSocketListener for an emulator's socket events.
 */
public class RMISocketListener extends HostListenerWrapper {

    public RMISocketListener() throws RemoteException {
        super(com.nokia.wtk.device.DeviceSocketListener.class);
    }
}
