/*
 * Client-side RMI proxy for IDeviceMediator. Each interface method sends its arguments through the
 * RemoteRef given at construction, along with a reflected Method object and a fixed operation
 * hash. The Method objects are resolved once, in the static initializer, by looking up each name
 * and parameter list on IDeviceMediator. Class objects are cached lazily in the class$ fields, so
 * each class is loaded only once. On return, RuntimeException, RemoteException and any declared
 * DeviceMediatorException pass through unchanged, while any other checked exception is wrapped in
 * UnexpectedException. A missing method fails class initialization with NoSuchMethodError, and a
 * missing class fails it with NoClassDefFoundError.
 */
package com.nokia.wtk.devicemediator;

import java.io.File;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Properties;

	public final class DeviceMediator_Stub extends RemoteStub implements IDeviceMediator, Remote
{
    /**
     * Serialized stubs are checked against this value. Changing it makes stubs serialized with the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 2;

    /**
     * Each of these Method fields is filled once by the static block and then passed to ref.invoke
     * to name the remote operation.
     */
    private static Method $method_addRemoteDeviceListener_0;

    private static Method $method_areYouThere_1;

    private static Method $method_closeDevice_2;

    private static Method $method_getActiveInstances_3;

    private static Method $method_getInstalledDevices_4;

    private static Method $method_removeRemoteDeviceListener_5;

    private static Method $method_sendFileToDevice_6;

    private static Method $method_setRmiPortFile_7;

    private static Method $method_startDevice_8;

    /**
     * Lazily filled Class caches. A null field means the class has not been loaded yet, and the
     * first lookup stores it for reuse by later lookups.
     */
    static Class class$com$nokia$wtk$devicemediator$IDeviceMediator;

    static Class class$java$lang$String;

    static Class class$com$nokia$wtk$devicemediator$ApplDeviceInstance;

    static Class class$java$util$Properties;

    /**
     * Holds the array type ApplDeviceInstance[], loaded by its JVM name "[L...;". sendFileToDevice
     * needs it as its second parameter type.
     */
    static Class class$$Lcom$nokia$wtk$devicemediator$ApplDeviceInstance;

    static Class class$java$io$File;

