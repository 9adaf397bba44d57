package com.nokia.wtk.emulator;

import com.nokia.wtk.data.SMSMessage;
import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.plugin.DeviceMessageListener;
import com.nokia.wtk.util.RMIListener;
import com.nokia.wtk.util.RegistryAgent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.HashMap;

/**
 * Message system for emulator.
 */
public class EmulatorMessageSystem extends RMIListener implements DeviceMessageSystem {

    /**
     * Counts constructed instances across the JVM. Nothing here reads it.
     */
    private static int count = 0;
    protected static final String MESSAGE_SYSTEM_RECEIVE = "messageSystemReceive";
    protected static final String MESSAGE_SYSTEM_SEND = "messageSystemSend";

    protected HashMap methodMap;
    protected DeviceMessageDistributor deviceMessageDistributor;
    private String instanceID;

    /**
     * Static, so all instances in the JVM share the reassembly state, with at most one message in
     * progress per direction.
     */
    private static SMSMessage currentMessageSent = null;
    private static SMSMessage currentMessageReceived = null;

    static Class emulatorMessageSystemClass;

    /**
     * Constructor, create a device message system instance.
     * @throws RemoteException if message system instance could not be created.
     */
    public EmulatorMessageSystem() throws RemoteException {
        super();
        setListener(this);
        deviceMessageDistributor = new DeviceMessageDistributor();
        count++;
        // The native no-arg overload, not the RMI method that takes a listener.
        registerMessageListener();

        Class myClass = emulatorMessageSystemClass == null ?
                    (emulatorMessageSystemClass = classForName("com.nokia.wtk.emulator.EmulatorMessageSystem")) :
                    emulatorMessageSystemClass;

        Method[] methods = myClass.getDeclaredMethods();

        methodMap = new HashMap();

        // Only native methods and the two messageSystem callbacks are mapped. methodForName
        // returns null for any other name.
        for (int i = 0; i < methods.length; i++) {
            if (Modifier.isNative(methods[i].getModifiers())
                    || methods[i].getName().equals(MESSAGE_SYSTEM_RECEIVE)
                    || methods[i].getName().equals(MESSAGE_SYSTEM_SEND)) {
                methodMap.put(methods[i].getName(), methods[i]);
            }
        }
    }

    /**
     * Get the method used to distribute callback events invoked by another
     * method.
     *
     * @param       methodName      the name of the method invoked.
     * @return      the method for the name.
     */
    protected Method methodForName(String methodName) {
        return (Method)methodMap.get(methodName);
    }

    /**
     * Invoke a method on a listener.
     *
     * @param method      the method to invoke.
     * @param listener    the listener to invoke on.
     * @param args        the arguments for the method.
     */
    protected void invokeMethod(Method method, Object listener, Object[] args) {
        try {
            // Any exception from the target is discarded, so one failing call does not stop
            // dispatch.
            method.invoke(listener, args);
        }
        catch (Exception e) {

        }
    }

    /**
     * Add a message listener to the system.
     *
     * @param   messageListener  the message listener to add.
     * @throws  RemoteException  if there was a problem adding the listener.
     */
    public void registerMessageListener(DeviceMessageListener messageListener) throws RemoteException {
        // Locking the distributor keeps adding and removing listeners from interleaving.
        synchronized (deviceMessageDistributor) {
            deviceMessageDistributor.addListener(messageListener);
        }
    }

    public void unregisterMessageListener(DeviceMessageListener messageListener) throws RemoteException {
        synchronized (deviceMessageDistributor) {
            deviceMessageDistributor.removeListener(messageListener);
        }
    }

    public void receive(SMSMessageFragment fragment) throws RemoteException {
        // Queued by name; the work is done later by messageSystemReceive.
        addCallback(MESSAGE_SYSTEM_RECEIVE, new Object[] {fragment});
    }

    /**
     * Sets id for this instance.  This id can be anything,
     * but is used in the message system to identify other instances.
     *
     * @param id the id to be given to this instance.
     */
    void setInstanceID(String id) {
        instanceID = id;
    }

