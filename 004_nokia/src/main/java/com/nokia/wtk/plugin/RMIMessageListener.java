/*
 * Turns each DeviceMessageListener call that an emulator's message system makes over RMI into a
 * call to addCallback from RMIListener, with the method's name and a one-element Object array
 * holding the fragment or message. The constructor passes the device-side listener interface to
 * HostListenerWrapper, which maps that interface's public method names to Method objects for
 * methodForName.
 */
package com.nokia.wtk.plugin;

import com.nokia.wtk.device.DeviceMessage;
import com.nokia.wtk.device.DeviceMessageFragment;

import java.rmi.RemoteException;

/**
 * Wraps a host's com.nokia.wtk.device.DeviceMessageListener for an emulator's message system,
 * which calls it over RMI.
 */
public class RMIMessageListener extends HostListenerWrapper implements DeviceMessageListener {

    public RMIMessageListener() throws RemoteException {
        super(com.nokia.wtk.device.DeviceMessageListener.class);
    }

    public void fragmentSent(DeviceMessageFragment fragment) {
        addCallback("fragmentSent", new Object[] {fragment});
    }

    public void fragmentReceived(DeviceMessageFragment fragment) {
        addCallback("fragmentReceived", new Object[] {fragment});
    }

    public void messageSent(DeviceMessage message) {
        addCallback("messageSent", new Object[] {message});
    }

    public void messageReceived(DeviceMessage message) {
        addCallback("messageReceived", new Object[] {message});
    }
}
