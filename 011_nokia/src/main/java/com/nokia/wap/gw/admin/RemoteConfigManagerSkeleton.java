/*
 * Dispatches incoming remote calls for a configuration-management object to the matching method on
 * a RemoteConfigManagerImpl, using the RMI skeleton protocol. dispatch first turns the caller's
 * method identifier into an index from 0 to 24, either from a per-method hash or from a method
 * number checked against one interface hash. It then runs that index's case. Each case reads the
 * arguments from the call's input stream, releases that stream, invokes the server method, and
 * writes any return value to the result stream. Every String argument goes through readString,
 * which installs a deserialization filter that rejects every class other than String before it
 * reads the object.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Stateless apart from two static constants, so a single instance can serve any number of calls;
 * all per-call data lives in the RemoteCall passed to dispatch.
 */
public final class RemoteConfigManagerSkeleton implements Skeleton {
    /**
     * Method descriptors in the same order as the case numbers in dispatch: the entry at index n
     * describes the method that case n invokes. Reordering, adding or removing an entry without
     * changing the switch and the hash table to match would make getOperations report a different
     * method than the one dispatched.
     */
    private static final Operation[] operations = {
            new Operation("int getProtocolDataExpirationTime(java.lang.String)"),
            new Operation("int getSessionCacheSize(java.lang.String)"),
            new Operation("int getThreadPoolSize(java.lang.String)"),
            new Operation("int getWtlsSessionLifeTime(java.lang.String)"),
            new Operation("boolean getWtlsSessionTimeLimited(java.lang.String)"),
            new Operation("boolean isAutomaticRestartEnabled(java.lang.String)"),
            new Operation("boolean isProtocolDataCleanupEnabled(java.lang.String)"),
            new Operation("boolean isRemoteAdministrationAllowed(java.lang.String)"),
            new Operation("boolean isSendWCMPMessages(java.lang.String)"),
            new Operation("boolean isShowRequestOnConsole(java.lang.String)"),
            new Operation("boolean isWapAdministrationAllowed(java.lang.String)"),
            new Operation("void removeOldProtocolData(java.lang.String, long, boolean)"),
            new Operation("void removeOldStorageItems(java.lang.String, int)"),
            new Operation("void restoreDefaults(java.lang.String)"),
            new Operation("void setAutomaticRestartEnabled(java.lang.String, boolean)"),
            new Operation("void setProtocolDataCleanupEnabled(java.lang.String, boolean)"),
            new Operation("void setProtocolDataExpirationTime(java.lang.String, int)"),
            new Operation("void setRemoteAdministrationAllowed(java.lang.String, boolean)"),
            new Operation("void setSendWCMPMessages(java.lang.String, boolean)"),
            new Operation("int setSessionCacheSize(java.lang.String, int)"),
            new Operation("void setShowRequestOnConsole(java.lang.String, boolean)"),
            new Operation("int setThreadPoolSize(java.lang.String, int)"),
            new Operation("void setWapAdministrationAllowed(java.lang.String, boolean)"),
            new Operation("int setWtlsSessionLifeTime(java.lang.String, int)"),
            new Operation("int setWtlsSessionTimeLimited(java.lang.String, boolean)")
    };
    
    /**
     * Checked only when the caller sends a non-negative method number; a different value means the
     * caller was built against another interface shape, and the call is refused before any
     * argument is read.
     */
    private static final long interfaceHash = 611218463713422640L;
    
