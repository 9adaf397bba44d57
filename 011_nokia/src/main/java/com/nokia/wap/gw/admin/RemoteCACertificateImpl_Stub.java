/*
 * Client-side RMI stub for I_RemoteCACertificate. Each interface method sends its String arguments
 * to the remote object and returns the String, long or nothing that comes back. The static
 * initializer decides once per class load which of two call paths all methods use. If RemoteRef
 * offers invoke(Remote, Method, Object[], long), calls go through that single reflective invoke
 * with a per-method hash. Otherwise each call opens a RemoteCall with newCall, writes the
 * arguments, runs invoke, reads the result and releases the call with done. All instances share
 * the static flag, the Method objects and the operations table, and use the ref inherited from
 * RemoteStub.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements I_RemoteCACertificate so that callers use it like the remote object itself; every
 * method declares ServerException and rethrows it unwrapped.
 */
public final class RemoteCACertificateImpl_Stub extends RemoteStub implements I_RemoteCACertificate, Remote {
    /**
     * Operation table for the stream path. The position of each entry is the operation number
     * passed to newCall, so getCertificateName is 0 and verifyCertificate is 7. Reordering or
     * inserting entries would make every later method request the wrong remote operation.
     */
    private static final Operation []operations = {
	new Operation("java.lang.String getCertificateName(java.lang.String)"),
	new Operation("java.lang.String getFingerPrint(java.lang.String)"),
	new Operation("java.lang.String getIssuerName(java.lang.String)"),
	new Operation("java.lang.String getSubjectName(java.lang.String)"),
	new Operation("long getValidFrom(java.lang.String)"),
	new Operation("long getValidUntil(java.lang.String)"),
	new Operation("void setCertificateName(java.lang.String, java.lang.String)"),
	new Operation("void verifyCertificate(java.lang.String)")
    };
    
    /**
     * Passed with every newCall, together with the operation number, to identify the interface to
     * the receiving side; the same value serves all eight operations.
     */
    private static final long interfaceHash = -5504083912010090400L;

    private static final long stubVersion = 2;

    // true when RemoteRef offers the reflective invoke method
    private static boolean useReflection;

    // interface methods used by the reflective invoke
    private static java.lang.reflect.Method getCertificateNameMethod;
    private static java.lang.reflect.Method getFingerPrintMethod;
    private static java.lang.reflect.Method getIssuerNameMethod;
    private static java.lang.reflect.Method getSubjectNameMethod;
    private static java.lang.reflect.Method getValidFromMethod;
    private static java.lang.reflect.Method getValidUntilMethod;
    private static java.lang.reflect.Method setCertificateNameMethod;
    private static java.lang.reflect.Method verifyCertificateMethod;

