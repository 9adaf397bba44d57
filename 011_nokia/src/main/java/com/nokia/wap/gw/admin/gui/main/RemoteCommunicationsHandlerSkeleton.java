/*
 * Server-side RMI dispatcher for RemoteCommunicationsHandler: it resolves which of three remote
 * methods a call targets, unmarshals the argument, invokes the method on the target object and
 * marshals the result. A caller names the method either by a negative opnum with a per-method
 * hash, or by an index into the operations table checked against the interface hash.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteCommunicationsHandlerSkeleton implements Skeleton {

    /**
     * Order matters: indexes 0, 1 and 2 are the opnums dispatched below.
     */
    private static final Operation[] operations = {
        new Operation("boolean isAlive()"),
        new Operation("void refresh()"),
        new Operation("void refresh(int)")
    };

    private static final long interfaceHash = -1832689712005222088L;


    // Constructor
    public RemoteCommunicationsHandlerSkeleton() {
    }


    // Methods
    public void dispatch(Remote obj, RemoteCall theCall, int opnum,
                         long hash)
        throws Exception
    {
        // A negative opnum selects by method hash; any unknown hash is rejected before the target
        // is touched.
        if (opnum < 0) {
            if (hash == -7806089699036536482L) {
                opnum = 0;
            } else if (hash == -1839555486148286050L) {
                opnum = 1;
            } else if (hash == -8000054196042150517L) {
                opnum = 2;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // A target that is not a RemoteCommunicationsHandler fails here with ClassCastException.
        RemoteCommunicationsHandler server = (RemoteCommunicationsHandler) obj;
        switch (opnum) {
        case 0: // isAlive()
        {
            // There are no arguments, so the input stream is released before the call.
            theCall.releaseInputStream();
            boolean result = server.isAlive();
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1: // refresh()
        {
            theCall.releaseInputStream();
            server.refresh();
            try {
                // Opening the result stream with true signals a normal return even though refresh
                // has no value to write.
                ObjectOutput out = theCall.getResultStream(true);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 2: // refresh(int)
        {
            int id;
            try {
                ObjectInput in = theCall.getInputStream();
                id = in.readInt();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // Released in finally so the stream is freed even when reading the int fails.
                theCall.releaseInputStream();
            }
            server.refresh(id);
            try {
                ObjectOutput out = theCall.getResultStream(true);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // A copy, so callers cannot change the shared static table.
        return operations.clone();
    }



}
