package com.nokia.wtk.plugin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of com.nokia.wtk.device.DeviceBrowserHistoryListener, through which an emulator's
 * browser reports its history changes to the host.
 */
public interface DeviceBrowserHistoryListener extends Remote {
    public void historyPushed(String url) throws RemoteException;
    public void historyRefresh(String url) throws RemoteException;
    public void historyPopped() throws RemoteException;
    public void historyBack() throws RemoteException;
    public void historyForward() throws RemoteException;
    public void historyCleared() throws RemoteException;
    public void historyTrimmed() throws RemoteException;
}
