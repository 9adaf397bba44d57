/*
 * Client-side RMI proxy for the remote cookie-proxy management interface: every method sends its
 * arguments to the remote object behind the RemoteRef held by RemoteStub and returns the remote
 * result. A static initializer picks one of two calling styles once, when the class loads, and
 * records the choice in methodsResolved. When RemoteRef offers invoke(Remote, Method, Object[],
 * long), calls go through the cached Method objects with boxed arguments. Otherwise each call
 * opens a RemoteCall by operation index, writes the arguments in a fixed order, invokes it, reads
 * any primitive result and releases the call. Both paths rethrow runtime, remote and
 * ServerException failures unchanged and wrap any other checked exception.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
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
import java.util.Date;

/**
 * Final stub whose public methods mirror I_RemoteCookieProxyManagement one for one; every method
 * takes a session string first and passes it to the remote side unchanged.
 */
public final class RemoteCookieProxyManagementImpl_Stub
    extends RemoteStub
    implements I_RemoteCookieProxyManagement, Remote
{
    /**
     * Operation table for the RemoteCall path; each method passes its position here to newCall
     * (enableCookieProxy 0 through setExpirationTime 10), so reordering, inserting or removing
     * entries changes the index every later method sends.
     */
    private static final Operation[] operations = {
	new Operation("void enableCookieProxy(java.lang.String, boolean)"),
	new Operation("void enableExpirationTime(java.lang.String, boolean)"),
	new Operation("int getExpirationTime(java.lang.String)"),
	new Operation("boolean isCookieProxyEnabled(java.lang.String)"),
	new Operation("boolean isExpirationTimeEnabled(java.lang.String)"),
	new Operation("boolean isUserAuthenticationRequired(java.lang.String)"),
	new Operation("void removeAllCookies(java.lang.String)"),
	new Operation("void removeCookies(java.lang.String, long, boolean)"),
	new Operation("void removeCookies(java.lang.String, java.util.Date)"),
	new Operation("void requireUserAuthentication(java.lang.String, boolean)"),
	new Operation("void setExpirationTime(java.lang.String, int)")
    };
    
    /**
     * Same value that every newCall below passes as a literal, so changing one without the others
     * makes the two disagree.
     */
    private static final long interfaceHash = 817127860626670366L;
    private static final long stubVersion = 2L;
    /**
     * Set by the static initializer and never changed afterwards; every method reads it to choose
     * between Method-based invoke and the RemoteCall path.
     */
    private static boolean methodsResolved;
    /**
     * Cached interface methods used only when methodsResolved is true; if resolution fails
     * partway, some of these stay null, which is harmless because methodsResolved is then false.
     */
    private static Method enableCookieProxyMethod;
    private static Method enableExpirationTimeMethod;
    private static Method getExpirationTimeMethod;
    private static Method isCookieProxyEnabledMethod;
    private static Method isExpirationTimeEnabledMethod;
    private static Method isUserAuthenticationRequiredMethod;
    private static Method removeAllCookiesMethod;
    private static Method removeCookiesLongMethod;
    private static Method removeCookiesDateMethod;
    private static Method requireUserAuthenticationMethod;
    private static Method setExpirationTimeMethod;
    
    public RemoteCookieProxyManagementImpl_Stub() {}
    
    /**
     * Hands the remote reference to RemoteStub, which exposes it as this.ref; every remote method
     * below goes through it.
     */
    public RemoteCookieProxyManagementImpl_Stub(RemoteRef ref) { super(ref); }
	
    /**
     * Loads a class by name during static initialization; the Class caches below call it only
     * while their field is still null.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    // Turns the checked lookup failure into an Error, so it is not caught by the
	    // NoSuchMethodException handler and escapes the static initializer instead of silently
	    // selecting the RemoteCall path.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Sends a session string and a flag and returns nothing. On the RemoteCall path,
     * enableCookieProxy("s", true) opens operation 0, writes "s" as an object and true as one
     * boolean, invokes, and reads nothing back.
     */
    public void enableCookieProxy(String sessionId, boolean enable)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		// Primitive arguments must be boxed for the Object[] form; the trailing long is the
		// per-method hash that this RemoteRef.invoke overload expects.
		this.ref.invoke(this, enableCookieProxyMethod, new Object[]
		    { sessionId, new Boolean(enable) },
		    3354421716404143086L);
	    } else {
		// Operation index 0 matches the position of enableCookieProxy in the operations table.
		RemoteCall call =
		    this.ref.newCall(this, operations, 0, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    // Writes must follow the declared parameter order and use the primitive writer for
		    // primitives, because the receiving side reads them back in exactly this sequence.
		    out.writeBoolean(enable);
		} catch (IOException e) {
		    // Stream failures while writing arguments surface as MarshalException, which is a
		    // RemoteException and so passes through the RemoteException handler below.
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// invoke performs the round trip and raises any exception thrown remotely; done releases
		// the call and runs only when invoke returns normally.
		this.ref.invoke(call);
		this.ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    // Reached only by checked exceptions outside the declared set, which the Method-based
	    // invoke can throw because it is declared to throw Exception; UnexpectedException keeps
	    // the cause and is itself a RemoteException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void enableExpirationTime(String sessionId, boolean enable)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		this.ref.invoke(this, enableExpirationTimeMethod, new Object[]
		    { sessionId, new Boolean(enable) },
		    2529572786494884537L);
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 1, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeBoolean(enable);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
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
     * Returns an int: on the Method path as a boxed Integer that is unwrapped, and on the
     * RemoteCall path read directly with readInt.
     */
    public int getExpirationTime(String sessionId)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		Object result = this.ref.invoke(this, getExpirationTimeMethod,
					      new Object[] { sessionId },
					      -1610921950716002393L);
		// The Method-based invoke returns primitives boxed, so a result whose type does not match
		// would throw ClassCastException, which passes through unchanged as a RuntimeException.
		return ((Integer) result).intValue();
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 2, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // Result read failures become UnmarshalException; done sits in finally, so the call is
		    // released whether the read succeeds or fails.
		    return in.readInt();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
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
     * Boolean getter built the same way as getExpirationTime, using readBoolean on the RemoteCall
     * path and a Boolean cast on the Method path.
     */
    public boolean isCookieProxyEnabled(String sessionId)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		Object result = this.ref.invoke(this, isCookieProxyEnabledMethod,
					      new Object[] { sessionId },
					      3436993527805249304L);
		return ((Boolean) result).booleanValue();
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 3, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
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
    
    public boolean isExpirationTimeEnabled(String sessionId)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		Object result = this.ref.invoke(this, isExpirationTimeEnabledMethod,
					      new Object[] { sessionId },
					      -763467928749268643L);
		return ((Boolean) result).booleanValue();
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 4, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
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
    
    public boolean isUserAuthenticationRequired(String sessionId)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		Object result =
		    this.ref.invoke(this, isUserAuthenticationRequiredMethod,
				    new Object[] { sessionId },
				    661054769975198047L);
		return ((Boolean) result).booleanValue();
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 5, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    this.ref.done(call);
		}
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
     * Operation 6 carries only the session string.
     */
    public void removeAllCookies(String sessionId)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		this.ref.invoke(this, removeAllCookiesMethod, new Object[]
		    { sessionId },
		    7724789152499436351L);
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 6, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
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
     * Overload that removes cookies by a long and a flag, as operation 7. The RemoteCall path
     * writes the session as an object, then 8 bytes for the long, then one boolean.
     */
    public void removeCookies(String sessionId, long time, boolean flag)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		this.ref.invoke(this, removeCookiesLongMethod, new Object[]
		    { sessionId, new Long(time), new Boolean(flag) },
		    1500730940897323649L);
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 7, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeLong(time);
		    out.writeBoolean(flag);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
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
     * Same method name as operation 7, but sent as operation 8; the Date travels through
     * writeObject, so it is serialized as an object and may be null, unlike the primitive
     * arguments.
     */
    public void removeCookies(String sessionId, Date date)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		this.ref.invoke(this, removeCookiesDateMethod, new Object[]
		    { sessionId, date },
		    3705529079221806613L);
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 8, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeObject(date);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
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
    
    public void requireUserAuthentication(String sessionId, boolean required)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		this.ref.invoke(this, requireUserAuthenticationMethod, new Object[]
		    { sessionId, new Boolean(required) },
		    -2197074656631745537L);
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 9, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeBoolean(required);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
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
     * Operation 10; the int goes out through writeInt on the RemoteCall path and as a boxed
     * Integer on the Method path.
     */
    public void setExpirationTime(String sessionId, int expirationTime)
	throws ServerException, RemoteException
    {
	try {
	    if (methodsResolved) {
		this.ref.invoke(this, setExpirationTimeMethod, new Object[]
		    { sessionId, new Integer(expirationTime) },
		    -491825598372879944L);
	    } else {
		RemoteCall call =
		    this.ref.newCall(this, operations, 10, 817127860626670366L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeInt(expirationTime);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		this.ref.invoke(call);
		this.ref.done(call);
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
    
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class cookieProxyManagementClass;
    static Class stringClass;
    static Class dateClass;
    // Method-based invocation is used when RemoteRef.invoke(Remote, Method, Object[], long) exists
    static {
	// Everything in this block runs once, when the class loads, before any stub method can run.
	try {
	    // Each Class cache is null on first use and filled by classForName, so later lookups in
	    // this block reuse the loaded class.
	    Class remoteRefType = remoteRefClass != null ? remoteRefClass :
			 (remoteRefClass =
			      classForName("java.rmi.server.RemoteRef"));
	    Class[] invokeParams = new Class[4];
	    invokeParams[0] = remoteClass != null ? remoteClass :
			 (remoteClass = classForName("java.rmi.Remote"));
	    invokeParams[1] = methodClass != null ? methodClass :
			 (methodClass = classForName("java.lang.reflect.Method"));
	    invokeParams[2] = objectArrayClass != null ? objectArrayClass :
			 (objectArrayClass = classForName("[Ljava.lang.Object;"));
	    invokeParams[3] = Long.TYPE;
	    // Only a probe: the returned Method is discarded. If this overload is absent,
	    // NoSuchMethodException jumps to the handler and every call uses the RemoteCall path.
	    remoteRefType.getMethod("invoke", invokeParams);
	    
	    // Set before the interface methods are looked up, so a failure in any later getMethod call
	    // still reaches the handler, which clears the flag again.
	    methodsResolved = true;
	    
	    // Each interface lookup needs the exact parameter types, primitives included, as declared
	    // in I_RemoteCookieProxyManagement.
	    Class interfaceType = cookieProxyManagementClass != null
			 ? cookieProxyManagementClass :
			 (cookieProxyManagementClass =
			      classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement"));
	    Class[] params = new Class[2];
	    params[0] = stringClass != null ? stringClass :
			 (stringClass = classForName("java.lang.String"));
	    params[1] = Boolean.TYPE;
	    enableCookieProxyMethod = interfaceType.getMethod("enableCookieProxy", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass =
			 classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[2];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    params[1] = Boolean.TYPE;
	    enableExpirationTimeMethod
		= interfaceType.getMethod("enableExpirationTime", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[1];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    getExpirationTimeMethod = interfaceType.getMethod("getExpirationTime", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[1];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    isCookieProxyEnabledMethod
		= interfaceType.getMethod("isCookieProxyEnabled", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[1];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    isExpirationTimeEnabledMethod
		= interfaceType.getMethod("isExpirationTimeEnabled", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[1];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    isUserAuthenticationRequiredMethod
		= interfaceType.getMethod("isUserAuthenticationRequired", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[1];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    removeAllCookiesMethod = interfaceType.getMethod("removeAllCookies", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[3];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    params[1] = Long.TYPE;
	    params[2] = Boolean.TYPE;
	    // The two removeCookies overloads share a name and differ only in parameter types: String,
	    // long, boolean here and String, Date below.
	    removeCookiesLongMethod = interfaceType.getMethod("removeCookies", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[2];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    params[1] = (dateClass != null ? dateClass
		       : (dateClass = classForName("java.util.Date")));
	    removeCookiesDateMethod = interfaceType.getMethod("removeCookies", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[2];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    params[1] = Boolean.TYPE;
	    requireUserAuthenticationMethod
		= interfaceType.getMethod("requireUserAuthentication", params);
	    interfaceType = (cookieProxyManagementClass != null
		    ? cookieProxyManagementClass :
		    (cookieProxyManagementClass
		     = classForName("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement")));
	    params = new Class[2];
	    params[0] = (stringClass != null ? stringClass
		       : (stringClass = classForName("java.lang.String")));
	    params[1] = Integer.TYPE;
	    setExpirationTimeMethod = interfaceType.getMethod("setExpirationTime", params);
	} catch (NoSuchMethodException e) {
	    // Falls back to the RemoteCall path for every method, even though some Method fields may
	    // already hold values.
	    methodsResolved = false;
	}
    }
}
