/*
 * Forwards each I_RemoteLicense query over Java RMI to a remote license object. Every method takes
 * a license name and returns a String, long, int or boolean. A static initializer decides once per
 * class load whether RemoteRef offers the reflective invoke(Remote, Method, Object[], long); if it
 * does, it caches one Method per interface method, and each call passes that Method plus its own
 * hash. Otherwise every call uses the sequence newCall, write the argument, invoke(call), read the
 * reply, done(call), keyed by the method's position in the operations table. All methods share one
 * exception policy: RuntimeException, RemoteException and ServerException pass through unchanged,
 * and any other checked exception is wrapped in UnexpectedException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RemoteLicenseImpl_Stub
 *
 * Client-side RMI stub for RemoteLicenseImpl. It forwards every
 * I_RemoteLicense call to the remote server object, either through the
 * reflection-based RemoteRef.invoke(..) or through the operation-table
 * based RemoteCall protocol.
 *
 * @see RemoteLicenseImpl
 */
public final class RemoteLicenseImpl_Stub
    extends RemoteStub
    implements I_RemoteLicense, Remote {
    /**
     * Each entry's position is the operation number that the fallback path passes to newCall:
     * getAddOnLicenseName is 0, getCreationDate is 1, and so on up to isTrialLicense at 14.
     * Reordering or inserting entries shifts every later number, so the index hard-coded in each
     * method's newCall has to move with it.
     */
    private static final Operation[] operations = {
        new Operation("java.lang.String getAddOnLicenseName(java.lang.String)"),
        new Operation(
            "long getCreationDate(java.lang.String)"),
        new Operation(
            "long getExpirationDate(java.lang.String)"),
        new Operation("java.lang.String getId(java.lang.String)"),
        new Operation(
            "int getLicenceType(java.lang.String)"),
        new Operation("java.lang.String getName(java.lang.String)"),
        new Operation(
            "int getOriginalTransactions(java.lang.String)"),
        new Operation(
            "int getRemainingTransactions(java.lang.String)"),
        new Operation(
            "int getSessions(java.lang.String)"),
        new Operation(
            "boolean isAddOnLicense(java.lang.String)"),
        new Operation("boolean isExpired(java.lang.String)"),
        new Operation(
            "boolean isPeakLicense(java.lang.String)"),
        new Operation("boolean isSecurity(java.lang.String)"),
        new Operation(
            "boolean isTransactionLicense(java.lang.String)"),
        new Operation(
            "boolean isTrialLicense(java.lang.String)") };

    /*
     * Remote interface hash used with the operation table in
     * RemoteRef.newCall(..).
     */
    private static final long methodHash = 5047538052304837884L;

    /*
     * Stub protocol version.
     */
    private static final long stubVersion = 2;

    /*
     * Whether RemoteRef offers the reflection-based
     * invoke(Remote, Method, Object[], long); otherwise the
     * operation-table based RemoteCall protocol is used.
     */
    private static boolean reflectionAvailable;

    /*
     * Method cache
     */
    private static Method getAddOnLicenseNameMethod, getCreationDateMethod,
        getExpirationDateMethod, getIdMethod, getLicenceTypeMethod,
        getNameMethod, getOriginalTransactionsMethod,
        getRemainingTransactionsMethod, getSessionsMethod, isAddOnLicenseMethod,
        isExpiredMethod, isPeakLicenseMethod, isSecurityMethod,
        isTransactionLicenseMethod, isTrialLicenseMethod;
    /**
     * Class objects filled in lazily by the static initializer. Each use checks for null and calls
     * classForName only on first need, so stringClass and iRemoteLicenseClass are each loaded once
     * even though the fifteen lookups all refer to them.
     */
    static Class remoteRefClass, remoteClass, methodClass, objectArrayClass,
        iRemoteLicenseClass, stringClass;

    static {
        // Only NoSuchMethodException is caught. A missing class comes out of classForName as
        // NoClassDefFoundError, which this block does not catch, so class initialization fails
        // instead of falling back to the operation table.
        try {

            /*
             * This statement determines whether the reflection-based
             * method for invoking remote methods exists.
             */
            Class cl = remoteRefClass != null ? remoteRefClass
                                              : (remoteRefClass = classForName(
                                                    "java.rmi.server.RemoteRef"));
            // Probes for the four-argument invoke. If it is absent, getMethod throws
            // NoSuchMethodException and control jumps to the catch before the flag is set, so
            // every stub call takes the operation-table path.
            cl.getMethod("invoke",
                new Class[] {
                    remoteClass != null ? remoteClass
                                        : (remoteClass = classForName(
                                              "java.rmi.Remote")),
                    methodClass != null ? methodClass
                                        : (methodClass = classForName(
                                              "java.lang.reflect.Method")),
                    objectArrayClass != null ? objectArrayClass
                                             : (objectArrayClass = classForName(
                                                   "[Ljava.lang.Object;")),
                    Long.TYPE
                });
            // Set before the method cache is built, so a later failed lookup still reaches the
            // catch below, which turns the flag back to false. The flag therefore ends up true
            // only when the probe and all fifteen lookups succeed.
            reflectionAvailable = true;

            /*
             * Initialize the method cache
             */
            getAddOnLicenseNameMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getAddOnLicenseName",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            // Each lookup resolves the method by name on I_RemoteLicense with a single String
            // parameter. If one throws, the fields after it stay null, but the flag is then false
            // and the reflective branch that reads them is never taken.
            RemoteLicenseImpl_Stub.getCreationDateMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getCreationDate",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getExpirationDateMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getExpirationDate",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getIdMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getId",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getLicenceTypeMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getLicenceType",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getNameMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getName",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getOriginalTransactionsMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getOriginalTransactions",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getRemainingTransactionsMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getRemainingTransactions",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            getSessionsMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("getSessions",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            isAddOnLicenseMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("isAddOnLicense",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            isExpiredMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("isExpired",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            isPeakLicenseMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("isPeakLicense",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            isSecurityMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("isSecurity",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            isTransactionLicenseMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("isTransactionLicense",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
            // Last lookup. The order of this block does not affect correctness, because each field
            // is assigned by name, unlike the operations table, where order is significant.
            isTrialLicenseMethod = (iRemoteLicenseClass != null
                ? iRemoteLicenseClass
                : (iRemoteLicenseClass = classForName(
                       "com.nokia.wap.gw.admin.I_RemoteLicense")))
                .getMethod("isTrialLicense",
                    new Class[] {
                        stringClass != null ? stringClass
                                            : (stringClass = classForName(
                                                  "java.lang.String"))
                    });
        } catch (NoSuchMethodException nsmi) {
            // Reached from the probe or from any of the fifteen lookups. Method fields assigned
            // before the failure keep their values, but nothing reads them while the flag is
            // false.
            reflectionAvailable = false;
        }
    }

    /**
     * Loads a class by name, throwing NoClassDefFoundError if it is missing.
     */
    static Class classForName(String clazzname) {
        try {
            // Called only from the static initializer, with fixed names of platform classes and of
            // the remote interface.
            return Class.forName(clazzname);
        } catch (ClassNotFoundException cnfe) {
            // Turns the checked ClassNotFoundException into an Error so it can escape the static
            // initializer. Only the message is kept, not the original exception as a cause.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    // Constructors

    /**
     * Mandatory RMI Stub no arg constructor.
     */
    public RemoteLicenseImpl_Stub() {
    }

    /**
     * Wraps a live remote reference. Every method below dereferences ref, so a stub built with the
     * no-arg constructor has no usable ref until RemoteObject's deserialization restores one.
     */
    public RemoteLicenseImpl_Stub(RemoteRef ref) {
        // Stores the reference in the inherited ref field, which all fifteen methods use for both
        // call paths.
        super(ref);
    }

    // Methods

    /**
     * Returns the add-on license name for the given license.
     *
     * @param licenseName A name of a license.
     * @return An add-on license name.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public String getAddOnLicenseName(String licenseName)
        throws ServerException, RemoteException {
        // The outer try exists only to apply the shared exception policy. Both branches can throw
        // Exception from RemoteRef.invoke, and the catches below narrow that to the types this
        // method declares.
        try {
            // The initial null is never returned: each branch either assigns the reply or throws.
            String string = null;
            if (reflectionAvailable) {
                // Reflective path. The argument travels in an Object[], and the long literal is
                // this method's own hash, different for every method, which identifies it to the
                // remote side. The reply comes back as Object and is cast to String, so a null
                // reply stays null.
                string = (String)ref.invoke(this,
                        getAddOnLicenseNameMethod,
                        new Object[] { licenseName },
                        8179341511497521770L);
            } else {
                // Fallback path. Index 0 selects the first operations entry, and the last argument
                // is the same interface hash that the methodHash field holds.
                RemoteCall call = ref.newCall(this, operations, 0,
                        5047538052304837884L);
                try {
                    // The argument must be written before ref.invoke(call) sends the call. A write
                    // failure becomes a MarshalException and the invoke is never reached.
                    ObjectOutput out3 = call.getOutputStream();
                    out3.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                // Sends the call and waits for the reply. It sits outside both inner try blocks,
                // so its exceptions go straight to the outer catches.
                ref.invoke(call);

                try {
                    ObjectInput in4 = call.getInputStream();
                    // A String reply is read as an object, so this read can also fail with
                    // ClassNotFoundException, which is wrapped the same way as an I/O failure.
                    string = (String)in4.readObject();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done(call) lets the reference release or reuse the connection. It is in
                    // finally, so it follows both a successful read and a failed one.
                    ref.done(call);
                }
            }
            return string;
        } catch (RuntimeException e) {
            // Runtime exceptions pass on unchanged, including a ClassCastException from a reply of
            // the wrong type.
            throw e;
        } catch (RemoteException e) {
            // Also covers the MarshalException and UnmarshalException thrown above, since both are
            // RemoteExceptions, so they reach the caller unwrapped.
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is wrapped so callers see only the declared types.
            // RemoteRef.invoke declares Exception, so such an exception is possible. This catch
            // has to stay last, or it would capture the three cases above.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the creation date of the license as a long value.
     *
     * @param licenseName A name of a license.
     * @return The creation date of the license.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public long getCreationDate(String licenseName)
        throws ServerException, RemoteException {
        try {
            // Starts at 0 but is always overwritten or bypassed by a throw before the return.
            long long1 = 0;
            if (reflectionAvailable) {
                // The reflective call returns the long boxed as a Long. A null reply would make
                // longValue throw NullPointerException, which the RuntimeException catch passes
                // on.
                long1 = ((Long)ref.invoke(this, getCreationDateMethod,
                            new Object[] { licenseName },
                            1448243534056084615L)).longValue();
            } else {
                // Operation 1 is the getCreationDate entry. The index must match the entry's
                // position in operations, or the call describes a different method.
                RemoteCall call = ref.newCall(this, operations, 1,
                        5047538052304837884L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // A primitive long is read with readLong, so no ClassNotFoundException can
                    // arise, and only the I/O case needs a catch.
                    long1 = in.readLong();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    // Runs after a good or failed read. A failure while marshalling the argument
                    // leaves this try before it is entered.
                    ref.done(call);
                }
            }
            return long1;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            // Same policy as getAddOnLicenseName: only the three declared or unchecked families
            // pass unwrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the expiration date of the license as a long value.
     *
     * @param licenseName A name of a license.
     * @return The expiration date of the license.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public long getExpirationDate(String licenseName)
        throws ServerException, RemoteException {
        try {
            long long2 = 0;
            if (reflectionAvailable) {
                // This literal differs from getCreationDate's even though both take a String and
                // return a long, because each method carries its own hash.
                long2 = ((Long)ref.invoke(this, getExpirationDateMethod,
                            new Object[] { licenseName },
                            -5619974771726426613L)).longValue();
            } else {
                // Operation 2 is the third entry, getExpirationDate. Its long reply is read with
                // readLong, matching the return type in that entry's signature.
                RemoteCall call = ref.newCall(this, operations, 2,
                        5047538052304837884L);
                try {
                    ObjectOutput out2 = call.getOutputStream();
                    out2.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in2 = call.getInputStream();
                    // Reads exactly the eight bytes of a long from the reply stream. An early end
                    // of stream becomes an UnmarshalException through the IOException catch.
                    long2 = in2.readLong();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            // Reached only after one of the branches produced a value. Any exception skips this
            // return.
            return long2;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the identifier of the license.
     *
     * @param licenseName A name of a license
     * @return An identifier of the license.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public String getId(String licenseName)
        throws ServerException, RemoteException {
        try {
            String string = null;
            if (reflectionAvailable) {
                // Same reflective shape as getAddOnLicenseName, but with getId's cached Method and
                // its own hash, since the two methods share a signature apart from the name.
                string = (String)ref.invoke(this, getIdMethod,
                        new Object[] { licenseName },
                        -5009997258622545678L);
            } else {
                // Operation 3 selects the getId entry. Like the other String-returning methods, it
                // needs the ClassNotFoundException catch on the read.
                RemoteCall call = ref.newCall(this, operations, 3,
                        5047538052304837884L);
                try {
                    ObjectOutput out3 = call.getOutputStream();
                    out3.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in4 = call.getInputStream();
                    // A null written by the server is read back as null, and casting null to
                    // String succeeds, so a null id reaches the caller unchanged.
                    string = (String)in4.readObject();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Ends the call even when the cast or the read throws, before the exception
                    // reaches the outer catches.
                    ref.done(call);
                }
            }
            return string;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the type of the license as an integer value.
     *
     * @param licenseName A name of a license
     * @return A license type as an integer.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public int getLicenceType(String licenseName)
        throws ServerException, RemoteException {
        try {
            int int3 = 0;
            if (reflectionAvailable) {
                // The int reply arrives boxed as an Integer and is unboxed with intValue.
                int3 = ((Integer)ref.invoke(this, getLicenceTypeMethod,
                            new Object[] { licenseName },
                            -7557078585054081300L)).intValue();
            } else {
                // Operation 4 is the entry whose signature string reads getLicenceType, spelled
                // exactly like the interface method looked up in the static block.
                RemoteCall call = ref.newCall(this, operations, 4,
                        5047538052304837884L);
                try {
                    ObjectOutput out4 = call.getOutputStream();
                    out4.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in6 = call.getInputStream();
                    // Reads a primitive int, four bytes, so only an I/O failure can occur here.
                    int3 = in6.readInt();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            // The value is returned as received. No range check on the type number is made in this
            // class.
            return int3;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the name stored for the license.
     *
     * @param licenseName A name of a license
     * @return The name of the license.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public String getName(String licenseName)
        throws ServerException, RemoteException {
        try {
            String string = null;
            if (reflectionAvailable) {
                // Cast of the reflective reply to String, as in getId. Only the cached Method and
                // the hash literal tell the two methods apart.
                string = (String)ref.invoke(this, getNameMethod,
                        new Object[] { licenseName },
                        -5550074632900257592L);
            } else {
                // Operation 5 is the getName entry, sixth in the table.
                RemoteCall call = ref.newCall(this, operations, 5,
                        5047538052304837884L);
                try {
                    ObjectOutput out5 = call.getOutputStream();
                    out5.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in8 = call.getInputStream();
                    // An object read, so both IOException and ClassNotFoundException are turned
                    // into an UnmarshalException.
                    string = (String)in8.readObject();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
            return string;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the original quantity of transactions of the license.
     *
     * @param licenseName A name of a license.
     * @return An original quantity of transactions as an integer.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public int getOriginalTransactions(String licenseName)
        throws ServerException, RemoteException {
        try {
            int int4 = 0;
            if (reflectionAvailable) {
                // Reflective call for the original transaction count, unboxed from Integer.
                int4 = ((Integer)ref.invoke(this,
                            getOriginalTransactionsMethod,
                            new Object[] { licenseName },
                            8038092145651446425L)).intValue();
            } else {
                // Operation 6 selects getOriginalTransactions. Its neighbour
                // getRemainingTransactions is 7, so swapping the two indexes would silently return
                // the other count.
                RemoteCall call = ref.newCall(this, operations, 6,
                        5047538052304837884L);
                try {
                    ObjectOutput out6 = call.getOutputStream();
                    out6.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in10 = call.getInputStream();
                    // Reads the count as a primitive int, so any value from Integer.MIN_VALUE to
                    // Integer.MAX_VALUE passes through unchecked.
                    int4 = in10.readInt();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return int4;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remaining quantity of transactions of the license.
     *
     * @param licenseName A name of a license.
     * @return A remaining quantity of transactions as an integer.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public int getRemainingTransactions(String licenseName)
        throws ServerException, RemoteException {
        try {
            int int5 = 0;
            if (reflectionAvailable) {
                // Reflective path for the remaining count. A null reply would fail in intValue
                // with NullPointerException.
                int5 = ((Integer)ref.invoke(this,
                            getRemainingTransactionsMethod,
                            new Object[] { licenseName },
                            5128167731590493953L)).intValue();
            } else {
                // Position 7 follows the seven entries numbered 0 to 6, getAddOnLicenseName
                // through getOriginalTransactions.
                RemoteCall call = ref.newCall(this, operations, 7,
                        5047538052304837884L);
                try {
                    ObjectOutput out7 = call.getOutputStream();
                    out7.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in12 = call.getInputStream();
                    // Primitive read, so the only failure mode besides runtime exceptions is an
                    // I/O error, reported as UnmarshalException.
                    int5 = in12.readInt();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return int5;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the quantity of sessions of the license.
     *
     * @param licenseName A name of a license.
     * @return A quantity of sessions as an integer.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public int getSessions(String licenseName)
        throws ServerException, RemoteException {
        try {
            int int6 = 0;
            if (reflectionAvailable) {
                // The session count comes back boxed as an Integer and is unboxed here.
                int6 = ((Integer)ref.invoke(this, getSessionsMethod,
                            new Object[] { licenseName },
                            8722549609061142692L)).intValue();
            } else {
                // Operation 8 selects getSessions, the last int-returning entry in the table.
                RemoteCall call = ref.newCall(this, operations, 8,
                        5047538052304837884L);
                try {
                    ObjectOutput out8 = call.getOutputStream();
                    out8.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in14 = call.getInputStream();
                    // Reads the session count as an int, with the same single catch as the other
                    // primitive replies.
                    int6 = in14.readInt();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return int6;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether the license with the given name is an add-on license.
     *
     * @param licenseName A name of a license.
     * @return <code>true</code> if the given license is an add-on license or <code>false</code>.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public boolean isAddOnLicense(String licenseName)
        throws ServerException, RemoteException {
        try {
            // Starts false, but the value is always overwritten or bypassed by a throw before the
            // return.
            boolean boolean7 = false;
            if (reflectionAvailable) {
                // The boolean reply arrives as a Boolean and is unboxed with booleanValue.
                boolean7 = ((Boolean)ref.invoke(this,
                            isAddOnLicenseMethod,
                            new Object[] { licenseName },
                            3845779039470974126L)).booleanValue();
            } else {
                // Operation 9 begins the run of five boolean queries, which occupy indexes 9 to 14
                // in the table.
                RemoteCall call = ref.newCall(this, operations, 9,
                        5047538052304837884L);
                try {
                    ObjectOutput out9 = call.getOutputStream();
                    out9.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in16 = call.getInputStream();
                    // Reads a single boolean from the reply. It needs no ClassNotFoundException
                    // catch.
                    boolean7 = in16.readBoolean();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return boolean7;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether the license is expired.
     *
     * @param licenseName A name of a license.
     * @return <code>true</code> if the license is expired or <code>false</code>.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public boolean isExpired(String licenseName)
        throws ServerException, RemoteException {
        try {
            boolean boolean8 = false;
            if (reflectionAvailable) {
                // Reflective expiry check, unboxed from a Boolean reply.
                boolean8 = ((Boolean)ref.invoke(this, isExpiredMethod,
                            new Object[] { licenseName },
                            5536040924480863538L)).booleanValue();
            } else {
                // Operation 10 selects isExpired. The expiry decision is made entirely on the
                // remote side; no date comparison happens in this class.
                RemoteCall call = ref.newCall(this, operations, 10,
                        5047538052304837884L);
                try {
                    ObjectOutput out10 = call.getOutputStream();
                    out10.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in18 = call.getInputStream();
                    // The returned flag is passed through without being checked against
                    // getExpirationDate.
                    boolean8 = in18.readBoolean();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return boolean8;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether the license is a peak license.
     *
     * @param licenseName A name of a license.
     * @return <code>true</code> if the license is a peak license or <code>false</code>.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public boolean isPeakLicense(String licenseName)
        throws ServerException, RemoteException {
        try {
            boolean boolean9 = false;
            if (reflectionAvailable) {
                // The hash literal is negative here. It is a signed long, and only its exact value
                // matters, not its sign.
                boolean9 = ((Boolean)ref.invoke(this,
                            isPeakLicenseMethod,
                            new Object[] { licenseName },
                            -1720653984839458638L)).booleanValue();
            } else {
                // Operation 11 selects isPeakLicense.
                RemoteCall call = ref.newCall(this, operations, 11,
                        5047538052304837884L);
                try {
                    ObjectOutput out11 = call.getOutputStream();
                    out11.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in20 = call.getInputStream();
                    // Boolean read with the usual single I/O catch. done(call) still follows in
                    // finally.
                    boolean9 = in20.readBoolean();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return boolean9;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether the license is a security license.
     *
     * @param licenseName A name of a license.
     * @return <code>true</code> if the license is a security license or <code>false</code>.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public boolean isSecurity(String licenseName)
        throws ServerException, RemoteException {
        try {
            boolean boolean10 = false;
            if (reflectionAvailable) {
                // Reflective call for the security query, using the isSecurityMethod cached in the
                // static block.
                boolean10 = ((Boolean)ref.invoke(this, isSecurityMethod,
                            new Object[] { licenseName },
                            -5022879512175991574L)).booleanValue();
            } else {
                // Operation 12 is the isSecurity entry. The index and the signature string must
                // stay paired.
                RemoteCall call = ref.newCall(this, operations, 12,
                        5047538052304837884L);
                try {
                    ObjectOutput out12 = call.getOutputStream();
                    out12.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in22 = call.getInputStream();
                    // A failure here is reported as UnmarshalException, which the outer
                    // RemoteException catch passes on unwrapped.
                    boolean10 = in22.readBoolean();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return boolean10;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether the license is a transaction based license.
     *
     * @param licenseName A name of a license.
     * @return <code>true</code> if the license is transaction based or <code>false</code>.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public boolean isTransactionLicense(String licenseName)
        throws ServerException, RemoteException {
        try {
            boolean boolean11 = false;
            if (reflectionAvailable) {
                // Reflective call for the transaction-license query, unboxed with booleanValue.
                boolean11 = ((Boolean)ref.invoke(this,
                            isTransactionLicenseMethod,
                            new Object[] { licenseName },
                            401481077122774730L)).booleanValue();
            } else {
                // Operation 13 selects isTransactionLicense.
                RemoteCall call = ref.newCall(this, operations, 13,
                        5047538052304837884L);
                try {
                    ObjectOutput out13 = call.getOutputStream();
                    out13.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in24 = call.getInputStream();
                    // Same boolean read as the other flag queries. The connection is released in
                    // the finally below.
                    boolean11 = in24.readBoolean();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return boolean11;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether the license is a trial license.
     *
     * @param licenseName A name of a license.
     * @return <code>true</code> if the license is a trial license or <code>false</code>.
     * @exception ServerException If the server fails to look up the information
     * @exception RemoteException If unable to communicate with the RMI service of the server
     */
    public boolean isTrialLicense(String licenseName)
        throws ServerException, RemoteException {
        try {
            boolean boolean12 = false;
            if (reflectionAvailable) {
                // Reflective call for the trial query, the last of the fifteen cached Method
                // objects.
                boolean12 = ((Boolean)ref.invoke(this,
                            isTrialLicenseMethod,
                            new Object[] { licenseName },
                            -445590077732602277L)).booleanValue();
            } else {
                // Operation 14 is the highest valid index, because operations holds fifteen
                // entries. A new interface method would need a new entry and its own index.
                RemoteCall call = ref.newCall(this, operations, 14,
                        5047538052304837884L);
                try {
                    ObjectOutput out14 = call.getOutputStream();
                    out14.writeObject(licenseName);
                } catch (java.io.IOException iOException) {
                    throw new MarshalException("error marshalling arguments",
                        iOException);
                }

                ref.invoke(call);

                try {
                    ObjectInput in26 = call.getInputStream();
                    // Reads the trial flag as a primitive boolean from the reply stream.
                    boolean12 = in26.readBoolean();
                } catch (java.io.IOException iOException) {
                    throw new UnmarshalException("error unmarshalling return",
                        iOException);
                } finally {
                    ref.done(call);
                }
            }
            return boolean12;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            // Final wrap for checked exceptions outside the declared set, matching every other
            // method in this stub.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
