/*
 * Acts as the client-side proxy for the license manager: each interface method forwards its
 * arguments through the stub's RemoteRef to the exported server object and returns the result. A
 * static initializer chooses, once per class load, between two paths. One is the reflective
 * RemoteRef.invoke form, which names the method by a Method object plus its 64-bit hash. The other
 * is the older call protocol, which opens a RemoteCall for an operation index and the interface
 * hash, writes the arguments, invokes, reads the result and calls done. Both paths share one
 * exception filter, which lets runtime, remote and server exceptions through and wraps anything
 * else.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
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

public final class RemoteLicenseManagerImpl_Stub extends RemoteStub implements I_RemoteLicenseManager, Remote {
    /**
     * Operation descriptors for the older protocol. A method's position here is the index passed
     * to newCall, so the entries must keep this order, from addLicense at 0 to
     * setUseTransactionLicensing at 9, matching the server's table.
     */
    private static final Operation[] operations = { new Operation("com.nokia.wap.gw.admin.I_RemoteLicense addLicense(java.lang.String, java.lang.String, java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteLicense getLicenses(java.lang.String)[]"), new Operation("int getRemainingTrialDays(java.lang.String)"), new Operation("int getTotalNumber(java.lang.String)"), new Operation("int getTrialDays(java.lang.String)"), new Operation("boolean getUseTransactionLicensing(java.lang.String)"), new Operation("boolean isLicenseValid(java.lang.String, int)"), new Operation("boolean isTrialVersion(java.lang.String)"), new Operation("void removeLicense(java.lang.String, com.nokia.wap.gw.admin.I_RemoteLicense)"), new Operation("void setUseTransactionLicensing(java.lang.String, boolean)") };
    /**
     * Sent with each older-protocol call so the server can check that client and server agree on
     * the interface; the value must match the server's.
     */
    private static final long interfaceHash = -1971375385489791547L;
    private static final long protocolVersion = 2L;
    /**
     * Set only by the static initializer and read on every call to choose the path; it starts
     * false, so the older protocol is the default.
     */
    private static boolean useReflection = false;
    /**
     * Method objects for the reflective path; only that path reads them, and it is only enabled
     * once all of them have been found.
     */
    private static Method addLicenseMethod = null;
    private static Method getLicensesMethod = null;
    private static Method getRemainingTrialDaysMethod = null;
    private static Method getTotalNumberMethod = null;
    private static Method getTrialDaysMethod = null;
    private static Method getUseTransactionLicensingMethod = null;
    private static Method isLicenseValidMethod = null;
    private static Method isTrialVersionMethod = null;
    private static Method removeLicenseMethod = null;
    private static Method setUseTransactionLicensingMethod = null;
    /**
     * Class objects cached on first use by the null-check-then-assign pattern in the initializer,
     * so each name is resolved only once however often it appears.
     */
    static Class remoteRefClass = null;
    static Class remoteClass = null;
    static Class methodClass = null;
    static Class objectArrayClass = null;
    static Class iLicenseManagerClass = null;
    static Class stringClass = null;
    static Class iLicenseClass = null;
    // Use the reflective RemoteRef.invoke when it exists, else fall back to the call protocol
    static {
        // Looking up RemoteRef.invoke(Remote, Method, Object[], long) tests whether the runtime
        // offers the reflective call form; a NoSuchMethodException here skips the rest and keeps
        // the older protocol.
        try {
            (((remoteRefClass != null) ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef")))).getMethod("invoke", new Class[] { ((remoteClass != null) ? remoteClass : (remoteClass = classForName("java.rmi.Remote"))), ((methodClass != null) ? methodClass : (methodClass = classForName("java.lang.reflect.Method"))), ((objectArrayClass != null) ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"))), Long.TYPE });
            // Set before the interface methods are looked up; if any of those lookups then throws
            // NoSuchMethodException, the catch below resets it, so a failed lookup also leaves the
            // older protocol in use.
            useReflection = true;
            addLicenseMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("addLicense", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))), ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))), ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getLicensesMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("getLicenses", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getRemainingTrialDaysMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("getRemainingTrialDays", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getTotalNumberMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("getTotalNumber", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getTrialDaysMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("getTrialDays", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getUseTransactionLicensingMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("getUseTransactionLicensing", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            // Primitive parameters are matched with Integer.TYPE and Boolean.TYPE because the
            // interface declares int and boolean, not their wrapper classes.
            isLicenseValidMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("isLicenseValid", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))), Integer.TYPE });
            isTrialVersionMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("isTrialVersion", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            removeLicenseMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("removeLicense", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))), ((iLicenseClass != null) ? iLicenseClass : (iLicenseClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicense"))) });
            setUseTransactionLicensingMethod = (((iLicenseManagerClass != null) ? iLicenseManagerClass : (iLicenseManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteLicenseManager")))).getMethod("setUseTransactionLicensing", new Class[] { ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))), Boolean.TYPE });
        } catch (NoSuchMethodException ex) {
            useReflection = false;
        }
    }
    
    /**
     * No reference is supplied here; every method calls through ref, so calls fail until a
     * reference is in place.
     */
    public RemoteLicenseManagerImpl_Stub() {
        super();
    }
    
    /**
     * Binds the stub to the reference of the exported server object, through which every call
     * below travels.
     */
    public RemoteLicenseManagerImpl_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    public I_RemoteLicense addLicense(final String s, final String s2, final String s3) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The long argument is this method's hash, which the server uses to pick
                // addLicense; it must match the server's value for the same signature.
                return (I_RemoteLicense)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.addLicenseMethod, new Object[] { s, s2, s3 }, 2566526959666429654L);
            }
            // Operation index 0 selects addLicense in the operations table.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 0, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                final ObjectOutput outputStream = newCall.getOutputStream();
                // Arguments are written in declared order because the server reads them back in
                // that same order.
                outputStream.writeObject(s);
                outputStream.writeObject(s2);
                outputStream.writeObject(s3);
            }
            catch (IOException ex) {
                // Write failures become MarshalException, a RemoteException, so they pass through
                // the RemoteException clause below unchanged.
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the call and waits for the reply; an exception thrown by the server method is
            // rethrown from here.
            this.ref.invoke(newCall);
            Object o;
            try {
                // readObject can also fail with ClassNotFoundException when the returned object's
                // class cannot be loaded; both failures become UnmarshalException.
                o = newCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                // done runs in finally so the call is released even when reading the result fails.
                this.ref.done(newCall);
            }
            return (I_RemoteLicense)o;
        }
        catch (RuntimeException ex4) {
            // Catch order matters: runtime, remote and server exceptions are rethrown as they are
            // before the general clause can wrap them.
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            // Any other checked exception is not declared by the interface, so it is wrapped in
            // UnexpectedException, itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * A missing class becomes NoClassDefFoundError, an Error the initializer's
     * NoSuchMethodException handler does not catch, so initialization of the stub fails rather
     * than quietly falling back.
     */
    static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public I_RemoteLicense[] getLicenses(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The reply is the server's array of license wrappers; an empty store arrives as a
                // zero-length array.
                return (I_RemoteLicense[])this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.getLicensesMethod, new Object[] { s }, -2448329036121245364L);
            }
            // Index 1 selects getLicenses.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 1, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                newCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            Object o;
            try {
                o = newCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(newCall);
            }
            // The cast needs the unmarshalled object to be an I_RemoteLicense array; any other
            // type raises ClassCastException, a RuntimeException, which passes through unwrapped.
            return (I_RemoteLicense[])o;
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    public int getRemainingTrialDays(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The reflective invoke returns the int in boxed form, and the cast unboxes it.
                return (int)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.getRemainingTrialDaysMethod, new Object[] { s }, 4711817309949564657L);
            }
            // Index 2 selects getRemainingTrialDays.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 2, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                newCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            int int1;
            try {
                // The int is read raw with readInt rather than as an object, so no
                // ClassNotFoundException can occur and only IOException is handled.
                int1 = newCall.getInputStream().readInt();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(newCall);
            }
            return int1;
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    public int getTotalNumber(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The hash identifies getTotalNumber to the server on the reflective path.
                return (int)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.getTotalNumberMethod, new Object[] { s }, -3963636397679261450L);
            }
            // Index 3 selects getTotalNumber; the result, which can be -1, is read raw like the
            // other int results.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 3, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                newCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            int int1;
            try {
                int1 = newCall.getInputStream().readInt();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(newCall);
            }
            return int1;
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    public int getTrialDays(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The hash identifies getTrialDays to the server on the reflective path.
                return (int)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.getTrialDaysMethod, new Object[] { s }, -5071001765299339510L);
            }
            // Index 4 selects getTrialDays.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 4, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                newCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            int int1;
            try {
                int1 = newCall.getInputStream().readInt();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(newCall);
            }
            return int1;
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    public boolean getUseTransactionLicensing(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The boxed Boolean result is unboxed by the cast.
                return (boolean)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.getUseTransactionLicensingMethod, new Object[] { s }, 2497581726049955647L);
            }
            // Index 5 selects getUseTransactionLicensing.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 5, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                newCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            boolean boolean1;
            try {
                // Read as a primitive boolean rather than an object, so only IOException needs
                // handling.
                boolean1 = newCall.getInputStream().readBoolean();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(newCall);
            }
            return boolean1;
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    public boolean isLicenseValid(final String s, final int n) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // On the reflective path the int is boxed in an Integer because all arguments
                // travel in an Object array.
                return (boolean)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.isLicenseValidMethod, new Object[] { s, new Integer(n) }, 4838256806053769665L);
            }
            // Index 6 selects isLicenseValid.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 6, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                final ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(s);
                // The int goes out as a raw primitive after the session string, the order in which
                // the server reads it.
                outputStream.writeInt(n);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            boolean boolean1;
            try {
                boolean1 = newCall.getInputStream().readBoolean();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(newCall);
            }
            return boolean1;
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    public boolean isTrialVersion(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The hash identifies isTrialVersion to the server on the reflective path.
                return (boolean)this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.isTrialVersionMethod, new Object[] { s }, 4174976706573968465L);
            }
            // Index 7 selects isTrialVersion.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 7, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                newCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            boolean boolean1;
            try {
                boolean1 = newCall.getInputStream().readBoolean();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(newCall);
            }
            return boolean1;
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    public void removeLicense(final String s, final I_RemoteLicense remoteLicense) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // A void method has no result, so the value returned by invoke is discarded.
                this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.removeLicenseMethod, new Object[] { s, remoteLicense }, 1465022792291505646L);
                return;
            }
            // Index 8 selects removeLicense.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 8, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                final ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(s);
                // The license is written as an object; the RMI marshal stream sends an exported
                // remote object as its stub, whose reference the server then compares in
                // removeLicense.
                outputStream.writeObject(remoteLicense);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            // With no result to read, done follows invoke directly instead of sitting in a finally
            // block.
            this.ref.done(newCall);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    public void setUseTransactionLicensing(final String s, final boolean b) throws ServerException, RemoteException {
        try {
            if (RemoteLicenseManagerImpl_Stub.useReflection) {
                // The boolean is boxed in a Boolean for the Object array.
                this.ref.invoke(this, RemoteLicenseManagerImpl_Stub.setUseTransactionLicensingMethod, new Object[] { s, new Boolean(b) }, -6535333893407877457L);
                return;
            }
            // Index 9 selects setUseTransactionLicensing, the last entry in operations.
            final RemoteCall newCall = this.ref.newCall(this, RemoteLicenseManagerImpl_Stub.operations, 9, RemoteLicenseManagerImpl_Stub.interfaceHash);
            try {
                final ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(s);
                // Written as a raw boolean after the session string, matching the order the server
                // reads.
                outputStream.writeBoolean(b);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
}
