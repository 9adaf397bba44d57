/*
 * Client-side proxy for the statistics manager: every interface call is sent over Java RMI through
 * the inherited RemoteRef, and the reply is turned back into the declared return type. The static
 * initializer picks one of two call paths, once per class load. In the reflective path, a
 * reflected Method, the arguments boxed in an Object array and a per-method hash go to the
 * reference. In the stream path, a RemoteCall is opened by index into the operations table, the
 * arguments are written to its stream, the call is invoked, and the result is read before the call
 * is released. Both paths let runtime, remote and ServerException failures through unchanged and
 * wrap any other checked exception.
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

/**
 * Implements the same remote interface as the server object, so a client can hold it wherever an
 * I_RemoteStatisticsManager is expected; all connection state sits in the ref field it inherits.
 */
public final class RemoteStatisticsManagerImpl_Stub
    extends RemoteStub
    implements I_RemoteStatisticsManager, Remote
{
    /**
     * Each entry's position is the operation number that the stream path passes to newCall, so
     * getAutoLog is 0 and setAutoLog is 8; inserting or reordering entries shifts every index used
     * by the methods below.
     */
    private static final Operation[] operations = {
	new Operation("boolean getAutoLog(java.lang.String)"),
	new Operation("int getCounterGroupIds(java.lang.String)[]"),
	new Operation("int getCounterIds(java.lang.String, int)[]"),
	new Operation("long getCounterValue(java.lang.String, int)"),
	new Operation("long getLastResetDate(java.lang.String, int)"),
	new Operation("long getTotalNumberOfRequests(java.lang.String)"),
	new Operation("boolean isResetable(java.lang.String, int)"),
	new Operation("void reset(java.lang.String, int)"),
	new Operation("void setAutoLog(java.lang.String, boolean)")
    };
    
    /**
     * Sent with every newCall together with the operation index, tying those index numbers to this
     * exact list of operations.
     */
    private static final long interfaceHash = 4559871747113671L;
    
    private static final long stubVersion = 2L;
    
    /**
     * Leaves the inherited reference unset, so no remote method can be called on such an instance
     * until a reference is present.
     */
    public RemoteStatisticsManagerImpl_Stub() {
	super();
    }
    
    /**
     * Binds the stub to a live reference; every method below routes through it.
     */
    public RemoteStatisticsManagerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Written only in the static initializer and read at the start of every method to choose the
     * call path; it stays false if the probe for the four-argument invoke fails.
     */
    private static boolean useReflection = false;
    /**
     * Each Class field is filled the first time a ternary in the static initializer finds it null,
     * and is reused by the later lookups in the same block.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class statisticsManagerInterfaceClass;
    static Class stringClass;
    /**
     * Filled only on the reflective path; when useReflection ends up false these may be null or
     * partly set, and no method reads them.
     */
    private static Method getAutoLogMethod;
    private static Method getCounterGroupIdsMethod;
    private static Method getCounterIdsMethod;
    private static Method getCounterValueMethod;
    private static Method getLastResetDateMethod;
    private static Method getTotalNumberOfRequestsMethod;
    private static Method isResetableMethod;
    private static Method resetMethod;
    private static Method setAutoLogMethod;
    // Reflective invocation is used only when RemoteRef offers invoke(Remote, Method, Object[], long)
    static {
	// The first lookup only checks whether RemoteRef has invoke(Remote, Method, Object[], long)
	// and discards its result; a NoSuchMethodException here skips all the method lookups.
	try {
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { (remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), Long.TYPE });
	    // Set before the interface lookups; if any of them throws NoSuchMethodException, the catch
	    // resets it to false, so reflection is never used with a partly filled set of methods.
	    useReflection = true;
	    // The parameter types must match the interface exactly: a String alone for this method,
	    // and a String followed by int or boolean for most of the others. Otherwise getMethod
	    // throws and the stub falls back to the stream path.
	    getAutoLogMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("getAutoLog", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	    getCounterGroupIdsMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("getCounterGroupIds", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	    getCounterIdsMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("getCounterIds", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE });
	    getCounterValueMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("getCounterValue", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE });
	    getLastResetDateMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("getLastResetDate", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE });
	    getTotalNumberOfRequestsMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("getTotalNumberOfRequests", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	    isResetableMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("isResetable", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE });
	    resetMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("reset", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE });
	    setAutoLogMethod = (statisticsManagerInterfaceClass != null ? statisticsManagerInterfaceClass : (statisticsManagerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteStatisticsManager"))).getMethod("setAutoLog", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE });
	} catch (NoSuchMethodException e1) {
	    useReflection = false;
	}
    }
    /**
     * Turns a missing class into NoClassDefFoundError, an Error that the static initializer does
     * not catch, so a missing RemoteRef, Remote or interface class makes class initialization fail
     * rather than quietly choosing a path.
     */
    static Class loadClass(final String s) {
	try {
	    return Class.forName(s);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of getAutoLog(String)
    public boolean getAutoLog(String terminalId)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // The reflective invoke returns primitive results boxed, and they are unboxed here;
		    // the long is this method's hash, which names getAutoLog to the reference in place of
		    // a table index.
		    return ((Boolean) ref.invoke(this, getAutoLogMethod, new Object[] { terminalId }, 3471720461721227056L)).booleanValue();
		} else {
		    // Index 0 selects the getAutoLog entry of the operations table.
		    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			// Arguments must be written in parameter order, using the write methods that match the
			// types in the operations entry; the String goes through writeObject, so a null
			// terminalId is written as a null reference.
			out.writeObject(terminalId);
		    }
		    catch (java.io.IOException e) {
			// An I/O failure while writing becomes a MarshalException, which is a RemoteException
			// and so passes straight through the outer catch clauses.
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    // Sends the call and waits for the reply; exceptions from the remote side surface from
		    // this call, before any return value is read.
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			// A boolean result is read as a raw primitive, so no class has to be resolved and only
			// IOException needs handling.
			return in.readBoolean();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    finally {
			// Done in finally, so the call is released whether reading the result succeeds or
			// fails.
			ref.done(call);
		    }
		}
	} catch (RuntimeException e) {
		// The order of these clauses matters: unchecked, remote and declared ServerException
		// failures are rethrown as they are. Only some other checked exception, such as one the
		// reflective invoke may throw, reaches the last clause and is wrapped in
		// UnexpectedException.
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (ServerException e) {
		throw e;
	} catch (Exception e) {
		   throw new UnexpectedException("undeclared checked exception", e); }
    }
    
    // implementation of getCounterGroupIds(String)
    public int[] getCounterGroupIds(String terminalId)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // The array comes back as a plain Object; if the reply is of another type, the cast
		    // throws ClassCastException, which the RuntimeException clause rethrows unchanged.
		    return (int[]) ref.invoke(this, getCounterGroupIdsMethod, new Object[] { terminalId }, -7132994015997821053L);
		} else {
		    // Index 1 selects getCounterGroupIds in the operations table.
		    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			// Arrays travel as objects, so reading may need class resolution; a
			// ClassNotFoundException is reported as UnmarshalException, just like an I/O error.
			return (int[]) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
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
    
    // implementation of getCounterIds(String, int)
    public int[] getCounterIds(String terminalId, int counterGroup)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // counterGroup is boxed into an Integer because the reflective path carries every
		    // argument as an object.
		    return (int[]) ref.invoke(this, getCounterIdsMethod, new Object[] { terminalId, new Integer(counterGroup) }, 8336390639877392568L);
		} else {
		    // Index 2 selects getCounterIds; for getCounterIds("t1", 3) the stream carries
		    // operation 2, then the string, then the int 3, in that order.
		    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
			out.writeInt(counterGroup);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			return (int[]) in.readObject();
		    }
		    catch (java.io.IOException e) {
			throw new UnmarshalException("error unmarshalling return", e);
		    }
		    catch (java.lang.ClassNotFoundException e) {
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
    
    // implementation of getCounterValue(String, int)
    public long getCounterValue(String terminalId, int counterGroup)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // The Long from the reflective invoke is unboxed into the long return value.
		    return ((Long) ref.invoke(this, getCounterValueMethod, new Object[] { terminalId, new Integer(counterGroup) }, -4905862518108202430L)).longValue();
		} else {
		    // Index 3 selects getCounterValue.
		    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
			out.writeInt(counterGroup);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			// Reads the long result directly as a primitive, so, as with boolean, only IOException
			// is possible.
			return in.readLong();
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
    
    // implementation of getLastResetDate(String, int)
    public long getLastResetDate(String terminalId, int counterGroup)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // Uses the same pattern as getCounterValue, with getLastResetDate's own method hash.
		    return ((Long) ref.invoke(this, getLastResetDateMethod, new Object[] { terminalId, new Integer(counterGroup) }, 5057352495962111221L)).longValue();
		} else {
		    // Index 4 selects getLastResetDate.
		    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
			out.writeInt(counterGroup);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			return in.readLong();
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
    
    // implementation of getTotalNumberOfRequests(String)
    public long getTotalNumberOfRequests(String terminalId)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    return ((Long) ref.invoke(this, getTotalNumberOfRequestsMethod, new Object[] { terminalId }, 3713629366033342750L)).longValue();
		} else {
		    // Index 5 selects getTotalNumberOfRequests, whose only argument is the String.
		    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    try {
			ObjectInput in = call.getInputStream();
			return in.readLong();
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
    
    // implementation of isResetable(String, int)
    public boolean isResetable(String terminalId, int counterGroup)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    return ((Boolean) ref.invoke(this, isResetableMethod, new Object[] { terminalId, new Integer(counterGroup) }, 5456012305326793872L)).booleanValue();
		} else {
		    // Index 6 selects isResetable.
		    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
			out.writeInt(counterGroup);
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
    
    // implementation of reset(String, int)
    public void reset(String terminalId, int counterGroup)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // reset returns nothing, so the value from invoke is ignored.
		    ref.invoke(this, resetMethod, new Object[] { terminalId, new Integer(counterGroup) }, 1620751346103431680L);
		} else {
		    // Index 7 selects reset.
		    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
			out.writeInt(counterGroup);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    // Releases the call once invoke returns; a void operation has no result to read first.
		    ref.done(call);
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
    
    // implementation of setAutoLog(String, boolean)
    public void setAutoLog(String terminalId, boolean logEvent)
	throws ServerException, RemoteException
    {
	try {
		if (useReflection) {
		    // The boolean argument is boxed into a Boolean for the Object array.
		    ref.invoke(this, setAutoLogMethod, new Object[] { terminalId, new Boolean(logEvent) }, 6257342410002039236L);
		} else {
		    // Index 8 selects setAutoLog, the last entry in the table.
		    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		    try {
			ObjectOutput out = call.getOutputStream();
			out.writeObject(terminalId);
			// The flag is written with writeBoolean, matching the boolean parameter in the
			// operations entry.
			out.writeBoolean(logEvent);
		    }
		    catch (java.io.IOException e) {
			throw new MarshalException("error marshalling arguments", e);
		    }
		    
		    ref.invoke(call);
		    
		    // Released right after invoke, since there is no result to read.
		    ref.done(call);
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
