/*
 * Client-side proxy that turns each call on the access-control interface into a Java RMI request
 * through the inherited RemoteRef. A static initializer runs once at class load. It checks whether
 * RemoteRef has the four-argument reflective invoke and resolves one Method per interface method,
 * keeping the results in shared static fields. Each method then takes one of two paths. It either
 * passes boxed arguments, its Method and a hash to that invoke, or it opens a RemoteCall by index
 * into the operations table, writes the arguments, invokes, reads any reply and calls done. Both
 * paths share one exception policy.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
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
 * <p>RMI stub for I_RemoteAccessControl. Calls go through the reflective <code>RemoteRef.invoke</code>
 * when it is available, otherwise through the operation table and a <code>RemoteCall</code>.</p>
 */
final public class RemoteAccessControlImpl_Stub extends RemoteStub implements I_RemoteAccessControl, Remote {
    /**
     * Operation table for the non-reflective path. The position of each signature is the operation
     * number that a method passes to newCall, running in alphabetical order of method name from 0
     * for addTerminal to 17 for setUrlAccessType. Reordering, inserting or removing an entry
     * shifts every later number, so the hard-coded index in each method below must change with it.
     * An array return, as for getTerminals and getUrls, is written as [] after the parameter list.
     */
    private static final Operation[] operations = {new Operation( "void addTerminal(java.lang.String, java.lang.String, boolean, boolean)"), new Operation( "com.nokia.wap.gw.admin.I_RemoteServerUrl addUrl(java.lang.String, java.lang.String)"), new Operation( "int authenticateUser(java.lang.String, java.lang.String)"), new Operation( "void editTerminal(java.lang.String, java.lang.String, java.lang.String)"), new Operation( "com.nokia.wap.gw.admin.I_RemoteServerUrl editUrl(java.lang.String, java.lang.String, java.lang.String)"), new Operation( "com.nokia.wap.gw.admin.I_RemoteTerminal getTerminal(java.lang.String, java.lang.String)"), new Operation( "com.nokia.wap.gw.admin.I_RemoteTerminal getTerminals(java.lang.String)[]"), new Operation( "com.nokia.wap.gw.admin.I_RemoteServerUrl getUrl(java.lang.String, java.lang.String)"), new Operation( "com.nokia.wap.gw.admin.I_RemoteServerUrl getUrls(java.lang.String)[]"), new Operation( "boolean isAccessAllowed(java.lang.String, int, java.lang.String)"), new Operation( "boolean isOtherTerminalAllowed(java.lang.String)"), new Operation( "void moveUrlDown(java.lang.String, java.lang.String)"), new Operation( "void moveUrlUp(java.lang.String, java.lang.String)"), new Operation( "void removeTerminal(java.lang.String, java.lang.String)"), new Operation( "void removeUrl(java.lang.String, java.lang.String)"), new Operation( "void setOtherTerminalAllowed(java.lang.String, boolean)"), new Operation( "void setTerminalAllowed(java.lang.String, java.lang.String, boolean)"), new Operation( "void setUrlAccessType(java.lang.String, java.lang.String[], int)")};
    
    /**
     * Passed as the hash argument of every newCall on the operation-table path. The reflective
     * path never uses it; there, each method passes its own long literal to invoke instead.
     */
    private static final long interfaceHash = 942115124507380756L;
    private static final long stubVersion = 2L;
    
    /**
     * Starts false. The static initializer sets it true only when RemoteRef offers the reflective
     * invoke and every Method lookup succeeds. Every stub method branches on it, so it picks one
     * wire path for the whole class rather than per call.
     */
    private static boolean reflectionAvailable = false;
    /**
     * Method handles for the reflective path, one per interface method, all resolved in the static
     * initializer from the interface class. They are read only when reflectionAvailable is true,
     * so on the other path some or all of them may stay null.
     */
    private static java.lang.reflect.Method addTerminalMethod;
    private static java.lang.reflect.Method addUrlMethod;
    private static java.lang.reflect.Method authenticateUserMethod;
    private static java.lang.reflect.Method editTerminalMethod;
    private static java.lang.reflect.Method editUrlMethod;
    private static java.lang.reflect.Method getTerminalMethod;
    private static java.lang.reflect.Method getTerminalsMethod;
    private static java.lang.reflect.Method getUrlMethod;
    private static java.lang.reflect.Method getUrlsMethod;
    private static java.lang.reflect.Method isAccessAllowedMethod;
    private static java.lang.reflect.Method isOtherTerminalAllowedMethod;
    private static java.lang.reflect.Method moveUrlDownMethod;
    private static java.lang.reflect.Method moveUrlUpMethod;
    private static java.lang.reflect.Method removeTerminalMethod;
    private static java.lang.reflect.Method removeUrlMethod;
    private static java.lang.reflect.Method setOtherTerminalAllowedMethod;
    private static java.lang.reflect.Method setTerminalAllowedMethod;
    private static java.lang.reflect.Method setUrlAccessTypeMethod;
    
