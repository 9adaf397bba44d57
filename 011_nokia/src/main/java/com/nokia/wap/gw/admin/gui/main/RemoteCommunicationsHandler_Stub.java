/*
 * Client-side proxy for I_RemoteUI: each method forwards the call through the RemoteRef held by
 * RemoteStub to the exported callback object. The static block picks one of two call styles when
 * the class loads, and every method then uses that choice. Runtime and remote exceptions pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException, so callers
 * only see what the interface declares.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteUI;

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
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteCommunicationsHandler_Stub
    extends RemoteStub
    implements I_RemoteUI, Remote
{
    /**
     * Each entry's index is the operation number used by the older call style: 0 is isAlive, 1 is
     * refresh() and 2 is refresh(int). The order must match the indexes passed to newCall below.
     */
    private static final Operation[] operations = {
	new Operation("boolean isAlive()"),
	new Operation("void refresh()"),
	new Operation("void refresh(int)")
    };
    
    private static final long interfaceHash = -1832689712005222088L;
    
    private static final long serialVersionUID = 2;
    
    private static boolean useNewInvoke;
    private static Method isAliveMethod;
    private static Method refreshMethod;
    private static Method refreshTypeMethod;
    
    static {
	// If RemoteRef has the four-argument invoke that takes a Method, the newer style is used and
	// the Method objects are looked up. Otherwise NoSuchMethodException selects the older style;
	// the Method fields then stay null, but that style never reads them.
	try {
	    // probes whether RemoteRef supports the newer invoke form
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new java.lang.Class[] {
                        java.rmi.Remote.class,
                        java.lang.reflect.Method.class,
                        java.lang.Object[].class,
                        long.class
		    });
	    useNewInvoke = true;
	    isAliveMethod = com.nokia.wap.gw.admin.I_RemoteUI.class.getMethod("isAlive", new java.lang.Class[] {});
	    refreshMethod = com.nokia.wap.gw.admin.I_RemoteUI.class.getMethod("refresh", new java.lang.Class[] {});
	    refreshTypeMethod = com.nokia.wap.gw.admin.I_RemoteUI.class.getMethod("refresh", new java.lang.Class[] {int.class});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    // constructors
    public RemoteCommunicationsHandler_Stub() {
	super();
    }
    
    public RemoteCommunicationsHandler_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of isAlive()
    public boolean isAlive()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, isAliveMethod, null, -7806089699036536482L);
		return ((Boolean) result).booleanValue();
	    } else {
		// Older style: opens a call for operation 0 under the interface hash, runs it and reads
		// the boolean reply. done sits in finally, so the call is released even when reading the
		// reply fails.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
		ref.invoke(call);
		boolean result;
		try {
		    ObjectInput in = call.getInputStream();
		    result = in.readBoolean();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refresh()
    public void refresh()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, refreshMethod, null, -1839555486148286050L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
		ref.invoke(call);
		// refresh has no reply to read, so done follows invoke directly.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refresh(int)
    public void refresh(int type)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The int is boxed for the Method-based call. The older style writes it to the call's
		// output stream before invoking, and a write failure becomes MarshalException.
		ref.invoke(this, refreshTypeMethod, new java.lang.Object[] {new java.lang.Integer(type)}, -8000054196042150517L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeInt(type);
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
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
