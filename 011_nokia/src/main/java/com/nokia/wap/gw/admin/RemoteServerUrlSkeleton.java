/*
 * Routes incoming RMI calls on the URL access administration interface to a RemoteServerUrlImpl
 * object. dispatch first works out which operation is wanted. A non-negative operation number from
 * the caller is used only after the interface hash matches; a negative number means a per-method
 * hash is looked up and turned into the same numbering. It then reads the arguments from the
 * call's input stream, releases that stream, invokes the matching server method, and writes the
 * return value or the success header to the result stream. The case numbers follow the order of
 * the operations table, which getOperations hands out as a copy.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Keeps no per-instance state, only the static table and hash, so one instance can serve any
 * number of calls; everything a call needs comes from the remote object and RemoteCall passed to
 * dispatch.
 */
public final class RemoteServerUrlSkeleton implements Skeleton {
    /**
     * Each entry's position is the operation number a caller sends under the index-based protocol,
     * and the case label in dispatch that serves it. Inserting or reordering entries shifts every
     * later number, so the table and the switch must change together. Overloads, such as the four
     * addAllowed forms, get separate entries that differ only by parameter types.
     */
    private static final Operation[] operations = { new Operation("void addAllowed(java.lang.String, int)"), //$NON-NLS-1$
  new Operation("void addAllowed(java.lang.String, java.lang.String)"), //$NON-NLS-1$
  new Operation("void addAllowed(java.lang.String, int[])"), //$NON-NLS-1$
  new Operation("void addAllowed(java.lang.String, java.lang.String[])"), //$NON-NLS-1$
  new Operation("void addDenied(java.lang.String, int)"), //$NON-NLS-1$
  new Operation("void addDenied(java.lang.String, java.lang.String)"), //$NON-NLS-1$
  new Operation("void addDenied(java.lang.String, int[])"), //$NON-NLS-1$
  new Operation("void addDenied(java.lang.String, java.lang.String[])"), //$NON-NLS-1$
  new Operation("int getAccessType(java.lang.String)"), //$NON-NLS-1$
  new Operation("com.nokia.wap.gw.admin.I_RemoteUserGroup getAllowedUserGroups(java.lang.String)[]"), //$NON-NLS-1$
  new Operation("com.nokia.wap.gw.admin.I_RemoteUser getAllowedUsers(java.lang.String)[]"), //$NON-NLS-1$
  new Operation("com.nokia.wap.gw.admin.I_RemoteUserGroup getDeniedUserGroups(java.lang.String)[]"), //$NON-NLS-1$
  new Operation("com.nokia.wap.gw.admin.I_RemoteUser getDeniedUsers(java.lang.String)[]"), //$NON-NLS-1$
  new Operation("java.lang.String getUrl(java.lang.String)"), //$NON-NLS-1$
  new Operation("void moveToAllowed(java.lang.String, int)"), //$NON-NLS-1$
  new Operation("void moveToAllowed(java.lang.String, java.lang.String)"), //$NON-NLS-1$
  new Operation("void moveToDenied(java.lang.String, int)"), //$NON-NLS-1$
  new Operation("void moveToDenied(java.lang.String, java.lang.String)"), //$NON-NLS-1$
  new Operation("void removeAllowed(java.lang.String, int)"), //$NON-NLS-1$
  new Operation("void removeAllowed(java.lang.String, java.lang.String)"), //$NON-NLS-1$
  new Operation("void removeDenied(java.lang.String, int)"), //$NON-NLS-1$
  new Operation("void removeDenied(java.lang.String, java.lang.String)"), //$NON-NLS-1$
  new Operation("void setAccessType(java.lang.String, int)") }; //$NON-NLS-1$
    /**
     * Compared only when the caller sends a non-negative operation number. A caller whose stub
     * carries a different interface hash is refused with SkeletonMismatchException before any
     * argument is read.
     */
    private static final long INTERFACE_HASH = -3798784611555986282L;

