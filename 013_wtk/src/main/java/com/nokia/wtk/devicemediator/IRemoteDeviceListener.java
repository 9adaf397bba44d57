package com.nokia.wtk.devicemediator;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

	/**
	 * Remote interface, so every call may cross a process boundary and can fail with
	 * RemoteException. ApplDevice and ApplDeviceInstance values passed or returned must be
	 * serializable or remote objects for RMI to carry them.
	 */
	public interface IRemoteDeviceListener extends Remote
{
    /**
     * Tells if DeviceMediator is ready to launch devices or not.
     *
     * @param ready
     *            True if it is ready to launch device, false if it is busy.
     * @throws RemoteException -
     */
    public void dmReady(boolean ready) throws RemoteException;

    /**
     * Gets the list of installed devices.
     *
     * @return Installed devices as <code>ApplDevice</code> instances.
     * @throws RemoteException -
     */
    public ApplDevice[] getInstalledDevices() throws RemoteException;

    /**
     * Gets list of active instances based on specified device parameters.
     *
     * @param deviceID
     *            The parameters guiding selection of results.
     * @return Active ApplDeviceInstances.
     * @throws RemoteDeviceListenerException
     * @throws RemoteException
     */
    public ApplDeviceInstance[] getActiveInstances(String deviceID) throws RemoteException,
            RemoteDeviceListenerException;

    /**
     * Starts a new <code>ApplDeviceInstance</code>.
     *
     * @param deviceInstanceToStart
     *            Specifies the characteristics of the started
     *            <code>ApplDeviceInstance</code>.
     * @throws RemoteDeviceListenerException
     * @throws RemoteException
     */
    public void startDevice(ApplDeviceInstance deviceInstanceToStart) throws RemoteException,
            RemoteDeviceListenerException;

    /**
     * Closes a specified <code>ApplDeviceInstance</code>.
     *
     * @param deviceInstanceToClose
     *            Instance to close.
     * @throws RemoteDeviceListenerException
     * @throws RemoteException
     */
    public void closeDevice(ApplDeviceInstance deviceInstanceToClose) throws RemoteException,
            RemoteDeviceListenerException;

    /**
     * Adds specified <code>ApplDeviceInstance</code> to the internal list of
     * started instances.
     *
     * @param deviceInstanceStarted
     *            The started instance to be added to the list.
     * @throws RemoteException
     *                RemoteException
     */
    public void remoteDeviceStarted(ApplDeviceInstance deviceInstanceStarted) throws RemoteException;

    /**
     * Removes specified <code>ApplDeviceInstance</code> from the internal list
     * of started instances.
     *
     * @param deviceInstanceClosed
     *            The closed instance to be removed from the list.
     * @throws RemoteException
     */
    public void remoteDeviceClosed(ApplDeviceInstance deviceInstanceClosed)
            throws RemoteException;

    /**
     * Takes a file name and the target instances. Transport failures arrive as RemoteException,
     * and failures reported by the listener arrive as RemoteDeviceListenerException.
     */
    public void sendFileToDevice(String filename, ApplDeviceInstance[] deviceInstances)
            throws RemoteException, RemoteDeviceListenerException;

    /**
     * Starts the application. Waits for messages from the listener and
     * processes them once it gets the message.
     *
     * @throws RemoteException
     */
    public void execute() throws RemoteException;

    /**
     * Like the other control calls, this separates RMI transport failures from failures reported
     * by the listener.
     */
    public void stopListening() throws RemoteException, RemoteDeviceListenerException;

    /**
     * Gets properties of the listener.
     *
     * @return The properties of the listener.
     * @throws RemoteException -
     */
    public Properties getDeviceProperties() throws RemoteException;
}
