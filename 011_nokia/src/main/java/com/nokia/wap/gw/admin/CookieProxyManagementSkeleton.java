/*
 * Receives remote calls for cookie-proxy administration and forwards each one to a
 * RemoteCookieProxyManagementImpl. dispatch resolves the operation either from a method hash or
 * from an operation number checked against the interface hash. It reads that operation's arguments
 * in a fixed order, releases the input stream, and calls the server. It then opens a normal-return
 * result stream and writes any int or boolean result. The operations table, the hash mapping and
 * the switch cases share one numbering from 0 to 10, and getOperations hands out a copy of that
 * table.
 */
package com.nokia.wap.gw.admin;

public final class CookieProxyManagementSkeleton implements java.rmi.server.Skeleton {
    /**
     * Indexed by opnum: entry 0 is enableCookieProxy and entry 10 is setExpirationTime. The two
     * removeCookies overloads occupy slots 7 and 8 and are told apart only by their slot, so the
     * order here must match the cases.
     */
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {new java.rmi.server.Operation("void enableCookieProxy(java.lang.String, boolean)"), new java.rmi.server.Operation("void enableExpirationTime(java.lang.String, boolean)"), new java.rmi.server.Operation("int getExpirationTime(java.lang.String)"), new java.rmi.server.Operation("boolean isCookieProxyEnabled(java.lang.String)"), new java.rmi.server.Operation("boolean isExpirationTimeEnabled(java.lang.String)"), new java.rmi.server.Operation("boolean isUserAuthenticationRequired(java.lang.String)"), new java.rmi.server.Operation("void removeAllCookies(java.lang.String)"), new java.rmi.server.Operation("void removeCookies(java.lang.String, long, boolean)"), new java.rmi.server.Operation("void removeCookies(java.lang.String, java.util.Date)"), new java.rmi.server.Operation("void requireUserAuthentication(java.lang.String, boolean)"), new java.rmi.server.Operation("void setExpirationTime(java.lang.String, int)")};
    /**
     * Interface hash expected with a non-negative operation number; dispatch checks against this
     * same value.
     */
    private static final long interfaceHash = 817127860626670366L;

