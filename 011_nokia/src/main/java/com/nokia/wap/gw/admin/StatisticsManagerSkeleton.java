/*
 * Receives remote calls for a statistics-management object and forwards each one to a
 * RemoteStatisticsManagerImpl. The runtime calls dispatch with the raw call, an operation number
 * and a hash. dispatch first turns a method hash into an index into the operations table, or
 * checks the interface hash. It then reads the arguments from the call's input stream, releases
 * that stream, and invokes the matching server method. Last, it opens the result stream and writes
 * any return value. getOperations exposes the same table, so the order of the operations table and
 * the case numbers must stay aligned.
 */
package com.nokia.wap.gw.admin;

public final class StatisticsManagerSkeleton implements java.rmi.server.Skeleton {
    /**
     * Operation signatures listed in the order that opnum indexes them: entry 0 is getAutoLog and
     * entry 8 is setAutoLog, matching cases 0 to 8 below. Inserting or reordering an entry without
     * renumbering the cases would make getOperations describe the wrong methods.
     */
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {new java.rmi.server.Operation("boolean getAutoLog(java.lang.String)"), new java.rmi.server.Operation("int getCounterGroupIds(java.lang.String)[]"), new java.rmi.server.Operation("int getCounterIds(java.lang.String, int)[]"), new java.rmi.server.Operation("long getCounterValue(java.lang.String, int)"), new java.rmi.server.Operation("long getLastResetDate(java.lang.String, int)"), new java.rmi.server.Operation("long getTotalNumberOfRequests(java.lang.String)"), new java.rmi.server.Operation("boolean isResetable(java.lang.String, int)"), new java.rmi.server.Operation("void reset(java.lang.String, int)"), new java.rmi.server.Operation("void setAutoLog(java.lang.String, boolean)")};
    /**
     * Interface hash that a caller must send with a non-negative operation number; the check in
     * dispatch compares against this same value.
     */
    private static final long interfaceHash = 4559871747113671L;

