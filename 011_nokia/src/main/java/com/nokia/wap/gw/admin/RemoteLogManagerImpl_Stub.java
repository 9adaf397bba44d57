/*
 * Acts as the client-side proxy for the remote log manager interface: each call is packed up, sent
 * through the inherited RemoteRef, and any reply value is handed back to the caller. A static
 * initializer picks one of two call protocols for the whole class. The first is the reflective
 * RemoteRef.invoke, which takes a Method, an argument array and a per-method hash. The second
 * opens a RemoteCall by its index into the operations table, writes each argument to the call's
 * stream, invokes it, reads the result and releases the call with done. The useReflection flag and
 * the cached Method objects are shared by all instances and are written only during class
 * initialization. Runtime and declared exceptions pass through every method unchanged, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.log.LogEntry;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;

/**
 * Extends RemoteStub so that the inherited ref field carries the connection to the server object;
 * apart from that reference, instances hold no state of their own.
 */
public final class RemoteLogManagerImpl_Stub extends RemoteStub implements I_RemoteLogManager, Remote
{
    /**
     * Signatures for the index-based protocol, where each method passes its entry's position to
     * newCall: clearLog with a long is 0, clearLog with a Date is 1, and so on up to stopQuery at
     * 19. The order must match the indices used below and the server's own table, so inserting or
     * reordering an entry would send every later call to the wrong operation.
     */
    private static final Operation[] operations = {
	new Operation("void clearLog(java.lang.String, int, long, boolean)"),
	new Operation("void clearLog(java.lang.String, int, java.util.Date)"),
	new Operation("void enableLogging(java.lang.String, int, boolean)"),
	new Operation("java.lang.String getLogDirectory(java.lang.String)"),
	new Operation("int getLogFileMaxSize(java.lang.String, int)"),
	new Operation("java.lang.String getLogFileName(java.lang.String, int)"),
	new Operation("int getSendAlertLevel(java.lang.String, int)"),
	new Operation("int getStoreToLogLevel(java.lang.String, int)"),
	new Operation("boolean isAutoArchiving(java.lang.String, int)"),
	new Operation("int isLogFileNameValid(java.lang.String, java.lang.String)"),
	new Operation("boolean isLoggingEnabled(java.lang.String, int)"),
	new Operation("com.nokia.wap.gw.util.log.LogEntry query(java.lang.String, int, int, int, long, long, java.lang.String, int)[]"),
	new Operation("void saveFile(java.lang.String, java.lang.String, java.lang.String[], java.lang.String[])"),
	new Operation("void setAutoArchiving(java.lang.String, int, boolean)"),
	new Operation("void setLogDirectory(java.lang.String, java.lang.String)"),
	new Operation("void setLogFileMaxSize(java.lang.String, int, int)"),
	new Operation("void setLogFileName(java.lang.String, int, java.lang.String, boolean)"),
	new Operation("void setSendAlertLevel(java.lang.String, int, int)"),
	new Operation("void setStoreToLogLevel(java.lang.String, int, int)"),
	new Operation("void stopQuery(java.lang.String)")
    };
    
    /**
     * Passed to every newCall on the index-based path so that both sides can check that they agree
     * on the interface; the reflective path never reads it.
     */
    private static final long interfaceHash = 1764721247775957672L;
    
    private static final long stubVersion = 2;
    
    /**
     * Set once by the static initializer. It stays true only when the runtime's RemoteRef has the
     * four-argument invoke and every interface method below was found; otherwise it is false, and
     * every call goes through the operations table.
     */
    private static boolean useReflection;
    /**
     * Method handles for the reflective path, looked up on the interface type in the static
     * initializer. Each is passed to ref.invoke along with that method's own hash constant, which
     * must match the server side. When the index-based path is chosen they may be left null, but
     * they are then never read.
     */
    private static java.lang.reflect.Method clearLogWithLongMethod;
    private static java.lang.reflect.Method clearLogWithDateMethod;
    private static java.lang.reflect.Method enableLoggingMethod;
    private static java.lang.reflect.Method getLogDirectoryMethod;
    private static java.lang.reflect.Method getLogFileMaxSizeMethod;
    private static java.lang.reflect.Method getLogFileNameMethod;
    private static java.lang.reflect.Method getSendAlertLevelMethod;
    private static java.lang.reflect.Method getStoreToLogLevelMethod;
    private static java.lang.reflect.Method isAutoArchivingMethod;
    private static java.lang.reflect.Method isLogFileNameValidMethod;
    private static java.lang.reflect.Method isLoggingEnabledMethod;
    private static java.lang.reflect.Method queryMethod;
    private static java.lang.reflect.Method saveFileMethod;
    private static java.lang.reflect.Method setAutoArchivingMethod;
    private static java.lang.reflect.Method setLogDirectoryMethod;
    private static java.lang.reflect.Method setLogFileMaxSizeMethod;
    private static java.lang.reflect.Method setLogFileNameMethod;
    private static java.lang.reflect.Method setSendAlertLevelMethod;
    private static java.lang.reflect.Method setStoreToLogLevelMethod;
    private static java.lang.reflect.Method stopQueryMethod;

