package com.nokia.wtk.emulator;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of an emulator's WML browser, bound in the registry as
 * <model>:<instance>:RMIBrowser.
 */
public interface DeviceWMLBrowser extends Remote {
    public void load(String url, boolean save) throws RemoteException;
    public void stop() throws RemoteException;
    public void back() throws RemoteException;
    public void forward() throws RemoteException;
    public void reload() throws RemoteException;
    public void refresh() throws RemoteException;
    public void newContext() throws RemoteException;
    public void setContextVar(String name, String value) throws RemoteException;
    /** Reports the history changes to listener from now on; null reports to none. */
    public void setHistoryListener(com.nokia.wtk.plugin.DeviceBrowserHistoryListener listener) throws RemoteException;
}
