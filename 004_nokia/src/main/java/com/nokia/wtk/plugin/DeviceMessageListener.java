package com.nokia.wtk.plugin;

import com.nokia.wtk.device.DeviceMessage;
import com.nokia.wtk.device.DeviceMessageFragment;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of com.nokia.wtk.device.DeviceMessageListener, through which an emulator's message
 * system reports sent and received SMS fragments and messages to the host.
 */
public interface DeviceMessageListener extends Remote {

    public void fragmentSent(DeviceMessageFragment fragment) throws RemoteException;

    public void fragmentReceived(DeviceMessageFragment fragment) throws RemoteException;

    public void messageSent(DeviceMessage message) throws RemoteException;

    public void messageReceived(DeviceMessage message) throws RemoteException;
}
