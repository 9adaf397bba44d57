/*
 * Stand-in for the native library of the handset emulators (lib3300_em, lib5100_em, libS40_em:
 * the emulated phone's SMS stack behind EmulatorMessageSystem), which can't be had. The phone
 * takes a fragment delivered to it and reports it received; it sends only through a registered
 * message system (see HandsetEmulator).
 */
package com.nokia.wtk.emulator;

import com.nokia.wtk.data.SMSMessageFragment;

import java.util.HashSet;
import java.util.Set;

public final class EmulatorMessageSystemNatives {

    /** The message systems registered with the emulated phones. */
    private static final Set registered = new HashSet();

    private EmulatorMessageSystemNatives() {
    }

    public static void receiveMessageFragment(EmulatorMessageSystem self, String destination, byte[] data,
                                              String sourceAddress) {
        SMSMessageFragment fragment = new SMSMessageFragment(destination, data);
        fragment.setSourceAddress(sourceAddress);
        self.messageFragmentReceived(fragment);
    }

    public static synchronized void registerMessageListener(EmulatorMessageSystem self) {
        registered.add(self);
    }

    public static synchronized void unregisterMessageListener(EmulatorMessageSystem self) {
        registered.remove(self);
    }

    static synchronized boolean isRegistered(EmulatorMessageSystem messageSystem) {
        return registered.contains(messageSystem);
    }
}
