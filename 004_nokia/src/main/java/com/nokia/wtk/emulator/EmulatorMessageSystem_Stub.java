/*
 * Client-side proxy for DeviceMessageSystem. Each of its three methods passes the reflected
 * interface Method, the single argument and a fixed hash to RemoteRef.invoke on the inherited ref.
 * The Method objects are looked up once when the class initializes, so a missing class or method
 * makes class initialization fail with an Error rather than a later call. Runtime and remote
 * exceptions reach the caller unchanged, and any other exception from invoke is wrapped in
 * UnexpectedException.
 */
package com.nokia.wtk.emulator;

import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.plugin.DeviceMessageListener;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub for RMI connection to the message system on the server side.
 *
 */
public final class EmulatorMessageSystem_Stub extends RemoteStub implements DeviceMessageSystem, Remote {
    /**
     * Fixes the serialization version of stub instances, which are serialized when handed between
     * JVMs.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Set in the static block and passed to each invoke to name the remote method.
     */
    private static Method $method_receive_0;
    private static Method $method_registerMessageListener_1;
    private static Method $method_unregisterMessageListener_2;

    /**
     * Lazy class caches: each lookup below tests its cache first, so DeviceMessageSystem is loaded
     * once even though it is named three times.
     */
    static Class deviceMessageSystemClass;
    static Class smsMessageFragmentClass;
    static Class deviceMessageListenerClass;

    static {
        try {
            // getMethod needs the exact parameter class, so the fragment type must match the
            // interface's declaration.
            $method_receive_0 = (deviceMessageSystemClass != null ? deviceMessageSystemClass : (deviceMessageSystemClass = classForName("com.nokia.wtk.emulator.DeviceMessageSystem"))).getMethod("receive", new Class[] {(smsMessageFragmentClass != null ? smsMessageFragmentClass : (smsMessageFragmentClass = classForName("com.nokia.wtk.data.SMSMessageFragment")))});
            $method_registerMessageListener_1 = (deviceMessageSystemClass != null ? deviceMessageSystemClass : (deviceMessageSystemClass = classForName("com.nokia.wtk.emulator.DeviceMessageSystem"))).getMethod("registerMessageListener", new Class[] {(deviceMessageListenerClass != null ? deviceMessageListenerClass : (deviceMessageListenerClass = classForName("com.nokia.wtk.plugin.DeviceMessageListener")))});
            $method_unregisterMessageListener_2 = (deviceMessageSystemClass != null ? deviceMessageSystemClass : (deviceMessageSystemClass = classForName("com.nokia.wtk.emulator.DeviceMessageSystem"))).getMethod("unregisterMessageListener", new Class[] {(deviceMessageListenerClass != null ? deviceMessageListenerClass : (deviceMessageListenerClass = classForName("com.nokia.wtk.plugin.DeviceMessageListener")))});
        } catch (NoSuchMethodException e) {
            // The lookup failure becomes an Error, which leaves the class unusable.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /** stub constructor */
    public EmulatorMessageSystem_Stub(RemoteRef ref) {
        // The superclass keeps the RemoteRef as the ref field that every call below uses.
        super(ref);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void receive(com.nokia.wtk.data.SMSMessageFragment $param_SMSMessageFragment_1) throws java.rmi.RemoteException {
        try {
            // The long is the hash handed to RemoteRef.invoke to identify this method; each method
            // has its own.
            ref.invoke(this, $method_receive_0, new Object[] {$param_SMSMessageFragment_1}, -4579659966957780188L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions that receive does not declare are wrapped, so the method can
            // still declare only RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void registerMessageListener(com.nokia.wtk.plugin.DeviceMessageListener $param_DeviceMessageListener_1) throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_registerMessageListener_1, new Object[] {$param_DeviceMessageListener_1}, 3964314261073556049L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void unregisterMessageListener(com.nokia.wtk.plugin.DeviceMessageListener $param_DeviceMessageListener_1) throws java.rmi.RemoteException {
        try {
            // Same forwarding as receive, with this method's own Method and hash.
            ref.invoke(this, $method_unregisterMessageListener_2, new Object[] {$param_DeviceMessageListener_1}, 814731810194754661L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
