/*
 * Client-side proxy that forwards each security-administration call for a named application to a
 * remote object over Java RMI and returns the remote result. A static initializer checks once
 * whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, every method passes
 * its reflected Method, boxed arguments and its own hash to that call. Otherwise each method opens
 * a RemoteCall by index into the shared operations table, writes the arguments, runs the call,
 * reads the return value and releases the call. The flag, the cached Class objects and the Method
 * handles are set once during class initialization and shared by every instance.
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
 * RMI client stub for the remote security manager.
 * @see com.nokia.wap.gw.admin.I_RemoteSecurityManager
 */
 
public final class RemoteSecurityManagerImpl_Stub
    extends RemoteStub
    implements I_RemoteSecurityManager, Remote
{
    /**
     * Signatures for the operation-based call path; a method's position in this array is the index
     * it passes to newCall, so getAllowedConnections uses 1 and setUsedServerCertificate uses 14.
     * Reordering, inserting or removing an entry without renumbering every newCall index would
     * send calls to the wrong remote operation.
     */
    private static final Operation[] operations = {
        new Operation("int exportActiveCertificateChain(java.lang.String)"),
        new Operation("int getAllowedConnections(java.lang.String)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteAlgorithm getBulkAlgorithms(java.lang.String)[]"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteAlgorithm getCipherSuiteBulkAlgorithms(java.lang.String)[]"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteAlgorithm getCipherSuiteMACAlgorithms(java.lang.String)[]"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteAlgorithm getKeyExchangeAlgorithms(java.lang.String)[]"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteAlgorithm getMACAlgorithms(java.lang.String)[]"),
        new Operation("int getSecurityOptionLevel(java.lang.String)"),
        new Operation("java.lang.String getSecurityPackVersion(java.lang.String)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteServerCertificate getServerCertificates(java.lang.String)[]"),
        new Operation("int removeServerCertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteServerCertificate)"),
        new Operation("int setAllowedConnections(java.lang.String, int)"),
        new Operation("int setCipherSuites(java.lang.String, com.nokia.wap.gw.admin.I_RemoteAlgorithm[], com.nokia.wap.gw.admin.I_RemoteAlgorithm[])"),
        new Operation("int setKeyExchangeAlgorithms(java.lang.String, com.nokia.wap.gw.admin.I_RemoteAlgorithm[])"),
        new Operation("int setUsedServerCertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteServerCertificate)")
    };
    
    /**
     * Hash sent with every operation-based call through newCall; the reflective path does not use
     * it and sends a per-method hash instead.
     */
    private static final long interfaceHash = -5359453471458804656L;
    private static final long stubVersion = 2L;
    /**
     * Set once in the static initializer: true only when RemoteRef has the four-argument invoke
     * and all fifteen interface methods were found, false otherwise. Every method branches on it.
     */
    private static boolean useReflection = false;

    /**
     * Class objects filled lazily by the conditional lookups in checkReflection and the static
     * initializer; each stays null until its first lookup and is then reused.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class securityManagerClass;
    /**
     * Filled by the first getMethod lookup in the static block; every later lookup there names it
     * directly without a null check and depends on that order.
     */
    static Class stringClass;
    static Class serverCertificateClass;
    /**
     * Array type I_RemoteAlgorithm[], shared by setCipherSuites (twice) and
     * setKeyExchangeAlgorithms.
     */
    static Class algorithmArrayClass;
    
    // Use RemoteRef.invoke(Remote, Method, Object[], long) when the runtime has it,
    // otherwise fall back to the operation-based remote call.
    static {
        // Order matters: checkReflection runs first, so on a runtime without the four-argument
        // invoke it throws NoSuchMethodException before useReflection becomes true, and the flag
        // keeps its false default.
        try {
            checkReflection();
            // Set before the interface lookups so that a NoSuchMethodException from any of them
            // lands in the catch below, which turns the flag back off.
            useReflection = true;
            // This first lookup also loads the interface and String classes into their cached
            // fields; all later statements in this block rely on those fields being set here.
            exportActiveCertificateChainMethod =
                ((securityManagerClass != null) ? securityManagerClass
                    : (securityManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteSecurityManager")))
                .getMethod("exportActiveCertificateChain", new Class[] {
                    (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            // stringClass is used without a check because the previous statement already filled
            // it.
            getAllowedConnectionsMethod =
                securityManagerClass.getMethod("getAllowedConnections", new Class[] { stringClass });
            getBulkAlgorithmsMethod =
                securityManagerClass.getMethod("getBulkAlgorithms", new Class[] { stringClass });
            getCipherSuiteBulkAlgorithmsMethod =
                securityManagerClass.getMethod("getCipherSuiteBulkAlgorithms", new Class[] { stringClass });
            getCipherSuiteMACAlgorithmsMethod =
                securityManagerClass.getMethod("getCipherSuiteMACAlgorithms", new Class[] { stringClass });
            getKeyExchangeAlgorithmsMethod =
                securityManagerClass.getMethod("getKeyExchangeAlgorithms", new Class[] { stringClass });
            getMACAlgorithmsMethod =
                securityManagerClass.getMethod("getMACAlgorithms", new Class[] { stringClass });
            getSecurityOptionLevelMethod =
                securityManagerClass.getMethod("getSecurityOptionLevel", new Class[] { stringClass });
            getSecurityPackVersionMethod =
                securityManagerClass.getMethod("getSecurityPackVersion", new Class[] { stringClass });
            getServerCertificatesMethod =
                securityManagerClass.getMethod("getServerCertificates", new Class[] { stringClass });
            // Loads the server certificate interface class on first use; the
            // setUsedServerCertificate lookup further down reuses it without a check.
            removeServerCertificateMethod =
                securityManagerClass.getMethod("removeServerCertificate", new Class[] { stringClass,
                    (serverCertificateClass != null) ? serverCertificateClass
                        : (serverCertificateClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerCertificate")) });
            setAllowedConnectionsMethod =
                securityManagerClass.getMethod("setAllowedConnections", new Class[] { stringClass, int.class });
            // Class.forName needs the JVM binary form for array types. Array-initializer elements
            // are evaluated left to right, so the cached field is assigned before the third
            // element reads it.
            setCipherSuitesMethod =
                securityManagerClass.getMethod("setCipherSuites", new Class[] { stringClass,
                    (algorithmArrayClass != null) ? algorithmArrayClass
                        : (algorithmArrayClass = classForName("[Lcom.nokia.wap.gw.admin.I_RemoteAlgorithm;")),
                    algorithmArrayClass });
            // algorithmArrayClass was set while the previous parameter list was built.
            setKeyExchangeAlgorithmsMethod =
                securityManagerClass.getMethod("setKeyExchangeAlgorithms", new Class[] { stringClass, algorithmArrayClass });
            setUsedServerCertificateMethod =
                securityManagerClass.getMethod("setUsedServerCertificate", new Class[] { stringClass, serverCertificateClass });
        } catch (NoSuchMethodException e) {
            // After this, the Method fields may be null or only partly set, but every call then
            // takes the operation-based path, which never reads them.
            useReflection = false;
        }
    }
    
    /**
     * Reflected interface methods handed to RemoteRef.invoke on the reflective path. These
     * declarations have no initializers, so the values assigned in the static block above are not
     * overwritten.
     */
    private static Method exportActiveCertificateChainMethod;
    private static Method getAllowedConnectionsMethod;
    private static Method getBulkAlgorithmsMethod;
    private static Method getCipherSuiteBulkAlgorithmsMethod;
    private static Method getCipherSuiteMACAlgorithmsMethod;
    private static Method getKeyExchangeAlgorithmsMethod;
    private static Method getMACAlgorithmsMethod;
    private static Method getSecurityOptionLevelMethod;
    private static Method getSecurityPackVersionMethod;
    private static Method getServerCertificatesMethod;
    private static Method removeServerCertificateMethod;
    private static Method setAllowedConnectionsMethod;
    private static Method setCipherSuitesMethod;
    private static Method setKeyExchangeAlgorithmsMethod;
    private static Method setUsedServerCertificateMethod;

    /**
     * Leaves the inherited ref unset; an instance made this way needs its ref supplied by other
     * means before any remote call.
     */
    public RemoteSecurityManagerImpl_Stub()
    {
    }

    /**
     * Every remote call on this instance goes through the RemoteRef given here.
     */
    public RemoteSecurityManagerImpl_Stub(RemoteRef ref) 
    {
        super(ref);
    }

    /**
     * Throws NoSuchMethodException when RemoteRef lacks invoke(Remote, Method, Object[], long);
     * the returned Method is discarded because only its presence matters. It also caches the four
     * Class objects used in the lookup.
     */
    static void checkReflection() throws NoSuchMethodException {
        ((remoteRefClass != null) ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {
            (remoteClass != null) ? remoteClass : (remoteClass = classForName("java.rmi.Remote")),
            (methodClass != null) ? methodClass : (methodClass = classForName("java.lang.reflect.Method")),
            (objectArrayClass != null) ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")),
            long.class });
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error rather than a checked exception.
     * It therefore escapes the NoSuchMethodException catch in the static initializer and aborts
     * class initialization instead of falling back to the operation path.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sends appName and returns the remote int. On the reflective path the runtime returns the int
     * boxed, hence the Integer cast and intValue. The operation path reads the raw int with
     * readInt, so no ClassNotFoundException can arise and none is caught.
     */
    public int exportActiveCertificateChain(String appName)
	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		// The trailing long is the per-method hash given to RemoteRef.invoke; each method here has
		// its own, and it must stay paired with this method.
		return ((Integer) ref.invoke(this, exportActiveCertificateChainMethod, new Object[] {
		    appName }, 3382269747930608974L)).intValue();
	    } else {
		// Index 0 selects the first operations entry, which is this method's signature.
		RemoteCall remotecall = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    // MarshalException is a RemoteException, so the outer filter rethrows it unchanged.
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		// Runs the call; an exception thrown by the remote method is raised here, so the return
		// value is never read in that case.
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    // Runs whether reading the return succeeds or fails, so a call that got this far is
		    // always released.
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    // Exception filter shared by every method: RuntimeException is caught first so the final
	    // Exception clause does not wrap it. RemoteException and ServerException pass through as
	    // declared.
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    // Any other checked exception, for example one raised by ref.invoke that is not in the
	    // throws clause, is wrapped here so the declared throws list stays accurate.
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    	
    }
    
    /**
     * Same flow as exportActiveCertificateChain, using operation index 1, the second operations
     * entry; returns the remote int for appName.
     */
    public int getAllowedConnections(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer) ref.invoke(this, getAllowedConnectionsMethod, new Object[] {
		    appName }, -988082897513035475L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // Returns arrive as a raw int on this path and as a boxed Integer on the reflective
		    // one; both give the same value to the caller.
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Returns the remote algorithm array for appName. The reflective path casts invoke's Object
     * result directly, and the operation path deserializes it with readObject at index 2.
     */
    public I_RemoteAlgorithm[] getBulkAlgorithms(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteAlgorithm[]) ref.invoke(this, getBulkAlgorithmsMethod, new Object[] {
		    appName }, -5448801187176501022L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		I_RemoteAlgorithm ai_remotealgorithm[];
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // readObject can fail with ClassNotFoundException when a returned class cannot be
		    // loaded locally; that case is reported as UnmarshalException, just like an
		    // IOException.
		    ai_remotealgorithm = (I_RemoteAlgorithm[])objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    // Released in finally, so the call is closed after both success and unmarshalling
		    // failure.
		    ref.done(remotecall);
		}
		// A null array sent by the remote side is returned as null, because the cast keeps null
		// unchanged.
		return ai_remotealgorithm;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Same shape as getBulkAlgorithms, with operation index 3 and its own method hash.
     */
    public I_RemoteAlgorithm[] getCipherSuiteBulkAlgorithms(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteAlgorithm[]) ref.invoke(this, getCipherSuiteBulkAlgorithmsMethod, new Object[] {
		    appName }, -1708995104996023092L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		I_RemoteAlgorithm ai_remotealgorithm[];
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // A returned object of another type fails this cast with ClassCastException, which the
		    // filter rethrows as a RuntimeException.
		    ai_remotealgorithm = (I_RemoteAlgorithm[])objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
		return ai_remotealgorithm;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Same shape as getBulkAlgorithms, with operation index 4.
     */
    public I_RemoteAlgorithm[] getCipherSuiteMACAlgorithms(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteAlgorithm[]) ref.invoke(this, getCipherSuiteMACAlgorithmsMethod, new Object[] {
		    appName }, -1435022265325451086L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		I_RemoteAlgorithm ai_remotealgorithm[];
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    ai_remotealgorithm = (I_RemoteAlgorithm[])objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
		return ai_remotealgorithm;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Same shape as getBulkAlgorithms, with operation index 5.
     */
    public I_RemoteAlgorithm[] getKeyExchangeAlgorithms(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteAlgorithm[]) ref.invoke(this, getKeyExchangeAlgorithmsMethod, new Object[] {
		    appName }, 5306523468225351410L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		I_RemoteAlgorithm ai_remotealgorithm[];
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    ai_remotealgorithm = (I_RemoteAlgorithm[])objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
		return ai_remotealgorithm;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Same shape as getBulkAlgorithms, with operation index 6.
     */
    public I_RemoteAlgorithm[] getMACAlgorithms(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteAlgorithm[]) ref.invoke(this, getMACAlgorithmsMethod, new Object[] {
		    appName }, 8959848716586963893L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		I_RemoteAlgorithm ai_remotealgorithm[];
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    ai_remotealgorithm = (I_RemoteAlgorithm[])objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
		return ai_remotealgorithm;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Int-returning call for appName with operation index 7; flow matches
     * exportActiveCertificateChain.
     */
    public int getSecurityOptionLevel(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer) ref.invoke(this, getSecurityOptionLevelMethod, new Object[] {
		    appName }, -4653125967719672358L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Returns the remote String for appName with operation index 8. The value is read as an
     * object, so unlike the int-returning methods this one also catches ClassNotFoundException.
     */
    public String getSecurityPackVersion(String appName)
	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (String) ref.invoke(this, getSecurityPackVersionMethod, new Object[] {
		    appName }, -4643871223470969417L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		String s;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    s = (String)objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
		return s;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Returns the certificate array for appName with operation index 9, deserialized with
     * readObject and cast to the array type.
     */
    public I_RemoteServerCertificate[] getServerCertificates(String appName)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return (I_RemoteServerCertificate[]) ref.invoke(this, getServerCertificatesMethod, new Object[] {
		    appName }, -5467028916782378559L);
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		I_RemoteServerCertificate ai_remoteservercertificate[];
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    ai_remoteservercertificate = (I_RemoteServerCertificate[])objectinput.readObject();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch(ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
		return ai_remoteservercertificate;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Sends appName and cert with operation index 10. The write order must match the parameter
     * order of the operations signature, because the remote side reads the arguments in that
     * sequence.
     */
    public int removeServerCertificate(String appName, I_RemoteServerCertificate cert)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer) ref.invoke(this, removeServerCertificateMethod, new Object[] {
		    appName, cert }, 837738239627743202L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		    // cert is written second, after appName, as in the signature; swapping these writes
		    // would mismatch the remote read.
		    objectoutput.writeObject(cert);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Sends appName and the int with operation index 11. The int is boxed for the reflective
     * argument array but written raw with writeInt on the operation path, matching the primitive
     * int in that signature.
     */
    public int setAllowedConnections(String appName, int allowedConnections)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		// Boxing is required here because the argument array holds only Objects; the runtime
		// unboxes it for the int parameter.
		return ((Integer) ref.invoke(this, setAllowedConnectionsMethod, new Object[] {
		    appName, new Integer(allowedConnections) }, 7998801347269938348L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 11, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		    // writeInt, not writeObject, because the signature declares a primitive int; writing a
		    // boxed object would not match what the remote side reads.
		    objectoutput.writeInt(allowedConnections);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Sends appName and both algorithm arrays in declared order with operation index 12. Each
     * array is serialized whole by writeObject, and a null array is sent as null.
     */
    public int setCipherSuites(String appName, I_RemoteAlgorithm[] keyexchange, I_RemoteAlgorithm[] bulkmac)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer) ref.invoke(this, setCipherSuitesMethod, new Object[] {
		    appName, keyexchange, bulkmac }, -8152495490897916168L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 12, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		    objectoutput.writeObject(keyexchange);
		    // The third write must stay last, matching the third parameter in the operations
		    // signature.
		    objectoutput.writeObject(bulkmac);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Sends appName and one algorithm array with operation index 13, in the same order as its
     * signature.
     */
    public int setKeyExchangeAlgorithms(String appName, I_RemoteAlgorithm[] keyexchange)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
		return ((Integer) ref.invoke(this, setKeyExchangeAlgorithmsMethod, new Object[] {
		    appName, keyexchange }, -6286456132713927502L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 13, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		    objectoutput.writeObject(keyexchange);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    /**
     * Sends appName and cert with operation index 14, the last operations entry; a new operation
     * would take the next index after it.
     */
    public int setUsedServerCertificate(String appName, I_RemoteServerCertificate cert)
    	throws ServerException, RemoteException
    {
	try {
	    if (useReflection) {
                return ((Integer) ref.invoke(this, setUsedServerCertificateMethod, new Object[] {
		    appName, cert }, -6532044301274216071L)).intValue();
	    } else {
		RemoteCall remotecall = ref.newCall(this, operations, 14, interfaceHash);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(appName);
		    objectoutput.writeObject(cert);
		} catch(IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		
		ref.invoke(remotecall);
		int i;
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    i = objectinput.readInt();
		} catch(IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    // As in every method above, done closes the call after the int is read or the read
		    // fails.
		    ref.done(remotecall);
		}
		return i;
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
}