    /**
     * Every lookup must match an IDeviceMediator method exactly by name and parameter types, or
     * class initialization fails.
     */
    static
    {
        try
        {
            $method_addRemoteDeviceListener_0 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "addRemoteDeviceListener",
                            new Class[] { (class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String"))
                                    : class$java$lang$String) });
            $method_areYouThere_1 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator).getMethod("areYouThere",
                    new Class[] {});
            $method_closeDevice_2 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "closeDevice",
                            new Class[] { (class$com$nokia$wtk$devicemediator$ApplDeviceInstance == null ? (class$com$nokia$wtk$devicemediator$ApplDeviceInstance = loadClass("com.nokia.wtk.devicemediator.ApplDeviceInstance"))
                                    : class$com$nokia$wtk$devicemediator$ApplDeviceInstance) });
            $method_getActiveInstances_3 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "getActiveInstances",
                            new Class[] { (class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String"))
                                    : class$java$lang$String) });
            $method_getInstalledDevices_4 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "getInstalledDevices",
                            new Class[] { (class$java$util$Properties == null ? (class$java$util$Properties = loadClass("java.util.Properties"))
                                    : class$java$util$Properties) });
            $method_removeRemoteDeviceListener_5 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "removeRemoteDeviceListener",
                            new Class[] { (class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String"))
                                    : class$java$lang$String) });
            // The parameter order, String then ApplDeviceInstance[], must match the interface
            // signature and the argument array built in sendFileToDevice.
            $method_sendFileToDevice_6 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "sendFileToDevice",
                            new Class[] {
                                    (class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String"))
                                            : class$java$lang$String),
                                    (class$$Lcom$nokia$wtk$devicemediator$ApplDeviceInstance == null ? (class$$Lcom$nokia$wtk$devicemediator$ApplDeviceInstance = loadClass("[Lcom.nokia.wtk.devicemediator.ApplDeviceInstance;"))
                                            : class$$Lcom$nokia$wtk$devicemediator$ApplDeviceInstance) });
            $method_setRmiPortFile_7 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "setRmiPortFile",
                            new Class[] { (class$java$io$File == null ? (class$java$io$File = loadClass("java.io.File"))
                                    : class$java$io$File) });
            $method_startDevice_8 = (class$com$nokia$wtk$devicemediator$IDeviceMediator == null ? (class$com$nokia$wtk$devicemediator$IDeviceMediator = loadClass("com.nokia.wtk.devicemediator.IDeviceMediator"))
                    : class$com$nokia$wtk$devicemediator$IDeviceMediator)
                    .getMethod(
                            "startDevice",
                            new Class[] { (class$com$nokia$wtk$devicemediator$ApplDeviceInstance == null ? (class$com$nokia$wtk$devicemediator$ApplDeviceInstance = loadClass("com.nokia.wtk.devicemediator.ApplDeviceInstance"))
                                    : class$com$nokia$wtk$devicemediator$ApplDeviceInstance) });
        }
        catch (NoSuchMethodException e)
        {
            // Turns the checked exception into an Error, so any later use of this class fails
            // instead of calling with a null Method.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * ref carries the remote endpoint. Every method uses it through the inherited ref field.
     */
    public DeviceMediator_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public void addRemoteDeviceListener(String $param_String_1) throws RemoteException
    {
        try
        {
            // The long argument is the operation hash that RemoteRef.invoke takes to identify the
            // method. It must stay paired with this method.
            ref.invoke(this, $method_addRemoteDeviceListener_0, new Object[] { $param_String_1 },
                    1104258864981802195L);
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions from the call, or thrown remotely, are rethrown as they are.
            throw e;
        }
        catch (RemoteException e)
        {
            // RemoteException must be caught ahead of the general Exception handler, or it would
            // be wrapped.
            throw e;
        }
        catch (Exception e)
        {
            // Only RemoteException is declared here, so any other checked exception is wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void areYouThere() throws RemoteException
    {
        try
        {
            // The argument array is null because the method takes no parameters.
            ref.invoke(this, $method_areYouThere_1, null, -6210505630554685655L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError. That lets the
     * static block use this method while catching only NoSuchMethodException, and a missing class
     * then fails class loading with that error.
     */
    static Class loadClass(String $className)
    {
        try
        {
            return Class.forName($className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void closeDevice(ApplDeviceInstance $param_ApplDeviceInstance_1)
            throws DeviceMediatorException, RemoteException
    {
        try
        {
            // The instance is sent as the single argument, in the parameter order resolved for
            // closeDevice.
            ref.invoke(this, $method_closeDevice_2,
                    new Object[] { $param_ApplDeviceInstance_1 }, 6662702261196490520L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (DeviceMediatorException e)
        {
            // DeviceMediatorException is declared by this method, so the server's exception
            // reaches the caller unwrapped.
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ApplDeviceInstance[] getActiveInstances(String $param_String_1)
            throws DeviceMediatorException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getActiveInstances_3,
                    new Object[] { $param_String_1 }, -3973716637549470710L);
            // The result is cast to the declared array type. A wrong type raises
            // ClassCastException, which the RuntimeException handler rethrows. A null result is
            // returned as null.
            return ((ApplDeviceInstance[]) $result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (DeviceMediatorException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception from the call is wrapped in
     * UnexpectedException.
     */
    public ApplDevice[] getInstalledDevices(Properties $param_Properties_1) throws RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getInstalledDevices_4,
                    new Object[] { $param_Properties_1 }, -6112789952083385837L);
            // The returned object is cast to ApplDevice[]. A null result passes through as null.
            return ((ApplDevice[]) $result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeRemoteDeviceListener(String $param_String_1) throws RemoteException
    {
        try
        {
            // The string is passed as the only argument. The operation hash differs from the one
            // addRemoteDeviceListener uses, even though the parameter types are the same.
            ref.invoke(this, $method_removeRemoteDeviceListener_5,
                    new Object[] { $param_String_1 }, 3887186156082351946L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void sendFileToDevice(String $param_String_1,
            ApplDeviceInstance[] $param_arrayOf_ApplDeviceInstance_2) throws DeviceMediatorException,
            RemoteException
    {
        try
        {
            // The arguments go in declared order, file name first and then the instance array.
            ref.invoke(this, $method_sendFileToDevice_6, new Object[] { $param_String_1,
                    $param_arrayOf_ApplDeviceInstance_2 }, 1718861368199495783L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (DeviceMediatorException e)
        {
            // DeviceMediatorException is declared, so it is rethrown as it is rather than wrapped.
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setRmiPortFile(File $param_File_1) throws RemoteException
    {
        try
        {
            // The File is passed as the only argument, and no result is expected.
            ref.invoke(this, $method_setRmiPortFile_7, new Object[] { $param_File_1 },
                    -1486523918259070241L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void startDevice(ApplDeviceInstance $param_ApplDeviceInstance_1)
            throws DeviceMediatorException, RemoteException
    {
        try
        {
            // Same shape as closeDevice, but sent with startDevice's Method object and operation
            // hash.
            ref.invoke(this, $method_startDevice_8,
                    new Object[] { $param_ApplDeviceInstance_1 }, 3834664676726403383L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (DeviceMediatorException e)
        {
            // DeviceMediatorException is declared, so it reaches the caller unchanged.
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