    /**
     * Parameters: remote is the target object, remoteCall carries the argument and result streams,
     * and opnum with hash identify the operation. Failures reading arguments become
     * UnmarshalException and failures writing the reply become MarshalException. Anything the
     * server method throws passes straight out, because the throws clause is Exception.
     */
    public void dispatch(Remote remote, RemoteCall remoteCall, int opnum,
            long hash) throws Exception {
        // Declared at method scope but assigned and used only by the getAccessType case (8).
        int accessType;
        // A non-negative opnum is taken as given after the hash check, with no range test here;
        // for example opnum 23 passes the check and then reaches the switch default. A negative
        // opnum selects the hash lookup chain below, where each known hash is mapped to its table
        // index and an unknown hash raises "invalid method hash".
        if (opnum >= 0) {
            if (hash != INTERFACE_HASH)
                throw new SkeletonMismatchException("interface hash mismatch"); //$NON-NLS-1$
        } else if (hash == 3977792107248344758L)
            opnum = 0;
        else if (hash == -292674513765428115L)
            opnum = 1;
        else if (hash == 8919951244005579006L)
            opnum = 2;
        else if (hash == 3433468147958965013L)
            opnum = 3;
        else if (hash == 5776369868375101812L)
            opnum = 4;
        else if (hash == -8128907401309846527L)
            opnum = 5;
        else if (hash == 8462550748433818943L)
            opnum = 6;
        else if (hash == -1560053013254864060L)
            opnum = 7;
        else if (hash == 7727771003038307870L)
            opnum = 8;
        else if (hash == -6820500821955090885L)
            opnum = 9;
        else if (hash == -2036274869260070041L)
            opnum = 10;
        else if (hash == -1592442213568735976L)
            opnum = 11;
        else if (hash == 7303551057700713921L)
            opnum = 12;
        else if (hash == -7772459147924330696L)
            opnum = 13;
        else if (hash == 6468979004093319951L)
            opnum = 14;
        else if (hash == 8142002227666073302L)
            opnum = 15;
        else if (hash == -3882178133075339314L)
            opnum = 16;
        else if (hash == 8659304348029005724L)
            opnum = 17;
        else if (hash == 5136796021445215638L)
            opnum = 18;
        else if (hash == -7816410715171135327L)
            opnum = 19;
        else if (hash == -5155751671925390573L)
            opnum = 20;
        else if (hash == -112205932901203332L)
            opnum = 21;
        else if (hash == 2016377030622054462L)
            opnum = 22;
        else
            throw new UnmarshalException("invalid method hash"); //$NON-NLS-1$
        // The cast comes after the operation is resolved and before any argument is read, so a
        // remote object of another class fails with ClassCastException before the input stream is
        // touched.
        RemoteServerUrlImpl server = (RemoteServerUrlImpl) remote;
        // Every case follows the same three steps: unmarshal, invoke, marshal. Each ends in
        // return, so there is no fall-through between cases.
        switch (opnum) {
        // addAllowed(String, int): the arguments must be read in the order the caller wrote them,
        // the String as an object and then the int as a primitive with readInt. Reading them in
        // another order, or the int with readObject, would misread the stream.
        case 0: {
            String s;
            int b;
            // Both IOException and ClassNotFoundException (the class of a serialized argument
            // cannot be loaded) are wrapped in UnmarshalException, so the server method is never
            // invoked with partly read arguments.
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                // Runs in finally, so the input stream is released whether or not the read
                // succeeded, and always before the server method runs.
                remoteCall.releaseInputStream();
            }
            // If this throws, the result stream below is never requested and the exception leaves
            // dispatch unchanged.
            server.addAllowed(s, b);
            try {
                // Requesting the result stream with true marks a normal return. A void operation
                // writes nothing after it, but the call is still needed so the caller receives a
                // reply.
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // addAllowed(String, String): both arguments are read with readObject. If the second
        // object is not a String, the cast throws ClassCastException, which these handlers do not
        // catch, so it leaves dispatch unwrapped.
        case 1: {
            String s;
            String groupName;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                groupName = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addAllowed(s, groupName);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // addAllowed(String, int[]): the whole array arrives as one serialized object rather than
        // element by element. A null written by the caller is read back as null and passed on as
        // it is.
        case 2: {
            String s;
            int[] ba;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                // The cast must name the exact array type the caller wrote; an Integer[] or long[]
                // would fail the cast, not the stream read.
                ba = (int[]) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addAllowed(s, ba);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // addAllowed(String, String[]): same shape as the int[] case, with a String array read as
        // one object.
        case 3: {
            String s;
            String[] gba;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                gba = (String[]) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addAllowed(s, gba);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // Cases 4 to 7 repeat the argument shapes of cases 0 to 3 in the same order (int, String,
        // int[], String[]) but call the addDenied overloads. Their positions mirror the addDenied
        // entries in the operations table.
        case 4: {
            String s;
            int b;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addDenied(s, b);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // addDenied(String, String): the two String arguments are unmarshalled with the same cast
        // rules as case 1.
        case 5: {
            String s;
            String groupName;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                groupName = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addDenied(s, groupName);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // addDenied(String, int[]): the array is read as one object, so its length comes from the
        // serialized data, not from a separate count.
        case 6: {
            String s;
            int[] ba;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                ba = (int[]) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addDenied(s, ba);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // addDenied(String, String[]): the last of the four addDenied overloads, matching table
        // entry 7.
        case 7: {
            String s;
            String[] gba;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                gba = (String[]) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.addDenied(s, gba);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // getAccessType(String): with a single argument, the object is read straight from the
        // stream without holding the ObjectInput in a local.
        case 8: {
            String s;
            try {
                s = (String) remoteCall.getInputStream().readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            // The result goes into the method-scope accessType declared at the top.
            accessType = server.getAccessType(s);
            try {
                // Written with writeInt as a primitive, so the caller must read it back with
                // readInt; writing it with writeObject would box it and break that pairing.
                remoteCall.getResultStream(true).writeInt(accessType);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // getAllowedUserGroups(String): the returned array of I_RemoteUserGroup is written as a
        // single object. A null return is transmitted as null.
        case 9: {
            String s;
            try {
                s = (String) remoteCall.getInputStream().readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            I_RemoteUserGroup[] gba = server.getAllowedUserGroups(s);
            try {
                remoteCall.getResultStream(true).writeObject(gba);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // getAllowedUsers(String): same pattern as case 9, with an I_RemoteUser array as the
        // result.
        case 10: {
            String s;
            try {
                s = (String) remoteCall.getInputStream().readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            I_RemoteUser[] ba = server.getAllowedUsers(s);
            try {
                remoteCall.getResultStream(true).writeObject(ba);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // getDeniedUserGroups(String): reads one String and writes the group array returned for
        // the denied side.
        case 11: {
            String s;
            try {
                s = (String) remoteCall.getInputStream().readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            I_RemoteUserGroup[] gba = server.getDeniedUserGroups(s);
            try {
                remoteCall.getResultStream(true).writeObject(gba);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // getDeniedUsers(String): reads one String and writes the user array returned for the
        // denied side.
        case 12: {
            String s;
            try {
                s = (String) remoteCall.getInputStream().readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            I_RemoteUser[] ba = server.getDeniedUsers(s);
            try {
                remoteCall.getResultStream(true).writeObject(ba);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // getUrl(String): the String result is written with writeObject, so a null URL reaches the
        // caller as null, not as an error.
        case 13: {
            String s;
            try {
                s = (String) remoteCall.getInputStream().readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            String string = server.getUrl(s);
            try {
                remoteCall.getResultStream(true).writeObject(string);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // Cases 14 to 17 handle moveToAllowed and moveToDenied, each in an int form and a String
        // form. The int forms read the second argument with readInt; the String forms read it with
        // readObject.
        case 14: {
            String s;
            int b;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.moveToAllowed(s, b);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // moveToAllowed(String, String): same unmarshalling as case 1, dispatched to the String
        // overload.
        case 15: {
            String s;
            String groupName;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                groupName = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.moveToAllowed(s, groupName);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // moveToDenied(String, int): the int is a primitive in the stream, so no cast or null case
        // applies to it.
        case 16: {
            String s;
            int b;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.moveToDenied(s, b);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // moveToDenied(String, String): the last of the move operations, matching table entry 17.
        case 17: {
            String s;
            String groupName;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                groupName = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.moveToDenied(s, groupName);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // Cases 18 to 21 handle removeAllowed and removeDenied with the same int and String
        // argument shapes as the move cases.
        case 18: {
            String s;
            int b;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.removeAllowed(s, b);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // removeAllowed(String, String): the String overload; its return is void, so only the
        // success header is sent.
        case 19: {
            String s;
            String groupName;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                groupName = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.removeAllowed(s, groupName);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // removeDenied(String, int): the int argument is read after the String, in the order fixed
        // by the method signature.
        case 20: {
            String s;
            int b;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.removeDenied(s, b);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // removeDenied(String, String): matches table entry 21.
        case 21: {
            String s;
            String groupName;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                groupName = (String) in.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.removeDenied(s, groupName);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // setAccessType(String, int): the int read here is passed on unchecked, so any range check
        // on it is left to the server method.
        case 22: {
            String s;
            int b;
            try {
                ObjectInput in = remoteCall.getInputStream();
                s = (String) in.readObject();
                b = in.readInt();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling arguments", //$NON-NLS-1$
                        ex);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", cnfe); //$NON-NLS-1$
            } finally {
                remoteCall.releaseInputStream();
            }
            server.setAccessType(s, b);
            try {
                remoteCall.getResultStream(true);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", //$NON-NLS-1$
                        ex);
            }
            return;
        }
        // Reachable only through a non-negative opnum outside 0 to 22. Negative opnums are either
        // remapped into that range or rejected earlier by the hash chain.
        default:
            throw new UnmarshalException("invalid method number"); //$NON-NLS-1$
        }
    }

    /**
     * Returns a new array on each call so callers cannot replace entries in the shared static
     * table. The Operation objects inside are the same instances, not copies.
     */
    public Operation[] getOperations() {
        return operations.clone();
    }
}