    /**
     * Class objects cached after their first load through loadClass. Each lookup in the static
     * block reuses the field when it is already set and otherwise loads and stores it, so after
     * the first pass every later branch takes the cached value.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class logManagerClass;
    static java.lang.Class stringClass;
    static java.lang.Class dateClass;
    static java.lang.Class stringArrayClass;

    // Use the method-based RemoteRef.invoke when the runtime provides it,
    // otherwise fall back to the operation-based call protocol.
    static {
	// The probe comes first: getMethod throws NoSuchMethodException when RemoteRef has no
	// invoke(Remote, Method, Object[], long). That exception jumps straight to the catch and skips
	// every lookup after it.
	try {
	    Class rrClass;
	    if (remoteRefClass != null) {
		rrClass = remoteRefClass;
	    } else {
		rrClass = remoteRefClass = loadClass("java.rmi.server.RemoteRef");
	    }
	    Class rClass;
	    if (remoteClass != null) {
		rClass = remoteClass;
	    } else {
		rClass = remoteClass = loadClass("java.rmi.Remote");
	    }
	    Class mClass;
	    if (methodClass != null) {
		mClass = methodClass;
	    } else {
		mClass = methodClass = loadClass("java.lang.reflect.Method");
	    }
	    Class oaClass;
	    if (objectArrayClass != null) {
		oaClass = objectArrayClass;
	    } else {
		// Class.forName accepts the binary name of an array class, so this yields the class of
		// Object[], which matches the third parameter of the reflective invoke.
		oaClass = objectArrayClass = loadClass("[Ljava.lang.Object;");
	    }
	    rrClass.getMethod("invoke", new Class[] { rClass, mClass, oaClass, long.class });
	    // Set to true as soon as the probe succeeds. If any of the interface lookups that follow
	    // throws NoSuchMethodException, the catch sets it back to false, so a partly filled set of
	    // Method fields is never used.
	    useReflection = true;
	    Class iClass;
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    Class strClass;
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    // Primitive parameters are named with int.class, long.class and boolean.class. getMethod
	    // matches parameter lists exactly, without widening or boxing, so these must equal the
	    // interface's declared types.
	    clearLogWithLongMethod = iClass.getMethod("clearLog", new Class[] { strClass, int.class, long.class, boolean.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    Class dClass;
	    if (dateClass != null) {
		dClass = dateClass;
	    } else {
		dClass = dateClass = loadClass("java.util.Date");
	    }
	    // The two clearLog overloads differ only in their parameter lists, so each lookup names
	    // its list precisely: int, long and boolean after the String for the first, int and Date
	    // for this one.
	    clearLogWithDateMethod = iClass.getMethod("clearLog", new Class[] { strClass, int.class, dClass });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    enableLoggingMethod = iClass.getMethod("enableLogging", new Class[] { strClass, int.class, boolean.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    getLogDirectoryMethod = iClass.getMethod("getLogDirectory", new Class[] { strClass });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    getLogFileMaxSizeMethod = iClass.getMethod("getLogFileMaxSize", new Class[] { strClass, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    getLogFileNameMethod = iClass.getMethod("getLogFileName", new Class[] { strClass, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    getSendAlertLevelMethod = iClass.getMethod("getSendAlertLevel", new Class[] { strClass, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    getStoreToLogLevelMethod = iClass.getMethod("getStoreToLogLevel", new Class[] { strClass, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    isAutoArchivingMethod = iClass.getMethod("isAutoArchiving", new Class[] { strClass, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    Class s2Class;
	    if (stringClass != null) {
		s2Class = stringClass;
	    } else {
		s2Class = stringClass = loadClass("java.lang.String");
	    }
	    // Both parameters are String; strClass and s2Class refer to the same cached Class object.
	    isLogFileNameValidMethod = iClass.getMethod("isLogFileNameValid", new Class[] { strClass, s2Class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    isLoggingEnabledMethod = iClass.getMethod("isLoggingEnabled", new Class[] { strClass, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    // The seventh parameter resolves the String class inline. The full list is String, three
	    // ints, two longs, String, int, the same as the query entry in operations.
	    queryMethod = iClass.getMethod("query", new Class[] { strClass, int.class, int.class, int.class, long.class, long.class, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    Class s3Class;
	    if (stringClass != null) {
		s3Class = stringClass;
	    } else {
		s3Class = stringClass = loadClass("java.lang.String");
	    }
	    Class strArrClass;
	    if (stringArrayClass != null) {
		strArrClass = stringArrayClass;
	    } else {
		// Loads the class of String[] by its binary name; the same cached object serves both array
		// parameters of saveFile.
		strArrClass = stringArrayClass = loadClass("[Ljava.lang.String;");
	    }
	    Class strArr2Class;
	    if (stringArrayClass != null) {
		strArr2Class = stringArrayClass;
	    } else {
		strArr2Class = stringArrayClass = loadClass("[Ljava.lang.String;");
	    }
	    // s2Class still holds the String class from the isLogFileNameValid lookup; it is reused
	    // here and again for setLogDirectory.
	    saveFileMethod = iClass.getMethod("saveFile", new Class[] { strClass, s2Class, strArrClass, strArr2Class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    setAutoArchivingMethod = iClass.getMethod("setAutoArchiving", new Class[] { strClass, int.class, boolean.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    setLogDirectoryMethod = iClass.getMethod("setLogDirectory", new Class[] { strClass, s2Class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    setLogFileMaxSizeMethod = iClass.getMethod("setLogFileMaxSize", new Class[] { strClass, int.class, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    // s3Class holds the String class set during the saveFile lookup and supplies the third
	    // parameter here.
	    setLogFileNameMethod = iClass.getMethod("setLogFileName", new Class[] { strClass, int.class, s3Class, boolean.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    setSendAlertLevelMethod = iClass.getMethod("setSendAlertLevel", new Class[] { strClass, int.class, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    setStoreToLogLevelMethod = iClass.getMethod("setStoreToLogLevel", new Class[] { strClass, int.class, int.class });
	    if (logManagerClass != null) {
		iClass = logManagerClass;
	    } else {
		iClass = logManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteLogManager");
	    }
	    if (stringClass != null) {
		strClass = stringClass;
	    } else {
		strClass = stringClass = loadClass("java.lang.String");
	    }
	    // This is the last lookup. Reaching the end of the block without an exception leaves
	    // useReflection true and all twenty Method fields set.
	    stopQueryMethod = iClass.getMethod("stopQuery", new Class[] { strClass });
	} catch (NoSuchMethodException e) {
	    // Any missing method lands here, whether it is the probed invoke or an interface method,
	    // and the index-based protocol is then used for every call.
	    useReflection = false;
	}
    }

    /**
     * The no-argument form sets no reference. Every method below dereferences ref, so an instance
     * built this way needs a reference before any call.
     */
    public RemoteLogManagerImpl_Stub()
    {
	super();
    }

