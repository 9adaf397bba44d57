package com.nokia.wtk.devicemediator;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote interface of the DeviceMediator service: lists the installed SDKs, starts and closes
 * their instances and sends files to them for IDE plug-ins.
 */
public interface IDeviceMediator extends Remote
{
    /** The class whose main starts the service in its own process. */
    public static final String DM_MAIN_CLASS = "com.nokia.wtk.devicemediator.DeviceMediatorAppl";

    /** Registers the remote listener bound under the given name. */
    public void addRemoteDeviceListener(String listenerName) throws RemoteException;

    /** Lets a client check that the service is alive. */
    public void areYouThere() throws RemoteException;

    public void closeDevice(ApplDeviceInstance instance) throws DeviceMediatorException, RemoteException;

    public ApplDeviceInstance[] getActiveInstances(String deviceID) throws DeviceMediatorException, RemoteException;

    public ApplDevice[] getInstalledDevices(Properties filter) throws RemoteException;

    public void removeRemoteDeviceListener(String listenerName) throws RemoteException;

    public void sendFileToDevice(String fileName, ApplDeviceInstance[] instances)
        throws DeviceMediatorException, RemoteException;

    /** Tells the service the file that holds the RMI port number. */
    public void setRmiPortFile(File portFile) throws RemoteException;

    public void startDevice(ApplDeviceInstance instance) throws DeviceMediatorException, RemoteException;
}
