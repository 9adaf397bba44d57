/*
 * Client-side proxy for I_RemoteHttpService: each of the twelve methods forwards its arguments
 * over Java RMI through the inherited RemoteRef and returns the decoded reply. The static
 * initializer decides once, when the class loads, which call protocol to use. If RemoteRef offers
 * invoke(Remote, Method, Object[], long), calls go through it with a cached Method and a
 * per-method hash. Otherwise each call opens a RemoteCall by its index into operations, writes the
 * arguments in order, invokes, reads any result and calls done. Every method ends with the same
 * exception filter, so callers only ever see runtime exceptions, RemoteException, ServerException
 * or UnexpectedException.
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
 * Implements the interface by delegation only: no method does local work beyond packing arguments
 * and unpacking the reply.
 */
public final class RemoteHttpServiceImpl_Stub
    extends RemoteStub
    implements I_RemoteHttpService, Remote
{
    /**
     * Signatures for the older call protocol. A method's position here is the number it passes to
     * ref.newCall, from 0 for addEnabledCertificate to 11 for setServerAuthenticationRequired, and
     * the server dispatches on that same position. Entries must therefore not be reordered,
     * inserted or removed unless both sides change. The array is read only when useReflection is
     * false.
     */
    private static final Operation[] operations = {
	new Operation("void addEnabledCertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteCACertificate getEnabledCertificates(java.lang.String)[]"),
	new Operation("java.lang.String getName(java.lang.String)"),
	new Operation("boolean isSSLEnabled(java.lang.String)"),
	new Operation("boolean isSSLV2Enabled(java.lang.String)"),
	new Operation("boolean isServerAuthenticationRequired(java.lang.String)"),
	new Operation("void removeEnabledCertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate)"),
	new Operation("void setEnabledCertificates(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate[])"),
	new Operation("void setName(java.lang.String, java.lang.String)"),
	new Operation("void setSSLEnabled(java.lang.String, boolean)"),
	new Operation("void setSSLV2Enabled(java.lang.String, boolean)"),
	new Operation("void setServerAuthenticationRequired(java.lang.String, boolean)")
    };
    
    /**
     * Sent with every newCall so the server can reject a stub whose operation list does not match
     * its own; the reflective path does not use it and identifies each method by its own hash
     * instead.
     */
    private static final long interfaceHash = -5264275011751381264L;
    private static final long stubVersion = 2L;

    /**
     * Defaults to false and turns true only after the RemoteRef probe below succeeds; every method
     * reads it to choose between the reflective invoke and the RemoteCall sequence.
     */
    private static boolean useReflection;
    
    /**
     * One cached Method per remote operation, passed to ref.invoke so the reference knows which
     * interface method to run; these are set only when the probe succeeds and read only on the
     * reflective path.
     */
    private static Method addEnabledCertificateMethod;
    
    private static Method getEnabledCertificatesMethod;
    
    private static Method getNameMethod;
    
    private static Method isSSLEnabledMethod;
    
    private static Method isSSLV2EnabledMethod;
    
    private static Method isServerAuthenticationRequiredMethod;
    
    private static Method removeEnabledCertificateMethod;
    
    private static Method setEnabledCertificatesMethod;
    
    private static Method setNameMethod;
    
    private static Method setSSLEnabledMethod;
    
    private static Method setSSLV2EnabledMethod;
    
    private static Method setServerAuthenticationRequiredMethod;
    
    /**
     * Class objects are resolved through classForName and kept, so each is looked up once: the
     * ternary at each use fills the field on first need and reuses it afterwards.
     */
    static Class remoteClass;
    static Class remoteRefClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class serviceClass;
    static Class stringClass;
    static Class caCertificateClass;
    static Class caCertificateArrayClass;
    
    static
    {
	try {
	    Class clazz = (remoteRefClass != null) ? remoteRefClass :
		(remoteRefClass = classForName("java.rmi.server.RemoteRef"));
	    
	    // This probe throws NoSuchMethodException when RemoteRef lacks the four-argument invoke,
	    // which sends control to the catch and so to the older protocol.
	    clazz.getMethod("invoke",
			    (remoteClass != null) ? remoteClass :
			    (remoteClass = classForName("java.rmi.Remote")),
			    (methodClass != null) ? methodClass :
			    (methodClass = classForName("java.lang.reflect.Method")),
			    (objectArrayClass != null) ? objectArrayClass :
			    (objectArrayClass = classForName("[Ljava.lang.Object;")),
			    java.lang.Long.TYPE );
	    
	    // Set before the interface lookups below. If any of them throws NoSuchMethodException, the
	    // catch still resets it to false and every method falls back to operations; the Method
	    // fields left unset are then never read.
	    useReflection = true;
	    
	    // Each lookup passes the exact parameter types of the interface method, and a mismatch in
	    // name or types throws NoSuchMethodException.
	    clazz = (serviceClass != null) ? serviceClass :
		(serviceClass =
            classForName("com.nokia.wap.gw.admin.I_RemoteHttpService"));
	    
	    addEnabledCertificateMethod = clazz.getMethod( "addEnabledCertificate",
				      new Class[] {(stringClass != null) ? stringClass :
						   (stringClass = classForName("java.lang.String")),
						   (caCertificateClass != null) ? caCertificateClass :
						   (caCertificateClass =
                          classForName("com.nokia.wap.gw.admin.I_RemoteCACertificate")) } );
	    
	    getEnabledCertificatesMethod = clazz.getMethod( "getEnabledCertificates",
					    new Class[] {(stringClass != null) ? stringClass :
							 (stringClass = classForName("java.lang.String")) } );
	    
	    getNameMethod = clazz.getMethod( "getName",
				new Class[] {(stringClass != null) ? stringClass :
					     (stringClass = classForName("java.lang.String")) } );
	    
	    isSSLEnabledMethod = clazz.getMethod( "isSSLEnabled",
				      new Class[] {(stringClass != null) ? stringClass :
						   (stringClass = classForName("java.lang.String")) } );
	    
	    isSSLV2EnabledMethod = clazz.getMethod( "isSSLV2Enabled",
					new Class[] {(stringClass != null) ? stringClass :
						     (stringClass = classForName("java.lang.String")) } );
	    
	    isServerAuthenticationRequiredMethod = clazz.getMethod( "isServerAuthenticationRequired",
						    new Class[] {(stringClass != null) ? stringClass :
								 (stringClass = classForName("java.lang.String")) } );
	    
	    removeEnabledCertificateMethod = clazz.getMethod( "removeEnabledCertificate",
					      new Class[] {(stringClass != null) ? stringClass :
							   (stringClass = classForName("java.lang.String")),
							   (caCertificateClass != null) ? caCertificateClass :
							   (caCertificateClass =
                              classForName("com.nokia.wap.gw.admin.I_RemoteCACertificate")) } );
	    
	    // The array parameter is resolved from its binary array name, the form Class.forName needs
	    // for array types, and not from caCertificateClass.
	    setEnabledCertificatesMethod = clazz.getMethod( "setEnabledCertificates",
					    new Class[] {(stringClass != null) ? stringClass :
							 (stringClass = classForName("java.lang.String")),
							 (caCertificateArrayClass != null) ? caCertificateArrayClass :
							 (caCertificateArrayClass =
                   classForName("[Lcom.nokia.wap.gw.admin.I_RemoteCACertificate;")) } );
	    
	    // Both parameters are String, so the first ternary fills stringClass if needed and the
	    // second simply reuses it.
	    setNameMethod = clazz.getMethod( "setName",
				new Class[] {(stringClass != null) ? stringClass :
					     (stringClass = classForName("java.lang.String")),
					     (stringClass != null) ? stringClass :
					     (stringClass = classForName("java.lang.String")) } );
	    
	    // Primitive boolean parameters use Boolean.TYPE and not Boolean.class, since getMethod
	    // would not match the boolean signature with the wrapper class.
	    setSSLEnabledMethod = clazz.getMethod( "setSSLEnabled",
				      new Class[] {(stringClass != null) ? stringClass :
						   (stringClass = classForName("java.lang.String")),
						   java.lang.Boolean.TYPE} );
	    
	    setSSLV2EnabledMethod = clazz.getMethod( "setSSLV2Enabled",
					new Class[] {(stringClass != null) ? stringClass :
						     (stringClass = classForName("java.lang.String")),
						     java.lang.Boolean.TYPE} );
	    
	    setServerAuthenticationRequiredMethod = clazz.getMethod( "setServerAuthenticationRequired",
						    new Class[] {(stringClass != null) ? stringClass :
								 (stringClass = classForName("java.lang.String")),
							         java.lang.Boolean.TYPE} );
	    
	} catch (NoSuchMethodException e) {
	    // Only NoSuchMethodException is caught here; a NoClassDefFoundError from classForName
	    // propagates and fails class initialization, leaving the stub unusable.
	    useReflection = false;
	}
    }
    
    /**
     * Leaves the inherited ref null. Every method below calls through ref, so a reference must be
     * supplied before any call, as happens when the stub's state is read back from a stream.
     */
    public RemoteHttpServiceImpl_Stub()
    {
	super();
    }
    
    
    
    /**
     * The usual constructor: all calls go through the given reference, which picks the connection
     * and the target object.
     */
    public RemoteHttpServiceImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }
    
    
    
    // implementation of addEnabledCertificate(String, I_RemoteCACertificate)
    
    public void addEnabledCertificate(String id, I_RemoteCACertificate certificate)
	throws ServerException, RemoteException
    {
	// Every method below has the same shape: pick a protocol by useReflection, send the arguments,
	// then pass the result or error through the shared catch chain.
	try {
	    if (useReflection) {
    		// The long is the method hash the server uses to find the target method, so it must
    		// match the server's value for this signature; it is unrelated to interfaceHash.
    		// Arguments go into the Object array in declaration order.
    		ref.invoke( this,
			    addEnabledCertificateMethod,
		 	    new Object[] {id, certificate},
			    4250478522854205480L);
		    
	    } else {
    		// Index 0 selects operations[0], the addEnabledCertificate signature.
    		RemoteCall call = ref.newCall(this,
			                      operations,
					      0,
					      interfaceHash);
		    try {
			// Arguments are written in parameter order and the server reads them in that same
			// order, so swapping these writes would hand the id to the certificate parameter.
			ObjectOutput out = call.getOutputStream();
			out.writeObject(id);
			out.writeObject(certificate);
		    }
		    catch (IOException e) {
			// A local serialization failure, such as an argument that cannot be serialized,
			// becomes a MarshalException. That is a RemoteException subclass, so it leaves through
			// the rethrow below.
			throw new MarshalException("error marshalling arguments", e);
		    }
		    // Sends the call and waits; a failure reported by the server comes back as an
		    // exception from here, and the catch chain sorts it.
		    ref.invoke(call);
		    // With no return value to read, done follows invoke directly to release the call; it
		    // is skipped when invoke throws.
		    ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // RuntimeException, RemoteException and ServerException all pass through unchanged. They
	    // must be caught before Exception, which would otherwise wrap them.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServerException e) {
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception is one the interface does not declare, so it is wrapped and
	    // the method still throws only what it declares.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    

    /**
     * Turns a missing class into NoClassDefFoundError. That is an Error, so the static
     * initializer's NoSuchMethodException catch does not swallow it, and class loading fails.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    // implementation of getEnabledCertificates(String)
	
	    public I_RemoteCACertificate[] getEnabledCertificates(String id)
	    throws ServerException, RemoteException
	    {
		try {
		    if (useReflection) {
			    // The reflective invoke returns Object. If the reply is not an
			    // I_RemoteCACertificate array, the cast throws ClassCastException, which passes on
			    // as a RuntimeException; a null reply returns null.
			    return (I_RemoteCACertificate[])
			    ref.invoke( this,
				    getEnabledCertificatesMethod,
				    new Object[] {id},
				    2835495549088539770L);
			    
		    } else {	
			// Index 1 is getEnabledCertificates in operations.
			RemoteCall call = ref.newCall(this,
			                              operations,
						      1,
						      interfaceHash);
			try {
			    ObjectOutput out = call.getOutputStream();
			    out.writeObject(id);
			}
			catch ( IOException e ) {
			    throw new MarshalException( "error marshalling arguments",
							e );
			}
			// After invoke, the reply stream holds the return value, and it is read below before
			// done.
			ref.invoke( call );

			try {
			    // readObject can also throw ClassNotFoundException when the reply's class cannot
			    // be loaded locally; both kinds of failure become UnmarshalException.
			    ObjectInput objectInput = call.getInputStream();
			    I_RemoteCACertificate[] obj = (I_RemoteCACertificate[]) objectInput.readObject();
			    return( obj );
			}
			catch ( IOException e ) {
			    throw new UnmarshalException( "error unmarshalling return",
							  e );
			}
			catch ( ClassNotFoundException e ) {
			    throw new UnmarshalException( "error unmarshalling return",
							  e );
			}
			finally {
			    // Placed in finally so the call is released whether the read succeeds, fails or
			    // the cast throws.
			    ref.done( call );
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
	    
	    
	    // implementation of getName(String)
		
		public String getName(String id)
		throws ServerException, RemoteException
		{
		    try {
			if (useReflection) {
				return (String)
				ref.invoke( this,
					    getNameMethod,
					    new Object[] {id},
					    -5550074632900257592L);
			} else {
			    // Index 2 matches getName in operations; the flow follows getEnabledCertificates,
			    // with a String result.
			    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
			    try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(id);
			    }
			    catch ( IOException e ) {
				throw new MarshalException( "error marshalling arguments",
							    e );
			    }
			    ref.invoke( call );

			    try {
				ObjectInput objectInput = call.getInputStream();
				String obj = (String) objectInput.readObject();
				return( obj );
			    }
			    catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling return",
							      e );
			    }
			    catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling return",
							      e );
			    }
			    finally {
				ref.done( call );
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
		
		
		// implementation of isSSLEnabled(String)
		    
		    public boolean isSSLEnabled(String id)
		    throws ServerException, RemoteException
		    {
			try {
			    if (useReflection) {
				    // The reflective path returns the boolean boxed, so it is unboxed here; a null
				    // reply would throw NullPointerException, which passes on unchanged.
				    return ((Boolean)
				    ref.invoke( this,
					    isSSLEnabledMethod,
					    new Object[] {id},
					    -5144974283197148066L)).booleanValue();

			    } else {
				RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
				try {
				    ObjectOutput out = call.getOutputStream();
				    out.writeObject(id);
				}
				catch ( IOException e ) {
				    throw new MarshalException( "error marshalling arguments",
								e );
				}
				ref.invoke( call );

				try {
				    ObjectInput objectInput = call.getInputStream();
				    // The older path carries the result as a primitive read with readBoolean,
				    // which cannot throw ClassNotFoundException, so only IOException is caught.
				    boolean obj = objectInput.readBoolean();
				    return( obj );
				}
				catch ( IOException e ) {
				    throw new UnmarshalException( "error unmarshalling return",
								  e );
				}
				finally {
				    ref.done( call );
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
		    
		    
		    // implementation of isSSLV2Enabled(String)
			
			public boolean isSSLV2Enabled(String id)
			throws ServerException, RemoteException
			{
			    try {
				if (useReflection) {
					return ((Boolean)
					ref.invoke( this,
						    isSSLV2EnabledMethod,
					            new Object[] {id},
						    5752227634736534630L)).booleanValue();

				} else {
				    // Index 4 is isSSLV2Enabled; the boolean is read the same way as in
				    // isSSLEnabled.
				    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
				    try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				    }
				    catch ( IOException e ) {
					throw new MarshalException( "error marshalling arguments",
								    e );
				    }
				    ref.invoke( call );

				    try {
					ObjectInput objectInput = call.getInputStream();
					boolean obj = objectInput.readBoolean();
					return( obj );
				    }
				    catch ( IOException e ) {
					throw new UnmarshalException( "error unmarshalling return",
								      e );
				    }
				    finally {
					ref.done( call );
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
			
			
			// implementation of isServerAuthenticationRequired(String)
			    
			    public boolean isServerAuthenticationRequired(String id)
			    throws ServerException, RemoteException
			    {
				try {
				    if (useReflection) {
					    return ((Boolean)
					    ref.invoke( this,
						    isServerAuthenticationRequiredMethod,
					            new Object[] {id},
						    -3193671657787670026L)).booleanValue();

				    } else {
					// Index 5 is isServerAuthenticationRequired, again read as a primitive
					// boolean.
					RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
					try {
					    ObjectOutput out = call.getOutputStream();
					    out.writeObject(id);
					}
					catch ( IOException e ) {
					    throw new MarshalException( "error marshalling arguments",
									e );
					}
					ref.invoke( call );

					try {
					    ObjectInput objectInput = call.getInputStream();
					    boolean obj = objectInput.readBoolean();
					    return( obj );
					}
					catch ( IOException e ) {
					    throw new UnmarshalException( "error unmarshalling return",
									  e );
					}
					finally {
					    ref.done( call );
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
			    
			    
			    // implementation of removeEnabledCertificate(String, I_RemoteCACertificate)
				
				public void removeEnabledCertificate(String id, I_RemoteCACertificate certificate)
				throws ServerException, RemoteException
				{
				    try {
					if (useReflection) {
    						// Mirrors addEnabledCertificate with its own method hash and index 6;
    						// only the target method differs.
    						ref.invoke( this,
							    removeEnabledCertificateMethod,
		 					    new Object[] {id, certificate},
							    7359055340043336780L);
					    
					} else {
					    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
					    try {
						ObjectOutput out = call.getOutputStream();
						out.writeObject(id);
						// Written after id, matching the parameter order the server reads.
						out.writeObject(certificate);
					    }
					    catch ( IOException e ) {
						throw new MarshalException( "error marshalling arguments",
									    e );
					    }
					    ref.invoke( call );
					    ref.done( call );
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
				
				
				// implementation of setEnabledCertificates(String, I_RemoteCACertificate[])
				    
				    public void setEnabledCertificates(String id, I_RemoteCACertificate[] certificates)
				    throws ServerException, RemoteException
				    {
					try {
					    if (useReflection) {
						    // The whole array travels as one object argument, so a null array
						    // arrives as null and an empty one as empty.
						    ref.invoke( this,
								setEnabledCertificatesMethod,
								new Object[] {id, certificates},
								6537161116658308414L);
						    
					    } else {
						// Index 7; the array is written with a single writeObject, as on the
						// reflective path.
						RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
						try {
						    ObjectOutput out = call.getOutputStream();
						    out.writeObject(id);
						    out.writeObject(certificates);
						}
						catch ( IOException e ) {
						    throw new MarshalException( "error marshalling arguments",
										e );
						}
						ref.invoke( call );
						ref.done( call );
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
				    
				    
				    // implementation of setName(String, String)
					
					public void setName(String id, String name)
					throws ServerException, RemoteException
					{
					    try {
						if (useReflection) {
    						    // Both arguments are Strings, in the order id then name; swapping
    						    // them would set the wrong value on the server.
    						    ref.invoke( this,
							        setNameMethod,
		 					        new Object[] {id, name},
							        -8173724405094190797L);
					    
						} else {
						    // Index 8 is setName.
						    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
						    try {
							ObjectOutput out = call.getOutputStream();
							out.writeObject(id);
							out.writeObject(name);
						    }
						    catch ( IOException e ) {
							throw new MarshalException( "error marshalling arguments",
										    e );
						    }
						    ref.invoke( call );
						    ref.done( call );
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
					
					
					// implementation of setSSLEnabled(String, boolean)
					    
					    public void setSSLEnabled(String id, boolean enabled)
					    throws ServerException, RemoteException
					    {
						try {
						    if (useReflection) {
							    // An Object array cannot hold a primitive, so the flag is boxed
							    // here and the reference unboxes it for the boolean parameter.
							    ref.invoke( this,
									setSSLEnabledMethod,
									new Object[] {id, new Boolean(enabled)},
									-2260544015261305757L);
							    
						    } else {
							// For example, setSSLEnabled("a", true) opens a call with index 9,
							// since operations[9] is the setSSLEnabled signature. It writes "a" as
							// an object and then true as a primitive, invokes and calls done.
							RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
							try {
							    ObjectOutput out = call.getOutputStream();
							    out.writeObject(id);
							    // writeBoolean, not writeObject, because the server reads a
							    // primitive boolean for this parameter.
							    out.writeBoolean(enabled);
							}
							catch ( IOException e ) {
							    throw new MarshalException( "error marshalling arguments",
											e );
							}
							ref.invoke( call );
							ref.done( call );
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
					    
					    
					    // implementation of setSSLV2Enabled(String, boolean)
						
						public void setSSLV2Enabled(String id, boolean enabled)
						throws ServerException, RemoteException
						{
						    try {
							if (useReflection) {
							        // Same as setSSLEnabled but with its own hash, and index 10 on
							        // the older path.
							        ref.invoke( this,
									    setSSLV2EnabledMethod,
					 				    new Object[] {id, new Boolean(enabled)},
									    2805673792720828488L);
							    
							} else {
							    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
							    try {
								ObjectOutput out = call.getOutputStream();
								out.writeObject(id);
								out.writeBoolean(enabled);
							    }
							    catch ( IOException e ) {
								throw new MarshalException( "error marshalling arguments",
											    e );
							    }
							    ref.invoke( call );
							    ref.done( call );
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
						
						
						// implementation of setServerAuthenticationRequired(String, boolean)
						    
						    public void setServerAuthenticationRequired(String id, boolean required)
						    throws ServerException, RemoteException
						    {
							try {
							    if (useReflection) {
								    // The last operation: the boolean is boxed on the reflective
								    // path, and the older path uses index 11 with writeBoolean.
								    ref.invoke( this,
										setServerAuthenticationRequiredMethod,
										new Object[] {id, new Boolean(required)},
										5235539492795292155L);
								    
							    } else {
								RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
								try {
								    ObjectOutput out = call.getOutputStream();
								    out.writeObject(id);
								    out.writeBoolean(required);
								}
								catch ( IOException e ) {
								    throw new MarshalException( "error marshalling arguments",
												e );
								}
								ref.invoke( call );
								ref.done( call );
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
						}
