/*
 * Client-side RMI stub for I_RemoteUI: code holding it calls isAlive, refresh() or refresh(int),
 * and each call is sent over the inherited RemoteRef to the exported handler object. The static
 * initializer decides once, for all instances, which of two call paths to use. If RemoteRef has
 * invoke(Remote, Method, Object[], long), calls pass a reflected Method and that method's hash.
 * Otherwise they use the Operation table with an operation index and the interface hash, writing
 * arguments and reading results by hand. Every method lets RuntimeException and RemoteException
 * through unchanged and wraps any other checked exception in UnexpectedException.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_RemoteUI;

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

public final class SSRemoteCommunicationsHandler_Stub extends RemoteStub implements I_RemoteUI, Remote {

	    private static final long serialVersionUID = 2;
	    
	    /**
	     * Set by the static initializer; false only when the reflective invoke or one of the
	     * interface methods cannot be found.
	     */
	    private static boolean useReflection;
	    private static Method isAliveMethod;
	    private static Method refreshMethod;

	    private static Method refreshIntMethod;

	    /**
	     * Per-method hashes sent on the reflective path; each must equal the value the remote side
	     * expects for the same method, or the call fails.
	     */
	    private static final long hash0 = -7806089699036536482L;
	    private static final long hash1 = -1839555486148286050L;
	    private static final long hash2 = -8000054196042150517L;

	    /**
	     * The array index is the operation number given to newCall on the other path: 0 isAlive, 1
	     * refresh(), 2 refresh(int), so the order must not change.
	     */
	    private static final Operation[] operations = {
		new Operation("boolean isAlive()"),
		new Operation("void refresh()"),
		new Operation("void refresh(int)")
	    };
	    
	    
	    /**
	     * Sent with the operation index on the non-reflective path in place of a per-method hash.
	     */
	    private static final long interfaceHash = -1832689712005222088L;

	    /**
	     * Cached Class objects; each ternary loads a class only when its field is null, which at
	     * this point in class initialization it always is.
	     */
	    static Class remoteRefClass;
	    static Class remoteClass;
	    static Class methodClass;
	    static Class objectArrayClass;
	    static Class remoteUiClass;

	    static {
		try {
		    Class ref = (Class<?>)((remoteRefClass != null) ?
			remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef")));
		    // These four types describe RemoteRef.invoke(Remote, Method, Object[], long);
		    // getMethod throws NoSuchMethodException when the runtime lacks it, which sends
		    // control to the catch and selects the non-reflective path.
		    Class[] params = new Class[4];
		    params[0] = (Class<?>) ((remoteClass != null) ?
			remoteClass : (remoteClass = loadClass("java.rmi.Remote")));
		    params[1] = (Class<?>) ((methodClass != null) ?
			methodClass : (methodClass = loadClass("java.lang.reflect.Method")));
		    params[2] = (Class<?>) ((objectArrayClass != null) ?
			objectArrayClass : (objectArrayClass =
			loadClass("[Ljava.lang.Object;")));
		    params[3] = Long.TYPE;
		    ref.getMethod("invoke", params);
		    // Set before the interface lookups; if one of them fails, the catch resets it to
		    // false.
		    useReflection = true;

		    Class iface = (Class<?>)((remoteUiClass != null) ?
			remoteUiClass : (remoteUiClass = loadClass("com.nokia.wap.gw.admin.I_RemoteUI")));
		    Class[] params2 = new Class[0];
		    isAliveMethod = iface.getMethod("isAlive", params2);

		    params2 = new Class[0];
		    refreshMethod = iface.getMethod("refresh", params2);

		    params2 = new Class[1];
		    // Integer.TYPE selects the refresh(int) overload rather than refresh().
		    params2[0] = Integer.TYPE;
		    refreshIntMethod = iface.getMethod("refresh", params2);		    
		    
		    
		} catch (java.lang.NoSuchMethodException e) {
		    useReflection = false;
		}
	    }

	    public SSRemoteCommunicationsHandler_Stub() {
	    }

	    public SSRemoteCommunicationsHandler_Stub(RemoteRef ref) {
		super(ref);
	    }

	    static Class loadClass(String className) {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
		    // Turns a missing class into NoClassDefFoundError, which the NoSuchMethodException
		    // handler does not catch, so class initialization itself fails.
		    throw new NoClassDefFoundError(e.getMessage());
		}
	    }

	    /*
	     *
	     * Method that is invoked remotely
	     *
	     * @see com.nokia.wap.gw.admin.I_RemoteUI#isAlive()
	     */
	    public boolean isAlive() throws RemoteException {
		try {
		    if (useReflection) {
			// A null argument array means no arguments; the boolean result comes back boxed as a
			// Boolean and is unboxed here.
			Boolean $result = (Boolean) ref.invoke(this,isAliveMethod,(Object[])null, hash0);
			
		        return $result.booleanValue();
		    }
		    // Operation 0 is started, sent, and the boolean is read from the reply stream; done in
		    // the finally releases the call even when reading fails.
		    RemoteCall call = ref.newCall(this, operations, 0,
			interfaceHash);
		    ref.invoke(call);
		    boolean $result;
		    try {
			java.io.ObjectInput in = call.getInputStream();
			$result = in.readBoolean();
		    } catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    } finally {
			ref.done(call);
		    }
		    return $result;
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
	    }

	    /*
	     * 
	     * Method that is invoked remotely
	     * 
	     * @see com.nokia.wap.gw.admin.I_RemoteUI#refresh()
	     */
	    public void refresh() throws RemoteException {
		try {
		    if (useReflection) {
		        // No return value, so no reply is read; on the other branch done is called
		        // straight after invoke.
		        ref.invoke(this,refreshMethod,(Object[])null, hash1);
		    } else {
			RemoteCall call = ref.newCall(this, operations, 1,
			    interfaceHash);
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

	    /*
	     *
	     * Method that is invoked remotely
	     *
	     * @see com.nokia.wap.gw.admin.I_RemoteUI#refresh(int)
	     */
	    public void refresh(int type) throws RemoteException {
		try {
		    if (useReflection) {
		        // The int is boxed because the reflective invoke takes an Object[]; the other
		        // branch instead writes it with writeInt before invoke.
		        Integer typeInt  = new Integer( type);
		        ref.invoke(this, refreshIntMethod,new Object[] {typeInt} , hash2);
		    } else {
			RemoteCall call = ref.newCall(this, operations, 2,
			interfaceHash);
			try {
			    java.io.ObjectOutput out = call.getOutputStream();
			    out.writeInt(type);
			} catch (java.io.IOException e) {
			    // An IOException while writing the argument becomes MarshalException, raised
			    // before invoke is reached.
			    throw new MarshalException("error marshalling arguments",
				e);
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
