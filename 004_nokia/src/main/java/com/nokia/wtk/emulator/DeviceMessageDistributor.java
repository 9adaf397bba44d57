/*
 * Turns device message events into named callbacks queued on the CallbackDistributor base, each
 * with a one-element argument array. The constructor maps each method declared by the listener
 * interface, loaded by name, from its name to its reflected Method, and methodForName returns that
 * lookup for a queued name.
 */
package com.nokia.wtk.emulator;

import com.nokia.wtk.data.SMSMessage;
import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.util.CallbackDistributor;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Callback distributor for distributing device messages to listeners.
 *
*/
public class DeviceMessageDistributor extends CallbackDistributor {

    private static final String FRAGMENT_RECEIVED = "fragmentReceived";
    private static final String FRAGMENT_SENT = "fragmentSent";
    private static final String MESSAGE_RECEIVED = "messageReceived";
    private static final String MESSAGE_SENT = "messageSent";
    private HashMap map;

    /**
     * Static cache shared by all instances, so the interface is loaded only on the first
     * construction.
     */
    static Class deviceMessageListenerClass;

    public DeviceMessageDistributor() {

        Class listenerClass = deviceMessageListenerClass == null ?
                (deviceMessageListenerClass = classForName("com.nokia.wtk.plugin.DeviceMessageListener"))
                :   deviceMessageListenerClass;

        Method[] methods = listenerClass.getDeclaredMethods();

        map = new HashMap();
        for (int i = 0; i < methods.length; i++) {
            // Overloads share a name, so only one Method per name is kept.
            map.put(methods[i].getName(), methods[i]);
        }
    }

    public void fragmentSent(SMSMessageFragment fragment) {
        addCallback(FRAGMENT_SENT, new Object[] {fragment});
    }

    public void fragmentReceived(SMSMessageFragment fragment) {
        addCallback(FRAGMENT_RECEIVED, new Object[] {fragment});
    }

    public void messageReceived(SMSMessage message) {
        addCallback(MESSAGE_RECEIVED, new Object[] {message});
    }

    public void messageSent(SMSMessage message) {
        addCallback(MESSAGE_SENT, new Object[] {message});
    }

    protected Method methodForName(String name) {
        // Returns null when the loaded interface declares no method of this name.
        return (Method)map.get(name);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns a missing class into an Error, so construction fails outright.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
