/*
 * Receives remote calls for an access-control service, maps each one to a numbered operation,
 * reads its arguments from the call's input stream, invokes the matching method on the server
 * object and writes any result to the call's result stream. Callers name the method either by a
 * non-negative operation number, checked against one interface hash, or by a negative number plus
 * a per-method hash that dispatch turns into the same number. The operations table, the hash chain
 * and the switch cases share one numbering from 0 to 17, so all three must change together. Every
 * case keeps the same order: read all arguments, release the input, invoke, then open the result
 * stream and write the return value if there is one.
 */
package com.nokia.wap.gw.admin;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * RMI skeleton that unmarshals incoming calls, dispatches them to
 * RemoteAccessControlImpl and marshals the results back.
 */
public final class RemoteAccessControlSkeleton implements Skeleton {
    /**
     * Interface hash expected from callers that send a non-negative operation number; the check in
     * dispatch repeats this value as a literal, so a change here must be made there as well.
     */
    private static final long interfaceHash = 942115124507380756L;
    /**
     * Signatures indexed by operation number: position n describes the method that switch case n
     * invokes and that the n-th hash test in dispatch resolves to. Entries are sorted by method
     * name. Inserting one shifts every later number, which would break callers that still use the
     * old numbering.
     */
    private static final Operation[] operations = {
        new Operation("void addTerminal(java.lang.String, java.lang.String, boolean, boolean)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteServerUrl addUrl(java.lang.String, java.lang.String)"),
        new Operation("int authenticateUser(java.lang.String, java.lang.String)"),
        new Operation("void editTerminal(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteServerUrl editUrl(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteTerminal getTerminal(java.lang.String, java.lang.String)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteTerminal getTerminals(java.lang.String)[]"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteServerUrl getUrl(java.lang.String, java.lang.String)"),
        new Operation("com.nokia.wap.gw.admin.I_RemoteServerUrl getUrls(java.lang.String)[]"),
        new Operation("boolean isAccessAllowed(java.lang.String, int, java.lang.String)"),
        new Operation("boolean isOtherTerminalAllowed(java.lang.String)"),
        new Operation("void moveUrlDown(java.lang.String, java.lang.String)"),
        new Operation("void moveUrlUp(java.lang.String, java.lang.String)"),
        new Operation("void removeTerminal(java.lang.String, java.lang.String)"),
        new Operation("void removeUrl(java.lang.String, java.lang.String)"),
        new Operation("void setOtherTerminalAllowed(java.lang.String, boolean)"),
        new Operation("void setTerminalAllowed(java.lang.String, java.lang.String, boolean)"),
        new Operation("void setUrlAccessType(java.lang.String, java.lang.String[], int)")
    };

    /**
     * The skeleton holds no per-instance state, so a single instance can serve any number of
     * calls.
     */
    public RemoteAccessControlSkeleton() {
    }

    /**
     * Runs one incoming call. obj must be a RemoteAccessControlImpl, theCall supplies the argument
     * and result streams, and opnum and hash identify the method. Exceptions thrown by the target
     * method are not caught here and leave dispatch unchanged. Stream failures are wrapped as
     * UnmarshalException while reading arguments and as MarshalException while writing results.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
    throws Exception
    {
        // A negative opnum means the method is named by its own hash, and each known hash is
        // turned into its index in operations. For example, opnum -1 with the hash tested third
        // resolves to 2, which reads two strings and returns the int from authenticateUser.
        if (opnum < 0) {
            if (hash == -5894556739784769172L) {
                opnum = 0;
            } else if (hash == -207622679564149785L) {
                opnum = 1;
            } else if (hash == -5507191000283343338L) {
                opnum = 2;
            } else if (hash == -5518653113525673566L) {
                opnum = 3;
            } else if (hash == -6102385779735456043L) {
                opnum = 4;
            } else if (hash == 1253596598967710852L) {
                opnum = 5;
            } else if (hash == -2176405378823311733L) {
                opnum = 6;
            } else if (hash == 4429707849123610963L) {
                opnum = 7;
            } else if (hash == -7840649181014600110L) {
                opnum = 8;
            } else if (hash == 9019398746174728287L) {
                opnum = 9;
            } else if (hash == -1460900749152530255L) {
                opnum = 10;
            } else if (hash == -2936671906957977568L) {
                opnum = 11;
            } else if (hash == 5915253861364373608L) {
                opnum = 12;
            } else if (hash == -9082501297376846309L) {
                opnum = 13;
            } else if (hash == 1971842756143749825L) {
                opnum = 14;
            } else if (hash == 8678768579549289260L) {
                opnum = 15;
            } else if (hash == -9078737685032629321L) {
                opnum = 16;
            } else if (hash == 6532849158147526362L) {
                opnum = 17;
            } else {
                // An unknown method hash is rejected before any argument is read or any server
                // method runs.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // A non-negative opnum is used directly as an index, but only once the caller's hash
            // equals this interface's hash. A mismatch means caller and skeleton disagree on the
            // method set, so a number could point at the wrong method. A number above 17 still
            // passes this check and reaches the default case.
            if (hash != 942115124507380756L) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }

        // The cast throws ClassCastException for any other remote object. This happens after the
        // hash checks but before any argument is read.
        RemoteAccessControlImpl server = (RemoteAccessControlImpl) obj;
        // Each case handles the operation at the same index in the table and ends with break;
        // without it, control would fall into the next case and run its reads and server call as
        // well.
        switch (opnum) {
        case 0:
        {
            // Declared before the try so they are definitely assigned after it. Every catch
            // throws, so reaching the server call means all four values were read.
            String $param_String_1;
            String $param_String_2;
            boolean $param_boolean_3;
            boolean $param_boolean_4;
            // Arguments are read in exactly the order and encoding the caller wrote them: two
            // strings as objects, then two booleans as primitives. Reordering any read shifts the
            // stream and misreads every later value.
            try {
                ObjectInput in = theCall.getInputStream();
                // A null string arrives as null and is passed through unchanged. An object of
                // another class fails the cast with a ClassCastException that is not wrapped in
                // UnmarshalException.
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                $param_boolean_3 = in.readBoolean();
                $param_boolean_4 = in.readBoolean();
            } catch (java.io.IOException e) {
                // A short or broken stream, including end of stream while reading the booleans,
                // reaches the caller as UnmarshalException with the original cause attached.
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // Releasing in finally gives the input back whether or not reading succeeded, and
                // before the server method runs, so no input is held open for the length of the
                // call.
                theCall.releaseInputStream();
            }
            // The server call runs outside any try, so an exception it throws leaves dispatch as
            // is and no result stream is opened.
            server.addTerminal($param_String_1, $param_String_2, $param_boolean_3, $param_boolean_4);
            try {
                // For a void method the result stream is still opened with true to mark a normal
                // return, but nothing is written to it.
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // addUrl's I_RemoteServerUrl result is written as an object, and a null result is
            // written as null.
            I_RemoteServerUrl $result = server.addUrl($param_String_1, $param_String_2);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                // Any IOException during writeObject, such as a failure to serialize the returned
                // object, is reported as MarshalException after the server method has already run.
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 2:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // The int result is written with writeInt, as a primitive and not as a boxed Integer,
            // matching the int return in the operations entry.
            int $result = server.authenticateUser($param_String_1, $param_String_2);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeInt($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 3:
        {
            // Three strings are read in declaration order; because editTerminal returns void, the
            // reply is handled as in case 0.
            String $param_String_1;
            String $param_String_2;
            String $param_String_3;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                $param_String_3 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.editTerminal($param_String_1, $param_String_2, $param_String_3);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 4:
        {
            String $param_String_1;
            String $param_String_2;
            String $param_String_3;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                $param_String_3 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // editUrl reads the same three strings as editTerminal but, unlike it, returns an
            // I_RemoteServerUrl that is written as an object.
            I_RemoteServerUrl $result = server.editUrl($param_String_1, $param_String_2, $param_String_3);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 5:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // getTerminal returns a single I_RemoteTerminal. The reply is produced only after the
            // server method returns, so a failure while writing it does not undo what that method
            // did.
            I_RemoteTerminal $result = server.getTerminal($param_String_1, $param_String_2);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 6:
        {
            String $param_String_1;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // The whole I_RemoteTerminal array is written as one object, so a null array and an
            // empty array both arrive intact and stay distinguishable.
            I_RemoteTerminal[] $result = server.getTerminals($param_String_1);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 7:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // getUrl takes the same two strings as getTerminal and writes its result the same way
            // as addUrl.
            I_RemoteServerUrl $result = server.getUrl($param_String_1, $param_String_2);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 8:
        {
            String $param_String_1;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // As in case 6, the I_RemoteServerUrl array is written as a single object rather than
            // element by element.
            I_RemoteServerUrl[] $result = server.getUrls($param_String_1);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 9:
        {
            // The arguments mix encodings: a string object, a primitive int read with readInt,
            // then another string object. This must match the String, int, String order in the
            // operations entry.
            String $param_String_1;
            int $param_int_2;
            String $param_String_3;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_int_2 = in.readInt();
                $param_String_3 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            boolean $result = server.isAccessAllowed($param_String_1, $param_int_2, $param_String_3);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                // The boolean result is written as a primitive with writeBoolean.
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 10:
        {
            String $param_String_1;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // One string is read and a primitive boolean is written back, the same return encoding
            // as isAccessAllowed.
            boolean $result = server.isOtherTerminalAllowed($param_String_1);
            try {
                ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 11:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // moveUrlDown and moveUrlUp in case 12 read identical arguments and differ only in the
            // server method called, so swapping numbers 11 and 12 would silently reverse the
            // direction of every move.
            server.moveUrlDown($param_String_1, $param_String_2);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 12:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.moveUrlUp($param_String_1, $param_String_2);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 13:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            // removeTerminal, like removeUrl in case 14, returns nothing, so the reply is only the
            // normal-return marker.
            server.removeTerminal($param_String_1, $param_String_2);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 14:
        {
            String $param_String_1;
            String $param_String_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.removeUrl($param_String_1, $param_String_2);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 15:
        {
            String $param_String_1;
            boolean $param_boolean_2;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                // The boolean follows the string in the stream. If the stream ends before it,
                // readBoolean throws an EOFException, which is reported as UnmarshalException.
                $param_boolean_2 = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.setOtherTerminalAllowed($param_String_1, $param_boolean_2);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 16:
        {
            String $param_String_1;
            String $param_String_2;
            boolean $param_boolean_3;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                $param_String_2 = (String) in.readObject();
                // The boolean is read last, after both strings, matching the String, String,
                // boolean order of setTerminalAllowed.
                $param_boolean_3 = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.setTerminalAllowed($param_String_1, $param_String_2, $param_boolean_3);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 17:
        {
            String $param_String_1;
            String[] $param_arrayOf_String_2;
            int $param_int_3;
            try {
                ObjectInput in = theCall.getInputStream();
                $param_String_1 = (String) in.readObject();
                // The string array arrives as one object and is cast to String[]. A null array
                // passes through as null, while an array of another component type fails the cast.
                $param_arrayOf_String_2 = (String[]) in.readObject();
                // The int follows the array in the stream, matching the String, String[], int
                // order of the signature.
                $param_int_3 = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                theCall.releaseInputStream();
            }
            server.setUrlAccessType($param_String_1, $param_arrayOf_String_2, $param_int_3);
            try {
                theCall.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        default:
            // Reached only when a non-negative opnum passed the interface hash check but lies
            // outside 0 to 17; the hash chain above only produces numbers within that range.
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Returns a copy so callers cannot reorder or replace entries in the shared table that
        // opnum indexes. The copy is shallow, so the Operation objects themselves are shared.
        return operations.clone();
    }

}
