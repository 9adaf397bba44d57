/*
 * Client-side proxy for I_ManagementServer: each method forwards the call through the RemoteRef
 * that RemoteStub holds in ref. The static initializer checks whether RemoteRef offers
 * invoke(Remote, Method, Object[], long). If it does, calls go through it with a reflected Method
 * and a per-method hash. Otherwise they use the older newCall, invoke and done sequence, with an
 * index into the operations table and the interface hash, writing arguments and reading results by
 * hand. Both paths rethrow runtime, remote and declared exceptions unchanged and wrap any other
 * checked exception in UnexpectedException.
 */
package com.nokia.wap.gw.admin;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ManagementServerImpl_Stub extends RemoteStub implements I_ManagementServer, Remote {
    /**
     * The position of each entry is the operation number passed to newCall, so the order must
     * match indexes 0 to 6 used by the methods below.
     */
    private static final Operation[] operations = {
	new Operation("com.nokia.wap.gw.admin.I_ManagementSession createManagementSession(java.lang.String, byte[])"),
	new Operation("void disconnect(com.nokia.wap.gw.admin.I_ManagementSession)"),
	new Operation("void doPriviledgedShutdown()"),
	new Operation("java.lang.String getServerVersion()"),
	new Operation("java.lang.String getVersion()"),
	new Operation("boolean nop()"),
	new Operation("void testConnection()")
    };
    
    /**
     * Sent with every old-style newCall to identify the interface being called.
     */
    private static final long interfaceHash = 5549342034048416607L;
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static initializer and read on every call to choose between the two
     * invocation paths.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_createManagementSession_0;

    private static java.lang.reflect.Method $method_disconnect_1;

    private static java.lang.reflect.Method $method_doPriviledgedShutdown_2;

    private static java.lang.reflect.Method $method_getServerVersion_3;

    private static java.lang.reflect.Method $method_getVersion_4;

    private static java.lang.reflect.Method $method_nop_5;

    private static java.lang.reflect.Method $method_testConnection_6;

    static {
	// The probe runs before the interface methods are looked up; if any lookup throws
	// NoSuchMethodException the flag drops back to false, and the Method fields are only read when
	// it stays true.
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke", 
		new Class[] {java.rmi.Remote.class, 
		    java.lang.reflect.Method.class, 
		    java.lang.Object[].class, 
		    long.class});
	    useNewInvoke = true;
	    $method_createManagementSession_0 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("createManagementSession", 
		new Class[] {java.lang.String.class, 
		    byte[].class});
	    $method_disconnect_1 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("disconnect", 
		new Class[] {com.nokia.wap.gw.admin.I_ManagementSession.class});
	    $method_doPriviledgedShutdown_2 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("doPriviledgedShutdown", 
		new Class[] {});
	    $method_getServerVersion_3 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("getServerVersion", 
		new Class[] {});
	    $method_getVersion_4 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("getVersion", 
		new Class[] {});
	    $method_nop_5 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("nop", 
		new Class[] {});
	    $method_testConnection_6 = com.nokia.wap.gw.admin.I_ManagementServer.class.getMethod("testConnection", 
		new Class[] {});
	} catch (java.lang.NoSuchMethodException e){
	    useNewInvoke = false;
	}
    }
    
    public ManagementServerImpl_Stub() {
	super();
    }

    /**
     * Keeps the given RemoteRef as ref, the target of every call in this class.
     */
    public ManagementServerImpl_Stub(RemoteRef remoteRef) {
	super(remoteRef);
    }

    public com.nokia.wap.gw.admin.I_ManagementSession createManagementSession(java.lang.String $param_String_1, byte[] $param_arrayOf_byte_2) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {		
		// Arguments are packed in declaration order, and the long hash tells the server which
		// method is meant.
		return (com.nokia.wap.gw.admin.I_ManagementSession) ref.invoke(this, $method_createManagementSession_0, new Object[] {$param_String_1, $param_arrayOf_byte_2}, -8794934140084832090L);
	    }
	    // Old path: operation 0 is createManagementSession; arguments are written in declared
	    // order before invoke, and done in the finally block releases the call even when reading
	    // the result fails.
	    java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject($param_String_1);
		out.writeObject($param_arrayOf_byte_2);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    com.nokia.wap.gw.admin.I_ManagementSession $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (com.nokia.wap.gw.admin.I_ManagementSession) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (com.nokia.wap.gw.common.ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
        
    public void disconnect(com.nokia.wap.gw.admin.I_ManagementSession $param_I_ManagementSession_1) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {		
		ref.invoke(this, $method_disconnect_1, new Object[] {$param_I_ManagementSession_1}, -4408888899553931764L);		
		return;
	    }
	    // No result is read back, so done follows invoke directly.
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject($param_I_ManagementSession_1);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (com.nokia.wap.gw.common.ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public void doPriviledgedShutdown() throws com.nokia.wap.gw.common.ServerException, java.net.UnknownHostException, java.rmi.RemoteException, java.rmi.server.ServerNotActiveException {
	try {
	    if (useNewInvoke) {		
		// Methods without parameters pass null instead of an empty array.
		ref.invoke(this, $method_doPriviledgedShutdown_2, null, 1615159394720746014L);		
		return;
	    }	    
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (com.nokia.wap.gw.common.ServerException ex) {
	    throw ex;
	} catch (java.net.UnknownHostException ex) {
	    throw ex;
	} catch (java.rmi.server.ServerNotActiveException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public java.lang.String getServerVersion() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {		
		return (java.lang.String) ref.invoke(this, $method_getServerVersion_3, null, 1528335367806587545L);
	    }	    
	    // Operation 3; the returned String is read from the call's input stream before done.
	    java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    ref.invoke(call);
	    java.lang.String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public java.lang.String getVersion() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {		
		return (java.lang.String) ref.invoke(this, $method_getVersion_4, null, -8081107751519807347L);
	    }	    
	    // Operation 4, read the same way as getServerVersion.
	    java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    ref.invoke(call);
	    java.lang.String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    public boolean nop() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {		
		Object $result = ref.invoke(this, $method_nop_5, null, 5276748201739787811L);		
		// The new path returns the result as a boxed Boolean, which is unboxed here.
		return ((java.lang.Boolean) $result).booleanValue();
	    }	    
	    java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// The old path reads a primitive boolean, so no ClassNotFoundException can arise and only
		// IOException is caught.
		$result = in.readBoolean();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    } 
	    return $result;
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
        
    public void testConnection() throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {		
		ref.invoke(this, $method_testConnection_6, null, 8891795469883913375L);		
		return;
	    }	    
	    // Operation 6; a denial on the server side comes back as the declared ServerException and
	    // is rethrown at the catch below.
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (com.nokia.wap.gw.common.ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
}
