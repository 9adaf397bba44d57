/*
 * Client-side proxy that forwards each I_RemoteAuthenticationManager call to a remote object
 * through the RemoteRef inherited from RemoteStub. Every method takes one of two routes, chosen
 * once by the static initializer. When RemoteRef offers the reflective invoke, the method passes a
 * cached Method, the boxed arguments and a per-method hash. Otherwise it opens a RemoteCall by
 * index into the operations table, writes the arguments in signature order, invokes, reads any
 * return value and releases the call with done. Both routes share one exception filter:
 * RuntimeException, RemoteException and ServerException pass through, and any other checked
 * exception is wrapped.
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

public final class RemoteAuthenticationManagerImpl_Stub
    extends RemoteStub
    implements I_RemoteAuthenticationManager, Remote
{
    /**
     * Operation descriptors for the stream route. A method's position here is the index it passes
     * to newCall, so these entries and the indices 0 through 10 in the methods must stay in step;
     * reordering one side would send calls to the wrong operation.
     */
    private static final Operation[] operations = {
	new Operation("void enableExpirationTime(java.lang.String, boolean)"),
	new Operation("void enableUserIdForwarding(java.lang.String, boolean)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteAuthenticationModule getActiveAuthModule(java.lang.String)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteAuthenticationModule getAuthModules(java.lang.String)[]"),
	new Operation("long getExpirationTime(java.lang.String)"),
	new Operation("boolean isAuthenticationRequired(java.lang.String)"),
	new Operation("boolean isExpirationTimeEnabled(java.lang.String)"),
	new Operation("boolean isUserIdForwardingEnabled(java.lang.String)"),
	new Operation("void requireAuthentication(java.lang.String, boolean)"),
	new Operation("void setActiveAuthModule(java.lang.String, java.lang.String, boolean)"),
	new Operation("void setExpirationTime(java.lang.String, long)")
    };
    
    /**
     * Sent with every newCall on the stream route so the remote end can match this stub's
     * interface; the reflective route sends the per-method hash instead.
     */
    private static final long interfaceHash = 683830756543517931L;
    private static final long stubVersion = 2L;

    /**
     * Starts true, but the static initializer decides its real value and clears it when RemoteRef
     * lacks the reflective invoke. It is declared above that block so its own initializer runs
     * first and cannot overwrite the decision.
     */
    private static boolean useReflection = true;

    /**
     * Leaves the inherited ref unset, and every method below calls through ref, so a stub built
     * this way cannot make calls until a reference is in place.
     */
    public RemoteAuthenticationManagerImpl_Stub() {
	super();
    }

    /**
     * Stores the reference that all eleven methods route through.
     */
    public RemoteAuthenticationManagerImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    public void enableExpirationTime(String sessionId, boolean sessionOrCookie)
	throws RemoteException, ServerException
    {
	// The outer try sends both routes through one exception filter, and every method below repeats
	// this shape.
	try {
	    if (useReflection) {
		// Reflective route: the boolean is boxed because invoke takes an Object array, and the
		// long literal is the hash that identifies this method to the reference.
		ref.invoke(this, enableExpirationTimeMethod, new Object[]{sessionId, new Boolean(sessionOrCookie)}, 2529572786494884537L);
	    } else {
		// Stream route: index 0 selects the first operations entry, whose signature matches this
		// method.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Arguments are written in declaration order, sessionId as an object and the flag as a
		    // primitive; the remote side reads them back in the same order and types, so changing
		    // either breaks the call.
		    out.writeObject(sessionId);
		    out.writeBoolean(sessionOrCookie);
		} catch (IOException ex) {
		    // MarshalException is a RemoteException, so the RemoteException handler below rethrows
		    // it unchanged.
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		// Releases the call once invoke returns; a void method reads nothing back.
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    // Unchecked exceptions, remote failures and the declared ServerException propagate as they
	    // are, and the last handler takes whatever remains.
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    // Any other checked exception is one the interface does not declare, so it is wrapped in
	    // UnexpectedException, a RemoteException subtype the caller already handles.
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public void enableUserIdForwarding(String sessionId, boolean dummy)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, enableUserIdForwardingMethod, new Object[]{sessionId, new Boolean(dummy)}, -4459868287193132571L);
	    } else {
		// Index 1 pairs this method with the second operations entry; the argument layout is the
		// same as in enableExpirationTime.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeBoolean(dummy);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public I_RemoteAuthenticationModule getActiveAuthModule(String sessionId)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		// The reflective invoke returns an Object, which is cast back to the interface type; a
		// wrong type would raise ClassCastException, which the RuntimeException handler passes
		// through.
		return (I_RemoteAuthenticationModule) ref.invoke(this, getActiveAuthModuleMethod, new Object[]{sessionId}, 6509416538119654076L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		// The return value is read only after invoke has sent the call and received the reply.
		try {
		    ObjectInput in = call.getInputStream();
		    return (I_RemoteAuthenticationModule) in.readObject();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} catch (ClassNotFoundException ex) {
		    // readObject can also fail on a class that is not available locally; both kinds of
		    // failure become UnmarshalException.
		    throw new UnmarshalException("error unmarshalling return", ex);
		} finally {
		    // done runs in finally, so the call is released whether reading succeeds or throws.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public I_RemoteAuthenticationModule[] getAuthModules(String sessionId)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		// The cast is to the array type, matching the signature of the entry at index 3.
		return (I_RemoteAuthenticationModule[]) ref.invoke(this, getAuthModulesMethod, new Object[]{sessionId}, -987293205653163196L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return (I_RemoteAuthenticationModule[]) in.readObject();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} catch (ClassNotFoundException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public long getExpirationTime(String sessionId)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		// The reflective route hands back a boxed Long, which is unboxed here to the primitive
		// return type.
		return ((Long) ref.invoke(this, getExpirationTimeMethod, new Object[]{sessionId}, -5785662199889495869L)).longValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // A primitive long is read directly, so unlike the object-returning methods there is
		    // no ClassNotFoundException to handle.
		    return in.readLong();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public boolean isAuthenticationRequired(String sessionId)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		// Boolean results come back boxed on the reflective route and as a primitive readBoolean
		// on the stream route; the next two methods follow the same pattern at indices 6 and 7.
		return ((Boolean) ref.invoke(this, isAuthenticationRequiredMethod, new Object[]{sessionId}, -1278422179286155457L)).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public boolean isExpirationTimeEnabled(String sessionId)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		return ((Boolean) ref.invoke(this, isExpirationTimeEnabledMethod, new Object[]{sessionId}, -763467928749268643L)).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public boolean isUserIdForwardingEnabled(String sessionId)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		return ((Boolean) ref.invoke(this, isUserIdForwardingEnabledMethod, new Object[]{sessionId}, 7901764561267058242L)).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		} catch (IOException ex) {
		    throw new UnmarshalException("error unmarshalling return", ex);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public void requireAuthentication(String sessionId, boolean authRequired)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, requireAuthenticationMethod, new Object[]{sessionId, new Boolean(authRequired)}, -3147271667832142368L);
	    } else {
		// Index 8; the layout matches the other (String, boolean) setters above.
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeBoolean(authRequired);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public void setActiveAuthModule(String sessionId, String moduleName, boolean dummy)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		ref.invoke(this, setActiveAuthModuleMethod, new Object[]{sessionId, moduleName, new Boolean(dummy)}, 6570944183585140516L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Three arguments, in order: sessionId and moduleName as objects, then the flag as a
		    // primitive.
		    out.writeObject(sessionId);
		    out.writeObject(moduleName);
		    out.writeBoolean(dummy);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    public void setExpirationTime(String sessionId, long ms)
	throws RemoteException, ServerException
    {
	try {
	    if (useReflection) {
		// The long is boxed as a Long for the reflective route and written with writeLong on the
		// stream route.
		ref.invoke(this, setExpirationTimeMethod, new Object[]{sessionId, new Long(ms)}, -799582590772941882L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(sessionId);
		    out.writeLong(ms);
		} catch (IOException ex) {
		    throw new MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (ServerException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    /**
     * Method handles for the reflective route, filled in by the static initializer. They are
     * declared above that block because static initializers run in textual order; placed below it,
     * their null initializers would erase the lookups.
     */
    private static Method enableExpirationTimeMethod = null;
    private static Method enableUserIdForwardingMethod = null;
    private static Method getActiveAuthModuleMethod = null;
    private static Method getAuthModulesMethod = null;
    private static Method getExpirationTimeMethod = null;
    private static Method isAuthenticationRequiredMethod = null;
    private static Method isExpirationTimeEnabledMethod = null;
    private static Method isUserIdForwardingEnabledMethod = null;
    private static Method requireAuthenticationMethod = null;
    private static Method setActiveAuthModuleMethod = null;
    private static Method setExpirationTimeMethod = null;

    // Uses the reflective RemoteRef.invoke when the runtime offers it, else the operation-table call protocol.
    static {
	try {
	    Class refClass = (RemoteRef.class);
	    Class[] methodSig = {(Remote.class), (Method.class), (Object[].class), (long.class)};
	    // Probing for the four-argument invoke decides the route: if RemoteRef lacks it, getMethod
	    // throws NoSuchMethodException and the catch selects the stream route.
	    refClass.getMethod("invoke", methodSig);
	    useReflection = true;

	    Class[] methodSig0 = new Class[2];
	    methodSig0[0] = (String.class);
	    methodSig0[1] = (boolean.class);

	    // Each lookup uses the exact parameter types of the interface method. A missing or changed
	    // signature also throws NoSuchMethodException, which switches every method to the stream
	    // route even if some handles were already set.
	    enableExpirationTimeMethod = (I_RemoteAuthenticationManager.class).getMethod("enableExpirationTime", methodSig0);

	    Class[] methodSig1 = new Class[2];
	    methodSig1[0] = (String.class);
	    methodSig1[1] = (boolean.class);

	    enableUserIdForwardingMethod = (I_RemoteAuthenticationManager.class).getMethod("enableUserIdForwarding", methodSig1);

	    Class[] methodSig2 = new Class[1];
	    methodSig2[0] = (String.class);

	    getActiveAuthModuleMethod = (I_RemoteAuthenticationManager.class).getMethod("getActiveAuthModule", methodSig2);

	    Class[] methodSig3 = new Class[1];
	    methodSig3[0] = (String.class);

	    getAuthModulesMethod = (I_RemoteAuthenticationManager.class).getMethod("getAuthModules", methodSig3);

	    Class[] methodSig4 = new Class[1];
	    methodSig4[0] = (String.class);

	    getExpirationTimeMethod = (I_RemoteAuthenticationManager.class).getMethod("getExpirationTime", methodSig4);

	    Class[] methodSig5 = new Class[1];
	    methodSig5[0] = (String.class);

	    isAuthenticationRequiredMethod = (I_RemoteAuthenticationManager.class).getMethod("isAuthenticationRequired", methodSig5);

	    Class[] methodSig6 = new Class[1];
	    methodSig6[0] = (String.class);

	    isExpirationTimeEnabledMethod = (I_RemoteAuthenticationManager.class).getMethod("isExpirationTimeEnabled", methodSig6);

	    Class[] methodSig7 = new Class[1];
	    methodSig7[0] = (String.class);

	    isUserIdForwardingEnabledMethod = (I_RemoteAuthenticationManager.class).getMethod("isUserIdForwardingEnabled", methodSig7);

	    Class[] methodSig8 = new Class[2];
	    methodSig8[0] = (String.class);
	    methodSig8[1] = (boolean.class);

	    requireAuthenticationMethod = (I_RemoteAuthenticationManager.class).getMethod("requireAuthentication", methodSig8);

	    Class[] methodSig9 = new Class[3];
	    methodSig9[0] = (String.class);
	    methodSig9[1] = (String.class);
	    methodSig9[2] = (boolean.class);

	    setActiveAuthModuleMethod = (I_RemoteAuthenticationManager.class).getMethod("setActiveAuthModule", methodSig9);

	    Class[] methodSig10 = new Class[2];
	    methodSig10[0] = (String.class);
	    methodSig10[1] = (long.class);

	    setExpirationTimeMethod = (I_RemoteAuthenticationManager.class).getMethod("setExpirationTime", methodSig10);
	} catch (NoSuchMethodException e) {
	    // Handles assigned before the failure stay non-null, but none of them is read once
	    // useReflection is false.
	    useReflection = false;
	}
    }
}
