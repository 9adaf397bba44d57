package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.device.DeviceMessageFragment;
import com.nokia.wtk.device.DeviceMessageListener;
import com.nokia.wtk.emulator.DeviceMessageSystem;

import java.rmi.RemoteException;

/**
 * The SMS message system of a handset model, over the emulator's DeviceMessageSystem: fragments
 * the host delivers go to the emulated phone, and the host's message listener, wrapped for RMI,
 * is registered with it.
 */
public abstract class MessageSystem extends SpecificService implements com.nokia.wtk.device.DeviceMessageSystem {

    protected DeviceMessageSystem emulatorMessageSystem;

    public MessageSystem() {
    }

    public MessageSystem(DeviceMessageSystem emulatorMessageSystem) {
        this.emulatorMessageSystem = emulatorMessageSystem;
    }

    public void receive(DeviceMessageFragment fragment) {
        try {
            emulatorMessageSystem.receive((SMSMessageFragment) fragment);
        } catch (RemoteException e) {
            throw new RuntimeException("Emulator message system: " + e.getMessage());
        }
    }

    public boolean setHostService(Class c, Object wrappedHostService) {
        if (c != DeviceMessageListener.class) {
            return false;
        }
        try {
            emulatorMessageSystem.registerMessageListener((com.nokia.wtk.plugin.DeviceMessageListener) wrappedHostService);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }
}