    /**
     * Class objects cached for the lookups in the static initializer; they are filled in only when
     * still null and are package-visible.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class remoteCACertificateClass;
    static java.lang.Class stringClass;

    static {
	// Any NoSuchMethodException in this block, whether from the probe or from a lookup of an
	// interface method, lands in the catch below and leaves every call on the stream path.
	try {
	    if (remoteRefClass == null) {
		remoteRefClass =
		    classForName("java.rmi.server.RemoteRef");
	    }
	    if (remoteClass == null) {
		remoteClass =
		    classForName("java.rmi.Remote");
	    }
	    if (methodClass == null) {
		methodClass =
		    classForName("java.lang.reflect.Method");
	    }
	    if (objectArrayClass == null) {
		// Class.forName needs array classes named in descriptor form, so this string yields
		// Object[].class, the third parameter type of the probed invoke.
		objectArrayClass =
		    classForName("[Ljava.lang.Object;");
	    }
	    
	    // Only the existence of the four-argument invoke matters: the returned Method is
	    // discarded, and its absence throws NoSuchMethodException straight to the catch.
	    remoteRefClass.getMethod("invoke",
				     new java.lang.Class [] {
					 remoteClass,
					 methodClass,
					 objectArrayClass,
					 Long.TYPE
					 }
				     );

	    // Set before the interface methods are looked up. If a later lookup fails, the catch
	    // resets it to false, so the reflective path runs only when every Method field below is
	    // non-null.
	    useReflection = true;

	    // load method objects
	    if (remoteCACertificateClass == null) {
		remoteCACertificateClass =
		    classForName("com.nokia.wap.gw.admin.I_RemoteCACertificate");
	    }
	    if (stringClass == null) {
		stringClass =
		    classForName("java.lang.String");
	    }
	    // Each lookup must give the exact parameter types of the interface method. A mismatch
	    // throws NoSuchMethodException and disables the reflective path for all methods, not just
	    // this one.
	    getCertificateNameMethod =
		remoteCACertificateClass.getMethod("getCertificateName",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	    getFingerPrintMethod =
		remoteCACertificateClass.getMethod("getFingerPrint",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	    getIssuerNameMethod =
		remoteCACertificateClass.getMethod("getIssuerName",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	    getSubjectNameMethod =
		remoteCACertificateClass.getMethod("getSubjectName",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	    getValidFromMethod =
		remoteCACertificateClass.getMethod("getValidFrom",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	    getValidUntilMethod =
		remoteCACertificateClass.getMethod("getValidUntil",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	    // setCertificateName is the only two-argument operation, so its lookup lists String twice.
	    setCertificateNameMethod =
		remoteCACertificateClass.getMethod("setCertificateName",
		     new java.lang.Class[] {
			 stringClass,
			 stringClass
		     }
		 );
	    verifyCertificateMethod =
		remoteCACertificateClass.getMethod("verifyCertificate",
		     new java.lang.Class[] {
			 stringClass
		     }
		 );
	} catch (NoSuchMethodException e) {
	    useReflection = false;
	}
    }

    // constructors
    public RemoteCACertificateImpl_Stub() {
	// Leaves ref for RemoteObject's deserialization to restore; every method below dereferences
	// ref, so a stub built this way needs that step before use.
	super();
    }
    public RemoteCACertificateImpl_Stub(RemoteRef ref) {
	// Stores the reference that every method below uses for invoke, newCall and done.
	super(ref);
    }

    // methods
    static java.lang.Class classForName(java.lang.String name) {
	try {
	    // A missing class becomes NoClassDefFoundError, an Error, so it is not caught by the
	    // NoSuchMethodException handler and fails class initialization instead.
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Sends param1 and returns the String the remote side answers with. RuntimeException,
     * RemoteException and ServerException reach the caller unchanged. Any other checked exception
     * is wrapped in UnexpectedException, so callers only ever see the declared types or unchecked
     * ones.
     */
    public java.lang.String getCertificateName(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                // Reads the static flag that was fixed at class load; no instance can switch
                // paths.
                if (useReflection)
                    {
                    // The long is the method hash belonging to getCertificateNameMethod; the two
                    // must stay paired if methods are reordered.
                    return (java.lang.String)ref.invoke(this,getCertificateNameMethod,
                        new java.lang.Object[] {param1}, 4561477156194898354L);


                     }
                else
                     {
                     // Index 0 selects the getCertificateName entry of operations.
                     RemoteCall call = ref.newCall(this, operations, 0,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        // A write failure becomes MarshalException, a RemoteException, so the
                        // outer handler passes it through unchanged.
                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     // Sends the call and waits for the reply; the input stream is read only after
                     // this returns.
                     ref.invoke(call);

                     // The finally of this try calls done whether the result is read or
                     // unmarshalling fails, so the call is always released once invoke has
                     // returned.
                     try

                        {java.io.ObjectInput in = call.getInputStream();

                         // ClassNotFoundException from readObject is also turned into
                         // UnmarshalException, so both read failures reach the caller as
                         // RemoteException.
                         Object obj = in.readObject();

                         // A reply that is not a String throws ClassCastException, which the outer
                         // RuntimeException handler rethrows as it is.
                         return(java.lang.String)obj;
                         }
                     catch(java.io.IOException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                     catch(java.lang.ClassNotFoundException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                    finally
                        {ref.done(call);
                        }
               }
             }
         catch (RuntimeException e)
             {throw e;
             }
         catch (java.rmi.RemoteException e)
             {throw e;
             }
         catch (ServerException e)
          {throw e;
          }
          catch (java.lang.Exception e)
              {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
              }
         }
    /**
     * Same sequence as getCertificateName, with operation 1 and its own method hash; returns the
     * remote String for param1.
     */
    public java.lang.String getFingerPrint(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    return (java.lang.String)ref.invoke(this,getFingerPrintMethod,
                        new java.lang.Object[] {param1}, 3810891928468199605L);


                     }
                else
                     {
                     // Operation 1 must match the position of getFingerPrint in operations.
                     RemoteCall call = ref.newCall(this, operations, 1,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                     try

                        {java.io.ObjectInput in = call.getInputStream();

                         Object obj = in.readObject();

                         return(java.lang.String)obj;
                         }
                     catch(java.io.IOException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                     catch(java.lang.ClassNotFoundException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                    finally
                        {ref.done(call);
                        }
               }
             }
         catch (RuntimeException e)
             {throw e;
             }
         catch (java.rmi.RemoteException e)
             {throw e;
             }
         catch (ServerException e)
          {throw e;
          }
          catch (java.lang.Exception e)
              {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
              }
         }
    /**
     * Same pattern as the other String getters at operation 2, with a separate hash for the
     * reflective branch.
     */
    public java.lang.String getIssuerName(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    return (java.lang.String)ref.invoke(this,getIssuerNameMethod,
                        new java.lang.Object[] {param1}, -8853890316819720883L);


                     }
                else
                     {
                     // Index 2 is the getIssuerName entry of operations.
                     RemoteCall call = ref.newCall(this, operations, 2,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                     try

                        {java.io.ObjectInput in = call.getInputStream();

                         Object obj = in.readObject();

                         return(java.lang.String)obj;
                         }
                     catch(java.io.IOException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                     catch(java.lang.ClassNotFoundException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                    finally
                        {ref.done(call);
                        }
               }
             }
         catch (RuntimeException e)
             {throw e;
             }
         catch (java.rmi.RemoteException e)
             {throw e;
             }
         catch (ServerException e)
          {throw e;
          }
          catch (java.lang.Exception e)
              {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
              }
         }
    /**
     * Same pattern at operation 3; the result is read with readObject and cast to String.
     */
    public java.lang.String getSubjectName(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    return (java.lang.String)ref.invoke(this,getSubjectNameMethod,
                        new java.lang.Object[] {param1}, -5964881820500160153L);


                     }
                else
                     {
                     // Index 3 is the getSubjectName entry of operations.
                     RemoteCall call = ref.newCall(this, operations, 3,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                     try

                        {java.io.ObjectInput in = call.getInputStream();

                         Object obj = in.readObject();

                         return(java.lang.String)obj;
                         }
                     catch(java.io.IOException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                     catch(java.lang.ClassNotFoundException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                    finally
                        {ref.done(call);
                        }
               }
             }
         catch (RuntimeException e)
             {throw e;
             }
         catch (java.rmi.RemoteException e)
             {throw e;
             }
         catch (ServerException e)
          {throw e;
          }
          catch (java.lang.Exception e)
              {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
              }
         }
    /**
     * Returns a primitive long, so both branches differ from the String getters. The reflective
     * invoke hands the value back boxed as Long, which is unwrapped. The stream branch reads it
     * with readLong instead of readObject. Uses operation 4.
     */
    public long getValidFrom(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    // The cast relies on the result of a long method arriving as a Long wrapper
                    // from the reflective invoke.
                    return ((Long)ref.invoke(this,getValidFromMethod,
                        new java.lang.Object[] {param1}, 8258815142620089827L)).longValue();


                     }
                else
                     {
                     RemoteCall call = ref.newCall(this, operations, 4,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                     try

                        {java.io.ObjectInput in = call.getInputStream();

                         // readLong resolves no classes, so only IOException needs catching here,
                         // unlike the String getters.
                         long result = in.readLong();

                         return result;
                         }
                     catch(java.io.IOException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                    finally
                        {ref.done(call);
                        }
               }
             }
         catch (RuntimeException e)
             {throw e;
             }
         catch (java.rmi.RemoteException e)
             {throw e;
             }
         catch (ServerException e)
          {throw e;
          }
          catch (java.lang.Exception e)
              {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
              }
         }
    /**
     * Same as getValidFrom, at operation 5 with its own hash.
     */
    public long getValidUntil(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    return ((Long)ref.invoke(this,getValidUntilMethod,
                        new java.lang.Object[] {param1}, -8127752228244272556L)).longValue();


                     }
                else
                     {
                     RemoteCall call = ref.newCall(this, operations, 5,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                     try

                        {java.io.ObjectInput in = call.getInputStream();

                         long result = in.readLong();

                         return result;
                         }
                     catch(java.io.IOException e)
                     	{
                        throw new java.rmi.UnmarshalException("error unmarshalling return",e);
                        }
                    finally
                        {ref.done(call);
                        }
               }
             }
         catch (RuntimeException e)
             {throw e;
             }
         catch (java.rmi.RemoteException e)
             {throw e;
             }
         catch (ServerException e)
          {throw e;
          }
          catch (java.lang.Exception e)
              {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
              }
         }
    /**
     * Sends two Strings and expects no result. The stream branch therefore calls done right after
     * invoke without opening the input stream. Uses operation 6.
     */
    public void setCertificateName(java.lang.String param1,java.lang.String param2)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    ref.invoke(this,setCertificateNameMethod,
                        new java.lang.Object[] {param1,param2}, -4860198985396189758L);


                     }
                else
                     {
                     RemoteCall call = ref.newCall(this, operations, 6,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        // Arguments are written in parameter order, and the receiver reads them in
                        // that order; swapping these lines would swap the two values on the remote
                        // side.
                        out.writeObject(param1);
                        out.writeObject(param2);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                    // Releases the call once invoke has returned.
                    ref.done(call);
                    }
               }
             catch (RuntimeException e)
                 {throw e;
                 }
             catch (java.rmi.RemoteException e)
                 {throw e;
                 }
             catch (ServerException e)
              {throw e;
              }
              catch (java.lang.Exception e)
                  {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
                  }
             }
    /**
     * Single-argument void operation 7. Like setCertificateName it reads no reply, so a failed
     * verification can reach the caller only as a thrown exception.
     */
    public void verifyCertificate(java.lang.String param1)throws ServerException, java.rmi.RemoteException
       {try
             {
                if (useReflection)
                    {
                    ref.invoke(this,verifyCertificateMethod,
                        new java.lang.Object[] {param1}, -2093344868377529300L);


                     }
                else
                     {
                     RemoteCall call = ref.newCall(this, operations, 7,
                             interfaceHash);

                     try
                        {
                        java.io.ObjectOutput out = call.getOutputStream();

                        out.writeObject(param1);
                        }
                     catch(java.io.IOException e)
                        {throw new java.rmi.MarshalException("error marshalling arguments",e);
                        }

                     ref.invoke(call);

                    // Releases the call once invoke has returned; nothing is read back.
                    ref.done(call);
                    }
               }
             catch (RuntimeException e)
                 {throw e;
                 }
             catch (java.rmi.RemoteException e)
                 {throw e;
                 }
             catch (ServerException e)
              {throw e;
              }
              catch (java.lang.Exception e)
                  {throw new java.rmi.UnexpectedException("undeclared checked exception",e);
                  }
             }
}
