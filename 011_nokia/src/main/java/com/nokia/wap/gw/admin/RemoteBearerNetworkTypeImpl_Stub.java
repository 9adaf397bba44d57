/*
 * Client-side proxy for I_RemoteBearerNetworkType: each of its four lookups sends one String
 * argument to the remote object behind the inherited RemoteRef and returns the remote answer. When
 * the class loads, the static block checks whether RemoteRef offers invoke(Remote, Method,
 * Object[], long). If it does, every call goes through that single reflective invoke with a cached
 * Method and a per-method hash. Otherwise each call falls back to the older newCall, marshal,
 * invoke, unmarshal, done sequence using the operations table and interfaceHash. Both paths share
 * the same exception filter, which lets runtime, remote and ServerException failures through
 * unchanged and wraps any other checked exception.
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

/**
 * JDK1.2 RMI Compliant Stub Object (see JavaDocs for other java.rmi* classes.)
 *
 */
 
public final class RemoteBearerNetworkTypeImpl_Stub
    extends RemoteStub
    implements I_RemoteBearerNetworkType, Remote
{

    /**
     * Operation descriptors for the fallback path; the array position is the operation number
     * passed to newCall (0 for getAddressType through 3 for getNetworkTypeId), so reordering
     * entries would route calls to the wrong remote method.
     */
    private static final Operation operations[] = {
	new Operation("java.lang.String getAddressType(java.lang.String)"),
	new Operation("java.lang.String getBearerType(java.lang.String)"),
	new Operation("java.lang.String getNetworkType(java.lang.String)"),
	new Operation("int getNetworkTypeId(java.lang.String)")
    };
    
    /**
     * Interface hash sent with every fallback call; it and the per-method hashes in the reflective
     * path must agree with what the server side expects, so they change only together with the
     * remote interface.
     */
    private static final long interfaceHash = 1110112732345614228L;
    private static final long stubVersion = 2L;

    /**
     * Chooses the call path for every method; it is set only in the static initializer and ends up
     * false whenever any reflective lookup there fails.
     */
    static private boolean reflectionReady = false;
    /**
     * Interface Method objects handed to the reflective invoke; the methods read them only when
     * reflectionReady is true.
     */
    static private Method getAddressTypeMethod;
    static private Method getBearerTypeMethod;
    static private Method getNetworkTypeMethod;
    static private Method getNetworkTypeIdMethod;
    /**
     * Lazily filled Class cache: each ternary in the static block looks a name up only while its
     * field is still null, so the repeated interface and String lookups resolve once.
     */
    static Class remoteRefClass,remoteClass,methodClass,objectArrayClass,interfaceClass,stringClass;

 // constructors
    public RemoteBearerNetworkTypeImpl_Stub() {
	super();
    }

    /**
     * The given RemoteRef becomes the ref field that every method below calls through.
     */
    public RemoteBearerNetworkTypeImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    static {
        // A NoSuchMethodException from the probe or from any of the four interface lookups leaves
        // reflectionReady false, so a partial setup never enables the reflective path; a missing
        // class instead raises NoClassDefFoundError from classForName, which is not caught here
        // and fails class initialization.
        try {
	    // Checks whether the JDK 1.2 form of RemoteRef.invoke is available.
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke",
		    new Class[] {(remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"))),
		    (methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"))),
		    (objectArrayClass != null ? objectArrayClass :
			(objectArrayClass = classForName("[Ljava.lang.Object;"))), long.class});
            // Set only after the probe succeeds; a failed interface lookup below still resets it
            // in the catch.
            reflectionReady = true;

	    getAddressTypeMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = classForName("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType"))).getMethod("getAddressType",
		    		    new Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

	    getBearerTypeMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = classForName("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType"))).getMethod("getBearerType",
		    		    new Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

	    getNetworkTypeMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = classForName("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType"))).getMethod("getNetworkType",
		    		    new Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

	    getNetworkTypeIdMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = classForName("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType"))).getMethod("getNetworkTypeId",
		    		    new Class [] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

        } catch (NoSuchMethodException e) {
            reflectionReady = false;
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be used
     * inside expressions in the static block without a throws clause.
     */
    static Class classForName(String className)
    {
	try
	{
	    return Class.forName(className);
	}
	catch(ClassNotFoundException e)
	{
	    throw(new NoClassDefFoundError(e.getMessage()));
	}
    }

 // implementation of I_RemoteBearerNetworkType
    public String getAddressType(String param1)
        throws ServerException, java.rmi.RemoteException
    {
	try {
            // Reflective path: one call carries the Method, the argument array and the method
            // hash; the result comes back as Object and is cast to String.
            if (reflectionReady) {
                return (String) ref.invoke(this, getAddressTypeMethod, new Object[] { param1 }, -4615746957510779725L);
            } else {
                // Fallback path using operation 0: write the argument, run the call, read the
                // return, then release the call with done.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                ObjectOutput out = call.getOutputStream();
                try {
                    out.writeObject(param1);
                } catch (IOException e) {
                    // A failure serializing the argument surfaces as MarshalException, a
                    // RemoteException, so the outer handler rethrows it unchanged.
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs whether or not reading the return succeeds, so the call is
                    // released on unmarshalling errors too.
                    ref.done(call);
                }
            }
	} catch (RuntimeException e) {
	    // Runtime, remote and ServerException failures pass through as they are; the last clause
	    // wraps any other checked exception, which can come from either invoke form since both
	    // declare Exception, in UnexpectedException.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String getBearerType(String param1)
        throws ServerException, java.rmi.RemoteException
    {
	try {
            if (reflectionReady) {
                // Same shape as getAddressType; only the Method, the method hash and operation
                // number 1 differ.
                return (String) ref.invoke(this, getBearerTypeMethod, new Object[] { param1 }, -8430402023914263272L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                ObjectOutput out = call.getOutputStream();
                try {
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String getNetworkType(String param1)
        throws ServerException, java.rmi.RemoteException
    {
	try {
            if (reflectionReady) {
                // Same shape again, with operation number 2 on the fallback path.
                return (String) ref.invoke(this, getNetworkTypeMethod, new Object[] { param1 }, -7726470632796528234L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ObjectOutput out = call.getOutputStream();
                try {
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public int getNetworkTypeId(String param1)
        throws ServerException, java.rmi.RemoteException
    {
	try {
            if (reflectionReady) {
                // The reflective invoke returns the int boxed as an Integer, which is unboxed
                // here.
                return ((Integer) ref.invoke(this, getNetworkTypeIdMethod, new Object[] { param1 }, -6130724596208704973L)).intValue();
            } else {
                // Operation 3; the fallback reads the return as a primitive with readInt, so
                // unlike the String methods there is no ClassNotFoundException to handle.
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ObjectOutput out = call.getOutputStream();
                try {
                    out.writeObject(param1);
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
            }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

}
