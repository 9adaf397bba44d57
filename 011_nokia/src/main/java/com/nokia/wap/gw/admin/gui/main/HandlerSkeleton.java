/*
 * Receives RMI calls for an SSRemoteCommunicationsHandler and runs them: dispatch finds the
 * operation number, reads any argument, calls the server and writes the result. The three
 * supported operations are isAlive, refresh and refresh(int), numbered 0 to 2 in the operations
 * array.
 */
package com.nokia.wap.gw.admin.gui.main;

/**
 * RMI skeleton dispatching remote calls to an SSRemoteCommunicationsHandler.
 */
public final class HandlerSkeleton
    implements java.rmi.server.Skeleton
{
    /**
     * The array order fixes the operation numbers that dispatch switches on.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("boolean isAlive()"),
        new java.rmi.server.Operation("void refresh()"),
        new java.rmi.server.Operation("void refresh(int)")
    };
    
    private static final long interfaceHash = -1832689712005222088L;
    
    public java.rmi.server.Operation[] getOperations() {
        // A clone is returned so callers cannot alter the shared static array.
        return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the caller names the method by a per-method hash; each known hash
        // maps to its index in operations, and any other hash is rejected.
        if (opnum < 0) {
            if (hash == -7806089699036536482L) {
                opnum = 0;
            } else if (hash == -1839555486148286050L) {
                opnum = 1;
            } else if (hash == -8000054196042150517L) {
                opnum = 2;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // A non-negative opnum is accepted only with the matching whole-interface hash.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        // Throws ClassCastException if the exported object is not an
        // SSRemoteCommunicationsHandler.
        SSRemoteCommunicationsHandler server = (SSRemoteCommunicationsHandler) obj;
        switch (opnum) {
            case 0: // isAlive()
                {
                    // isAlive takes no arguments, so the input is released before the server is
                    // called.
                    call.releaseInputStream();
                    boolean alive = server.isAlive();
                    try {
                        // Passing true marks a normal return; exceptions thrown by the server
                        // leave dispatch before any result stream is opened.
                        java.io.ObjectOutput out = call.getResultStream(true);
                        out.writeBoolean(alive);
                    } catch (java.io.IOException e) {
                        throw new java.rmi.MarshalException("error marshalling return", e);
                    }
                }
                break;
                
            case 1: // refresh()
                {
                    call.releaseInputStream();
                    server.refresh();
                    try {
                        // Even with no return value, the result stream is still opened so the
                        // client gets a normal-return header.
                        java.io.ObjectOutput out = call.getResultStream(true);
                    } catch (java.io.IOException e) {
                        throw new java.rmi.MarshalException("error marshalling return", e);
                    }
                }
                break;
                
            case 2: // refresh(int)
                {
                    int argument;
                    try {
                        java.io.ObjectInput in = call.getInputStream();
                        argument = in.readInt();
                    } catch (java.io.IOException e) {
                        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                    } finally {
                        // Released in finally, so the input is freed even when reading the int
                        // fails.
                        call.releaseInputStream();
                    }
                    server.refresh(argument);
                    try {
                        java.io.ObjectOutput out = call.getResultStream(true);
                    } catch (java.io.IOException e) {
                        throw new java.rmi.MarshalException("error marshalling return", e);
                    }
                }
                break;
                
            default:
                // Reached only for a non-negative opnum above 2, since hash lookup yields only 0
                // to 2.
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
