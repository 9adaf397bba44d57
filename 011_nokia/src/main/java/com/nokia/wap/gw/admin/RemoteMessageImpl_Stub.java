/*
 * Client-side proxy for I_RemoteMessage. Each method sends its String argument (plus a boolean for
 * setCheck) to a remote object through the inherited RemoteRef and turns the reply back into the
 * declared Java type. A static initializer decides once, for every instance, which of two call
 * paths is used. One path passes a reflective Method and a per-method hash. The other opens a call
 * indexed into the operations table, tagged with one interface hash, and writes arguments and
 * reads results on streams by hand. Both paths share one exception filter.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteMessageImpl_Stub  extends RemoteStub implements I_RemoteMessage, Remote {
    /**
     * Position in this array is the operation number passed to newCall on the stream path:
     * getChannel is 0 and setCheck is 8. The indexes hard-coded in each method must stay in step
     * with this order, so reordering or inserting an entry breaks every later method.
     */
    private static final Operation[] operations = { new Operation("byte getChannel(java.lang.String)"), new Operation("boolean getCheck(java.lang.String)"), new Operation("long getDate(java.lang.String)"), new Operation("java.lang.Object getInfoObject(java.lang.String)"), new Operation("int getLogType(java.lang.String)"), new Operation("java.lang.String getMessage(java.lang.String)"), new Operation("short getMessageID(java.lang.String)"), new Operation("int getSeverity(java.lang.String)"), new Operation("void setCheck(java.lang.String, boolean)") };
    
    /**
     * Sent with every stream-path call so the receiving side can check that both ends agree on the
     * interface; it is not used on the reflective path.
     */
    private static final long interfaceHash = -8951530778349771059L;
    private static final long stubVersion = 2L;
    
    /**
     * Set once by the static initializer and read by every method to pick a call path; it is true
     * only when every reflective lookup below succeeded.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_getChannel_0;
    private static java.lang.reflect.Method $method_getCheck_1;
    private static java.lang.reflect.Method $method_getDate_2;
    private static java.lang.reflect.Method $method_getInfoObject_3;
    private static java.lang.reflect.Method $method_getLogType_4;
    private static java.lang.reflect.Method $method_getMessage_5;
    private static java.lang.reflect.Method $method_getMessageID_6;
    private static java.lang.reflect.Method $method_getSeverity_7;
    private static java.lang.reflect.Method $method_setCheck_8;
    
    static {
	// Looks up RemoteRef.invoke(Remote, Method, Object[], long) purely to probe for it; a
	// NoSuchMethodException here skips all the Method lookups and selects the stream path.
	try {
	    Class cl = (Class.forName("java.rmi.server.RemoteRef"));
	    Class[] types = new Class[4];
	    types[0] = (Class.forName("java.rmi.Remote"));
	    types[1] = (Class.forName("java.lang.reflect.Method"));
	    types[2] = (Class.forName("[Ljava.lang.Object;"));
	    types[3] = Long.TYPE;
	    cl.getMethod("invoke", types);
	    // Set before the interface lookups, so a missing interface method still reaches the
	    // NoSuchMethodException handler, which clears the flag again.
	    useNewInvoke = true;
	    // All eight getters take a single String, so they share one types array; only setCheck
	    // needs its own two-element signature.
	    Class remoteCl = (Class.forName("com.nokia.wap.gw.admin.I_RemoteMessage"));
	    types = new Class[1];
	    types[0] = (Class.forName("java.lang.String"));
	    $method_getChannel_0 = (remoteCl.getMethod("getChannel", types));
	    $method_getCheck_1 = (remoteCl.getMethod("getCheck", types));
	    $method_getDate_2 = (remoteCl.getMethod("getDate", types));
	    $method_getInfoObject_3 = (remoteCl.getMethod("getInfoObject", types));
	    $method_getLogType_4 = (remoteCl.getMethod("getLogType", types));
	    $method_getMessage_5 = (remoteCl.getMethod("getMessage", types));
	    $method_getMessageID_6 = (remoteCl.getMethod("getMessageID", types));
	    $method_getSeverity_7 = (remoteCl.getMethod("getSeverity", types));
	    Class[] types_1 = new Class[2];
	    types_1[0] = (Class.forName("java.lang.String"));
	    types_1[1] = Boolean.TYPE;
	    $method_setCheck_8 = (remoteCl.getMethod("setCheck", types_1));
	} catch (NoSuchMethodException e) {
	    // Any missing method, whether on RemoteRef or on the interface, falls back to the stream
	    // path, leaving the Method fields possibly null but never read.
	    useNewInvoke = false;
	} catch (ClassNotFoundException e) {
	    // A missing class is treated as fatal: rethrowing as an Error makes class initialization
	    // fail instead of leaving a half-built stub.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    public RemoteMessageImpl_Stub() {
	super();
    }
    
    /**
     * Binds the stub to the remote reference that every method below calls through the inherited
     * ref field.
     */
    public RemoteMessageImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Both paths follow the same steps as the sibling methods: send the argument, run the call,
     * convert the reply. Only the operation index, hash and return conversion differ from method
     * to method.
     */
    public byte getChannel(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The reflective path returns the primitive result boxed, so it is cast to Byte and
		// unboxed. The long constant identifies this single method and is distinct from
		// interfaceHash.
		return ((Byte) ref.invoke(this, $method_getChannel_0, new Object[] { value_0 }, 1747944922210036130L)).byteValue();
	    }
	    // Operation index 0 matches the getChannel entry in operations.
	    RemoteCall call = (ref.newCall(this, operations, 0, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		// Failures while writing arguments are reported as MarshalException, keeping them distinct
		// from failures while reading the reply.
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // Runs the remote call. Arguments must be fully written before this and the reply read
	    // only after it.
	    ref.invoke(call);
	    try {
		ObjectInput in = (call.getInputStream());
		// The reply is read as a raw byte with no boxing, mirroring how the primitive result is
		// written on the stream path.
		return in.readByte();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// Releases the call in a finally block, so it runs whether reading the reply succeeds or
		// throws.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Runtime and remote exceptions are rethrown unchanged. They must be caught before the
	    // generic Exception clause below, which would otherwise wrap them.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    // ServerException is declared by the interface, so it also passes through unwrapped.
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception, which the interface cannot declare, is wrapped so callers
	    // only ever see declared types.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public boolean getCheck(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Boolean results arrive boxed on this path and are unboxed here; on the stream path
		// readBoolean reads them directly.
		return ((Boolean) ref.invoke(this, $method_getCheck_1, new Object[] { value_0 }, -6171176393715486918L)).booleanValue();
	    }
	    RemoteCall call = (ref.newCall(this, operations, 1, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = (call.getInputStream());
		return in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public long getDate(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The long result is boxed as Long on the reflective path and read with readLong on the
		// stream path.
		return ((Long) ref.invoke(this, $method_getDate_2, new Object[] { value_0 }, -8057116091562652245L)).longValue();
	    }
	    RemoteCall call = (ref.newCall(this, operations, 2, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = (call.getInputStream());
		return in.readLong();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * Unlike the primitive getters, the result is a full object, so the stream path needs
     * readObject and must also handle ClassNotFoundException.
     */
    public Object getInfoObject(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke(this, $method_getInfoObject_3, new Object[] { value_0 }, 2512450001862610780L));
		// Returned as is, with no cast, because the declared return type is Object.
		return object;
	    }
	    RemoteCall call = (ref.newCall(this, operations, 3, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput in = (call.getInputStream());
		object = in.readObject();
		return object;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		// A reply whose class cannot be loaded locally is reported the same way as an I/O failure
		// while reading.
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public int getLogType(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		return ((Integer) ref.invoke(this, $method_getLogType_4, new Object[] { value_0 }, 7831721842946584515L)).intValue();
	    }
	    RemoteCall call = (ref.newCall(this, operations, 4, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = (call.getInputStream());
		return in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getMessage(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_getMessage_5, new Object[] { value_0 }, 1246903808664077592L);
	    }
	    RemoteCall call = (ref.newCall(this, operations, 5, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    String object;
	    try {
		ObjectInput in = (call.getInputStream());
		// The cast is inside the try, but a ClassCastException is not caught here; it reaches the
		// RuntimeException clause and is rethrown unchanged.
		object = (String) in.readObject();
		return object;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public short getMessageID(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Short results are unboxed from Short here and read with readShort on the stream path.
		return ((Short) ref.invoke(this, $method_getMessageID_6, new Object[] { value_0 }, -5879501795114581851L)).shortValue();
	    }
	    RemoteCall call = (ref.newCall(this, operations, 6, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = (call.getInputStream());
		return in.readShort();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public int getSeverity(String value_0)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object object = (ref.invoke(this, $method_getSeverity_7, new Object[] { value_0 }, -3614291230623563497L));
		// getSeverity and getLogType both return int and unmarshal it the same way; only their
		// indexes and hashes differ.
		return ((Integer) object).intValue();
	    }
	    RemoteCall call = (ref.newCall(this, operations, 7, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = (call.getInputStream());
		return in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public void setCheck(String value_0, boolean value_1)
	throws ServerException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The boolean is boxed into the argument array. The reply is ignored because setCheck
		// returns void.
		ref.invoke(this, $method_setCheck_8, new Object[] { value_0, new Boolean(value_1) }, -3599706407198326743L);
		return;
	    }
	    RemoteCall call = (ref.newCall(this, operations, 8, interfaceHash));
	    try {
		ObjectOutput out = (call.getOutputStream());
		out.writeObject(value_0);
		// The two arguments are written in declaration order, String then boolean, and must be
		// read back in the same order.
		out.writeBoolean(value_1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    // With no return value to read, the call is released straight after it runs.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
}