    /**
     * Throws UnmarshalException for an unknown hash or opnum, SkeletonMismatchException for a
     * wrong interface hash, and MarshalException if the reply cannot be written. Anything the
     * server method throws propagates unchanged.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the operation is identified by its method hash
        if (opnum < 0) {
            // Each method hash selects one fixed slot in operations; for example, the first
            // constant resolves to opnum 0, which is case 0 and getAutoLog. A hash matching none
            // of the nine constants is rejected before any argument is read.
            if (hash == 3471720461721227056L)
                opnum = 0;
            else if (hash == -7132994015997821053L)
                opnum = 1;
            else if (hash == 8336390639877392568L)
                opnum = 2;
            else if (hash == -4905862518108202430L)
                opnum = 3;
            else if (hash == 5057352495962111221L)
                opnum = 4;
            else if (hash == 3713629366033342750L)
                opnum = 5;
            else if (hash == 5456012305326793872L)
                opnum = 6;
            else if (hash == 1620751346103431680L)
                opnum = 7;
            else if (hash == 6257342410002039236L)
                opnum = 8;
            else
                throw new java.rmi.UnmarshalException("invalid method hash");
        } else {
            // On this path the caller supplied the operation number directly, so hash carries the
            // interface hash instead of a method hash. A mismatch means the caller and this
            // dispatcher disagree on the remote interface, and the call is refused before the
            // switch.
            if (hash != 4559871747113671L)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        // A ClassCastException here means obj is not the implementation this dispatcher was
        // written for; it escapes dispatch unwrapped.
        RemoteStatisticsManagerImpl server = (RemoteStatisticsManagerImpl) obj;
        switch (opnum) {
        // Each case follows the same four steps: read the arguments, release the input, call the
        // server, then write the reply. Moving the server call before releaseInputStream would
        // break that order.
        case 0:
            java.lang.String arg1;
            boolean result0;
            try {
                // Arguments must be read in exactly the order and with the same primitive or
                // object calls that the caller used to write them; a String comes through
                // readObject and needs a cast.
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (String) in.readObject();
            } catch (java.io.IOException e1) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e1);
            } catch (java.lang.ClassNotFoundException e2) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e2);
            } finally {
                // Released in finally so the input stream is handed back even when reading fails
                // and an UnmarshalException is about to be thrown.
                theCall.releaseInputStream();
            }
            // The server call runs outside any try block, so its own exceptions leave dispatch
            // before a result stream is opened.
            result0 = server.getAutoLog(arg1);
            try {
                // Passing true asks for a normal-return header; the boolean result is written
                // right after it.
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result0);
            } catch (java.io.IOException e3) {
                throw new java.rmi.MarshalException("error marshalling return", e3);
            }
            break;

        // An int array result is an object, so it is sent with writeObject rather than a primitive
        // write.
        case 1:
            java.lang.String arg2;
            int result1[];
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg2 = (String) in.readObject();
            } catch (java.io.IOException e4) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e4);
            } catch (java.lang.ClassNotFoundException e5) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e5);
            } finally {
                theCall.releaseInputStream();
            }
            result1 = server.getCounterGroupIds(arg2);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result1);
            } catch (java.io.IOException e6) {
                throw new java.rmi.MarshalException("error marshalling return", e6);
            }
            break;

        // Two arguments arrive here: the String first, then a raw int read with readInt. Swapping
        // these reads would misparse the stream.
        case 2:
            java.lang.String arg3;
            int arg4;
            int result2[];
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg3 = (String) in.readObject();
                arg4 = in.readInt();
            } catch (java.io.IOException e7) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e7);
            } catch (java.lang.ClassNotFoundException e8) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e8);
            } finally {
                theCall.releaseInputStream();
            }
            result2 = server.getCounterIds(arg3, arg4);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject(result2);
            } catch (java.io.IOException e9) {
                throw new java.rmi.MarshalException("error marshalling return", e9);
            }
            break;

        // Same argument layout as case 2, but the long result goes out through writeLong.
        case 3:
            java.lang.String arg5;
            int arg6;
            long result3;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg5 = (String) in.readObject();
                arg6 = in.readInt();
            } catch (java.io.IOException e10) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e10);
            } catch (java.lang.ClassNotFoundException e11) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e11);
            } finally {
                theCall.releaseInputStream();
            }
            result3 = server.getCounterValue(arg5, arg6);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeLong(result3);
            } catch (java.io.IOException e12) {
                throw new java.rmi.MarshalException("error marshalling return", e12);
            }
            break;

        // getLastResetDate returns a long, which is written with writeLong exactly like
        // getCounterValue.
        case 4:
            java.lang.String arg7;
            int arg8;
            long result4;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg7 = (String) in.readObject();
                arg8 = in.readInt();
            } catch (java.io.IOException e13) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e13);
            } catch (java.lang.ClassNotFoundException e14) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e14);
            } finally {
                theCall.releaseInputStream();
            }
            result4 = server.getLastResetDate(arg7, arg8);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeLong(result4);
            } catch (java.io.IOException e15) {
                throw new java.rmi.MarshalException("error marshalling return", e15);
            }
            break;

        // Only the String argument is read, and the long result from getTotalNumberOfRequests is
        // sent back.
        case 5:
            java.lang.String arg9;
            long result5;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg9 = (String) in.readObject();
            } catch (java.io.IOException e16) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e16);
            } catch (java.lang.ClassNotFoundException e17) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e17);
            } finally {
                theCall.releaseInputStream();
            }
            result5 = server.getTotalNumberOfRequests(arg9);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeLong(result5);
            } catch (java.io.IOException e18) {
                throw new java.rmi.MarshalException("error marshalling return", e18);
            }
            break;

        // Reads a String and an int, then returns the boolean from isResetable with writeBoolean.
        case 6:
            java.lang.String arg10;
            int arg11;
            boolean result6;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg10 = (String) in.readObject();
                arg11 = in.readInt();
            } catch (java.io.IOException e19) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e19);
            } catch (java.lang.ClassNotFoundException e20) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e20);
            } finally {
                theCall.releaseInputStream();
            }
            result6 = server.isResetable(arg10, arg11);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result6);
            } catch (java.io.IOException e21) {
                throw new java.rmi.MarshalException("error marshalling return", e21);
            }
            break;

        // reset has no return value, so nothing is written after the header.
        case 7:
            java.lang.String arg12;
            int arg13;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg12 = (String) in.readObject();
                arg13 = in.readInt();
            } catch (java.io.IOException e22) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e22);
            } catch (java.lang.ClassNotFoundException e23) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e23);
            } finally {
                theCall.releaseInputStream();
            }
            server.reset(arg12, arg13);
            try {
                // The result stream is still opened for a void method so that the caller receives
                // the normal-return header and knows the call completed.
                theCall.getResultStream(true);
            } catch (java.io.IOException e24) {
                throw new java.rmi.MarshalException("error marshalling return", e24);
            }
            break;

        // setAutoLog takes a String and a boolean; the boolean is read with readBoolean directly
        // after the String.
        case 8:
            java.lang.String arg14;
            boolean arg15;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg14 = (String) in.readObject();
                arg15 = in.readBoolean();
            } catch (java.io.IOException e25) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e25);
            } catch (java.lang.ClassNotFoundException e26) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e26);
            } finally {
                theCall.releaseInputStream();
            }
            server.setAutoLog(arg14, arg15);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e27) {
                throw new java.rmi.MarshalException("error marshalling return", e27);
            }
            break;

        // Reached only when a non-negative opnum outside 0 to 8 passed the interface-hash check,
        // because the hash path always sets one of those values.
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a clone so that callers cannot reorder or replace entries in the shared static table
     * that case numbers depend on.
     */
    public java.rmi.server.Operation[] getOperations() {
        return operations.clone();
    }

}
