package com.nokia.wtk.plugin;

import java.rmi.RemoteException;

/**
 * Wraps a host's com.nokia.wtk.device.DeviceHTTPContentListener for an emulator's HTTP content events.
 */
public class RMIContentListener extends HostListenerWrapper {

    public RMIContentListener() throws RemoteException {
        super(com.nokia.wtk.device.DeviceHTTPContentListener.class);
    }
}
