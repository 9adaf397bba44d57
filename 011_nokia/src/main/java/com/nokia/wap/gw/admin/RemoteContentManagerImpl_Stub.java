/*
 * Client-side proxy for I_RemoteContentManager that turns each interface call into a remote
 * invocation through the RemoteRef inherited from RemoteStub. The static initializer checks once
 * whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, every method passes
 * boxed arguments, a reflected Method and a per-method hash, then unboxes the result. Otherwise
 * each method opens a RemoteCall by its index in the operations table plus the interface hash,
 * writes its arguments to the call stream, invokes, reads the primitive result and always releases
 * the call. Runtime, remote and ServerException failures pass through unchanged, and other checked
 * exceptions arrive wrapped in UnexpectedException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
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
 * Final and holds no state of its own beyond the inherited ref; all per-method data lives in the
 * static fields at the bottom, which class initialization fills before any method can run.
 */
public final class RemoteContentManagerImpl_Stub
    extends RemoteStub
    implements I_RemoteContentManager, Remote
{

    /**
     * Leaves the inherited ref unset, so a stub built this way needs its ref supplied before any
     * remote method is called.
     */
    public RemoteContentManagerImpl_Stub()
    {
    }

    /**
     * Binds the stub to the remote reference that carries every call below.
     */
    public RemoteContentManagerImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Resolves a class by name for the static initializer; a missing class becomes
     * NoClassDefFoundError, an Error that escapes the initializer's NoSuchMethodException handler
     * and so makes this class fail to initialize.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sends the session id and flag to the server and returns the server's int reply unchanged.
     */
    public int enableHTMLtoWMLConversion(String sessionid, boolean flag)
        throws ServerException, RemoteException
    {
        try
        {
            // Reflective path, taken when the static check found the four-argument invoke;
            // arguments travel in an Object array, so the boolean has to be boxed.
            if(reflectionAvailable)
            {
                Object args[] = {
                    sessionid, new Boolean(flag)
                };
                // The long literal identifies this exact method signature on the remote side and
                // must stay paired with enableHTMLtoWMLConversionMethod for the call to be
                // matched.
                return ((Integer) ref.invoke(this, enableHTMLtoWMLConversionMethod, args, -7391532974492669014L)).intValue();
            }
            // Stream path: index 0 selects the first entry of operations, and every method passes
            // the same interface hash, so these indices and the table order must stay in step.
            RemoteCall call = ref.newCall(this, operations, 0, 2459388339320238047L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // Arguments are written in declaration order with the primitive written raw rather
                // than boxed; order and form must match what the receiving side reads.
                out.writeObject(sessionid);
                out.writeBoolean(flag);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            // Sends the call and waits for the reply; a failure reported by the server surfaces
            // here as an exception before any result is read.
            ref.invoke(call);
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                // The result arrives as a raw int on the stream, not as a boxed object.
                return in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                // Runs whether the read succeeded or threw, so the call is always handed back to
                // the ref once its reply has been consumed.
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            // Unchecked and declared exceptions are rethrown as they are, so callers see the
            // server's own ServerException.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServerException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Any other checked exception cannot be thrown under this signature, so it is wrapped
            // in UnexpectedException, itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same flow as enableHTMLtoWMLConversion, but with its own method hash and operation index 1.
     */
    public int enableTexttoWMLConversion(String sessionid, boolean flag)
        throws ServerException, RemoteException
    {
        try
        {
            if(reflectionAvailable)
            {
                Object args[] = {
                    sessionid, new Boolean(flag)
                };
                return ((Integer) ref.invoke(this, enableTexttoWMLConversionMethod, args, 7644253335850754568L)).intValue();
            }
            // Index 1 matches the second entry of operations.
            RemoteCall call = ref.newCall(this, operations, 1, 2459388339320238047L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(sessionid);
                out.writeBoolean(flag);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                return in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServerException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Single-argument variant: only the session id is marshalled and an int comes back; operation
     * index 2.
     */
    public int getErrorResponseHandling(String sessionid)
        throws ServerException, RemoteException
    {
        try
        {
            if(reflectionAvailable)
            {
                Object args[] = {
                    sessionid
                };
                return ((Integer) ref.invoke(this, getErrorResponseHandlingMethod, args, -1193923189420467652L)).intValue();
            }
            RemoteCall call = ref.newCall(this, operations, 2, 2459388339320238047L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(sessionid);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                return in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServerException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boolean-returning variant: the reflective path unboxes a Boolean, while the stream path
     * reads a raw boolean; operation index 3.
     */
    public boolean isHTMLtoWMLConversionEnabled(String sessionid)
        throws ServerException, RemoteException
    {
        try
        {
            if(reflectionAvailable)
            {
                Object args[] = {
                    sessionid
                };
                Boolean boxedResult = (Boolean)ref.invoke(this, isHTMLtoWMLConversionEnabledMethod, args, 7987888108054385078L);
                return boxedResult.booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 3, 2459388339320238047L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(sessionid);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServerException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as isHTMLtoWMLConversionEnabled, with its own method hash and operation index 4.
     */
    public boolean isTexttoWMLConversionEnabled(String sessionid)
        throws ServerException, RemoteException
    {
        try
        {
            if(reflectionAvailable)
            {
                Object args[] = {
                    sessionid
                };
                Boolean boxedResult = (Boolean)ref.invoke(this, isTexttoWMLConversionEnabledMethod, args, -5431288629820664073L);
                return boxedResult.booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 4, 2459388339320238047L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(sessionid);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServerException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the session id and an int; the int is boxed as Integer on the reflective path and
     * written raw on the stream path; operation index 5.
     */
    public int setErrorResponseHandling(String sessionid, int i)
        throws ServerException, RemoteException
    {
        try
        {
            if(reflectionAvailable)
            {
                Object args[] = {
                    sessionid, new Integer(i)
                };
                return ((Integer) ref.invoke(this, setErrorResponseHandlingMethod, args, -6951026766798405530L)).intValue();
            }
            RemoteCall call = ref.newCall(this, operations, 5, 2459388339320238047L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(sessionid);
                out.writeInt(i);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                java.io.ObjectInput in = call.getInputStream();
                return in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServerException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation descriptors indexed by the opnum passed to newCall; entries 0 through 5 must keep
     * this order to match the indices written into the methods above.
     */
    private static final Operation operations[] = {
        new Operation("int enableHTMLtoWMLConversion(java.lang.String, boolean)"), new Operation("int enableTexttoWMLConversion(java.lang.String, boolean)"), new Operation("int getErrorResponseHandling(java.lang.String)"), new Operation("boolean isHTMLtoWMLConversionEnabled(java.lang.String)"), new Operation("boolean isTexttoWMLConversionEnabled(java.lang.String)"), new Operation("int setErrorResponseHandling(java.lang.String, int)")
    };
    /**
     * Same value the methods pass as a literal to newCall.
     */
    private static final long interfaceHash = 2459388339320238047L;
    private static final long protocolVersion = 2L;
    /**
     * Written only by the static initializer: true once the invoke check and all six lookups
     * succeed, false otherwise.
     */
    private static boolean reflectionAvailable = false;
    /**
     * Reflected interface methods handed to the reflective invoke; they are only read when
     * reflectionAvailable is true.
     */
    private static Method enableHTMLtoWMLConversionMethod;
    private static Method enableTexttoWMLConversionMethod;
    private static Method getErrorResponseHandlingMethod;
    private static Method isHTMLtoWMLConversionEnabledMethod;
    private static Method isTexttoWMLConversionEnabledMethod;
    private static Method setErrorResponseHandlingMethod;

    /**
     * Cached Class objects; each is loaded on first use by the initializer's
     * null-check-then-assign pattern and reused by every later lookup.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class contentManagerClass;
    static Class stringClass;

    /**
     * If getMethod throws NoSuchMethodException, the flag ends false and the stream path is used;
     * Method fields left null are then never read.
     */
    static 
    {
        try
        {
            // Calls go through RemoteRef.invoke(Remote, Method, Object[], long) when it exists
            Class declaringClass = remoteRefClass == null ? (remoteRefClass = loadClass("java.rmi.server.RemoteRef")) : remoteRefClass;
            Class firstParamType = remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass;
            Class secondParamType = methodClass == null ? (methodClass = loadClass("java.lang.reflect.Method")) : methodClass;
            Class thirdParamType = objectArrayClass == null ? (objectArrayClass = loadClass("[Ljava.lang.Object;")) : objectArrayClass;
            Class fourthParamType = java.lang.Long.TYPE;
            declaringClass.getMethod("invoke", new Class[] {
                firstParamType, secondParamType, thirdParamType, fourthParamType
            });
            // Set before the interface lookups; if any of them fails, the catch clears it again,
            // so no method uses a null Method.
            reflectionAvailable = true;
            // Each lookup names the exact parameter types of the interface method, with
            // Boolean.TYPE and Integer.TYPE for primitive boolean and int.
            declaringClass = contentManagerClass == null ? (contentManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteContentManager")) : contentManagerClass;
            firstParamType = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            secondParamType = Boolean.TYPE;
            enableHTMLtoWMLConversionMethod = declaringClass.getMethod("enableHTMLtoWMLConversion", new Class[] {
                firstParamType, secondParamType
            });
            declaringClass = contentManagerClass == null ? (contentManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteContentManager")) : contentManagerClass;
            firstParamType = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            secondParamType = Boolean.TYPE;
            enableTexttoWMLConversionMethod = declaringClass.getMethod("enableTexttoWMLConversion", new Class[] {
                firstParamType, secondParamType
            });
            declaringClass = contentManagerClass == null ? (contentManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteContentManager")) : contentManagerClass;
            firstParamType = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            getErrorResponseHandlingMethod = declaringClass.getMethod("getErrorResponseHandling", new Class[] {
                firstParamType
            });
            declaringClass = contentManagerClass == null ? (contentManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteContentManager")) : contentManagerClass;
            firstParamType = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            isHTMLtoWMLConversionEnabledMethod = declaringClass.getMethod("isHTMLtoWMLConversionEnabled", new Class[] {
                firstParamType
            });
            declaringClass = contentManagerClass == null ? (contentManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteContentManager")) : contentManagerClass;
            firstParamType = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            isTexttoWMLConversionEnabledMethod = declaringClass.getMethod("isTexttoWMLConversionEnabled", new Class[] {
                firstParamType
            });
            declaringClass = contentManagerClass == null ? (contentManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteContentManager")) : contentManagerClass;
            firstParamType = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            secondParamType = java.lang.Integer.TYPE;
            setErrorResponseHandlingMethod = declaringClass.getMethod("setErrorResponseHandling", new Class[] {
                firstParamType, secondParamType
            });
        }
        catch(NoSuchMethodException e)
        {
            // Every method now takes the RemoteCall stream path.
            reflectionAvailable = false;
        }
    }

}