    /**
     * Wraps the given reference; all traffic for this stub instance goes through it.
     */
    public RemoteLogManagerImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }

    /**
     * Resolves a class by name with Class.forName. A ClassNotFoundException becomes a
     * NoClassDefFoundError, an Error that the NoSuchMethodException handler does not catch, so a
     * missing class makes the static initializer fail instead of falling back.
     */
    static Class loadClass(String className)
    {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Sends a String, an int, a long and a boolean, and reads nothing back on either path; on the
     * index-based path it uses operation 0.
     */
    public void clearLog(String sessionId, int logId, long time, boolean flag) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		// Primitive arguments are boxed because the reflective invoke takes an Object array;
		// invoke's return value is ignored because this method returns nothing.
		ref.invoke(this, clearLogWithLongMethod, new Object[] { sessionId, new Integer(logId), new Long(time), new Boolean(flag) }, 2765387429464958908L);
	    } else {
		// Opens a call for operation 0, the first entry of operations. The index, not the
		// signature text, selects the method on the server.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Arguments are written in declaration order with typed writes: the String as an
		    // object, then int, long and boolean as raw primitives. The server must read them back
		    // in that order and with those types, or every later value will be misread.
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeLong(time);
		    out.writeBoolean(flag);
		} catch (IOException e) {
		    // An IOException while writing arguments means the request was never completely sent.
		    // It becomes a MarshalException, a RemoteException subclass, so the caller still sees
		    // only declared exception types.
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the request and waits for the reply; an exception raised by the server comes back
		// out of this call.
		ref.invoke(call);
		// Releases the call once invoke has returned normally.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Runtime, remote and server exceptions are rethrown unchanged, so only checked exceptions
	    // outside the declared list reach the last handler.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception, such as one the server throws that the interface does not
	    // declare, is wrapped so that this method still throws only its declared types.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Follows the same flow as the other clearLog but uses operation 1 and sends a Date in place
     * of the long and boolean.
     */
    public void clearLog(String sessionId, int logId, Date date) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, clearLogWithDateMethod, new Object[] { sessionId, new Integer(logId), date }, 2795068759590721978L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    // Date is not a primitive, so it is written with writeObject and serialized whole; the
		    // server reads it back with readObject.
		    out.writeObject(date);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends a String, an int and a boolean as operation 2; nothing is read back.
     */
    public void enableLogging(String sessionId, int logId, boolean enable) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, enableLoggingMethod, new Object[] { sessionId, new Integer(logId), new Boolean(enable) }, 1023132594217302555L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeBoolean(enable);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The first value-returning method: after invoke it reads the reply from the call's input
     * stream before releasing the call.
     */
    public String getLogDirectory(String sessionId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		// The reflective invoke returns the server's result as an Object, which is cast to String
		// here.
		return (String)ref.invoke(this, getLogDirectoryMethod, new Object[] { sessionId }, 7046761041994535543L);
	    }
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // invoke has to complete before the input stream is read, because the result exists only
	    // after the reply has arrived.
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// readObject can also fail with ClassNotFoundException when the reply's class cannot be
		// resolved locally. Both that and an IOException become UnmarshalException.
		return (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally, so the call is released both after a successful read and after an
		// unmarshalling failure.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns an int. The reflective path receives an Integer and unboxes it; the index-based
     * path, operation 4, reads a raw int, so the server must send the value as a primitive.
     */
    public int getLogFileMaxSize(String sessionId, int logId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer)ref.invoke(this, getLogFileMaxSizeMethod, new Object[] { sessionId, new Integer(logId) }, -6785292917277836102L)).intValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// readInt cannot raise ClassNotFoundException, so only IOException is mapped here, unlike
		// the String readers.
		return in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Has the same shape as getLogDirectory but also sends the int after the session String; it is
     * operation 5 and returns a String read with readObject.
     */
    public String getLogFileName(String sessionId, int logId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (String)ref.invoke(this, getLogFileNameMethod, new Object[] { sessionId, new Integer(logId) }, 4216531172535312402L);
	    }
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		return (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 6. It sends a String and an int and reads back an int, unboxed from an Integer on
     * the reflective path.
     */
    public int getSendAlertLevel(String sessionId, int logId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer)ref.invoke(this, getSendAlertLevelMethod, new Object[] { sessionId, new Integer(logId) }, 85840002484644318L)).intValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		return in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 7, with the same arguments and int reply as getSendAlertLevel; only the Method,
     * hash and index differ.
     */
    public int getStoreToLogLevel(String sessionId, int logId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer)ref.invoke(this, getStoreToLogLevelMethod, new Object[] { sessionId, new Integer(logId) }, 8448585737898428745L)).intValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		return in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns a boolean: the reflective path unboxes a Boolean, and the index-based path,
     * operation 8, reads a raw boolean with readBoolean.
     */
    public boolean isAutoArchiving(String sessionId, int logId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Boolean)ref.invoke(this, isAutoArchivingMethod, new Object[] { sessionId, new Integer(logId) }, -1601520632399717333L)).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		return in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The result is an int despite the is prefix; the index-based path, operation 9, reads it with
     * readInt. Both arguments are Strings and are written as objects.
     */
    public int isLogFileNameValid(String sessionId, String fileName) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer)ref.invoke(this, isLogFileNameValidMethod, new Object[] { sessionId, fileName }, -432599096002153081L)).intValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeObject(fileName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		return in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 10. It sends a String and an int and reads back a boolean, like isAutoArchiving.
     */
    public boolean isLoggingEnabled(String sessionId, int logId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Boolean)ref.invoke(this, isLoggingEnabledMethod, new Object[] { sessionId, new Integer(logId) }, -9187956552826466075L)).booleanValue();
	    }
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		return in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends eight arguments and receives an array of entries. On the index-based path, operation
     * 11, the stream carries the session String, then three ints, two longs, the filter String and
     * a final int, in that order.
     */
    public LogEntry[] query(String sessionId, int logId, int minLevel, int maxLevel, long fromTime, long toTime, String filter, int maxResults) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		// The three ints, two longs and the final int are boxed, in declaration order, into the
		// argument array, with the two Strings placed between them as they are.
		return (LogEntry[])ref.invoke(this, queryMethod, new Object[] { sessionId, new Integer(logId), new Integer(minLevel), new Integer(maxLevel), new Long(fromTime), new Long(toTime), filter, new Integer(maxResults) }, -7321172489307139419L);
	    }
	    RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeInt(logId);
		out.writeInt(minLevel);
		out.writeInt(maxLevel);
		out.writeLong(fromTime);
		out.writeLong(toTime);
		out.writeObject(filter);
		out.writeInt(maxResults);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// The array arrives as one serialized object and is cast to LogEntry[]. A reply of another
		// type would raise ClassCastException, a RuntimeException that the first outer handler
		// rethrows unchanged.
		return (LogEntry[])in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The only method here that declares IOException; it sends two Strings and two String arrays
     * as operation 12 and reads nothing back.
     */
    public void saveFile(String sessionId, String fileName, String[] names, String[] values) throws ServerException, IOException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, saveFileMethod, new Object[] { sessionId, fileName, names, values }, -2643924856564553227L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeObject(fileName);
		    // Each String array is written as a single serialized object, so its length and
		    // elements travel together; the two arrays are written and read separately.
		    out.writeObject(names);
		    out.writeObject(values);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (IOException e) {
	    // RemoteException is a subclass of IOException, so this clause also rethrows remote
	    // failures unchanged, including the MarshalException raised above.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 13. It sends a String, an int and a boolean, and reads nothing back.
     */
    public void setAutoArchiving(String sessionId, int logId, boolean autoArchiving) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setAutoArchivingMethod, new Object[] { sessionId, new Integer(logId), new Boolean(autoArchiving) }, -2797756852321264962L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeBoolean(autoArchiving);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 14. Both arguments are Strings written as objects, and no reply value is read.
     */
    public void setLogDirectory(String sessionId, String directory) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setLogDirectoryMethod, new Object[] { sessionId, directory }, -4102177826813758776L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeObject(directory);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 15. After the session String it writes two raw ints in declaration order.
     */
    public void setLogFileMaxSize(String sessionId, int logId, int maxSize) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setLogFileMaxSizeMethod, new Object[] { sessionId, new Integer(logId), new Integer(maxSize) }, 7691462300437506454L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeInt(maxSize);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 16. The wire order is String, int, String, boolean, and the server must read them
     * in the same order.
     */
    public void setLogFileName(String sessionId, int logId, String fileName, boolean flag) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setLogFileNameMethod, new Object[] { sessionId, new Integer(logId), fileName, new Boolean(flag) }, -5827177083046511225L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeObject(fileName);
		    out.writeBoolean(flag);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 17. It sends the session String and two ints and reads nothing back.
     */
    public void setSendAlertLevel(String sessionId, int logId, int level) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setSendAlertLevelMethod, new Object[] { sessionId, new Integer(logId), new Integer(level) }, 1632292407912462455L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeInt(level);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 18. It has the same argument layout as setSendAlertLevel, with its own Method,
     * hash and index.
     */
    public void setStoreToLogLevel(String sessionId, int logId, int level) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setStoreToLogLevelMethod, new Object[] { sessionId, new Integer(logId), new Integer(level) }, 3264782126555927196L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(logId);
		    out.writeInt(level);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends only the session String, as operation 19, the last entry of operations, and reads
     * nothing back.
     */
    public void stopQuery(String sessionId) throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, stopQueryMethod, new Object[] { sessionId }, 7144008552145790494L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
