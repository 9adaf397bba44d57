/*
 * Client-side proxy for I_RemoteTerminal that forwards its three session-checked queries through
 * the inherited RemoteRef. When the reference supports it, a call goes out as a reflected Method
 * plus a method hash. Otherwise it goes out by operation index into the three-entry table, with
 * the session id written to the call stream and the result read back. The static initializer
 * chooses the path once, and every method lets runtime, remote and ServerException failures
 * through while wrapping other checked exceptions.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.ObjectInput;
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

public final class RemoteTerminalImpl_Stub
    extends RemoteStub
    implements I_RemoteTerminal, Remote
{
    /**
     * Each entry's position is the operation number used below: getId 0, hasAccess 1, isTrusted 2.
     * The order in this table, not the order of the methods in the class, decides the index.
     */
    private static final Operation[] operations = {
	new Operation("java.lang.String getId(java.lang.String)"),
	new Operation("boolean hasAccess(java.lang.String)"),
	new Operation("boolean isTrusted(java.lang.String)")
    };
    
    /**
     * Sent with each newCall so the numbered operations are tied to this interface's list.
     */
    private static final long interfaceHash = -635388669756504303L;
    
    private static final long stubVersion = 2L;
    
    public RemoteTerminalImpl_Stub() {
	super();
    }
    
    public RemoteTerminalImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Chooses the call path in every method and is written only by the static initializer.
     */
    private static boolean useReflection = false;
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    /**
     * Lazily filled Class cache used only while resolving the reflected methods.
     */
    static Class terminalInterfaceClass;
    static Class stringClass;
    private static Method getIdMethod;
    private static Method hasAccessMethod;
    private static Method isTrustedMethod;
    // Reflective invocation is used only when RemoteRef offers invoke(Remote, Method, Object[], long)
    static {
	// The first lookup only tests whether RemoteRef offers the four-argument invoke; a
	// NoSuchMethodException skips the three method lookups.
	try {
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { (remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), Long.TYPE });
	    // Set before the lookups; the catch puts it back to false if any lookup fails, so a partly
	    // filled method set is never used.
	    useReflection = true;
	    getIdMethod = (terminalInterfaceClass != null ? terminalInterfaceClass : (terminalInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteTerminal"))).getMethod("getId", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	    hasAccessMethod = (terminalInterfaceClass != null ? terminalInterfaceClass : (terminalInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteTerminal"))).getMethod("hasAccess", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	    isTrustedMethod = (terminalInterfaceClass != null ? terminalInterfaceClass : (terminalInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteTerminal"))).getMethod("isTrusted", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	} catch (NoSuchMethodException e1) {
	    useReflection = false;
	}
    }
    /**
     * A missing class becomes NoClassDefFoundError, which the static initializer does not catch,
     * so class initialization fails.
     */
    static Class loadClass(final String s) {
	try {
	    return Class.forName(s);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of getId(String)
    public String getId(String aSessionId)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // The hash identifies getId to the reference, and the returned Object is cast to
		    // String.
		    return (String) ref.invoke(this, getIdMethod, new Object[] { aSessionId }, -5009997258622545678L);
		} else {
		    // Index 0 selects getId.
		    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			// The session id goes through writeObject, the only argument of all three operations.
			out.writeObject(aSessionId);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			// A String result is read as an object, so ClassNotFoundException is possible and is
			// reported as UnmarshalException.
			return (String) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    finally {
			// Done in finally, so the call is released even when reading fails.
			ref.done(call);
		    }
		}
	} catch (RuntimeException e) {
		// Catch order matters: only checked exceptions other than RemoteException and
		// ServerException reach the last clause and are wrapped in UnexpectedException.
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (ServerException e) {
		throw e;
	} catch (Exception e) {
		   throw new UnexpectedException("undeclared checked exception", e); }
    }
    
    // implementation of hasAccess(String)
    public boolean hasAccess(String aSessionId)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // The Boolean from the reflective invoke is unboxed into the boolean result.
		    return ((Boolean) ref.invoke(this, hasAccessMethod, new Object[] { aSessionId }, -3405348325352801938L)).booleanValue();
		} else {
		    // Index 1 selects hasAccess.
		    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(aSessionId);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			// A boolean result is read as a primitive, so only IOException can occur.
			return in.readBoolean();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    finally {
			ref.done(call);
		    }
		}
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (ServerException e) {
		throw e;
	} catch (Exception e) {
		   throw new UnexpectedException("undeclared checked exception", e); }
    }
    
    // implementation of isTrusted(String)
    public boolean isTrusted(String aSessionId)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    return ((Boolean) ref.invoke(this, isTrustedMethod, new Object[] { aSessionId }, -3215424765413737998L)).booleanValue();
		} else {
		    // Index 2 selects isTrusted, the last entry in the table.
		    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(aSessionId);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			return in.readBoolean();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    finally {
			// Released whether or not the boolean could be read.
			ref.done(call);
		    }
		}
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (ServerException e) {
		throw e;
	} catch (Exception e) {
		   throw new UnexpectedException("undeclared checked exception", e); }
    }
    
}
