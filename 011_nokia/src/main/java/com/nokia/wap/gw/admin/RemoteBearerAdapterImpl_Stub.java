/*
 * Forwards every call on a remote bearer adapter across Java RMI through the inherited ref and
 * returns the server's answer. A static initializer picks, once per class load, between two call
 * paths. One is the reflective RemoteRef.invoke, which takes a cached Method and a per-method
 * hash. The other is the older newCall, invoke, done sequence, which names the method by its index
 * in the operations table plus the interface hash. The flag, the Method fields and the table are
 * static and shared by all instances. On the older path, argument order and the choice of object
 * or primitive writes must match what the server reads.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements I_RemoteBearerAdapter purely by delegation. It holds no adapter state of its own,
 * only the remote reference kept by RemoteStub, so every getter reaches the server on each call
 * and no result is kept between calls.
 */
public final class RemoteBearerAdapterImpl_Stub extends RemoteStub implements I_RemoteBearerAdapter, Remote {
    /**
     * Positions in this table are the operation numbers passed to newCall on the older path:
     * getName is entry 8 and setWCMPMode is entry 26. Inserting or reordering an entry shifts
     * every later number, and the server would then dispatch to a different method. A trailing []
     * or [][] after the parameter list marks an array return, as configure returns String[] and
     * getConfiguration returns String[][].
     */
    private static final Operation[] operations = {
	new Operation("java.lang.String configure(java.lang.String, java.lang.String[][])[]"),
	new Operation("java.lang.String getBearerAddress(java.lang.String)"),
	new Operation("java.lang.String getConfiguration(java.lang.String)[][]"),
	new Operation("java.lang.String getConfigurationHelp(java.lang.String)[][]"),
	new Operation("long getCounterResetDate(java.lang.String)"),
	new Operation("int getCounterValues(java.lang.String)[]"),
	new Operation("java.lang.String getDescription(java.lang.String)"),
	new Operation("int getMaxResponseSize(java.lang.String)"),
	new Operation("java.lang.String getName(java.lang.String)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType getNetworkTypes(java.lang.String)[]"),
	new Operation("int getQualityOfService(java.lang.String)"),
	new Operation("int getState(java.lang.String)"),
	new Operation("java.lang.String getTerminalAddressPrefixes(java.lang.String)[]"),
	new Operation("java.lang.String getType(java.lang.String)"),
	new Operation("int getWCMPMode(java.lang.String)"),
	new Operation("boolean isPushBearer(java.lang.String)"),
	new Operation("boolean isResponseSizeLimited(java.lang.String)"),
	new Operation("boolean isRunning(java.lang.String)"),
	new Operation("int restoreDefaultProperties(java.lang.String)"),
	new Operation("void setBearerAddress(java.lang.String, java.lang.String)"),
	new Operation("void setIsPushBearer(java.lang.String, boolean)"),
	new Operation("void setMaxResponseSize(java.lang.String, int)"),
	new Operation("void setNetworkTypes(java.lang.String, int[])"),
	new Operation("int setProperty(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("void setResponseSizeLimited(java.lang.String, boolean)"),
	new Operation("void setTerminalAddressPrefixes(java.lang.String, java.lang.String[])"),
	new Operation("int setWCMPMode(java.lang.String, int)"),
    };
    
    /**
     * Sent with every older-path call through newCall so the server can check that this stub
     * matches its interface. It is compared as an opaque value and must stay in step with the
     * server side.
     */
    private static final long interfaceHash = -1707608596878111843L;
    private static final long protocolVersion = 2L;
    /**
     * True only when the reflective RemoteRef.invoke exists and every interface Method was found.
     * Each public method reads it to choose its path, and only the static initializer writes it.
     */
    private static boolean reflectionAvailable;
    /**
     * Class caches used during static initialization. Each is filled by loadClass the first time
     * the conditional expression finds it null, so a class such as String is resolved once even
     * though it appears in many lookups below.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class iRemoteBearerAdapterClass;
    static Class stringClass;
    static Class stringArrayArrayClass;
    static Class intArrayClass;
    static Class stringArrayClass;
    
    static {
	// Any missing method, whether on RemoteRef or on the interface, lands in the single catch
	// below and switches the whole class to the older path.
	try {
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", (remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), Long.TYPE);
	    // Set before the interface lookups, so the catch below has to reset it if one of those
	    // lookups fails.
	    reflectionAvailable = true;
	    // Each lookup names the interface method and its exact parameter types, and the resulting
	    // Method is what the reflective path hands to invoke. A parameter list that does not match
	    // the interface declaration throws NoSuchMethodException.
	    configureMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("configure", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringArrayArrayClass != null ? stringArrayArrayClass : (stringArrayArrayClass = loadClass("[[Ljava.lang.String;"))));
	    getBearerAddressMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getBearerAddress", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getConfigurationMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getConfiguration", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getConfigurationHelpMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getConfigurationHelp", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getCounterResetDateMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getCounterResetDate", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getCounterValuesMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getCounterValues", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getDescriptionMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getDescription", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getMaxResponseSizeMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getMaxResponseSize", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getNameMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getName", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getNetworkTypesMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getNetworkTypes", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getQualityOfServiceMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getQualityOfService", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getStateMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getState", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getTerminalAddressPrefixesMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getTerminalAddressPrefixes", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getTypeMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getType", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    getWCMPModeMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("getWCMPMode", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    isPushBearerMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("isPushBearer", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    isResponseSizeLimitedMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("isResponseSizeLimited", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    isRunningMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("isRunning", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    restoreDefaultPropertiesMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("restoreDefaultProperties", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    setBearerAddressMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setBearerAddress", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    // Primitive parameters use the TYPE constants, so setIsPushBearer is found as (String,
	    // boolean) and not (String, Boolean).
	    setIsPushBearerMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setIsPushBearer", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Boolean.TYPE);
	    setMaxResponseSizeMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setMaxResponseSize", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Integer.TYPE);
	    // "[I" is the runtime class name of int[], the second parameter of setNetworkTypes.
	    setNetworkTypesMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setNetworkTypes", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))));
	    // setProperty takes three String parameters, so the same cached String class is passed
	    // three times.
	    setPropertyMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setProperty", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
	    setResponseSizeLimitedMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setResponseSizeLimited", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Boolean.TYPE);
	    setTerminalAddressPrefixesMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setTerminalAddressPrefixes", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))));
	    setWCMPModeMethod = (iRemoteBearerAdapterClass != null ? iRemoteBearerAdapterClass : (iRemoteBearerAdapterClass = loadClass("com.nokia.wap.gw.admin.I_RemoteBearerAdapter"))).getMethod("setWCMPMode", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Integer.TYPE);
	}
	catch (NoSuchMethodException e) {
	    // Some Method fields may already be filled, but with the flag false no public method reads
	    // them.
	    reflectionAvailable = false;
	}
    }
    
    /**
     * Builds a stub with no reference. Every method dereferences ref, so a reference must be in
     * place before the first call.
     */
    public RemoteBearerAdapterImpl_Stub() {
    }
    
    /**
     * Wraps the given reference, through which every call below travels.
     */
    public RemoteBearerAdapterImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Resolves a class by name for the static initializer and the caches above.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	}
	catch (ClassNotFoundException ex) {
	    // Rethrown as an Error, which the NoSuchMethodException catch does not handle. A missing
	    // class therefore makes class initialization fail instead of falling back to the older
	    // path.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
    
    /**
     * Read only on the reflective path, which runs only when reflectionAvailable is true.
     */
    private static Method configureMethod;
    
    /**
     * Sends both arguments and returns the String[] the server produced. On the reflective path
     * the two arguments travel in an Object[] in declaration order.
     */
    public String[] configure(java.lang.String arg0,java.lang.String[][] arg1) throws ServerException, RemoteException {
	try {
	    String[] $result;
	    if (reflectionAvailable) {
		// The long is the method hash that tells the server which method to run. The Object reply
		// is cast to String[], so a null from the server comes back as null.
		$result = (String[])ref.invoke(this, configureMethod, new Object[] {arg0,arg1}, -7230431091842440886L);
		return $result;
	    }
	    else {
		// Operation 0 is configure in the table above, and the interface hash goes with it.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The server reads arguments back in this order, so the writes must follow the
		    // parameter list.
		    out.writeObject(arg0);
		    out.writeObject(arg1);
		}
		catch (java.io.IOException e) {
		    // An I/O failure while writing becomes a MarshalException, which is a RemoteException
		    // and so passes through the catch chain below unchanged.
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply. An exception thrown by the server method is
		// rethrown here, so the result is read only after this returns normally.
		ref.invoke(call);
		try {
		    try {
			// The reply stream is opened only after invoke succeeds, and it carries just the
			// return value.
			java.io.ObjectInput in = call.getInputStream();
			$result = ((String[])in.readObject());
		    }
		    catch (java.io.IOException e) {
			// Both read failures become UnmarshalException, so callers see a RemoteException
			// instead of a raw stream error.
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    // done runs in finally so the call is released even when reading the reply fails.
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    // Any other checked exception is not declared by the method, so it is wrapped in
	    // UnexpectedException, itself a RemoteException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getBearerAddress, used only on the reflective path.
     */
    private static Method getBearerAddressMethod;
    
    /**
     * Returns the server's String for the single argument. The single-argument getters below share
     * this shape and differ only in operation number, method hash and how the result is read.
     */
    public String getBearerAddress(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String $result;
	    if (reflectionAvailable) {
		$result = (String)ref.invoke(this, getBearerAddressMethod, new Object[] {arg0}, 5047068410730291750L);
		return $result;
	    }
	    else {
		// Operation 1 in the table.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// Read as an object, so a null String from the server arrives as null.
			$result = ((String)in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    // Same wrapping as in configure, keeping the declared throws clause intact.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getConfiguration, used only on the reflective path.
     */
    private static Method getConfigurationMethod;
    
    /**
     * Returns the String[][] from the server. If the reply has a different runtime type, the cast
     * throws ClassCastException, which the RuntimeException branch lets through unwrapped.
     */
    public String[][] getConfiguration(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String[][] $result;
	    if (reflectionAvailable) {
		$result = (String[][])ref.invoke(this, getConfigurationMethod, new Object[] {arg0}, 4311613007498216838L);
		return $result;
	    }
	    else {
		// Operation 2 in the table.
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// ClassNotFoundException arises here if the reply names a class this side cannot load,
			// and it is caught just below.
			$result = ((String[][])in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getConfigurationHelp, used only on the reflective path.
     */
    private static Method getConfigurationHelpMethod;
    
    /**
     * Same shape as getConfiguration but with operation 3 and its own method hash. Keeping the two
     * hashes and indices distinct is what routes each call to the right server method.
     */
    public String[][] getConfigurationHelp(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String[][] $result;
	    if (reflectionAvailable) {
		$result = (String[][])ref.invoke(this, getConfigurationHelpMethod, new Object[] {arg0}, 3826241218794049457L);
		return $result;
	    }
	    else {
		// Operation 3 in the table.
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = ((String[][])in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getCounterResetDate, used only on the reflective path.
     */
    private static Method getCounterResetDateMethod;
    
    /**
     * Returns a long. The reflective path receives a boxed Long and unboxes it, while the older
     * path reads a primitive long from the stream.
     */
    public long getCounterResetDate(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    long $result;
	    if (reflectionAvailable) {
		// Cast to Long because invoke returns primitive results boxed.
		$result = ((Long)ref.invoke(this, getCounterResetDateMethod, new Object[] {arg0}, 8864498059301837993L)).longValue();
		return $result;
	    }
	    else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// No readObject here, so only IOException can occur and there is no
			// ClassNotFoundException branch.
			$result = in.readLong();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getCounterValues, used only on the reflective path.
     */
    private static Method getCounterValuesMethod;
    
    /**
     * Returns an int[]. An array is an object, so it is read with readObject and cast, unlike the
     * scalar int getters that use readInt.
     */
    public int[] getCounterValues(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    int[] $result;
	    if (reflectionAvailable) {
		$result = (int[])ref.invoke(this, getCounterValuesMethod, new Object[] {arg0}, -7924487402611851285L);
		return $result;
	    }
	    else {
		// Operation 5 in the table.
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// Because it is read as an object, a null array from the server comes back as null
			// here.
			$result = ((int[])in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getDescription, used only on the reflective path.
     */
    private static Method getDescriptionMethod;
    
    /**
     * Returns a String for the single argument, in the same way as getBearerAddress but with
     * operation 6 and its own hash.
     */
    public String getDescription(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String $result;
	    if (reflectionAvailable) {
		$result = (String)ref.invoke(this, getDescriptionMethod, new Object[] {arg0}, -271286583718699002L);
		return $result;
	    }
	    else {
		// Operation 6 in the table.
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = ((String)in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getMaxResponseSize, used only on the reflective path.
     */
    private static Method getMaxResponseSizeMethod;
    
    /**
     * Returns an int: a boxed Integer on the reflective path and a raw readInt on the older path.
     * It pairs with setMaxResponseSize, which writes the value with writeInt.
     */
    public int getMaxResponseSize(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, getMaxResponseSizeMethod, new Object[] {arg0}, -2748474444798351825L)).intValue();
		return $result;
	    }
	    else {
		// Operation 7 in the table.
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// Must be readInt to match the primitive int in operation 7's signature, since reading
			// an object here would misparse the stream.
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getName, used only on the reflective path.
     */
    private static Method getNameMethod;
    
    /**
     * Returns a String for the single argument, like getBearerAddress, with operation 8 and its
     * own hash.
     */
    public String getName(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String $result;
	    if (reflectionAvailable) {
		$result = (String)ref.invoke(this, getNameMethod, new Object[] {arg0}, -5550074632900257592L);
		return $result;
	    }
	    else {
		// Operation 8 in the table.
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = ((String)in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getNetworkTypes, used only on the reflective path.
     */
    private static Method getNetworkTypesMethod;
    
    /**
     * Returns an I_RemoteBearerNetworkType array, whereas setNetworkTypes takes an int[], so the
     * getter and setter do not exchange the same type.
     */
    public I_RemoteBearerNetworkType[] getNetworkTypes(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    I_RemoteBearerNetworkType[] $result;
	    if (reflectionAvailable) {
		$result = (I_RemoteBearerNetworkType[])ref.invoke(this, getNetworkTypesMethod, new Object[] {arg0}, -8620306147367827271L);
		return $result;
	    }
	    else {
		// Operation 9 in the table.
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// The classes of the array elements must be loadable on this side, or the read fails
			// with ClassNotFoundException, which is turned into UnmarshalException.
			$result = ((I_RemoteBearerNetworkType[])in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getQualityOfService, used only on the reflective path.
     */
    private static Method getQualityOfServiceMethod;
    
    /**
     * Returns an int, boxed on the reflective path and read with readInt on the older one.
     */
    public int getQualityOfService(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, getQualityOfServiceMethod, new Object[] {arg0}, -1355957542007411230L)).intValue();
		return $result;
	    }
	    else {
		// Operation 10 in the table.
		RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getState, used only on the reflective path.
     */
    private static Method getStateMethod;
    
    /**
     * Returns an int with the same handling as getQualityOfService, under operation 11.
     */
    public int getState(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, getStateMethod, new Object[] {arg0}, -9003233112435873992L)).intValue();
		return $result;
	    }
	    else {
		// Operation 11 in the table.
		RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getTerminalAddressPrefixes, used only on the reflective path.
     */
    private static Method getTerminalAddressPrefixesMethod;
    
    /**
     * Returns a String[] and is the counterpart of setTerminalAddressPrefixes, since both carry
     * the array as a single serialized object.
     */
    public String[] getTerminalAddressPrefixes(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String[] $result;
	    if (reflectionAvailable) {
		$result = (String[])ref.invoke(this, getTerminalAddressPrefixesMethod, new Object[] {arg0}, -2458881462274228580L);
		return $result;
	    }
	    else {
		// Operation 12 in the table.
		RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = ((String[])in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getType, used only on the reflective path.
     */
    private static Method getTypeMethod;
    
    /**
     * Returns a String for the single argument, with operation 13 and its own hash.
     */
    public String getType(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    String $result;
	    if (reflectionAvailable) {
		$result = (String)ref.invoke(this, getTypeMethod, new Object[] {arg0}, 5033363387560086190L);
		return $result;
	    }
	    else {
		// Operation 13 in the table.
		RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = ((String)in.readObject());
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for getWCMPMode, used only on the reflective path.
     */
    private static Method getWCMPModeMethod;
    
    /**
     * Returns an int and pairs with setWCMPMode, which also returns an int.
     */
    public int getWCMPMode(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, getWCMPModeMethod, new Object[] {arg0}, 4759786547210009649L)).intValue();
		return $result;
	    }
	    else {
		// Operation 14 in the table.
		RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for isPushBearer, used only on the reflective path.
     */
    private static Method isPushBearerMethod;
    
    /**
     * Returns a boolean: a Boolean unboxed on the reflective path, or readBoolean on the older
     * path.
     */
    public boolean isPushBearer(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    boolean $result;
	    if (reflectionAvailable) {
		$result = ((Boolean)ref.invoke(this, isPushBearerMethod, new Object[] {arg0}, -3402329240580930849L)).booleanValue();
		return $result;
	    }
	    else {
		// Operation 15 in the table.
		RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// readBoolean matches the primitive boolean in operation 15's signature.
			$result = in.readBoolean();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for isResponseSizeLimited, used only on the reflective path.
     */
    private static Method isResponseSizeLimitedMethod;
    
    /**
     * Returns a boolean like isPushBearer, with operation 16.
     */
    public boolean isResponseSizeLimited(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    boolean $result;
	    if (reflectionAvailable) {
		$result = ((Boolean)ref.invoke(this, isResponseSizeLimitedMethod, new Object[] {arg0}, -84800364953622636L)).booleanValue();
		return $result;
	    }
	    else {
		// Operation 16 in the table.
		RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readBoolean();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for isRunning, used only on the reflective path.
     */
    private static Method isRunningMethod;
    
    /**
     * Returns a boolean like isPushBearer, with operation 17.
     */
    public boolean isRunning(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    boolean $result;
	    if (reflectionAvailable) {
		$result = ((Boolean)ref.invoke(this, isRunningMethod, new Object[] {arg0}, 3697709778606344821L)).booleanValue();
		return $result;
	    }
	    else {
		// Operation 17 in the table.
		RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readBoolean();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for restoreDefaultProperties, used only on the reflective path.
     */
    private static Method restoreDefaultPropertiesMethod;
    
    /**
     * Takes only the single argument and returns the server's int result, read as a primitive.
     */
    public int restoreDefaultProperties(java.lang.String arg0) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, restoreDefaultPropertiesMethod, new Object[] {arg0}, 2064764787992919347L)).intValue();
		return $result;
	    }
	    else {
		// Operation 18 in the table.
		RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setBearerAddress, used only on the reflective path.
     */
    private static Method setBearerAddressMethod;
    
    /**
     * Sends two Strings and returns nothing. Neither path reads a reply value.
     */
    public void setBearerAddress(java.lang.String arg0,java.lang.String arg1) throws ServerException, RemoteException {
	try {
	    if (reflectionAvailable) {
		// The Object returned by invoke is discarded because the method has no result.
		ref.invoke(this, setBearerAddressMethod, new Object[] {arg0,arg1}, 4904765645062511906L);
	    }
	    else {
		// Operation 19 in the table.
		RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    out.writeObject(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// With no reply to read, done follows invoke directly instead of sitting in a finally
		// block, and an exception from invoke goes straight to the catch chain.
		ref.invoke(call);
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    // Same pass-through chain as the other methods, so a MarshalException from the write step
	    // reaches the caller through the RemoteException branch.
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setIsPushBearer, used only on the reflective path.
     */
    private static Method setIsPushBearerMethod;
    
    /**
     * Sends a String and a boolean. The boolean is boxed for the reflective path and written raw
     * on the older path.
     */
    public void setIsPushBearer(java.lang.String arg0,boolean arg1) throws ServerException, RemoteException {
	try {
	    if (reflectionAvailable) {
		// The Object[] argument list cannot hold a primitive, hence the Boolean wrapper.
		ref.invoke(this, setIsPushBearerMethod, new Object[] {arg0,new Boolean(arg1)}, 1131644680313780684L);
	    }
	    else {
		// Operation 20 in the table.
		RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    // Written with writeBoolean, not writeObject, to match the primitive boolean in
		    // operation 20's signature.
		    out.writeBoolean(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setMaxResponseSize, used only on the reflective path.
     */
    private static Method setMaxResponseSizeMethod;
    
    /**
     * Sends a String and an int, the value that getMaxResponseSize later returns through readInt.
     */
    public void setMaxResponseSize(java.lang.String arg0,int arg1) throws ServerException, RemoteException {
	try {
	    if (reflectionAvailable) {
		// new Integer boxes the int so it fits the Object[] argument list.
		ref.invoke(this, setMaxResponseSizeMethod, new Object[] {arg0,new Integer(arg1)}, -8947993595628914275L);
	    }
	    else {
		// Operation 21 in the table.
		RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    // A primitive int is written raw, so it always occupies the same fixed width in the
		    // stream.
		    out.writeInt(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setNetworkTypes, used only on the reflective path.
     */
    private static Method setNetworkTypesMethod;
    
    /**
     * Sends a String and an int[]. Both go as objects because an array is an object even though
     * its elements are primitive.
     */
    public void setNetworkTypes(java.lang.String arg0,int[] arg1) throws ServerException, RemoteException {
	try {
	    if (reflectionAvailable) {
		ref.invoke(this, setNetworkTypesMethod, new Object[] {arg0,arg1}, 7484222337772478925L);
	    }
	    else {
		// Operation 22 in the table.
		RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    // The int[] travels as a serialized object, so a null array can be sent, unlike the
		    // primitive int arguments of other setters.
		    out.writeObject(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setProperty, used only on the reflective path.
     */
    private static Method setPropertyMethod;
    
    /**
     * Takes three String arguments and returns an int. It combines a setter's argument writing
     * with a getter's reply reading, so done sits in a finally block here.
     */
    public int setProperty(java.lang.String arg0,java.lang.String arg1,java.lang.String arg2) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, setPropertyMethod, new Object[] {arg0,arg1,arg2}, 3435166647484499478L)).intValue();
		return $result;
	    }
	    else {
		// Operation 23 in the table.
		RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // The three Strings are written in parameter order, and swapping two of them would
		    // hand the server the wrong value for each parameter.
		    out.writeObject(arg0);
		    out.writeObject(arg1);
		    out.writeObject(arg2);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// The int reply is read only after all three arguments were sent and invoke returned.
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setResponseSizeLimited, used only on the reflective path.
     */
    private static Method setResponseSizeLimitedMethod;
    
    /**
     * Sends a String and a boolean with the same boxing and raw-write handling as setIsPushBearer,
     * under operation 24.
     */
    public void setResponseSizeLimited(java.lang.String arg0,boolean arg1) throws ServerException, RemoteException {
	try {
	    if (reflectionAvailable) {
		ref.invoke(this, setResponseSizeLimitedMethod, new Object[] {arg0,new Boolean(arg1)}, 3473493150845473480L);
	    }
	    else {
		// Operation 24 in the table.
		RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    out.writeBoolean(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setTerminalAddressPrefixes, used only on the reflective path.
     */
    private static Method setTerminalAddressPrefixesMethod;
    
    /**
     * Sends a String and a String[], both written as objects, and expects no reply value.
     */
    public void setTerminalAddressPrefixes(java.lang.String arg0,java.lang.String[] arg1) throws ServerException, RemoteException {
	try {
	    if (reflectionAvailable) {
		ref.invoke(this, setTerminalAddressPrefixesMethod, new Object[] {arg0,arg1}, -8738991960966271688L);
	    }
	    else {
		// Operation 25 in the table.
		RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    out.writeObject(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Method for setWCMPMode, used only on the reflective path.
     */
    private static Method setWCMPModeMethod;
    
    /**
     * Sends a String and an int and reads back an int. Its index 26 is the last entry of the
     * operations table, so a new operation sorted after it would take index 27.
     */
    public int setWCMPMode(java.lang.String arg0,int arg1) throws ServerException, RemoteException {
	try {
	    int $result;
	    if (reflectionAvailable) {
		$result = ((Integer)ref.invoke(this, setWCMPModeMethod, new Object[] {arg0,new Integer(arg1)}, 8773958809296712214L)).intValue();
		return $result;
	    }
	    else {
		RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(arg0);
		    // Written raw with writeInt, matching the int parameter in operation 26's signature.
		    out.writeInt(arg1);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    try {
			java.io.ObjectInput in = call.getInputStream();
			// The int reply is read as a primitive, unboxed only on the reflective path above.
			$result = in.readInt();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		}
		finally {
		    // The call is released in finally even when the int cannot be read.
		    ref.done(call);
		}
		return $result;
	    }
	}
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (ServerException e) {
	    throw e;
	}
	catch (Exception e) {
	    // Like every other method, a checked exception outside the declared ones leaves only as
	    // UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
