/*
 * Client-side RMI stub for the management session: each of the five interface methods forwards its
 * call through the inherited RemoteRef and returns the server's result. A static initializer
 * checks once, at class load, whether RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long). If it does, the interface Method objects are cached and every call takes that
 * path; otherwise calls use the older newCall/invoke/done sequence, indexed into the operations
 * table. Both paths share one exception policy. Runtime and remote exceptions pass through
 * unchanged, as does ServerException where the method declares it, while any other checked
 * exception becomes an UnexpectedException.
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
import java.util.ResourceBundle;

public final class ManagementSessionImpl_Stub
    extends RemoteStub
    implements I_ManagementSession, Remote 
{
    /**
     * Interface hash for newCall on the fallback path; the methods below repeat the same literal
     * rather than reading this field.
     */
    private static final long interfaceHash = 7789669040182258030L;
    /**
     * Set by the static initializer: true sends every method down the reflective invoke path,
     * false down the operations-table path.
     */
    private static boolean reflectionAvailable;
    private static final long protocolVersion = 2L;
    /**
     * Method objects for I_ManagementSession, filled in by the static initializer only when the
     * reflective invoke exists; the methods read them only while reflectionAvailable is true.
     */
    private static Method getAdminMethod;
    private static Method getBundleMethod;
    private static Method getRemoteServerManagerMethod;
    private static Method getSessionIdMethod;
    private static Method getSessionStartTimeMethod;
    /**
     * Class objects cached on first use by the static initializer, each loaded through loadClass
     * only while it is still null.
     */
    static Class remoteRefClass ;
    static Class remoteClass ;
    static Class methodClass ;
    static Class objectArrayClass ;
    static Class managementSessionClass ;
    static Class stringClass ;

    /**
     * Signatures for the fallback path, where the index passed to newCall selects the entry:
     * getAdmin uses 0, getBundle 1, getRemoteServerManager 2, getSessionId 3 and
     * getSessionStartTime 4. Reordering this array would route calls to the wrong remote method.
     */
    private static final Operation operations[] = {
	new Operation("com.nokia.wap.gw.admin.I_RemoteAdminUser getAdmin()"),
	new Operation("java.util.ResourceBundle getBundle(java.lang.String)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteServerManager getRemoteServerManager()"),
	new Operation("java.lang.String getSessionId()"),
	new Operation("long getSessionStartTime()")
    };
    
    /**
     * Sets no remote reference; only the RemoteRef constructor gives the stub a target for ref.
     */
    public ManagementSessionImpl_Stub() {
	super();
    }

    // Use the 1.2 stub protocol (RemoteRef.invoke with a Method) when available
    static
    {
	// getMethod throws NoSuchMethodException when RemoteRef lacks the four-argument invoke, which
	// leaves reflectionAvailable false. A class that cannot be found instead raises
	// NoClassDefFoundError from loadClass and fails class initialization.
	try
	{
	    (remoteRefClass ==  null ? (remoteRefClass = loadClass("java.rmi.server.RemoteRef")) : remoteRefClass)
		.getMethod("invoke", new Class[] { remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass, methodClass == null ? (methodClass = loadClass("java.lang.reflect.Method")) : methodClass, objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass, long.class });
	    reflectionAvailable = true;
	    // Looks up the five interface methods by name and parameter types; getBundle is the only
	    // one with a parameter, a single String.
	    getAdminMethod = (managementSessionClass == null ? (managementSessionClass = loadClass("com.nokia.wap.gw.admin.I_ManagementSession")) : managementSessionClass).getMethod("getAdmin", new Class[0]);getBundleMethod = (managementSessionClass == null ? (managementSessionClass = loadClass("com.nokia.wap.gw.admin.I_ManagementSession")) : managementSessionClass).getMethod("getBundle", new Class[] { stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass });getRemoteServerManagerMethod = (managementSessionClass == null ? (managementSessionClass = loadClass("com.nokia.wap.gw.admin.I_ManagementSession")) : managementSessionClass).getMethod("getRemoteServerManager", new Class[0]);getSessionIdMethod = (managementSessionClass == null ? (managementSessionClass = loadClass("com.nokia.wap.gw.admin.I_ManagementSession")) : managementSessionClass).getMethod("getSessionId", new Class[0]);getSessionStartTimeMethod = (managementSessionClass == null ? (managementSessionClass = loadClass("com.nokia.wap.gw.admin.I_ManagementSession")) : managementSessionClass).getMethod("getSessionStartTime", new Class[0]);
	}
	catch (NoSuchMethodException e)
	{
	    reflectionAvailable = false;
	}
    }

    
    /**
     * The given RemoteRef becomes the inherited ref that every method below calls through.
     */
    public ManagementSessionImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be used inside
     * the static initializer's expressions.
     */
    static Class loadClass(String name)
    {
	try
	{
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage()); }
    }
    

    public I_RemoteAdminUser getAdmin()
        throws ServerException, RemoteException
    {
        // The outer try only sorts exceptions; the catches below decide which ones reach the
        // caller unchanged.
        try
        {
                // Reflective path: a single invoke does the marshalling, the round trip and the
                // unmarshalling, identified by the Method plus a per-method hash; params is null
                // because getAdmin takes no arguments.
                if(reflectionAvailable)
                    return (I_RemoteAdminUser)ref.invoke(this, getAdminMethod, null, -8778688082716646531L);
                else
                {
                    // Fallback path: operation 0 of the operations table, tagged with the
                    // interface hash.
                    RemoteCall call = ref.newCall(this, operations, 0, 7789669040182258030L);
                    // getAdmin has no arguments, so nothing is written to the output stream before
                    // the call is sent.
                    ref.invoke(call);
                    I_RemoteAdminUser remoteadminuser;
                    try
                    {
                        ObjectInput objectinput = call.getInputStream();
                        remoteadminuser = (I_RemoteAdminUser)objectinput.readObject();
                    }
                    
                    catch(IOException ioexception)
                    {
                        // UnmarshalException is a RemoteException, so the outer RemoteException
                        // catch rethrows it unchanged.
                        throw new UnmarshalException("error unmarshalling return", ioexception);
                    }
                    
                    catch(ClassNotFoundException classnotfoundexception) {
                        throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
                  }
                    
                    finally
                    {
                        // Releases the call whether reading the reply succeeded or threw, and
                        // before the return below.
                        ref.done(call);
                    }
                    return remoteadminuser;
                }
        }
        catch(RuntimeException runtimeexception)
        {
                // Catch order matters: runtime, remote and ServerException cases are rethrown as
                // they are, and only other checked exceptions reach the last catch.
                throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
                throw remoteexception;
        }
        catch(ServerException serverexception)
        {
                throw serverexception;
        }
        catch(Exception exception)
        {
                // Other checked exceptions are not declared by the method, so they are wrapped in
                // UnexpectedException, which is itself a RemoteException.
                throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ResourceBundle getBundle(String s)
        throws ServerException, RemoteException
    {
        try
        {
                // Reflective path, with the bundle name as the only element of params.
                if(reflectionAvailable)
                    return  (ResourceBundle) ref.invoke(this, getBundleMethod, new Object[] {
                            s
                    }, -3274742952523094891L);
                else
                {
                    // Fallback path uses operation 1.
                    RemoteCall call = ref.newCall(this, operations, 1, 7789669040182258030L);
                    
                    try
                    {
                        // Arguments must be written before ref.invoke sends the call, so a write
                        // failure surfaces as MarshalException before any reply is read.
                        ObjectOutput objectoutput = call.getOutputStream();
                        objectoutput.writeObject(s);
                    }
                    catch(IOException ioexception)
                    {
                        throw new MarshalException("error marshalling arguments", ioexception);
                    }
                    ref.invoke(call);
                    ResourceBundle resourcebundle;
                    try
                    {
                        ObjectInput objectinput = call.getInputStream();
                        // The ResourceBundle arrives as a serialized object, so readObject can
                        // fail with ClassNotFoundException when its class cannot be resolved
                        // locally.
                        resourcebundle = (ResourceBundle)objectinput.readObject();
                    }
                    
                    catch(IOException ioexception2)
                    {
                        throw new UnmarshalException("error unmarshalling return", ioexception2);
                    }
                    
                    catch(ClassNotFoundException classnotfoundexception) {
                        throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
                  }
                    
                    finally
                    {
                        ref.done(call);
                    }
                    return resourcebundle;
                }
        }
        catch(RuntimeException runtimeexception)
        {
                throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
                throw remoteexception;
        }
        catch(ServerException serverexception)
        {
                throw serverexception;
        }
        catch(Exception exception)
        {
                throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public I_RemoteServerManager getRemoteServerManager()
        throws ServerException, RemoteException
    {
        try
        {
                // Same shape as getAdmin, but with operation 2 and this method's own hash.
                if(reflectionAvailable)
                    return  (I_RemoteServerManager)ref.invoke(this, getRemoteServerManagerMethod, null, -3107131278606164868L);
                else
                {
                    RemoteCall call = ref.newCall(this, operations, 2, 7789669040182258030L);
                    ref.invoke(call);
                    I_RemoteServerManager remoteservermanager;
                    try
                    {
                        ObjectInput objectinput = call.getInputStream();
                        remoteservermanager = (I_RemoteServerManager)objectinput.readObject();
                    }
                    
                    catch(IOException ioexception)
                    {
                        throw new UnmarshalException("error unmarshalling return", ioexception);
                    }
                    
                    catch(ClassNotFoundException classnotfoundexception) {
                        throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
                  }
                    
                    finally
                    {
                        ref.done(call);
                    }
                    return remoteservermanager;
                }
        }
        catch(RuntimeException runtimeexception)
        {
                throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
                throw remoteexception;
        }
        catch(ServerException serverexception)
        {
                throw serverexception;
        }
        catch(Exception exception)
        {
                throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSessionId()
        throws RemoteException
    {
        try
        {
                if(reflectionAvailable)
                    return  (String)ref.invoke(this, getSessionIdMethod, null, 3918517659941169108L);
                else
                {
                    // Fallback path uses operation 3.
                    RemoteCall call = ref.newCall(this, operations, 3, 7789669040182258030L);
                    ref.invoke(call);
                    String s;
                    try
                    {
                        ObjectInput objectinput = call.getInputStream();
                        s = (String)objectinput.readObject();
                    }
                    
                    catch(IOException ioexception)
                    {
                        throw new UnmarshalException("error unmarshalling return", ioexception);
                    }
                    
                    catch(ClassNotFoundException classnotfoundexception) {
                        throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
                  }
                    
                    finally
                    {
                        ref.done(call);
                    }
                    return s;
                }
        }
        catch(RuntimeException runtimeexception)
        {
                throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
                throw remoteexception;
        }
        catch(Exception exception)
        {
                // getSessionId declares only RemoteException and has no ServerException catch, so
                // every other checked exception ends up wrapped here.
                throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public long getSessionStartTime()
        throws RemoteException
    {
        try
        {
                // The reflective invoke returns the long boxed as a Long, which is unwrapped with
                // longValue.
                if(reflectionAvailable)
                    return  ((Long)ref.invoke(this, getSessionStartTimeMethod, null, 2550473928916287624L)).longValue();
                else
                {
                    RemoteCall call = ref.newCall(this, operations, 4, 7789669040182258030L);
                    ref.invoke(call);
                    
                    try
                    {
                        ObjectInput objectinput = call.getInputStream();
                        // On the fallback path the long arrives as a primitive read with readLong,
                        // so there is no class to resolve and no ClassNotFoundException catch.
                        return objectinput.readLong();
                    }
                    catch(IOException ioexception)
                    {
                        throw new UnmarshalException("error unmarshalling return", ioexception);
                    }
                    finally
                    {
                        // done still runs after the value has been read and before it is returned.
                        ref.done(call);
                    }
                }
        }
        catch(RuntimeException runtimeexception)
        {
                throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
                throw remoteexception;
        }
        catch(Exception exception)
        {
                throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