    /**
     * Resolves the method index, casts the target, and runs one case of the switch. Argument
     * decoding failures become UnmarshalException and result-writing failures become
     * MarshalException. Exceptions thrown by the server method itself are not caught here and
     * leave dispatch unchanged. If the remote object is not a RemoteConfigManagerImpl, the cast
     * throws ClassCastException before any stream is touched.
     */
    public void dispatch(Remote remote, RemoteCall call, int methodNumber, long hash)
        throws Exception
    {
            // A negative method number means the caller named the method by its per-method hash
            // instead of by position, so the hash is translated into the position used by the
            // switch below; the interface hash is not consulted on this path.
            if (methodNumber < 0) {
                // Each constant maps to exactly one index, so the resulting methodNumber is always
                // between 0 and 24 on this path. For example, a call arriving with methodNumber -1
                // and hash 3076103412286853256L leaves this chain with methodNumber 0 and reaches
                // the getProtocolDataExpirationTime case.
                if (hash == 3076103412286853256L) {
                    methodNumber = 0;
                } else if (hash == 344403811991831620L) {
                    methodNumber = 1;
                } else if (hash == 4573408989181631813L) {
                    methodNumber = 2;
                } else if (hash == 1543052133566193128L) {
                    methodNumber = 3;
                } else if (hash == 1484324780356984568L) {
                    methodNumber = 4;
                } else if (hash == -5549107491166318573L) {
                    methodNumber = 5;
                } else if (hash == -308291538732931143L) {
                    methodNumber = 6;
                } else if (hash == -6248072605990528613L) {
                    methodNumber = 7;
                } else if (hash == 4077075058804594038L) {
                    methodNumber = 8;
                } else if (hash == -305432998584411799L) {
                    methodNumber = 9;
                } else if (hash == 6659158615858638004L) {
                    methodNumber = 10;
                } else if (hash == -626495375903610321L) {
                    methodNumber = 11;
                } else if (hash == -4250193986735430268L) {
                    methodNumber = 12;
                } else if (hash == 3208860247269764071L) {
                    methodNumber = 13;
                } else if (hash == -5802896876814174542L) {
                    methodNumber = 14;
                } else if (hash == -6582058053959475202L) {
                    methodNumber = 15;
                } else if (hash == 2939942316785756125L) {
                    methodNumber = 16;
                } else if (hash == 7763826198358186346L) {
                    methodNumber = 17;
                } else if (hash == -1117451686762692521L) {
                    methodNumber = 18;
                } else if (hash == -178251481333098249L) {
                    methodNumber = 19;
                } else if (hash == -6276928383626629367L) {
                    methodNumber = 20;
                } else if (hash == 3094219233199470750L) {
                    methodNumber = 21;
                } else if (hash == -1050921806537386349L) {
                    methodNumber = 22;
                } else if (hash == -971182911241173788L) {
                    methodNumber = 23;
                } else if (hash == -7983357905405811517L) {
                    methodNumber = 24;
                } else {
                    // A hash matching none of the 25 constants stops the call here, before the
                    // input stream is opened or the server is touched.
                    throw new UnmarshalException("invalid method hash");
                }
            } else {
                // On the numbered path the method number itself is trusted as an index and only
                // the interface hash is verified; a number outside 0 to 24 passes this check and
                // is rejected later by the switch default.
                if (hash != interfaceHash)
                    throw new SkeletonMismatchException("interface hash mismatch");
            }
            
        /*
         * Cast stub as server object for this remote object.
         */
        RemoteConfigManagerImpl server = (RemoteConfigManagerImpl) remote;
        
        /*
         * Unmarshal arguments, invoke method, and marshal return value.
         */
        ObjectInput  in;
        ObjectOutput out;
        
        // Every case follows the same order: read every argument, release the input stream, call
        // the server, then open the result stream. The input must be fully read and released
        // before the result stream is requested, which is why the read sits in its own try block
        // with the release in finally.
        switch (methodNumber) {
            // Integer getter keyed by one String: one String is read, and the int result is
            // written after the success header.
            case 0: { // getProtocolDataExpirationTime(String)
                String $param_String_1;
                // Only the argument read is inside this try, so a failure here is reported as an
                // unmarshalling error and the server method is never invoked.
                try {
                    in = call.getInputStream();
                    // The String goes through readString rather than a plain readObject, so any
                    // serialized class other than String in this position is rejected during
                    // deserialization. A null sent by the caller arrives as null and is passed on
                    // unchanged.
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    // IOException covers truncated or malformed argument data, and filter
                    // rejections also surface as an IOException from the stream; both are wrapped
                    // with the original as the cause.
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    // ClassNotFoundException can only come from readObject inside readString,
                    // since the primitive reads in other cases do not resolve classes.
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    // Runs whether the read succeeded or failed, so the input stream is released
                    // even when UnmarshalException is about to be thrown.
                    call.releaseInputStream();
                }

                // Exceptions thrown by the server method propagate out of dispatch unwrapped; no
                // result stream has been opened at that point.
                int $result = server.getProtocolDataExpirationTime($param_String_1);

                try {
                    // Passing true requests the header for a normal return; the return value must
                    // be written after this call, never before it.
                    out = call.getResultStream(true);
                    // The int is written with writeInt, a fixed four-byte primitive, so the caller
                    // must read it with the matching primitive read.
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Same shape as case 0: one String in, one int out.
            case 1: { // getSessionCacheSize(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    // The cache-size query takes only the key String; there is no second argument
                    // to read.
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Invoked only after the input stream was released in the finally block above.
                int $result = server.getSessionCacheSize($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Same shape as case 0, for the thread pool size query.
            case 2: { // getThreadPoolSize(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // The server's int result is passed back unchanged; no range check is applied
                // here.
                int $result = server.getThreadPoolSize($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Same shape as case 0: one String argument and an int result.
            case 3: { // getWtlsSessionLifeTime(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Any exception from the server reaches the caller as the outcome of the call, and
                // nothing is written to the result stream.
                int $result = server.getWtlsSessionLifeTime($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // First of the boolean getters: the argument handling matches the int getters, but the
            // result is written with writeBoolean.
            case 4: { // getWtlsSessionTimeLimited(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // The result type is boolean here, unlike setWtlsSessionTimeLimited in case 24,
                // which returns an int.
                boolean $result = server.getWtlsSessionTimeLimited($param_String_1);

                try {
                    out = call.getResultStream(true);
                    // A boolean occupies a single byte on the stream; writing it with writeInt
                    // instead would desynchronize the caller's read.
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Boolean getter; identical wire handling to case 4.
            case 5: { // isAutomaticRestartEnabled(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    // The key String is the only argument, so the stream holds exactly one object
                    // before release.
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                boolean $result = server.isAutomaticRestartEnabled($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Boolean getter; identical wire handling to case 4.
            case 6: { // isProtocolDataCleanupEnabled(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // The result is taken from the server as is and only serialized.
                boolean $result = server.isProtocolDataCleanupEnabled($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Boolean getter; identical wire handling to case 4.
            case 7: { // isRemoteAdministrationAllowed(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Invoked with whatever String arrived, including null, since no argument
                // validation is done here.
                boolean $result = server.isRemoteAdministrationAllowed($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Boolean getter; identical wire handling to case 4.
            case 8: { // isSendWCMPMessages(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                boolean $result = server.isSendWCMPMessages($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Boolean getter; identical wire handling to case 4.
            case 9: { // isShowRequestOnConsole(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                boolean $result = server.isShowRequestOnConsole($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Last getter in the table; identical wire handling to case 4.
            case 10: { // isWapAdministrationAllowed(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // As in every case, the server call happens outside the try blocks, so its own
                // IOException or other checked exceptions are not relabelled as marshalling
                // errors.
                boolean $result = server.isWapAdministrationAllowed($param_String_1);

                try {
                    out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // The only method with three arguments. They are read in declaration order: String,
            // then a long, then a boolean.
            case 11: { // removeOldProtocolData(String, long, boolean)
                String $param_String_1;
                long   $param_long_2;
                boolean $param_boolean_3;
                try {
                    in = call.getInputStream();
                    // The String comes first because the caller writes the arguments in parameter
                    // order; reading the long before it would misinterpret the object stream.
                    $param_String_1 = readString(in);
                    // The long is read with readLong, eight bytes, and must not be read with
                    // readInt, or the following boolean would be taken from the wrong position.
                    $param_long_2 = in.readLong();
                    // The final argument is one byte; once it is read the input stream contains no
                    // more argument data for this call.
                    $param_boolean_3 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // A void method, so nothing is kept from the call; a failure inside it propagates
                // and no result stream is opened.
                server.removeOldProtocolData(
                    $param_String_1, $param_long_2, $param_boolean_3);

                try {
                    // Even with no return value, the result stream is opened with true so the
                    // caller receives a normal-return header and knows the call completed; leaving
                    // this out would leave the caller with no completion signal.
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void method taking a String and an int, read in that order.
            case 12: { // removeOldStorageItems(String, int)
                String $param_String_1;
                int    $param_int_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    // The int is read as a four-byte primitive directly from the stream, without
                    // going through the String filter.
                    $param_int_2 = in.readInt();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Nothing is returned; completion is signalled only by the empty result stream
                // opened below.
                server.removeOldStorageItems(
                    $param_String_1, $param_int_2);

                try {
                    // The returned stream is assigned but nothing is written, because the void
                    // result needs only the header.
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void method with a single String argument.
            case 13: { // restoreDefaults(String)
                String $param_String_1;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Invoked after the input stream is released; no state in this class changes as a
                // result.
                server.restoreDefaults($param_String_1);

                try {
                    // Opening the result stream is the only reply for this void call.
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // First of the void boolean setters: a String then a boolean are read, and only the
            // normal-return header is sent back.
            case 14: { // setAutomaticRestartEnabled(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    // The boolean follows the String; their order must match the parameter order
                    // in the operations table.
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Both decoded arguments are passed through unchanged.
                server.setAutomaticRestartEnabled(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void boolean setter; same wire layout as case 14.
            case 15: { // setProtocolDataCleanupEnabled(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    // A single byte read as the new boolean value.
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                server.setProtocolDataCleanupEnabled(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void int setter: a String then an int, with no return value even though the int
            // setters in cases 19, 21 and 23 return an int.
            case 16: { // setProtocolDataExpirationTime(String, int)
                String $param_String_1;
                int    $param_int_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    // Read with readInt to match the int parameter in the descriptor at index 16.
                    $param_int_2 = in.readInt();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Whatever int arrives, including zero or negative values, is passed through
                // without a range check here.
                server.setProtocolDataExpirationTime(
                    $param_String_1, $param_int_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void boolean setter; same wire layout as case 14.
            case 17: { // setRemoteAdministrationAllowed(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // The flag is handed to the server unchanged; any permission checks happen in the
                // server method, if at all.
                server.setRemoteAdministrationAllowed(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void boolean setter; same wire layout as case 14.
            case 18: { // setSendWCMPMessages(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                server.setSendWCMPMessages(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // A setter that also returns an int. Argument handling matches case 16, and the result
            // handling matches the int getters.
            case 19: { // setSessionCacheSize(String, int)
                String $param_String_1;
                int    $param_int_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_int_2 = in.readInt();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // Both the String and the int are passed through, and the server's int answer is
                // kept for the reply.
                int $result = server.setSessionCacheSize(
                    $param_String_1, $param_int_2);

                try {
                    out = call.getResultStream(true);
                    // Written after the success header, like the getter results.
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void boolean setter; same wire layout as case 14.
            case 20: { // setShowRequestOnConsole(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                server.setShowRequestOnConsole(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Int setter with an int result; same shape as case 19.
            case 21: { // setThreadPoolSize(String, int)
                String $param_String_1;
                int    $param_int_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_int_2 = in.readInt();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // The returned int is sent back as is; this class neither interprets nor caches
                // it.
                int $result = server.setThreadPoolSize(
                    $param_String_1, $param_int_2);

                try {
                    out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Void boolean setter; same wire layout as case 14.
            case 22: { // setWapAdministrationAllowed(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                server.setWapAdministrationAllowed(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Int setter with an int result; same shape as case 19.
            case 23: { // setWtlsSessionLifeTime(String, int)
                String $param_String_1;
                int    $param_int_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    $param_int_2 = in.readInt();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                // The server's answer is captured before the result stream is opened, so a server
                // failure leaves no partial reply.
                int $result = server.setWtlsSessionLifeTime(
                    $param_String_1, $param_int_2);

                try {
                    out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Mixed types: a boolean argument is read, but the result is an int, matching the
            // descriptor at index 24. Swapping writeInt for writeBoolean here would break the
            // caller's read.
            case 24: { // setWtlsSessionTimeLimited(String, boolean)
                String $param_String_1;
                boolean $param_boolean_2;
                try {
                    in = call.getInputStream();
                    $param_String_1 = readString(in);
                    // The second argument is a boolean, read as one byte.
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } catch (ClassNotFoundException $readException) {
                    throw new UnmarshalException("error unmarshalling arguments", $readException);
                } finally {
                    call.releaseInputStream();
                }

                int $result = server.setWtlsSessionTimeLimited(
                    $param_String_1, $param_boolean_2);

                try {
                    out = call.getResultStream(true);
                    // Four bytes are written for the int result even though the argument was a
                    // boolean.
                    out.writeInt($result);
                } catch (IOException $writeException) {
                    throw new MarshalException("error marshalling return",
                                               $writeException);
                }
                break;
            }
            
            // Reached only from the numbered path with a number outside 0 to 24, since the hash
            // path always yields a valid index; nothing has been read from the call at that point.
            default:
                throw new UnmarshalException("invalid method number");
        }
        
    }
    
    @Override
    public Operation[] getOperations() {
        // Returns a copy of the array so a caller that replaces entries cannot change the table
        // this class reports; the Operation objects themselves are shared.
        return operations.clone();
    }
    
    /**
     * Reads one serialized object that must be a String. When the input is an ObjectInputStream,
     * the filter is installed before readObject, so it already applies to the class descriptor of
     * the incoming object. For example, a serialized Integer is rejected before the cast below is
     * reached.
     */
    private static String readString(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        // Any other ObjectInput implementation gets no filter and is read with a plain readObject,
        // followed by the cast.
        if (in instanceof ObjectInputStream) {
            ObjectInputStream ois = (ObjectInputStream) in;
            // The stream's existing filter, possibly null, is captured so that classes this filter
            // allows are still checked against it.
            final ObjectInputFilter previous = ois.getObjectInputFilter();
            // The lambda runs for every filter check the stream makes during this and later reads,
            // since the filter stays installed on the stream after this method returns.
            ois.setObjectInputFilter(info -> {
                Class<?> c = info.serialClass();
                // A null serialClass means the check concerns depth, reference count or stream
                // size rather than a class, so it falls through to the previous filter. Any
                // non-null class other than String, including String arrays, is rejected at once.
                if (c != null && c != String.class) {
                    return ObjectInputFilter.Status.REJECTED;
                }
                // For String, or for checks with no class, the previous filter decides; with no
                // previous filter the result is UNDECIDED, which leaves the decision to the
                // stream's default handling.
                return previous != null ? previous.checkInput(info)
                                        : ObjectInputFilter.Status.UNDECIDED;
            });
        }
        // After the filter, the object can only be a String or null, so the cast does not fail on
        // filtered streams; a null argument is returned as null.
        return (String) in.readObject();
    }
    
}
