/*
 * Receives remote calls for the content manager and runs them against a RemoteContentManagerImpl.
 * dispatch turns the incoming method hash or operation number into a case index and reads that
 * method's arguments from the call's input stream. It then invokes the matching implementation
 * method and writes the int or boolean result to the call's result stream. getOperations reports
 * the six method signatures in the same index order the switch uses.
 */
package com.nokia.wap.gw.admin;

import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.rmi.server.SkeletonMismatchException;

// RMI skeleton that dispatches remote calls to RemoteContentManagerImpl.
public final class ContentManagerSkeleton
    implements java.rmi.server.Skeleton
{

    /**
     * Handles one remote call from start to finish. Stream failures while reading become
     * UnmarshalException, and stream failures while writing the result become MarshalException.
     * Any exception thrown by the implementation method leaves dispatch unchanged. Arguments must
     * be read in exactly the order and types the calling side wrote them, or the stream falls out
     * of step.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the caller names the method by its hash instead of by index. For
        // example, opnum -1 with hash -1193923189420467652L becomes index 2 and runs
        // getErrorResponseHandling. An unknown hash is rejected before any argument is read. A
        // non-negative opnum is used directly, but only when hash equals the interface hash.
        if(opnum < 0)
        {
            if(hash == -7391532974492669014L)
                opnum = 0;
            else
            if(hash == 7644253335850754568L)
                opnum = 1;
            else
            if(hash == -1193923189420467652L)
                opnum = 2;
            else
            if(hash == 7987888108054385078L)
                opnum = 3;
            else
            if(hash == -5431288629820664073L)
                opnum = 4;
            else
            if(hash == -6951026766798405530L)
                opnum = 5;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != 2459388339320238047L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Throws ClassCastException if obj is not a RemoteContentManagerImpl. The cast comes after
        // the hash checks, so a bad hash is reported first.
        RemoteContentManagerImpl server = (RemoteContentManagerImpl)obj;
        // Case numbers match positions in operations. A new method must take the same index in
        // that table, in this switch and in the hash chain above.
        switch(opnum)
        {
        case 0: // 'int enableHTMLtoWMLConversion(java.lang.String, boolean)'
        {
            java.lang.String arg1;
            boolean arg2;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                // A value of the wrong class makes this cast throw ClassCastException, which
                // neither catch below intercepts.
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
                // Runs on success and on failure, so the input stream is released before the
                // implementation is invoked or the unmarshalling error is thrown.
                theCall.releaseInputStream();
            }
            // An exception from the implementation leaves dispatch here, before any result stream
            // is opened.
            int result = server.enableHTMLtoWMLConversion(arg1, arg2);
            try
            {
                // Passing true requests a result stream for a normal return, and the int is
                // written on it.
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeInt(result);
            }
            catch(java.io.IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 1: // 'int enableTexttoWMLConversion(java.lang.String, boolean)'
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
                theCall.releaseInputStream();
            }
            // Same read, release, invoke and write sequence as case 0, with a different
            // implementation method.
            int result = server.enableTexttoWMLConversion(arg1, arg2);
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
        // Takes only the String argument, so nothing follows readObject on the input stream.
        case 2: // 'int getErrorResponseHandling(java.lang.String)'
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
            int result = server.getErrorResponseHandling(arg1);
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
        // The boolean result is written with writeBoolean, so the calling side must read a
        // boolean, not an int.
        case 3: // 'boolean isHTMLtoWMLConversionEnabled(java.lang.String)'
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
            boolean result = server.isHTMLtoWMLConversionEnabled(arg1);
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
        case 4: // 'boolean isTexttoWMLConversionEnabled(java.lang.String)'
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
            boolean result = server.isTexttoWMLConversionEnabled(arg1);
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
        // The second argument is an int and is read with readInt after the String.
        case 5: // 'int setErrorResponseHandling(java.lang.String, int)'
        {
            java.lang.String arg1;
            int arg2;
            try
            {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (java.lang.String)in.readObject();
                arg2 = in.readInt();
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
            int result = server.setErrorResponseHandling(arg1, arg2);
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
        default:
            // Reached only when a non-negative opnum above 5 passed the interface hash check,
            // since every hash in the chain maps to 0 through 5.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a copy of the array, so callers cannot replace or reorder entries in the shared
     * static table. The Operation objects themselves are not copied.
     */
    public java.rmi.server.Operation[] getOperations()
    {
        return operations.clone();
    }

    /**
     * Entry i describes the method run by case i of dispatch.
     */
    private static final java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation("int enableHTMLtoWMLConversion(java.lang.String, boolean)"),
        new java.rmi.server.Operation("int enableTexttoWMLConversion(java.lang.String, boolean)"),
        new java.rmi.server.Operation("int getErrorResponseHandling(java.lang.String)"),
        new java.rmi.server.Operation("boolean isHTMLtoWMLConversionEnabled(java.lang.String)"),
        new java.rmi.server.Operation("boolean isTexttoWMLConversionEnabled(java.lang.String)"),
        new java.rmi.server.Operation("int setErrorResponseHandling(java.lang.String, int)")
    };
    /**
     * Holds the same value dispatch compares against when opnum is non-negative, so the two must
     * change together.
     */
    private static final long interfaceHash = 2459388339320238047L;

    public ContentManagerSkeleton()
    {
    }
}