    /**
     * Failures before the server call become UnmarshalException or SkeletonMismatchException.
     * Failures while writing the reply become MarshalException. Exceptions from the server method
     * pass through unchanged.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the operation is identified by its method hash
        if (opnum < 0) {
            // Translates the eleven known method hashes to slots 0 to 10. For example, the first
            // constant selects opnum 0, so the call goes to enableCookieProxy in case 0; any other
            // hash is rejected without reading arguments.
            if (hash == 3354421716404143086L)
                opnum = 0;
            else if (hash == 2529572786494884537L)
                opnum = 1;
            else if (hash == -1610921950716002393L)
                opnum = 2;
            else if (hash == 3436993527805249304L)
                opnum = 3;
            else if (hash == -763467928749268643L)
                opnum = 4;
            else if (hash == 661054769975198047L)
                opnum = 5;
            else if (hash == 7724789152499436351L)
                opnum = 6;
            else if (hash == 1500730940897323649L)
                opnum = 7;
            else if (hash == 3705529079221806613L)
                opnum = 8;
            else if (hash == -2197074656631745537L)
                opnum = 9;
            else if (hash == -491825598372879944L)
                opnum = 10;
            else
                throw new java.rmi.UnmarshalException("invalid method hash");
        } else {
            // A caller using operation numbers must send this exact interface hash; any other
            // value stops the call before the implementation is touched.
            if (hash != 817127860626670366L)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        // The cast fails with ClassCastException if obj is some other Remote; that exception is
        // not wrapped.
        RemoteCookieProxyManagementImpl server = (RemoteCookieProxyManagementImpl) obj;
        switch (opnum) {
        // Each case reads its arguments in the order the signature in operations lists them,
        // releases the input stream, calls the server, and only then opens the result stream.
        case 0:
            java.lang.String arg1;
            boolean arg2;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg1 = (String) in.readObject();
                // The boolean is read with readBoolean after the String object; reading them in
                // the other order would misparse the stream.
                arg2 = in.readBoolean();
            } catch (java.io.IOException e1) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e1);
            } catch (java.lang.ClassNotFoundException e2) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e2);
            } finally {
                // The finally block hands the input stream back on success and on every
                // unmarshalling failure alike.
                theCall.releaseInputStream();
            }
            server.enableCookieProxy(arg1, arg2);
            try {
                // For void methods the result stream is opened but nothing is written; the header
                // alone tells the caller the call returned normally.
                theCall.getResultStream(true);
            } catch (java.io.IOException e3) {
                throw new java.rmi.MarshalException("error marshalling return", e3);
            }
            break;

        // Same layout as case 0, a String and a boolean, forwarded to enableExpirationTime.
        case 1:
            java.lang.String arg3;
            boolean arg4;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg3 = (String) in.readObject();
                arg4 = in.readBoolean();
            } catch (java.io.IOException e4) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e4);
            } catch (java.lang.ClassNotFoundException e5) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e5);
            } finally {
                theCall.releaseInputStream();
            }
            server.enableExpirationTime(arg3, arg4);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e6) {
                throw new java.rmi.MarshalException("error marshalling return", e6);
            }
            break;

        // getExpirationTime returns an int, written with writeInt after the normal-return header.
        case 2:
            java.lang.String arg5;
            int result0;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg5 = (String) in.readObject();
            } catch (java.io.IOException e7) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e7);
            } catch (java.lang.ClassNotFoundException e8) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e8);
            } finally {
                theCall.releaseInputStream();
            }
            result0 = server.getExpirationTime(arg5);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeInt(result0);
            } catch (java.io.IOException e9) {
                throw new java.rmi.MarshalException("error marshalling return", e9);
            }
            break;

        // The boolean from isCookieProxyEnabled goes back with writeBoolean.
        case 3:
            java.lang.String arg6;
            boolean result1;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg6 = (String) in.readObject();
            } catch (java.io.IOException e10) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e10);
            } catch (java.lang.ClassNotFoundException e11) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e11);
            } finally {
                theCall.releaseInputStream();
            }
            result1 = server.isCookieProxyEnabled(arg6);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result1);
            } catch (java.io.IOException e12) {
                throw new java.rmi.MarshalException("error marshalling return", e12);
            }
            break;

        // The boolean from isExpirationTimeEnabled is returned the same way as in case 3.
        case 4:
            java.lang.String arg7;
            boolean result2;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg7 = (String) in.readObject();
            } catch (java.io.IOException e13) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e13);
            } catch (java.lang.ClassNotFoundException e14) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e14);
            } finally {
                theCall.releaseInputStream();
            }
            result2 = server.isExpirationTimeEnabled(arg7);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result2);
            } catch (java.io.IOException e15) {
                throw new java.rmi.MarshalException("error marshalling return", e15);
            }
            break;

        // The boolean from isUserAuthenticationRequired is returned the same way as in case 3.
        case 5:
            java.lang.String arg8;
            boolean result3;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg8 = (String) in.readObject();
            } catch (java.io.IOException e16) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e16);
            } catch (java.lang.ClassNotFoundException e17) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e17);
            } finally {
                theCall.releaseInputStream();
            }
            result3 = server.isUserAuthenticationRequired(arg8);
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean(result3);
            } catch (java.io.IOException e18) {
                throw new java.rmi.MarshalException("error marshalling return", e18);
            }
            break;

        // removeAllCookies takes only the String, and the reply carries no value.
        case 6:
            java.lang.String arg9;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg9 = (String) in.readObject();
            } catch (java.io.IOException e19) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e19);
            } catch (java.lang.ClassNotFoundException e20) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e20);
            } finally {
                theCall.releaseInputStream();
            }
            server.removeAllCookies(arg9);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e21) {
                throw new java.rmi.MarshalException("error marshalling return", e21);
            }
            break;

        // The first removeCookies overload: a String, then a raw long, then a boolean, read in
        // that exact order.
        case 7:
            java.lang.String arg10;
            long arg11;
            boolean arg12;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg10 = (String) in.readObject();
                // readLong consumes eight bytes and readBoolean one, so a caller writing these in
                // another order would shift every later value.
                arg11 = in.readLong();
                arg12 = in.readBoolean();
            } catch (java.io.IOException e22) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e22);
            } catch (java.lang.ClassNotFoundException e23) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e23);
            } finally {
                theCall.releaseInputStream();
            }
            server.removeCookies(arg10, arg11, arg12);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e24) {
                throw new java.rmi.MarshalException("error marshalling return", e24);
            }
            break;

        // The second removeCookies overload takes a Date object instead of a long and a boolean.
        // Slot 8 rather than slot 7 decides which overload the server sees.
        case 8:
            java.lang.String arg13;
            java.util.Date arg14;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg13 = (String) in.readObject();
                // If the object read is not a Date, the cast throws ClassCastException. That is
                // neither IOException nor ClassNotFoundException, so it escapes unwrapped, though
                // the finally block still releases the input.
                arg14 = (java.util.Date) in.readObject();
            } catch (java.io.IOException e25) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e25);
            } catch (java.lang.ClassNotFoundException e26) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e26);
            } finally {
                theCall.releaseInputStream();
            }
            server.removeCookies(arg13, arg14);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e27) {
                throw new java.rmi.MarshalException("error marshalling return", e27);
            }
            break;

        // requireUserAuthentication reads a String and a boolean, like cases 0 and 1.
        case 9:
            java.lang.String arg15;
            boolean arg16;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg15 = (String) in.readObject();
                arg16 = in.readBoolean();
            } catch (java.io.IOException e28) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e28);
            } catch (java.lang.ClassNotFoundException e29) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e29);
            } finally {
                theCall.releaseInputStream();
            }
            server.requireUserAuthentication(arg15, arg16);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e30) {
                throw new java.rmi.MarshalException("error marshalling return", e30);
            }
            break;

        // setExpirationTime reads an int with readInt after the String and returns nothing.
        case 10:
            java.lang.String arg17;
            int arg18;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                arg17 = (String) in.readObject();
                arg18 = in.readInt();
            } catch (java.io.IOException e31) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e31);
            } catch (java.lang.ClassNotFoundException e32) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e32);
            } finally {
                theCall.releaseInputStream();
            }
            server.setExpirationTime(arg17, arg18);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e33) {
                throw new java.rmi.MarshalException("error marshalling return", e33);
            }
            break;

        // Only a non-negative opnum above 10 that passed the interface-hash check can reach here;
        // the hash path always assigns 0 to 10.
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns a clone so the static table, whose order the switch depends on, cannot be altered
     * through the returned array.
     */
    public java.rmi.server.Operation[] getOperations() {
        return operations.clone();
    }

}