    /**
     * Class objects cached by the static initializer. Each is loaded by name through loadClass the
     * first time it is found null and is then reused for every later parameter list.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    
    static Class stubInterfaceClass;
    static Class stringClass, stringArrayClass;
    
    /**
     * Passes no reference to RemoteStub. Every method below calls through the inherited ref, so a
     * stub built this way needs its reference supplied before any call is made.
     */
    public RemoteAccessControlImpl_Stub() {
        super();
    }
    
    /**
     * The given reference carries every remote call this stub makes, on both the reflective and
     * the operation-table path.
     */
    public RemoteAccessControlImpl_Stub( final RemoteRef ref) {
        super( ref);
    }
    
    /**
     * <p>Add <code>terminal</code> to <code>category</code>.</p>
     * 
     * @param category is the terminal category.
     * @param terminal is the terminal.
     * @param terminalAllowed whether this terminal is allowed.
     * @param otherTerminalAllowed whether other terminals are allowed.
     */
    public void addTerminal( final String category, final String terminal, final boolean terminalAllowed, final boolean otherTerminalAllowed) throws ServerException, RemoteException {
        // One try covers both paths so they share the exception policy at the bottom of the
        // method: the same failures escape the same way whichever path ran.
        try {
            // Reflective path. The two flags are boxed as Boolean because invoke takes an Object
            // array, and the long literal goes to invoke with addTerminalMethod as the method's
            // hash.
            if ( reflectionAvailable) {
                ref.invoke( this, addTerminalMethod, new Object[] { category, terminal, new Boolean( terminalAllowed), new Boolean( otherTerminalAllowed)}, -5894556739784769172L);
            } else {
                // Operation 0 selects the first entry of operations, the addTerminal signature.
                // The number must stay in step with that table's order.
                RemoteCall call = ref.newCall( this, operations, 0, interfaceHash);
                try {
                    // Arguments go out in declaration order: the two strings as objects, the two
                    // flags as raw booleans. The receiving side reads them back in this exact
                    // order and form, so swapping two writes or using writeObject for a flag
                    // corrupts the call.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( terminal);
                    out.writeBoolean( terminalAllowed);
                    out.writeBoolean( otherTerminalAllowed);
                } catch ( IOException e) {
                    // An IOException while writing arguments becomes MarshalException. That is a
                    // RemoteException, so the clauses below rethrow it unchanged rather than
                    // wrapping it.
                    throw new MarshalException( "error marshalling arguments", e);
                }
                // With no reply to read, done is called straight after invoke returns normally. If
                // invoke throws, control jumps to the catch clauses and this done is not reached.
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            // RuntimeException, RemoteException (including MarshalException and
            // UnmarshalException) and ServerException are rethrown as they are. Java rejects a
            // catch clause for a subclass of an earlier clause, so the ServerException caught here
            // is neither a RuntimeException nor a RemoteException.
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            // Any remaining checked exception is one the method does not declare. It is wrapped in
            // UnexpectedException, a RemoteException, so the throws clause still holds.
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Add server URL with <code>url</code> to <code>category</code>.</p>
     * 
     * @param category the url category.
     * @param url the server url.
     * 
     * @return server url
     */
    public I_RemoteServerUrl addUrl( final String category, final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // The reflective invoke returns a plain Object, which is cast straight to
                // I_RemoteServerUrl. A reply of another type raises ClassCastException, which
                // leaves through the RuntimeException clause unchanged.
                return ( I_RemoteServerUrl) ref.invoke( this, addUrlMethod, new Object[] { category, url}, -207622679564149785L);
            } else {
                // Index 1 selects the addUrl signature in operations.
                RemoteCall call = ref.newCall( this, operations, 1, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                // invoke sends the written arguments and waits for the reply. The input stream is
                // read for the result only after invoke returns.
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    // The result arrives as a serialized object. A read failure and a result class
                    // that cannot be loaded here (ClassNotFoundException) both become
                    // UnmarshalException.
                    return (I_RemoteServerUrl) in.readObject();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } catch ( ClassNotFoundException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    // done sits in finally, so the call is released whether the reply is read,
                    // fails to read, or fails the cast.
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Authenticate <code>user</code> using <code>password</code></p>
     * 
     * @param user the user name.
     * @param password the password.
     * 
     * @return the authentication result code.
     */
    public int authenticateUser( final String user, final String password) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // The int result comes back from the reflective invoke boxed as Integer and is
                // unboxed with intValue. The user and password strings go into the argument array
                // unchanged.
                return ((Integer) ref.invoke( this, authenticateUserMethod, new Object[] { user, password}, -5507191000283343338L)).intValue();
            } else {
                // Index 2 selects the authenticateUser signature.
                RemoteCall call = ref.newCall( this, operations, 2, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( user);
                    out.writeObject( password);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    // A primitive int reply is read with readInt, not readObject. No class has to
                    // be resolved, so only IOException is mapped and there is no
                    // ClassNotFoundException clause.
                    return in.readInt();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * Looks up a class by name for the static initializer.
     */
    static Class loadClass( String className) {
        try {
            return Class.forName( className);
        } catch ( ClassNotFoundException e) {
            // A missing class becomes NoClassDefFoundError. Being an Error, it escapes the
            // initializer's NoSuchMethodException clause, so class initialization fails outright
            // instead of falling back to the operation-table path.
            throw new NoClassDefFoundError( e.getMessage());
        }
    }
    
    /**
     * <p>Edit a <code>terminal</code> setting from <code>category</code></p>
     * 
     * @param category the terminal category.
     * @param terminal the terminal.
     * @param action the new setting.
     */
    public void editTerminal( final String category, final String terminal, final String action) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // All three arguments are already objects, so nothing needs boxing before the
                // reflective invoke.
                ref.invoke( this, editTerminalMethod, new Object[] { category, terminal, action}, -5518653113525673566L);
            } else {
                // Index 3 selects the editTerminal signature.
                RemoteCall call = ref.newCall( this, operations, 3, interfaceHash);
                try {
                    // category, terminal and action are written as objects in the same order as
                    // the parameters of the signature at index 3.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( terminal);
                    out.writeObject( action);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                // There is no reply to read, so done follows invoke directly, as in addTerminal.
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Edit <code>url</code> from <code>category</code></p>
     * 
     * @param category the url category.
     * @param url some server url.
     * @param action the new setting.
     * 
     * @return server url
     */
    public I_RemoteServerUrl editUrl( final String category, final String url, final String action) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Same shape as addUrl with a third string added. The reply is again cast to
                // I_RemoteServerUrl.
                return ( I_RemoteServerUrl) ref.invoke( this, editUrlMethod, new Object[] { category, url, action}, -6102385779735456043L);
            } else {
                // Index 4 selects the editUrl signature.
                RemoteCall call = ref.newCall( this, operations, 4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( url);
                    out.writeObject( action);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    // readObject returns the deserialized reply, which is then cast. A null reply
                    // passes the cast and is returned as null.
                    return (I_RemoteServerUrl) in.readObject();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } catch ( ClassNotFoundException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Get a terminal <code>terminal</code> from <code>category</code></p>
     * 
     * @param category the terminal category.
     * @param terminal some terminal.
     * 
     * @return terminal from category
     */
    public I_RemoteTerminal getTerminal( final String category, final String terminal) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Reflective path for a single-terminal lookup. The reply is cast to
                // I_RemoteTerminal.
                return ( I_RemoteTerminal) ref.invoke( this, getTerminalMethod, new Object[] { category, terminal}, 1253596598967710852L);
            } else {
                // Index 5 selects the getTerminal signature.
                RemoteCall call = ref.newCall( this, operations, 5, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( terminal);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    java.lang.Object returnValue = in.readObject();
                    // The cast happens inside the try with the finally, so done still runs if the
                    // reply has the wrong type.
                    return ( I_RemoteTerminal) returnValue;
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } catch ( ClassNotFoundException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>List terminals from a <code>category</code></p>
     * 
     * @param category the terminal category.
     * 
     * @return terminal list
     */
    public I_RemoteTerminal[] getTerminals( final String category) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // The reply is cast to the array type I_RemoteTerminal[]. An array with a
                // different component type fails the cast with ClassCastException, which passes
                // through as a runtime exception.
                return ( I_RemoteTerminal[]) ref.invoke( this, getTerminalsMethod, new Object[] { category}, -2176405378823311733L);
            } else {
                // Index 6 is the entry whose signature ends in [], marking the array return.
                RemoteCall call = ref.newCall( this, operations, 6, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Only the category is sent for this lookup.
                    out.writeObject( category);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    // The whole array arrives as one serialized object and is returned as read,
                    // whether it is null, empty or filled.
                    return (I_RemoteTerminal[]) in.readObject();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } catch ( ClassNotFoundException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Get <code>url</code> from category</p>
     * 
     * @param category the url category.
     * @param url some url.
     * 
     * @return server url
     */
    public I_RemoteServerUrl getUrl( final String category, final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Lookup of one URL in a category. The reply is cast to I_RemoteServerUrl as in
                // addUrl.
                return ( I_RemoteServerUrl) ref.invoke( this, getUrlMethod, new Object[] { category, url}, 4429707849123610963L);
            } else {
                // Index 7 selects the getUrl signature.
                RemoteCall call = ref.newCall( this, operations, 7, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteServerUrl) in.readObject();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } catch ( ClassNotFoundException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>List urls from <code>category</code></p>
     * 
     * @param category the url category.
     * 
     * @return server url list
     */
    public I_RemoteServerUrl[] getUrls( final String category) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Array return, cast to I_RemoteServerUrl[] in the same way as getTerminals.
                return ( I_RemoteServerUrl[]) ref.invoke( this, getUrlsMethod, new Object[] { category}, -7840649181014600110L);
            } else {
                // Index 8 selects getUrls, the second array-returning entry in operations.
                RemoteCall call = ref.newCall( this, operations, 8, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteServerUrl[]) in.readObject();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } catch ( ClassNotFoundException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Return true if <code>terminal</code> is allowed to access <code>url</code>.</p>
     * 
     * @param terminal the terminal to check.
     * @param type the server url access type.
     * @param url the server url.
     * 
     * @return is access is allowed
     */
    public boolean isAccessAllowed( final String terminal, final int type, final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // type is boxed as Integer and placed between the two strings, keeping the
                // parameter order terminal, type, url. The Boolean reply is unboxed with
                // booleanValue.
                return ((Boolean) ref.invoke( this, isAccessAllowedMethod, new Object[] { terminal, new Integer( type), url}, 9019398746174728287L)).booleanValue();
            } else {
                // Index 9 selects the isAccessAllowed signature.
                RemoteCall call = ref.newCall( this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( terminal);
                    // type is written with writeInt between the two objects. The sequence object,
                    // int, object must match the signature's parameter order exactly.
                    out.writeInt( type);
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    // A primitive boolean reply is read with readBoolean, so only IOException
                    // needs mapping.
                    return in.readBoolean();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Return true if other terminals are allowed.</p>
     * 
     * @param url the server url to check
     * 
     * @return is other terminal access is allowed
     */
    public boolean isOtherTerminalAllowed( final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Sends only the URL string. The Boolean reply is unboxed to the primitive result.
                return ((Boolean) ref.invoke( this, isOtherTerminalAllowedMethod, new Object[] { url}, -1460900749152530255L)).booleanValue();
            } else {
                // Index 10 selects isOtherTerminalAllowed.
                RemoteCall call = ref.newCall( this, operations, 10, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch ( IOException e) {
                    throw new UnmarshalException( "error unmarshalling return", e);
                } finally {
                    ref.done( call);
                }
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Move URL down in its category.</p>
     * 
     * @param category the url category.
     * @param url url to change.
     */
    public void moveUrlDown( final String category, final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // No reply is expected, so the value returned by the reflective invoke is ignored.
                ref.invoke( this, moveUrlDownMethod, new Object[] { category, url}, -2936671906957977568L);
            } else {
                // Index 11 selects moveUrlDown.
                RemoteCall call = ref.newCall( this, operations, 11, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                // done is reached only when invoke returns normally, as in the other void methods.
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Move URL up in its category.</p>
     * 
     * @param category the url category.
     * @param url url to change.
     */
    public void moveUrlUp( final String category, final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                ref.invoke( this, moveUrlUpMethod, new Object[] { category, url}, 5915253861364373608L);
            } else {
                // Index 12 selects moveUrlUp. It sends exactly the same arguments as moveUrlDown,
                // so on this path only the operation number tells the two apart. Swapping indexes
                // 11 and 12 would silently reverse the moves.
                RemoteCall call = ref.newCall( this, operations, 12, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Remove <code>terminal</code> from terminal <code>category</code></p>
     * 
     * @param category the terminal category.
     * @param terminal the terminal.
     */
    public void removeTerminal( final String category, final String terminal) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Reflective removal. Nothing is returned and the invoke result is discarded.
                ref.invoke( this, removeTerminalMethod, new Object[] { category, terminal}, -9082501297376846309L);
            } else {
                // Index 13 selects removeTerminal.
                RemoteCall call = ref.newCall( this, operations, 13, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( terminal);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Remove <code>url</code> from category</p>
     * 
     * @param category the url category.
     * @param url some url.
     */
    public void removeUrl( final String category, final String url) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                ref.invoke( this, removeUrlMethod, new Object[] { category, url}, 1971842756143749825L);
            } else {
                // Index 14 selects removeUrl. Like removeTerminal, it sends two strings, so again
                // only the operation number distinguishes the two calls.
                RemoteCall call = ref.newCall( this, operations, 14, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( url);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Set whether other terminals are allowed in <code>category</code>.</p>
     * 
     * @param category the terminal category.
     * @param action whether other terminals are allowed.
     */
    public void setOtherTerminalAllowed( final String category, final boolean action) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // action is boxed as Boolean for the reflective invoke.
                ref.invoke( this, setOtherTerminalAllowedMethod, new Object[] { category, new Boolean( action)}, 8678768579549289260L);
            } else {
                // Index 15 selects setOtherTerminalAllowed.
                RemoteCall call = ref.newCall( this, operations, 15, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    // The flag is written as a raw boolean after the category object.
                    out.writeBoolean( action);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Set whether <code>terminal</code> of terminal <code>category</code> is allowed.</p>
     * 
     * @param category the terminal category.
     * @param terminal the terminal name.
     * @param action whether the terminal is allowed.
     */
    public void setTerminalAllowed( final String category, final String terminal, final boolean action) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // Two strings and a Boolean-boxed flag, in parameter order.
                ref.invoke( this, setTerminalAllowedMethod, new Object[] { category, terminal, new Boolean( action)}, -9078737685032629321L);
            } else {
                // Index 16 selects setTerminalAllowed.
                RemoteCall call = ref.newCall( this, operations, 16, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    out.writeObject( terminal);
                    // The flag goes last, as a raw boolean, matching the signature's final boolean
                    // parameter.
                    out.writeBoolean( action);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    /**
     * <p>Set the access type of <code>urls</code> from <code>category</code></p>
     * 
     * @param category the url category.
     * @param urls server url array.
     * @param type the server url access type.
     */
    public void setUrlAccessType( final String category, final String[] urls, final int type) throws ServerException, RemoteException {
        try {
            if ( reflectionAvailable) {
                // The String array is one element of the argument array, not spread across it, and
                // type is boxed as Integer.
                ref.invoke( this, setUrlAccessTypeMethod, new Object[] { category, urls, new Integer( type)}, 6532849158147526362L);
            } else {
                // Index 17 selects setUrlAccessType, the last entry in operations.
                RemoteCall call = ref.newCall( this, operations, 17, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( category);
                    // The whole urls array is written as a single object, so a null or empty array
                    // is sent as it is. type follows as a raw int.
                    out.writeObject( urls);
                    out.writeInt( type);
                } catch ( IOException e) {
                    throw new MarshalException( "error marshalling arguments", e);
                }
                ref.invoke( call);
                ref.done( call);
            }
        } catch ( RuntimeException e) {
            throw e;
        } catch ( RemoteException e) {
            throw e;
        } catch ( ServerException e) {
            throw e;
        } catch ( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
    
    static {
        // The try spans both the RemoteRef check and every Method lookup. A NoSuchMethodException
        // at any step sends the whole class to the operation-table path.
        try {
            // Each cached Class is loaded only when still null. On this first run they all start
            // null.
            if ( remoteRefClass == null) {
                remoteRefClass = loadClass( "java.rmi.server.RemoteRef");
            }
            // Builds the parameter list Remote, Method, Object[], long of the four-argument
            // RemoteRef.invoke, in that order.
            Class[] remoteRefParameterTypes = new Class[4];
            {
                int index = 0;
                if ( remoteClass == null) {
                    remoteClass = loadClass( "java.rmi.Remote");
                }
                remoteRefParameterTypes[index++] = remoteClass;
                if ( methodClass == null) {
                    methodClass = loadClass( "java.lang.reflect.Method");
                }
                remoteRefParameterTypes[index++] = methodClass;
                if ( objectArrayClass == null) {
                    // [Ljava.lang.Object; is the binary name of Object[], the form Class.forName
                    // accepts for array types.
                    objectArrayClass = loadClass( "[Ljava.lang.Object;");
                }
                remoteRefParameterTypes[index++] = objectArrayClass;
                // Long.TYPE is the class of primitive long. getMethod matches parameter types
                // exactly, so the wrapper class Long would not find the method.
                remoteRefParameterTypes[index] = Long.TYPE;
            }
            // Reflective invocation is used only if RemoteRef offers invoke(Remote, Method, Object[], long)
            remoteRefClass.getMethod( "invoke", remoteRefParameterTypes);
            // This is set true before the interface lookups. If any later lookup throws
            // NoSuchMethodException, the catch resets it, so the reflective path is used only when
            // all eighteen Method fields are set.
            reflectionAvailable = true;
            // Every Method is looked up on the interface this stub implements, not on the stub
            // class itself.
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            // Each parameter array must list the interface method's exact types in order, with
            // primitives given as Boolean.TYPE or Integer.TYPE. For addTerminal that is String,
            // String, boolean, boolean.
            Class[] addTerminalParameterTypes = new Class[4];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                addTerminalParameterTypes[index++] = stringClass;
                // From the second parameter on, stringClass is already set, so this null check and
                // the many later ones on stringClass load nothing.
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                addTerminalParameterTypes[index++] = stringClass;
                addTerminalParameterTypes[index++] = Boolean.TYPE;
                addTerminalParameterTypes[index++] = Boolean.TYPE;
            }
            // getMethod returns only public members. Interface methods are always public, so each
            // is found if its name and parameter types match.
            addTerminalMethod = stubInterfaceClass.getMethod( "addTerminal", addTerminalParameterTypes);
            // stubInterfaceClass is non-null from here on, so the repeated checks before each
            // later lookup never reload it.
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] addUrlParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                addUrlParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                addUrlParameterTypes[index++] = stringClass;
            }
            addUrlMethod = stubInterfaceClass.getMethod( "addUrl", addUrlParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] authenticateUserParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                authenticateUserParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                authenticateUserParameterTypes[index++] = stringClass;
            }
            authenticateUserMethod = stubInterfaceClass.getMethod( "authenticateUser", authenticateUserParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] editTerminalParameterTypes = new Class[3];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                editTerminalParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                editTerminalParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                editTerminalParameterTypes[index++] = stringClass;
            }
            editTerminalMethod = stubInterfaceClass.getMethod( "editTerminal", editTerminalParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] editUrlParameterTypes = new Class[3];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                editUrlParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                editUrlParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                editUrlParameterTypes[index++] = stringClass;
            }
            editUrlMethod = stubInterfaceClass.getMethod( "editUrl", editUrlParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] getTerminalParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                getTerminalParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                getTerminalParameterTypes[index++] = stringClass;
            }
            getTerminalMethod = stubInterfaceClass.getMethod( "getTerminal", getTerminalParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] getTerminalsParameterTypes = new Class[1];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                getTerminalsParameterTypes[index++] = stringClass;
            }
            getTerminalsMethod = stubInterfaceClass.getMethod( "getTerminals", getTerminalsParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] getUrlParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                getUrlParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                getUrlParameterTypes[index++] = stringClass;
            }
            getUrlMethod = stubInterfaceClass.getMethod( "getUrl", getUrlParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] getUrlsParameterTypes = new Class[1];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                getUrlsParameterTypes[index++] = stringClass;
            }
            getUrlsMethod = stubInterfaceClass.getMethod( "getUrls", getUrlsParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] isAccessAllowedParameterTypes = new Class[3];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                isAccessAllowedParameterTypes[index++] = stringClass;
                // Integer.TYPE in the middle keeps the parameter order String, int, String of
                // isAccessAllowed.
                isAccessAllowedParameterTypes[index++] = Integer.TYPE;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                isAccessAllowedParameterTypes[index++] = stringClass;
            }
            isAccessAllowedMethod = stubInterfaceClass.getMethod( "isAccessAllowed", isAccessAllowedParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] isOtherTerminalAllowedParameterTypes = new Class[1];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                isOtherTerminalAllowedParameterTypes[index++] = stringClass;
            }
            isOtherTerminalAllowedMethod = stubInterfaceClass.getMethod( "isOtherTerminalAllowed", isOtherTerminalAllowedParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] moveUrlDownParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                moveUrlDownParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                moveUrlDownParameterTypes[index++] = stringClass;
            }
            moveUrlDownMethod = stubInterfaceClass.getMethod( "moveUrlDown", moveUrlDownParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] moveUrlUpParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                moveUrlUpParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                moveUrlUpParameterTypes[index++] = stringClass;
            }
            moveUrlUpMethod = stubInterfaceClass.getMethod( "moveUrlUp", moveUrlUpParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] removeTerminalParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                removeTerminalParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                removeTerminalParameterTypes[index++] = stringClass;
            }
            removeTerminalMethod = stubInterfaceClass.getMethod( "removeTerminal", removeTerminalParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] removeUrlParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                removeUrlParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                removeUrlParameterTypes[index++] = stringClass;
            }
            removeUrlMethod = stubInterfaceClass.getMethod( "removeUrl", removeUrlParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] setOtherTerminalAllowedParameterTypes = new Class[2];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                setOtherTerminalAllowedParameterTypes[index++] = stringClass;
                // Boolean.TYPE stands for the primitive flag of setOtherTerminalAllowed.
                setOtherTerminalAllowedParameterTypes[index++] = Boolean.TYPE;
            }
            setOtherTerminalAllowedMethod = stubInterfaceClass.getMethod( "setOtherTerminalAllowed", setOtherTerminalAllowedParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] setTerminalAllowedParameterTypes = new Class[3];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                setTerminalAllowedParameterTypes[index++] = stringClass;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                setTerminalAllowedParameterTypes[index++] = stringClass;
                setTerminalAllowedParameterTypes[index++] = Boolean.TYPE;
            }
            setTerminalAllowedMethod = stubInterfaceClass.getMethod( "setTerminalAllowed", setTerminalAllowedParameterTypes);
            if ( stubInterfaceClass == null) {
                stubInterfaceClass = loadClass( "com.nokia.wap.gw.admin.I_RemoteAccessControl");
            }
            Class[] setUrlAccessTypeParameterTypes = new Class[3];
            {
                int index = 0;
                if ( stringClass == null) {
                    stringClass = loadClass( "java.lang.String");
                }
                setUrlAccessTypeParameterTypes[index++] = stringClass;
                // The String[] parameter of setUrlAccessType needs its own cached class, loaded by
                // the binary name [Ljava.lang.String;.
                if ( stringArrayClass == null) {
                    stringArrayClass = loadClass( "[Ljava.lang.String;");
                }
                setUrlAccessTypeParameterTypes[index++] = stringArrayClass;
                setUrlAccessTypeParameterTypes[index++] = Integer.TYPE;
            }
            // Last lookup. If the try completes, reflectionAvailable stays true and every method
            // uses the reflective invoke.
            setUrlAccessTypeMethod = stubInterfaceClass.getMethod( "setUrlAccessType", setUrlAccessTypeParameterTypes);
        } catch ( NoSuchMethodException e) {
            // A method missing from RemoteRef or from the interface leaves every stub method on
            // the path that uses the operations table, interfaceHash and newCall instead.
            reflectionAvailable = false;
        }
    }
}
