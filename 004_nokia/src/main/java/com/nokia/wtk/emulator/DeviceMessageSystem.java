package com.nokia.wtk.emulator;

import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.plugin.DeviceMessageListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for the message system on the server side.  Used for creating
 * a stub for connecting to the actual message system from the device.
 *
*/

public interface DeviceMessageSystem extends Remote {

    /**
     * Registry name under which message-system instances are looked up on send.
     */
    public static final String RMI_MESSAGE_SYSTEM = "RMIMessageSystem";
    public void registerMessageListener(DeviceMessageListener messageListener) throws RemoteException;
    public void unregisterMessageListener(DeviceMessageListener messageListener) throws RemoteException;
    /**
     * Delivers a fragment sent by another instance to this one.
     */
    public void receive(SMSMessageFragment fragment) throws RemoteException;

}