    /**
     * Called when a fragment is received.
     */
    protected void messageSystemReceive(SMSMessageFragment fragment) {
        // The message center address is passed as the native call's destination argument.
        receiveMessageFragment(fragment.getMessageCenterAddress(), fragment.getPDU(), fragment.getSourceAddress());
    }

    /**
     * Called when a fragment is sent; forwards it to the registered instance
     * whose id matches the fragment's destination.
     */
    private void messageSystemSend(SMSMessageFragment fragment) {
        // Stamping this instance's id means the receiver sees the sender's id as the source.
        fragment.setSourceAddress(instanceID);
        deviceMessageDistributor.fragmentSent(fragment);
        updateFullMessageSent(fragment);

        try {
            // Queries the RMI registry on localhost, port 1099.
            String instances[] = RegistryAgent.lookupInstancesByInterface("localhost", Registry.REGISTRY_PORT, RMI_MESSAGE_SYSTEM);

            for (int i = 0; i < instances.length; i++) {
                // The instance id is the text between the last two colons. For example,
                // "rmi:abc:3" gives index2 = 7, index = 3 and id "abc".
                int index2 = instances[i].lastIndexOf(':');
                int index = instances[i].substring(0, index2).lastIndexOf(':');
                if (fragment.getDestination().equals(instances[i].substring(index + 1, index2))) {
                    try {
                        DeviceMessageSystem remote = (DeviceMessageSystem)Naming.lookup(instances[i]);
                        remote.receive(fragment);
                        // Only the first matching instance gets the fragment. With no match, or on
                        // a lookup error, the fragment is dropped without notice.
                        return;
                    }
                    catch (MalformedURLException e) {
                    }
                }
            }
        }
        catch (RemoteException e) {
        }
        catch (NotBoundException e) {
        }
    }

    /**
     * A new message starts only at index 0 or 1; other fragments arriving with nothing in progress
     * are ignored. The message completes when index equals getMessageLength(), e.g. length 3
     * completes on fragment 3. Listeners get a clone, then the state resets. If the clone is null,
     * the state is kept and later fragments are appended to it.
     */
    private void updateFullMessageSent(SMSMessageFragment fragment) {
        if (currentMessageSent == null && (fragment.getIndexInMessage() == 1 || fragment.getIndexInMessage() == 0)) {
            currentMessageSent = new SMSMessage();
        }

        if (currentMessageSent != null) {
            currentMessageSent.addFragment(fragment);
            if (fragment.getIndexInMessage() == fragment.getMessageLength()) {
                SMSMessage msg = currentMessageSent.getClone();
                if (msg != null) {
                    deviceMessageDistributor.messageSent(msg);
                    currentMessageSent = null;
                }
            }
        }
    }

    /**
     * Same reassembly rules as updateFullMessageSent, applied to received fragments.
     */
    private void updateFullMessageReceived(SMSMessageFragment fragment) {
        if (currentMessageReceived == null && (fragment.getIndexInMessage() == 1 || fragment.getIndexInMessage() == 0)) {
            currentMessageReceived = new SMSMessage();
        }

        if (currentMessageReceived != null) {
            currentMessageReceived.addFragment(fragment);
            if (fragment.getIndexInMessage() == fragment.getMessageLength()) {
                SMSMessage msg = currentMessageReceived.getClone();
                if (msg != null) {
                    deviceMessageDistributor.messageReceived(msg);
                    currentMessageReceived = null;
                }
            }
        }
    }

    /**
     * Sends a message fragment to the message system.  The destination of the fragment
     * is in the fragment itself.
     *
     * @param fragment the message fragment to be sent.
     */
    protected void sendMessageFragment(SMSMessageFragment fragment) {
        addCallback(MESSAGE_SYSTEM_SEND, new Object[] {fragment});
    }

    /**
     * Called when a fragment is received.
     *
     * @param fragment the fragment received
     */
    protected void messageFragmentReceived(SMSMessageFragment fragment) {
        deviceMessageDistributor.fragmentReceived(fragment);
        updateFullMessageReceived(fragment);
    }

    protected native void receiveMessageFragment(String destination, byte[] data, String sourceAddress);
    protected native void registerMessageListener();
    protected native void unregisterMessageListener();

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
