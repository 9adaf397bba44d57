/*
 * Turns each DeviceBrowserHistoryListener call that an emulator's browser makes over RMI into a
 * call to addCallback from RMIListener, giving the method's name and its arguments as an Object
 * array, which is empty when there are none. The constructor passes the device-side listener
 * interface to HostListenerWrapper, which maps that interface's public method names to Method
 * objects for methodForName.
 */
package com.nokia.wtk.plugin;

import java.rmi.RemoteException;

/**
 * Wraps a host's com.nokia.wtk.device.DeviceBrowserHistoryListener for an emulator's browser,
 * which calls it over RMI.
 */
public class RMIBrowserHistoryListener extends HostListenerWrapper implements DeviceBrowserHistoryListener {

    public RMIBrowserHistoryListener() throws RemoteException {
        super(com.nokia.wtk.device.DeviceBrowserHistoryListener.class);
    }

    public void historyPushed(String url) { addCallback("historyPushed", new Object[] {url}); }
    public void historyRefresh(String url) { addCallback("historyRefresh", new Object[] {url}); }
    public void historyPopped() { addCallback("historyPopped", new Object[0]); }
    public void historyBack() { addCallback("historyBack", new Object[0]); }
    public void historyForward() { addCallback("historyForward", new Object[0]); }
    public void historyCleared() { addCallback("historyCleared", new Object[0]); }
    public void historyTrimmed() { addCallback("historyTrimmed", new Object[0]); }
}
