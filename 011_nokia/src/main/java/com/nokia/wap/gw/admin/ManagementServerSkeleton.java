/*
 * Dispatches incoming remote calls to a ManagementServerImpl using the java.rmi.server.Skeleton
 * protocol. dispatch first turns the call into an operation number, either by matching a
 * per-method hash when opnum is negative or by checking the interface hash when a number is
 * supplied. It then reads any arguments from the call's input stream, releases that stream,
 * invokes the chosen method on the cast implementation and writes any return value to the result
 * stream. The case numbers must stay in the same order as the operations array, which
 * getOperations hands out as a copy.
 */
package com.nokia.wap.gw.admin;

/**
 * Skeleton class for com.nokia.wap.gw.admin.ManagementServerImpl.
 *
 */
public final class ManagementServerSkeleton
    implements java.rmi.server.Skeleton
{
    /** array of operations */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("com.nokia.wap.gw.admin.I_ManagementSession createManagementSession(java.lang.String, byte[])"),
        new java.rmi.server.Operation("void disconnect(com.nokia.wap.gw.admin.I_ManagementSession)"),
        new java.rmi.server.Operation("void doPriviledgedShutdown()"),
        new java.rmi.server.Operation("java.lang.String getServerVersion()"),
        new java.rmi.server.Operation("java.lang.String getVersion()"),
        new java.rmi.server.Operation("boolean nop()"),
        new java.rmi.server.Operation("void testConnection()")
    };
    
    /** interface hash */
    private static final long interfaceHash = 5549342034048416607L;
    
    /**
     * Constructor for a skeleton to dispatch calls to implementations of
     * the com.nokia.wap.gw.admin.ManagementServerImpl remote object.
     */
    public ManagementServerSkeleton() {
    }
    
    /**
     * Dispatches a call to the actual implementation.  This method unmarshals
     * all parameters from the client, and it marshals all return values back to the
     * client.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        // decode operation number and check method hash
        if (opnum < 0) {
            // A negative opnum means the caller identified the method by hash; each known hash is
            // mapped to the case number of its operation.
            if (hash == -8794934140084832090L) {
                opnum = 0;
            } else if (hash == -4408888899553931764L) {
                opnum = 1;
            } else if (hash == 1615159394720746014L) {
                opnum = 2;
            } else if (hash == 1528335367806587545L) {
                opnum = 3;
            } else if (hash == -8081107751519807347L) {
                opnum = 4;
            } else if (hash == 5276748201739787811L) {
                opnum = 5;
            } else if (hash == 8891795469883913375L) {
                opnum = 6;
            } else {
                // A hash that matches none of the seven methods cannot be dispatched, so the call
                // is rejected before the implementation is touched.
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With an explicit opnum the whole interface hash must match, so a caller built
            // against a different method list is refused instead of reaching the wrong case.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        // cast remote object to the implementation type
        ManagementServerImpl server = (ManagementServerImpl) obj;
        // make the call on the remote object
        switch (opnum) {
        case 0:                 // createManagementSession(String, byte[])
            {
                // unmarshal arguments
                I_ManagementSession resultObj;  // return value
                // Arguments are read in declaration order: the user name first, then the private
                // key array.
                String userName;
                byte[] privateKey;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    userName = 
                            (java.lang.String) in.readObject();
                    privateKey = 
                            (byte[]) in.readObject();
                } catch (java.io.IOException e) {
                    // IOException and ClassNotFoundException are both reported to the caller as
                    // UnmarshalException with the cause attached.
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The input stream is released in finally, so it is freed whether
                    // unmarshalling succeeds or fails, and before the implementation runs.
                    call.releaseInputStream();
                }
                // make the call
                resultObj =
                    server.createManagementSession(userName, privateKey);
                // marshal return value
                try {
                    // Passing true asks for a normal-return stream; the session object is then
                    // written as the return value.
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(resultObj);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        case 1:                 // disconnect(I_ManagementSession)
            {
                // unmarshal arguments
                I_ManagementSession session;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The session argument arrives through the same input stream and is cast to
                    // I_ManagementSession.
                    session = 
                            (I_ManagementSession) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // make the call
                server.disconnect(session);
                // marshal return value
                try {
                    // A void method writes no value but must still request the result stream so
                    // the caller sees a normal return.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        case 2:                 // doPriviledgedShutdown()
            {
                // make the call
                call.releaseInputStream();
                // Methods without arguments read nothing; the input stream is released before the
                // call.
                server.doPriviledgedShutdown();
                // marshal return value
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        case 3:                 // getServerVersion()
            {
                // make the call
                call.releaseInputStream();
                java.lang.String resultObj;
                resultObj =
                    server.getServerVersion();
                // marshal return value
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The version string is written as an object, so a null result is sent as
                    // null.
                    out.writeObject(resultObj);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        case 4:                 // getVersion()
            {
                // make the call
                call.releaseInputStream();
                java.lang.String resultObj;
                resultObj =
                    server.getVersion();
                // marshal return value
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject(resultObj);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        case 5:                 // nop()
            {
                // make the call
                call.releaseInputStream();
                boolean resultObj;
                resultObj =
                    server.nop();
                // marshal return value
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // A primitive boolean is written with writeBoolean instead of writeObject, so
                    // no wrapper object is sent.
                    out.writeBoolean(resultObj);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        case 6:                 // testConnection()
            {
                // make the call
                call.releaseInputStream();
                server.testConnection();
                // marshal return value
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
        default:
            // Reached when an explicit opnum is outside 0 to 6, even though the interface hash
            // matched.
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
    
    /**
     * Return the array of operations for this skeleton.
     *
     * @return the array of operations for the associated remote object
     */
    public java.rmi.server.Operation[] getOperations()
    {
        // A copy is returned so callers cannot change the shared static operations array.
        return operations.clone();
    }
}
