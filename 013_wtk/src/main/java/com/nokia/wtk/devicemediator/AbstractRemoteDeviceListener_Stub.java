/*
 * Client-side proxy for the IRemoteDeviceListener interface: every interface method is forwarded
 * through the RemoteRef given to the constructor, with its arguments packed into an Object array.
 * The static initializer resolves one reflective Method per interface method when the class loads,
 * using loadClass and caching the Class objects in static fields so each name is looked up once.
 * Every method handles exceptions the same way: runtime exceptions, RemoteException and, where the
 * signature declares it, RemoteDeviceListenerException pass through unchanged, while any other
 * checked exception is wrapped in UnexpectedException. Methods with results cast the value
 * returned by invoke to their declared type.
 */
package com.nokia.wtk.devicemediator;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/*
** This class represents a proxy/stub object for the RemoteDeviceListener class
** on the server side.
**
*/
public final class AbstractRemoteDeviceListener_Stub
    extends RemoteStub implements IRemoteDeviceListener, Remote
{
    /**
     * RemoteStub is Serializable, so this value must be the same on both sides of a serialized
     * stub; changing it breaks deserialization of stubs written with the old value.
     */
    private static final long serialVersionUID = 2;

    /**
     * The Method fields are assigned only in the static block below, and each invoke call must
     * pass the field that matches its own method; the numeric suffix is only an ordering label.
     */
    private static java.lang.reflect.Method $method_closeDevice_0;
    private static java.lang.reflect.Method $method_dmReady_1;
    private static java.lang.reflect.Method $method_execute_2;
    private static java.lang.reflect.Method $method_getActiveInstances_3;
    private static java.lang.reflect.Method $method_getDeviceProperties_4;
    private static java.lang.reflect.Method $method_getInstalledDevices_5;
    private static java.lang.reflect.Method $method_remoteDeviceClosed_6;
    private static java.lang.reflect.Method $method_remoteDeviceStarted_7;
    private static java.lang.reflect.Method $method_sendFileToDevice_8;
    private static java.lang.reflect.Method $method_startDevice_9;
    private static java.lang.reflect.Method $method_stopListening_10;

    // cached class objects, resolved lazily on first use
    static java.lang.Class remoteDeviceListenerClass;
    /**
     * Lazily filled by the conditional expressions in the static block, so the first lookup loads
     * the class and later lookups reuse it.
     */
    static java.lang.Class applDeviceInstanceClass;
    static java.lang.Class stringClass;
    /**
     * Loaded from the JVM array descriptor "[L...;" form, which Class.forName accepts for array
     * types; it matches the ApplDeviceInstance[] parameter of sendFileToDevice.
     */
    static java.lang.Class applDeviceInstanceArrayClass;

    static {
	try {
	    // getMethod needs the exact parameter types, so the Class array must list the interface
	    // method's parameter types in declaration order.
	    AbstractRemoteDeviceListener_Stub.$method_closeDevice_0 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("closeDevice", new java.lang.Class[] {(applDeviceInstanceClass != null?applDeviceInstanceClass:(applDeviceInstanceClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.ApplDeviceInstance")))});
	    // Boolean.TYPE is the primitive boolean class, which is what dmReady(boolean) declares;
	    // Boolean.class would not match and the lookup would fail.
	    AbstractRemoteDeviceListener_Stub.$method_dmReady_1 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("dmReady", new java.lang.Class[] {Boolean.TYPE});
	    // An empty Class array selects the no-argument overload of execute.
	    AbstractRemoteDeviceListener_Stub.$method_execute_2 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("execute", new java.lang.Class[0]);
	    AbstractRemoteDeviceListener_Stub.$method_getActiveInstances_3 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("getActiveInstances", new java.lang.Class[] {(stringClass != null?stringClass:(stringClass = AbstractRemoteDeviceListener_Stub.loadClass("java.lang.String")))});
	    AbstractRemoteDeviceListener_Stub.$method_getDeviceProperties_4 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("getDeviceProperties", new java.lang.Class[0]);
	    AbstractRemoteDeviceListener_Stub.$method_getInstalledDevices_5 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("getInstalledDevices", new java.lang.Class[0]);
	    AbstractRemoteDeviceListener_Stub.$method_remoteDeviceClosed_6 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("remoteDeviceClosed", new java.lang.Class[] {(applDeviceInstanceClass != null?applDeviceInstanceClass:(applDeviceInstanceClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.ApplDeviceInstance")))});
	    AbstractRemoteDeviceListener_Stub.$method_remoteDeviceStarted_7 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("remoteDeviceStarted", new java.lang.Class[] {(applDeviceInstanceClass != null?applDeviceInstanceClass:(applDeviceInstanceClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.ApplDeviceInstance")))});
	    AbstractRemoteDeviceListener_Stub.$method_sendFileToDevice_8 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("sendFileToDevice", new java.lang.Class[] {(stringClass != null?stringClass:(stringClass = AbstractRemoteDeviceListener_Stub.loadClass("java.lang.String"))),(applDeviceInstanceArrayClass != null?applDeviceInstanceArrayClass:(applDeviceInstanceArrayClass = AbstractRemoteDeviceListener_Stub.loadClass("[Lcom.nokia.wtk.devicemediator.ApplDeviceInstance;")))});
	    AbstractRemoteDeviceListener_Stub.$method_startDevice_9 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("startDevice", new java.lang.Class[] {(applDeviceInstanceClass != null?applDeviceInstanceClass:(applDeviceInstanceClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.ApplDeviceInstance")))});
	    AbstractRemoteDeviceListener_Stub.$method_stopListening_10 = (remoteDeviceListenerClass != null?remoteDeviceListenerClass:(remoteDeviceListenerClass = AbstractRemoteDeviceListener_Stub.loadClass("com.nokia.wtk.devicemediator.IRemoteDeviceListener"))).getMethod("stopListening", new java.lang.Class[0]);
	} catch (java.lang.NoSuchMethodException e) {
	    // A missing or re-signed interface method turns into an Error during class initialization,
	    // so the stub class cannot be used at all rather than failing later on a single call.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }

    /**
     * The ref passed here is kept by RemoteStub and used through the inherited ref field by every
     * method below.
     */
    public AbstractRemoteDeviceListener_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Converting ClassNotFoundException to NoClassDefFoundError makes a missing class an Error,
     * which the static block's NoSuchMethodException catch does not handle, so initialization
     * fails.
     */
    static java.lang.Class loadClass(java.lang.String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * The catch order matters: RuntimeException and RemoteException are caught first so the final
     * Exception catch does not wrap them, and RemoteDeviceListenerException passes through because
     * this signature declares it.
     */
    public void closeDevice(com.nokia.wtk.devicemediator.ApplDeviceInstance instance) throws com.nokia.wtk.devicemediator.RemoteDeviceListenerException, RemoteException {
	try {
	    // The long passed last is the method hash that RemoteRef.invoke takes with the Method; it
	    // has to stay paired with this Method field.
	    ref.invoke(this, $method_closeDevice_0, new java.lang.Object[] { instance}, 6662702261196490520L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.nokia.wtk.devicemediator.RemoteDeviceListenerException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    // Any checked exception not declared by closeDevice reaches the caller only as
	    // UnexpectedException, with the original exception as its cause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    /**
     * This signature declares only RemoteException, so any other checked exception from the call,
     * including RemoteDeviceListenerException, is wrapped in UnexpectedException at the last
     * catch.
     */
    public void dmReady(boolean ready) throws RemoteException {
	try {
	    // invoke takes an Object array, so the primitive argument is boxed first.
	    ref.invoke(this, $method_dmReady_1, new java.lang.Object[] { new java.lang.Boolean(ready)}, -3632422026243353342L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    public void execute() throws RemoteException {
	try {
	    // No-argument methods pass null rather than an empty array as the argument list.
	    ref.invoke(this, $method_execute_2, null, -8626869959499102794L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    public com.nokia.wtk.devicemediator.ApplDeviceInstance[] getActiveInstances(java.lang.String deviceId) throws com.nokia.wtk.devicemediator.RemoteDeviceListenerException, RemoteException {
	try {
	    // deviceId is forwarded as given, null included; no check is done on this side.
	    Object $result = ref.invoke(this, $method_getActiveInstances_3, new java.lang.Object[] { deviceId}, -3973716637549470710L);
	    // If the call returns an object of another type, the cast throws ClassCastException, which
	    // the RuntimeException catch rethrows unchanged.
	    return ((com.nokia.wtk.devicemediator.ApplDeviceInstance[]) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (com.nokia.wtk.devicemediator.RemoteDeviceListenerException e2) {
	    throw e2;
	} catch (java.lang.Exception e3) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e3);
	}
    }

    public java.util.Properties getDeviceProperties() throws RemoteException {
	try {
	    // The result is cast directly; a null result is returned as null.
	    return (java.util.Properties) ref.invoke(this, $method_getDeviceProperties_4, null, -573248545295850158L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    public com.nokia.wtk.devicemediator.ApplDevice[] getInstalledDevices() throws RemoteException {
	try {
	    // The array is returned as received from the call, with no copy made here.
	    return (com.nokia.wtk.devicemediator.ApplDevice[]) ref.invoke(this, $method_getInstalledDevices_5, null, -8922727806768217916L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    public void remoteDeviceClosed(com.nokia.wtk.devicemediator.ApplDeviceInstance instance) throws RemoteException {
	try {
	    // Same forwarding pattern as remoteDeviceStarted; the two differ only in Method and hash.
	    ref.invoke(this, $method_remoteDeviceClosed_6, new java.lang.Object[] { instance}, -7975440972840987884L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    public void remoteDeviceStarted(com.nokia.wtk.devicemediator.ApplDeviceInstance instance) throws RemoteException {
	try {
	    ref.invoke(this, $method_remoteDeviceStarted_7, new java.lang.Object[] { instance}, -9000462645948481448L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (java.lang.Exception e2) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e2);
	}
    }

    /**
     * Declares RemoteDeviceListenerException, so that exception reaches the caller unwrapped.
     */
    public void sendFileToDevice(java.lang.String fileName, com.nokia.wtk.devicemediator.ApplDeviceInstance[] instances) throws com.nokia.wtk.devicemediator.RemoteDeviceListenerException, RemoteException {
	try {
	    // Arguments go in the same order as the Class array used to look up sendFileToDevice: file
	    // name first, then the instance array.
	    ref.invoke(this, $method_sendFileToDevice_8, new java.lang.Object[] { fileName, instances}, 1718861368199495783L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (com.nokia.wtk.devicemediator.RemoteDeviceListenerException e2) {
	    throw e2;
	} catch (java.lang.Exception e3) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e3);
	}
    }

    public void startDevice(com.nokia.wtk.devicemediator.ApplDeviceInstance instance) throws com.nokia.wtk.devicemediator.RemoteDeviceListenerException, RemoteException {
	try {
	    ref.invoke(this, $method_startDevice_9, new java.lang.Object[] { instance}, 3834664676726403383L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (com.nokia.wtk.devicemediator.RemoteDeviceListenerException e2) {
	    throw e2;
	} catch (java.lang.Exception e3) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e3);
	}
    }

    /**
     * Takes no arguments, so null is passed as the argument list, as in execute and
     * getInstalledDevices.
     */
    public void stopListening() throws com.nokia.wtk.devicemediator.RemoteDeviceListenerException, RemoteException {
	try {
	    ref.invoke(this, $method_stopListening_10, null, -5903446563293977992L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e1) {
	    throw e1;
	} catch (com.nokia.wtk.devicemediator.RemoteDeviceListenerException e2) {
	    throw e2;
	} catch (java.lang.Exception e3) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e3);
	}
    }
}
