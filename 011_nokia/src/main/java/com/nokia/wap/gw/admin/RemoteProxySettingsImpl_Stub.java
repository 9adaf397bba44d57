/*
 * Client-side RMI proxy for I_RemoteProxySettings that forwards every call to the remote object
 * behind the inherited ref and hands back its result. The static initializer runs once when the
 * class loads and chooses between two transports. If RemoteRef offers the reflective
 * invoke(Remote, Method, Object[], long) and all eight interface methods are found, each call
 * passes its reflected Method, boxed arguments and a per-method hash. Otherwise each call opens a
 * RemoteCall by operation index and interface hash, writes arguments to the stream, invokes, reads
 * any result and calls done. Exception handling is the same in every method.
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

public final class RemoteProxySettingsImpl_Stub
    extends RemoteStub
    implements I_RemoteProxySettings, Remote
{
    /**
     * Position in this array is the operation number that the stream path passes to newCall, from
     * 0 for enableProxy to 7 for setProxySettings. Reordering entries without changing those
     * indices would make the server run a different method.
     */
    private static final Operation[] operations = {
	new Operation("void enableProxy(java.lang.String, boolean)"),
	new Operation("java.lang.String getDirectDomains(java.lang.String)[]"),
	new Operation("java.lang.String getHost(java.lang.String)"),
	new Operation("java.lang.String getPassword(java.lang.String)"),
	new Operation("int getPort(java.lang.String)"),
	new Operation("java.lang.String getUsername(java.lang.String)"),
	new Operation("boolean isProxyEnabled(java.lang.String)"),
	new Operation("void setProxySettings(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String[])")
    };
    
    /**
     * Interface hash sent with every newCall on the stream path, so the server can check that both
     * sides agree on the operation table.
     */
    private static final long operationHash = -3512592344142695958L;
    
    private static final long interfaceVersion = 2;
    
    /**
     * Set to true in the static initializer only after the reflective invoke probe succeeds. It is
     * reset to false if any later Method lookup throws NoSuchMethodException, which sends every
     * method down the stream path.
     */
    private static boolean reflectionAvailable;
    /**
     * These Method fields are filled by the static initializer and read only when
     * reflectionAvailable is true.
     */
    private static Method enableProxyMethod;
    private static Method getDirectDomainsMethod;
    private static Method getHostMethod;
    private static Method getPasswordMethod;
    private static Method getPortMethod;
    private static Method getUsernameMethod;
    private static Method isProxyEnabledMethod;
    private static Method setProxySettingsMethod;

    // constructors
    public RemoteProxySettingsImpl_Stub() {
	// Leaves the inherited ref unset, so a remote method called on such an instance fails until a
	// reference is supplied some other way, for example through deserialization.
	super();
    }
    public RemoteProxySettingsImpl_Stub(RemoteRef ref) {
	// Every remote method of this stub goes through this ref.
	super(ref);
    }
    // methods from remote interfaces
    
    // implementation of enableProxy(java.lang.String, boolean)
    public void enableProxy(java.lang.String sessionID, boolean enabled)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		// The boolean is boxed because the reflective invoke takes an Object[]. The long argument
		// is the hash that names enableProxy to the server.
		ref.invoke(this, enableProxyMethod, new Object[] { sessionID, new Boolean(enabled) }, -8286407219054349293L);
	    } else {
		// Index 0 selects enableProxy in operations.
		RemoteCall call = ref.newCall(this, operations, 0, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Arguments are written in declared order, sessionID as an object and then enabled as
		    // a primitive boolean; the receiving side has to read them in the same order.
		    out.writeObject(sessionID);
		    out.writeBoolean(enabled);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		// The method returns void, so done follows invoke directly and nothing is read back.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // RuntimeException, RemoteException and ServerException are rethrown unchanged. These
	    // catch clauses must come before the general Exception clause, otherwise they would be
	    // wrapped.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception is wrapped here, for example one thrown through the
	    // reflective invoke, which is declared to throw Exception.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getDirectDomains(java.lang.String)
    public java.lang.String[] getDirectDomains(java.lang.String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		Object result = ref.invoke(this, getDirectDomainsMethod, new Object[] { sessionID }, -6491418645948571933L);
		// A null result is returned as null. A result of another type throws ClassCastException,
		// which the RuntimeException clause passes on unchanged.
		return ((java.lang.String[]) result);
	    } else {
		// Index 1 selects getDirectDomains.
		RemoteCall call = ref.newCall(this, operations, 1, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The array comes back as a single serialized object. IOException and
		    // ClassNotFoundException from reading it are both reported as UnmarshalException.
		    Object result = in.readObject();
		    return ((java.lang.String[]) result);
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling return", cnfe);
		} finally {
		    // The finally block calls done even when reading the result fails.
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getHost(java.lang.String)
    public java.lang.String getHost(java.lang.String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		Object result = ref.invoke(this, getHostMethod, new Object[] { sessionID }, 4096189084454288349L);
		return ((java.lang.String) result);
	    } else {
		// Index 2 selects getHost. The remaining getters follow the same pattern with their own
		// index.
		RemoteCall call = ref.newCall(this, operations, 2, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (java.lang.String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling return", cnfe);
		} finally {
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPassword(java.lang.String)
    public java.lang.String getPassword(java.lang.String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		Object result = ref.invoke(this, getPasswordMethod, new Object[] { sessionID }, 1776099972523889784L);
		return ((java.lang.String) result);
	    } else {
		// Index 3 selects getPassword.
		RemoteCall call = ref.newCall(this, operations, 3, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (java.lang.String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling return", cnfe);
		} finally {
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPort(java.lang.String)
    public int getPort(java.lang.String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		Object result = ref.invoke(this, getPortMethod, new Object[] { sessionID }, -7631377441934967759L);
		// The reflective path returns the int boxed as an Integer, so it is unboxed here.
		return ((Integer) result).intValue();
	    } else {
		// Index 4 selects getPort.
		RemoteCall call = ref.newCall(this, operations, 4, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The result is read as a primitive int rather than an object, so a missing class
		    // cannot occur and only IOException is caught.
		    return in.readInt();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} finally {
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsername(java.lang.String)
    public java.lang.String getUsername(java.lang.String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		Object result = ref.invoke(this, getUsernameMethod, new Object[] { sessionID }, -8144691581056440170L);
		return ((java.lang.String) result);
	    } else {
		// Index 5 selects getUsername.
		RemoteCall call = ref.newCall(this, operations, 5, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (java.lang.String) in.readObject();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} catch (ClassNotFoundException cnfe) {
		    throw new UnmarshalException("error unmarshalling return", cnfe);
		} finally {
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isProxyEnabled(java.lang.String)
    public boolean isProxyEnabled(java.lang.String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		Object result = ref.invoke(this, isProxyEnabledMethod, new Object[] { sessionID }, -1711977278290819993L);
		// The boolean result arrives boxed on the reflective path and is unboxed here.
		return ((Boolean) result).booleanValue();
	    } else {
		// Index 6 selects isProxyEnabled.
		RemoteCall call = ref.newCall(this, operations, 6, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The boolean is read as a primitive, so only IOException can occur while reading it.
		    return in.readBoolean();
		} catch (IOException ioe) {
		    throw new UnmarshalException("error unmarshalling return", ioe);
		} finally {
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
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setProxySettings(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String[])
    public void setProxySettings(java.lang.String sessionID, java.lang.String host, int port, java.lang.String username, java.lang.String password, java.lang.String[] addressRanges)
	throws ServerException, RemoteException
    {
	try {
	    if (reflectionAvailable) {
		// The argument array must follow the parameter order of setProxySettingsMethod. The port
		// is boxed as an Integer.
		ref.invoke(this, setProxySettingsMethod, new Object[] { sessionID, host, new Integer(port), username, password, addressRanges }, -5972793442656856330L);
	    } else {
		// Index 7 selects setProxySettings.
		RemoteCall call = ref.newCall(this, operations, 7, operationHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // There are six values in signature order: the four Strings and the String[] go out as
		    // objects, and the port as a primitive int between host and username.
		    out.writeObject(sessionID);
		    out.writeObject(host);
		    out.writeInt(port);
		    out.writeObject(username);
		    out.writeObject(password);
		    out.writeObject(addressRanges);
		} catch (IOException ioe) {
		    throw new MarshalException("error marshalling arguments", ioe);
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
     * Class objects loaded by name through loadClass. Each is filled on first need and reused by
     * every later lookup in the initializer.
     */
    private static Class remoteRefClass;
    private static Class remoteClass;
    private static Class methodClass;
    private static Class objectArrayClass;
    private static Class iRemoteProxySettingsClass;
    private static Class stringClass;
    private static Class stringArrayClass;
    static {
	// The initializer runs once per class load, before any stub method can run, so the flag and
	// Method fields are set before they are used.
	try {
	    if(remoteRefClass == null) {
		remoteRefClass = loadClass("java.rmi.server.RemoteRef");
	    }
	    // These parameter types describe the reflective RemoteRef.invoke variant: Remote, Method,
	    // Object[] and primitive long.
	    Class[] types = new Class[4];
	    if (remoteClass == null) {
		remoteClass = loadClass("java.rmi.Remote");
	    }
	    types[0] = remoteClass;
	    if (methodClass == null) {
		methodClass = loadClass("java.lang.reflect.Method");
	    }
	    types[1] = methodClass;
	    if (objectArrayClass == null) {
		objectArrayClass = loadClass("[Ljava.lang.Object;");
	    }
	    types[2] = objectArrayClass;
	    types[3] = long.class;
	    // probe for the reflective RemoteRef.invoke variant
	    remoteRefClass.getMethod("invoke", types);
	    // Reached only if the probe did not throw; a lookup failure below still resets this flag
	    // to false.
	    reflectionAvailable = true;
	    // enableProxy(java.lang.String, boolean)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    Class[] argTypes;
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[2];
	    argTypes[0] = stringClass;
	    argTypes[1] = boolean.class;
	    // boolean.class is used here, not Boolean, because the interface method takes a primitive.
	    // A lookup with the wrong type would throw NoSuchMethodException.
	    enableProxyMethod = iRemoteProxySettingsClass.getMethod("enableProxy", argTypes);

	    // getDirectDomains(java.lang.String)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[1];
	    argTypes[0] = stringClass;
	    // Every getter takes a single String sessionID, so the one-element argTypes is rebuilt for
	    // each lookup.
	    getDirectDomainsMethod = iRemoteProxySettingsClass.getMethod("getDirectDomains", argTypes);

	    // getHost(java.lang.String)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[1];
	    argTypes[0] = stringClass;
	    getHostMethod = iRemoteProxySettingsClass.getMethod("getHost", argTypes);

	    // getPassword(java.lang.String)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[1];
	    argTypes[0] = stringClass;
	    getPasswordMethod = iRemoteProxySettingsClass.getMethod("getPassword", argTypes);

	    // getPort(java.lang.String)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[1];
	    argTypes[0] = stringClass;
	    getPortMethod = iRemoteProxySettingsClass.getMethod("getPort", argTypes);

	    // getUsername(java.lang.String)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[1];
	    argTypes[0] = stringClass;
	    getUsernameMethod = iRemoteProxySettingsClass.getMethod("getUsername", argTypes);

	    // isProxyEnabled(java.lang.String)
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes = new Class[1];
	    argTypes[0] = stringClass;
	    isProxyEnabledMethod = iRemoteProxySettingsClass.getMethod("isProxyEnabled", argTypes);

	    // setProxySettings(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String[])
	    if(iRemoteProxySettingsClass == null) {
		iRemoteProxySettingsClass = loadClass("com.nokia.wap.gw.admin.I_RemoteProxySettings");
	    }
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    if(stringArrayClass == null) {
		stringArrayClass = loadClass("[Ljava.lang.String;");
	    }
	    // These six types match setProxySettings: String, String, int, String, String and
	    // String[].
	    argTypes = new Class[6];
	    argTypes[0] = stringClass;
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes[1] = stringClass;
	    argTypes[2] = int.class;
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes[3] = stringClass;
	    if(stringClass == null) {
		stringClass = loadClass("java.lang.String");
	    }
	    argTypes[4] = stringClass;
	    if(stringArrayClass == null) {
		stringArrayClass = loadClass("[Ljava.lang.String;");
	    }
	    argTypes[5] = stringArrayClass;
	    setProxySettingsMethod = iRemoteProxySettingsClass.getMethod("setProxySettings", argTypes);

	} catch (NoSuchMethodException e) {
	    // A failure in the probe or in any single lookup disables the reflective path for all
	    // eight methods, not just the one that was missing.
	    reflectionAvailable = false;
	}
    }
    /**
     * A ClassNotFoundException is turned into NoClassDefFoundError, an Error that the
     * NoSuchMethodException handler does not catch, so a missing class makes class initialization
     * fail instead of falling back.
     */
    private static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
