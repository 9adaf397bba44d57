/*
 * Client-side proxy for I_RemoteRadiusProxyManager that turns each interface call into a Java RMI
 * request through the RemoteRef inherited from RemoteStub. At class initialization, a static block
 * checks whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, every method
 * passes its cached Method, its arguments in an Object array and its own hash to that overload.
 * Otherwise each method opens a RemoteCall chosen by its index in the operations table plus
 * interfaceHash, writes its arguments, invokes the call, reads any result and releases the call.
 * Every method uses the same exception policy: runtime, remote and ServerException failures pass
 * through and any other checked exception is wrapped.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-instance state beyond the inherited ref; every lookup result and descriptor lives
 * in static fields shared by all instances.
 */
public final class RemoteRadiusProxyManagerImpl_Stub
    extends RemoteStub
    implements I_RemoteRadiusProxyManager, Remote
{
    /**
     * Descriptors for the call-based path, chosen by position: getLDAPAddress uses 0 and
     * setRadiusProxyAddress uses 9. The indexes passed to newCall in each method are literals, so
     * reordering or inserting an entry would make those requests select the wrong descriptor.
     */
    private static final Operation[] operations = {
	new Operation("java.lang.String getLDAPAddress(java.lang.String)"),
	new Operation("boolean getLDAPEnabled(java.lang.String)"),
	new Operation("boolean getMSISDNEnabled(java.lang.String)"),
	new Operation("java.lang.String getRadiusProxyAddress(java.lang.String)"),
	new Operation("long getStatistics(java.lang.String)[]"),
	new Operation("int getStatus(java.lang.String)"),
	new Operation("void setLDAPAddress(java.lang.String, java.lang.String)"),
	new Operation("void setLDAPEnabled(java.lang.String, boolean)"),
	new Operation("void setMSISDNEnabled(java.lang.String, boolean)"),
	new Operation("void setRadiusProxyAddress(java.lang.String, java.lang.String)")
    };
    
    /**
     * Passed to every newCall on the call-based path together with the operation index; the
     * reflection path does not use it and passes a separate long literal for each method instead.
     */
    private static final long interfaceHash = 6924174805321881428L;
    private static final long stubVersion = 2L;

    /**
     * Each public method reads this flag on every call to choose between the two request paths;
     * the static block leaves it true only if every lookup succeeds.
     */
    private static boolean reflectionAvailable;
    /**
     * Method handles resolved once during class initialization and passed to ref.invoke; they are
     * read only when reflectionAvailable is true.
     */
    private static java.lang.reflect.Method getLDAPAddressMethod;
    private static java.lang.reflect.Method getLDAPEnabledMethod;
    private static java.lang.reflect.Method getMSISDNEnabledMethod;
    private static java.lang.reflect.Method getRadiusProxyAddressMethod;
    private static java.lang.reflect.Method getStatisticsMethod;
    private static java.lang.reflect.Method getStatusMethod;
    private static java.lang.reflect.Method setLDAPAddressMethod;
    private static java.lang.reflect.Method setLDAPEnabledMethod;
    private static java.lang.reflect.Method setMSISDNEnabledMethod;
    private static java.lang.reflect.Method setRadiusProxyAddressMethod;
    /**
     * Lazy class caches: each ternary in the static block calls loadClass only while its field is
     * still null and then stores the result, so stringClass is loaded once and reused by all the
     * String parameter lists.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class managerInterfaceClass;
    static java.lang.Class stringClass;
    static {
	// Only NoSuchMethodException is caught, so a missing invoke overload or a missing interface
	// method switches the stub to the call-based path. A missing class instead raises
	// NoClassDefFoundError from loadClass, and class initialization fails.
	try {
	    // Use method-based invocation only if RemoteRef offers invoke(Remote, Method, Object[], long)
	    Class c = (remoteRefClass != null) ? remoteRefClass :
		              (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
	    // The returned Method is discarded because only its existence matters; if the overload is
	    // absent, NoSuchMethodException is thrown here before the flag is set. Long.TYPE denotes
	    // the primitive long parameter, which getMethod distinguishes from Long.class.
	    c.getMethod("invoke",
	              new java.lang.Class[] {
			      (remoteClass != null) ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
 			      (methodClass != null) ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")),
			      (objectArrayClass != null) ? objectArrayClass :  (objectArrayClass = loadClass("[Ljava.lang.Object;")),
			      java.lang.Long.TYPE
		      });
	    // Set before the interface lookups; if any of them throws NoSuchMethodException, the catch
	    // resets it to false, so it ends true only when all ten Method fields are resolved.
	    reflectionAvailable = true;
	    // c is reused from here on to hold the interface class, and all following lookups run
	    // against it rather than RemoteRef.
	    c = (managerInterfaceClass != null) ? managerInterfaceClass :
	                  (managerInterfaceClass = loadClass("com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager"));
	    // getMethod matches parameter types exactly, so each array must mirror the interface
	    // signature; every getter takes a single String.
	    getLDAPAddressMethod = c.getMethod("getLDAPAddress",
	            new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
	            });
	    getLDAPEnabledMethod = c.getMethod("getLDAPEnabled",
	            new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
	            });
	    getMSISDNEnabledMethod = c.getMethod("getMSISDNEnabled",
	            new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
	            });
	    getRadiusProxyAddressMethod = c.getMethod("getRadiusProxyAddress",
	            new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
	            });
	    getStatisticsMethod = c.getMethod("getStatistics", 
		             new java.lang.Class[] {
			             (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
		             });
	    getStatusMethod = c.getMethod("getStatus", 
		          new java.lang.Class[] {
			          (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
		          });
	    // Both String parameters of the two-argument setters reuse the stringClass cache, while
	    // the boolean setters below use Boolean.TYPE for their primitive parameter.
	    setLDAPAddressMethod = c.getMethod("setLDAPAddress",
	            new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
	            });
	    setLDAPEnabledMethod = c.getMethod("setLDAPEnabled",
	                new java.lang.Class[] {
	                        (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
	                        java.lang.Boolean.TYPE
	                });
	    setMSISDNEnabledMethod = c.getMethod("setMSISDNEnabled",
	            new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
	                    java.lang.Boolean.TYPE
	            });
	    setRadiusProxyAddressMethod = c.getMethod("setRadiusProxyAddress",
                new java.lang.Class[] {
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
	                    (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
                });
	} catch(java.lang.NoSuchMethodException e) { reflectionAvailable = false; }    
    }

    /**
     * Leaves the inherited ref unset, and every method below dereferences ref, so an instance
     * built this way needs a reference assigned before any call.
     */
    public RemoteRadiusProxyManagerImpl_Stub() {}

    /**
     * Every request made by this instance goes through the reference stored here.
     */
    public RemoteRadiusProxyManagerImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the static
     * block can call it inline inside ternaries; only the message is carried over, not the
     * original exception.
     */
    static java.lang.Class loadClass(String className) {
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException ex) {
	    throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
    }

    public java.lang.String getLDAPAddress(java.lang.String proxyId) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                // Arguments travel in parameter order inside an Object array; the long literal is
                // this method's own hash, distinct from interfaceHash, and must stay paired with
                // getLDAPAddressMethod.
                Object result = ref.invoke(this, getLDAPAddressMethod, 
                        new Object[] {proxyId}, 4786965844439534561L);
                // A null reply stays null through the cast; a reply of another type raises
                // ClassCastException, which the RuntimeException clause rethrows unchanged.
                return ((java.lang.String) result);
            } else {
      
                // Index 0 selects the getLDAPAddress descriptor in operations.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // An IOException while writing becomes MarshalException before
                    // ref.invoke(call) runs; as a RemoteException it leaves through the
                    // RemoteException clause unwrapped.
                    out.writeObject(proxyId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
        
                // Must come after all arguments are written and before the reply is read from
                // getInputStream.
                ref.invoke(call);
        
                try {
                    ObjectInput in = call.getInputStream();
                    // readObject pairs with a String result; ClassNotFoundException from it is
                    // reported as UnmarshalException, just like an IOException.
                    return (java.lang.String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    // In finally, so the call is released whether reading the reply succeeds or
                    // throws.
                    ref.done(call);
                }
            }
        } catch (java.lang.RuntimeException ex) {
            // These three clauses come before the Exception clause so that unchecked, remote and
            // ServerException failures are rethrown as themselves rather than wrapped.
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            // Any other checked exception is not declared by the interface method, so it is
            // wrapped in UnexpectedException, a RemoteException callers already handle, keeping
            // the original as its cause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same two paths as getLDAPAddress, but the result is a primitive boolean.
     */
    public boolean getLDAPEnabled(String proxyId) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                Object result = ref.invoke(this, getLDAPEnabledMethod, 
                        new Object[] {proxyId}, -2962158036591146319L);
                // On the reflection path a primitive result arrives boxed, so the Boolean is
                // unwrapped here.
                return ((Boolean) result).booleanValue();
            } else {
                // Index 1 selects the getLDAPEnabled descriptor.
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // readBoolean reads the primitive reply directly and cannot throw
                    // ClassNotFoundException, so only IOException needs mapping to
                    // UnmarshalException.
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Mirrors getLDAPEnabled: a boxed Boolean on the reflection path and readBoolean on the call
     * path.
     */
    public boolean getMSISDNEnabled(String proxyId) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                Object result = ref.invoke(this, getMSISDNEnabledMethod, 
                        new Object[] {proxyId}, 1140954563029369015L);
                return ((Boolean) result).booleanValue();
            } else {
                // Index 2 selects the getMSISDNEnabled descriptor.
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same flow as getLDAPAddress, with its own Method, hash and operation index.
     */
    public java.lang.String getRadiusProxyAddress(java.lang.String proxyId) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                Object result = ref.invoke(this, getRadiusProxyAddressMethod, 
                        new Object[] {proxyId}, 4799761745109616L);
                return ((java.lang.String) result);
            } else {
      
                // Index 3 selects the getRadiusProxyAddress descriptor.
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
        
                ref.invoke(call);
        
                try {
                    ObjectInput in = call.getInputStream();
                    return (java.lang.String) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A primitive array is an object, so both paths obtain the result as an Object and cast it,
     * with no unboxing step.
     */
    public long[] getStatistics(String proxyId) 
	throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException
    {
        try {
            if (reflectionAvailable) {
                Object result = ref.invoke(this, getStatisticsMethod, 
                                new Object[] {proxyId}, -2908641277982148606L);
                return ((long[])result);
            } else {
      
		// Index 4 matches the getStatistics descriptor, whose text places the array brackets after
		// the parameter list.
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ObjectOutput out = null;
                
                try {
                    out = call.getOutputStream();
                    
                    out.writeObject(proxyId);
                }  catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
		
		ref.invoke(call);
		
		try {
                    ObjectInput in = call.getInputStream();
                    // readObject returns the whole array at once; a reply that is not a long[]
                    // fails the cast with ClassCastException, and a null reply stays null.
                    return (long[]) in.readObject();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
	        throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same pattern for an int result, unboxed on one path and read as a primitive on the other.
     */
    public int getStatus(java.lang.String proxyId) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                Object result = ref.invoke(this, getStatusMethod, 
                        new Object[] {proxyId}, 7487313509243286720L);
                // Unwraps the Integer that the reflection path delivers for the primitive return
                // type.
                return ((Integer) result).intValue();
            } else {
      
                // Index 5 selects the getStatus descriptor.
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                
                ref.invoke(call);
                
                try {
                    ObjectInput in = call.getInputStream();
                    // readInt pairs with the primitive int result, so as with the boolean getters
                    // only IOException is mapped.
                    return in.readInt();
                } catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Setters return nothing: the reflection path ignores the value of ref.invoke and the call
     * path reads no reply.
     */
    public void setLDAPAddress(java.lang.String proxyId, java.lang.String ldapAddress) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                // The Object array keeps the declared order, proxyId then ldapAddress, to match
                // setLDAPAddressMethod's parameter list.
                ref.invoke(this, setLDAPAddressMethod, new Object[] {proxyId, ldapAddress}, 6920873091268950925L);
            } else {
                // Index 6 selects the setLDAPAddress descriptor.
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                    // Written after proxyId, following the declared parameter order of the
                    // operation.
                    out.writeObject(ldapAddress);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // With no reply to read, done is called directly after invoke returns.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void setLDAPEnabled(java.lang.String proxyId, boolean enabled) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                // The primitive flag is boxed into a Boolean because arguments travel in an Object
                // array on this path.
                ref.invoke(this, setLDAPEnabledMethod, new Object[] {proxyId, new java.lang.Boolean(enabled)}, 227039797994293373L);
            } else {
      
                // Index 7 selects the setLDAPEnabled descriptor.
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                    // On the call path the flag is written as a primitive with writeBoolean, not
                    // as a boxed object.
                    out.writeBoolean(enabled);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same as setLDAPEnabled, with its own Method, hash and operation index.
     */
    public void setMSISDNEnabled(java.lang.String proxyId, boolean enabled) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                // The flag is boxed for the Object array, just as in setLDAPEnabled.
                ref.invoke(this, setMSISDNEnabledMethod, new Object[] {proxyId, new java.lang.Boolean(enabled)}, -2562715277809784311L);
            } else {
      
                // Index 8 selects the setMSISDNEnabled descriptor.
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                    out.writeBoolean(enabled);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same shape as setLDAPAddress, with its own Method, hash and index 9.
     */
    public void setRadiusProxyAddress(java.lang.String proxyId, java.lang.String radiusProxyAddress) throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
        try {
            if (reflectionAvailable) {
                ref.invoke(this, setRadiusProxyAddressMethod, new Object[] {proxyId, radiusProxyAddress}, -4682597570924451670L);
            } else {
                // Index 9 is the last entry in operations.
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(proxyId);
                    // Written second, after proxyId, matching the declared parameter order.
                    out.writeObject(radiusProxyAddress);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException ex) {
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            throw ex;
        } catch (com.nokia.wap.gw.common.ServerException ex) {
            throw ex;
        } catch (java.lang.Exception ex) {
            // As in every method, a checked exception outside the declared set reaches the caller
            // only as the cause of an UnexpectedException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

}
