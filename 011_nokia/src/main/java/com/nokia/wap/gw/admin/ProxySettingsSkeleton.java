/*
 * Receives remote calls for proxy settings and runs them against a RemoteProxySettingsImpl.
 * dispatch maps a method hash or operation number to one of eight case indexes. It reads that
 * method's arguments from the call's input stream, releases the stream, and calls the
 * implementation. It then either writes the result or, for the two void methods, only opens the
 * result stream to signal a normal return. getOperations hands out a copy of the signature table,
 * whose order matches the case indexes.
 */
package com.nokia.wap.gw.admin;

import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.SkeletonMismatchException;

// RMI skeleton that dispatches remote calls to RemoteProxySettingsImpl.
public final class ProxySettingsSkeleton
    implements java.rmi.server.Skeleton
{
    /**
     * Entry i names the method handled by case i of dispatch. Adding a method means adding an
     * entry here, a case below and a hash in the chain, all at the same index.
     */
    private static final Operation operations[] = {
        new Operation("void enableProxy(java.lang.String, boolean)"),
        new Operation("java.lang.String getDirectDomains(java.lang.String)[]"),
        new Operation("java.lang.String getHost(java.lang.String)"),
        new Operation("java.lang.String getPassword(java.lang.String)"),
        new Operation("int getPort(java.lang.String)"),
        new Operation("java.lang.String getUsername(java.lang.String)"),
        new Operation("boolean isProxyEnabled(java.lang.String)"),
        new Operation("void setProxySettings(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String[])")
    };
    
    /**
     * Equal to the literal dispatch compares against for non-negative opnums, so both must change
     * together.
     */
    private static final long interfaceHash = -3512592344142695958L;
    
    /**
     * Exceptions from the implementation propagate unchanged. Only IOException and
     * ClassNotFoundException from the streams are wrapped, as UnmarshalException before the call
     * and MarshalException after it.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the method is named by hash. For example, opnum -1 with hash
        // 1776099972523889784L becomes index 3 and runs getPassword. An unmatched hash fails
        // before any argument is read, and a non-negative opnum is accepted only with the matching
        // interface hash.
        if(opnum < 0)
        {
            if(hash == -8286407219054349293L)
                opnum = 0;
            else
            if(hash == -6491418645948571933L)
                opnum = 1;
            else
            if(hash == 4096189084454288349L)
                opnum = 2;
            else
            if(hash == 1776099972523889784L)
                opnum = 3;
            else
            if(hash == -7631377441934967759L)
                opnum = 4;
            else
            if(hash == -8144691581056440170L)
                opnum = 5;
            else
            if(hash == -1711977278290819993L)
                opnum = 6;
            else
            if(hash == -5972793442656856330L)
                opnum = 7;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -3512592344142695958L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Throws ClassCastException if obj is another implementation type. This happens after the
        // hash checks and before any argument is read.
        RemoteProxySettingsImpl server = (RemoteProxySettingsImpl)obj;
        // Indexes 0 to 7 follow the operations table order, and any other value reaches the
        // default case.
        switch(opnum)
        {
        // Takes a String and a boolean and returns nothing.
        case 0: // 'void enableProxy(java.lang.String, boolean)'
        {
            java.lang.String arg1;
            boolean arg2;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
                arg2 = in.readBoolean();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Releasing in finally frees the input stream whether reading succeeded or failed,
                // before the implementation runs or the error is thrown.
                theCall.releaseInputStream();
            }
            server.enableProxy(arg1, arg2);
            try
            {
                // Nothing is written for a void method. Opening the result stream with true is
                // what marks the call as returned normally.
                theCall.getResultStream(true);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The result is a String array, sent as one object with writeObject, so the array and its
        // elements travel together.
        case 1: // 'java.lang.String getDirectDomains(java.lang.String)[]'
        {
            java.lang.String arg1;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            java.lang.String result[] = server.getDirectDomains(arg1);
            try
            {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // A null array from the implementation is written as a null object without error.
                out.writeObject(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Same single-String read as case 1. The String result is written with writeObject.
        case 2: // 'java.lang.String getHost(java.lang.String)'
        {
            java.lang.String arg1;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            java.lang.String result = server.getHost(arg1);
            try
            {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads one String argument and returns the implementation's String unchanged through
        // writeObject.
        case 3: // 'java.lang.String getPassword(java.lang.String)'
        {
            java.lang.String arg1;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            java.lang.String result = server.getPassword(arg1);
            try
            {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The port is a primitive int, so it is written with writeInt rather than writeObject.
        case 4: // 'int getPort(java.lang.String)'
        {
            java.lang.String arg1;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            int result = server.getPort(arg1);
            try
            {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeInt(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Same read, release, invoke and write pattern as getHost, with a different implementation
        // method.
        case 5: // 'java.lang.String getUsername(java.lang.String)'
        {
            java.lang.String arg1;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            java.lang.String result = server.getUsername(arg1);
            try
            {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // The boolean result uses writeBoolean, and the calling side must read it the same way.
        case 6: // 'boolean isProxyEnabled(java.lang.String)'
        {
            java.lang.String arg1;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            boolean result = server.isProxyEnabled(arg1);
            try
            {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Six arguments are read strictly in signature order: String, String, int, String, String,
        // String array.
        case 7: // 'void setProxySettings(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String[])'
        {
            java.lang.String arg1;
            java.lang.String arg2;
            int arg3;
            java.lang.String arg4;
            java.lang.String arg5;
            java.lang.String arg6[];
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                // Each object read is cast to its declared type. A mismatched class throws
                // ClassCastException, which is not caught here and also skips the implementation
                // call.
                arg1 = (java.lang.String)in.readObject();
                arg2 = (java.lang.String)in.readObject();
                // The int sits between two String objects on the stream and is read as a primitive
                // with readInt.
                arg3 = in.readInt();
                arg4 = (java.lang.String)in.readObject();
                arg5 = (java.lang.String)in.readObject();
                // The array arrives as one serialized object and is cast to String[] as a whole.
                arg6 = (java.lang.String[])in.readObject();
            }
            catch(java.io.IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(java.lang.ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                theCall.releaseInputStream();
            }
            server.setProxySettings(arg1, arg2, arg3, arg4, arg5, arg6);
            try
            {
                // As in case 0, only the normal-return result stream is opened, because the method
                // returns nothing.
                theCall.getResultStream(true);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        default:
            // Reached only by a non-negative opnum outside 0 to 7 that passed the interface hash
            // check.
            throw new UnmarshalException("invalid method number");
        }
    }
    
    /**
     * Returns a clone, so callers cannot alter the static operations table, though they share its
     * Operation objects.
     */
    public java.rmi.server.Operation[] getOperations()
    {
        return operations.clone();
    }
}
