/*
 * Client-side proxy for I_RemoteUserGroup: each method forwards its arguments through the
 * inherited RemoteRef to the remote group object and hands back the result. The static initializer
 * decides, once per class load, which of two call paths every method takes. If RemoteRef offers
 * invoke(Remote, Method, Object[], long), calls go through it with a Method object and a
 * per-method hash. Otherwise each call opens a RemoteCall by index into the operations table,
 * writes the arguments to its stream, invokes, reads any result and releases the call with done.
 * Both paths pass runtime, remote and ServerException failures through unchanged, and wrap any
 * other checked exception in UnexpectedException.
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

public final class RemoteUserGroupImpl_Stub
    extends RemoteStub
    implements I_RemoteUserGroup, Remote {
    /**
     * On the stream path the index passed to newCall selects an entry here: addUser uses 0,
     * addUsers 1, getName 2, getUsers 3 and remove 4. Reordering the entries changes which
     * operation each method names.
     */
    private static final Operation[] operations = {
	new Operation("void addUser(java.lang.String, int)"),
	new Operation("void addUsers(java.lang.String, int[])"),
	new Operation("java.lang.String getName(java.lang.String)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteUser getUsers(java.lang.String)[]"),
	new Operation("void remove(java.lang.String, int)")
    };
    
    /**
     * Sent with every newCall on the stream path, alongside the operation index.
     */
    private static final long interfaceHash = 6419721332201965400L;
    private static final long protocolVersion = 2L;
    
    /**
     * Set by the static initializer; it ends true only when the four-argument RemoteRef.invoke and
     * all five interface methods were found.
     */
    private static boolean useReflection;
    /**
     * These are read only when useReflection is true, so any that stay null after a failed lookup
     * are never used.
     */
    private static Method addUserMethod;
    private static Method addUsersMethod;
    private static Method getNameMethod;
    private static Method removeMethod;
    private static Method getUsersMethod;

    /**
     * Class objects cached by the static initializer; each field is tested for null before
     * loadClass is called, so each name is loaded at most once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class remoteUserGroupClass;
    static Class stringClass;
    static Class intArrayClass;

    public RemoteUserGroupImpl_Stub() {
	super();
    }
    
    /**
     * The given reference is kept by the superclass and read as the inherited ref field by every
     * method below.
     */
    public RemoteUserGroupImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    public void addUser(String sessionID,
			int userId)
	throws ServerException, RemoteException
    {
	try {
	    // The int argument is boxed as an Integer here because invoke takes an Object array; the
	    // stream path writes it with writeInt instead.
	    if (useReflection) {
		ref.invoke(this, addUserMethod, new Object[] {
		    sessionID,
		    new Integer(userId)
		}, -8711932448048843953L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		    out.writeInt(userId);
		} catch (java.io.IOException e) {
		    // Marshalling failures become MarshalException, which is a RemoteException, so the
		    // outer handler rethrows them unchanged.
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// done is reached only if invoke returns normally; a void method has no result to read
		// before it.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // The handlers run from most specific to least, so declared exceptions keep their type and
	    // only other checked exceptions reach the UnexpectedException wrapper.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void addUsers(String sessionID,
			 int[] userIds)
	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, addUsersMethod, new Object[] {
		    sessionID,
		    userIds
		}, -6745707847137968981L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		    // The whole int array is written as one object, so a null array is sent as null rather
		    // than failing here.
		    out.writeObject(userIds);
		} catch (java.io.IOException e) {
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
    
    public String getName(String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (String) ref.invoke(this, getNameMethod, new Object[] {
		    sessionID
		}, -5550074632900257592L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// The result is read only after invoke returns, and the finally block calls done even when
		// reading or casting the result fails.
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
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
    
    public I_RemoteUser[] getUsers(String sessionID)
	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteUser[]) ref.invoke(this, getUsersMethod, new Object[] {
		    sessionID
		}, 4893146641746536632L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // Exported remote objects in the server's array are sent as stubs, so the elements
		    // received here are proxies rather than the server's RemoteUserImpl objects.
		    return (I_RemoteUser[]) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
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
    
    public void remove(String sessionID,
		       int userId)
	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, removeMethod, new Object[] {
		    sessionID,
		    new Integer(userId)
		}, -6204644899167058242L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionID);
		    // The arguments are written in declaration order, session ID first, the same layout
		    // addUser uses.
		    out.writeInt(userId);
		} catch (java.io.IOException e) {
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
    
    static {
	try {
	    Class refClass;
	    if (remoteRefClass != null) {
		refClass = remoteRefClass;
	    } else {
		remoteRefClass = loadClass("java.rmi.server.RemoteRef");
		refClass = remoteRefClass;
	    }
	    // Probes RemoteRef for the four-argument invoke. When it is absent, getMethod throws
	    // NoSuchMethodException, and the catch below turns that into useReflection = false.
	    refClass.getMethod("invoke", new Class[] {
		(remoteClass != null
		 ? remoteClass
		 : (remoteClass = loadClass("java.rmi.Remote"))),
		(methodClass != null
		 ? methodClass
		 : (methodClass = loadClass("java.lang.reflect.Method"))),
		(objectArrayClass != null
		 ? objectArrayClass
		 : (objectArrayClass = loadClass("[Ljava.lang.Object;"))),
		Long.TYPE
	    });
	    // This is set before the interface lookups, so a NoSuchMethodException from any of them
	    // also lands in the catch and switches back to the stream path.
	    useReflection = true;
	    // Each lookup uses the parameter types of the matching stub method; the int array
	    // parameter is found through its binary name "[I".
	    addUserMethod
		= (remoteUserGroupClass != null
		   ? remoteUserGroupClass
		   : (remoteUserGroupClass
		      = loadClass("com.nokia.wap.gw.admin.I_RemoteUserGroup"))).getMethod("addUser",
										       new Class[] {
										     (stringClass != null
										      ? stringClass
										      : (stringClass
											 = loadClass("java.lang.String"))),
										     Integer.TYPE
										 });
	    addUsersMethod
		= (remoteUserGroupClass != null
		   ? remoteUserGroupClass
		   : (remoteUserGroupClass
		      = loadClass("com.nokia.wap.gw.admin.I_RemoteUserGroup"))).getMethod("addUsers",
										       new Class[] {
										     (stringClass != null
										      ? stringClass
										      : (stringClass
											 = loadClass("java.lang.String"))),
										     (intArrayClass != null
										      ? intArrayClass
										      : (intArrayClass
											 = loadClass("[I")))
										 });
	    getNameMethod
		= (remoteUserGroupClass != null
		   ? remoteUserGroupClass
		   : (remoteUserGroupClass
		      = loadClass("com.nokia.wap.gw.admin.I_RemoteUserGroup"))).getMethod("getName",
										       new Class[] {
										     (stringClass != null
										      ? stringClass
										      : (stringClass
											 = loadClass("java.lang.String")))
										 });
	    getUsersMethod
		= (remoteUserGroupClass != null
		   ? remoteUserGroupClass
		   : (remoteUserGroupClass
		      = loadClass("com.nokia.wap.gw.admin.I_RemoteUserGroup"))).getMethod("getUsers",
										       new Class[] {
										     (stringClass != null
										      ? stringClass
										      : (stringClass
											 = loadClass("java.lang.String")))
										 });
	    removeMethod
		= (remoteUserGroupClass != null
		   ? remoteUserGroupClass
		   : (remoteUserGroupClass
		      = loadClass("com.nokia.wap.gw.admin.I_RemoteUserGroup"))).getMethod("remove",
										      new Class[] {
										    (stringClass != null
										     ? stringClass
										     : (stringClass
											= loadClass("java.lang.String"))),
										    Integer.TYPE
										});
	} catch (NoSuchMethodException e) {
	    // Any Method field assigned before the failure keeps its value, but with useReflection
	    // false none of them is used.
	    useReflection = false;
	}
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the
     * NoSuchMethodException handler does not catch, so a missing class makes the stub class fail
     * to initialize.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
