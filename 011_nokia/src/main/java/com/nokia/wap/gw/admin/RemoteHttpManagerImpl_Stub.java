/*
 * Acts as the client-side proxy for the remote HTTP manager: each interface method forwards its
 * arguments over Java RMI to the server object behind the inherited RemoteRef and returns the
 * decoded result. A static initializer checks once whether RemoteRef offers the reflective
 * invoke(Remote, Method, Object[], long) form. If it does, the initializer caches a
 * java.lang.reflect.Method for each remote operation. Every call then takes one of two paths,
 * chosen by the shared reflectionReady flag. The reflective path hands over a boxed argument array
 * plus a per-method hash. The stream path opens a RemoteCall by index into the operations table,
 * writes the arguments in declaration order, invokes, reads any return value and calls done. Both
 * paths end in the same exception filter, which lets runtime, remote and ServerException failures
 * through unchanged and wraps any other checked exception in UnexpectedException.
 */
package com.nokia.wap.gw.admin;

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
 * Every method sends through the RemoteRef held in the inherited ref field. The stub keeps no
 * per-instance state beyond that reference. All switching between the two call styles is driven by
 * the static fields below, so it is decided once per class load, not per instance or per call.
 */
public final class RemoteHttpManagerImpl_Stub extends RemoteStub implements I_RemoteHttpManager, Remote {

    /**
     * Passed to newCall on every stream-path call together with an operation index. It identifies
     * this exact operations table, so the value and the table must be kept in step with what the
     * receiving side expects.
     */
    private static final long interfaceHash = 3711507572861491583L;

    private static final long protocolVersion = 2;

    /**
     * Stream-path operation table. Each method passes its own hard-coded index to newCall, so
     * position in this array is part of the wire contract: cleanupCache(String, int) is 0,
     * cleanupCache(String, long, boolean) is 1, and so on up to setExpirationTime at 19. Inserting
     * or reordering an entry shifts every later index, which then no longer lines up with the
     * numbers written in the methods below.
     */
    private static final Operation operations[] = new Operation[] { new Operation("void cleanupCache(java.lang.String, int)"), new Operation("void cleanupCache(java.lang.String, long, boolean)"), new Operation("com.nokia.wap.gw.admin.I_RemoteCACertificate createCertificate(java.lang.String, byte[])"), new Operation("com.nokia.wap.gw.admin.I_RemoteHttpService createService(java.lang.String, java.lang.String, boolean, boolean, boolean, com.nokia.wap.gw.admin.I_RemoteCACertificate[])"), new Operation("com.nokia.wap.gw.admin.I_RemoteHttpService createService(java.lang.String, java.lang.String, boolean, boolean, com.nokia.wap.gw.admin.I_RemoteCACertificate[])"), new Operation("void enableAutoRedirect(java.lang.String, boolean)"), new Operation("void enableCache(java.lang.String, boolean)"), new Operation("com.nokia.wap.gw.admin.I_RemoteCACertificate getCACertificates(java.lang.String)[]"), new Operation("int getCacheSize(java.lang.String)"), new Operation("int getConnectionTimeout(java.lang.String)"), new Operation("int getExpirationTime(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteProxySettings getProxySettings(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteHttpService getServices(java.lang.String)[]"), new Operation("boolean isAutoRedirectEnabled(java.lang.String)"), new Operation("boolean isCacheEnabled(java.lang.String)"), new Operation("void removeCACertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate)"), new Operation("void removeService(java.lang.String, com.nokia.wap.gw.admin.I_RemoteHttpService)"), new Operation("void setCacheSize(java.lang.String, int)"), new Operation("void setConnectionTimeout(java.lang.String, int)"), new Operation("void setExpirationTime(java.lang.String, int)") };

    // true when RemoteRef offers the reflective invoke(Remote, Method, Object[], long) form
    private static boolean reflectionReady;

    /**
     * Reflective handles, one per remote method, assigned by the static initializer. They are read
     * only inside the reflective branch of each method, which runs only when reflectionReady is
     * true. This one is the (String, int) overload of cleanupCache. getMethod matches exact
     * parameter types, so each overload needs its own field.
     */
    private static Method cleanupCacheWithCountMethod;

    /**
     * The three-parameter cleanupCache overload (String, long, boolean). It differs from the field
     * above only in its parameter list.
     */
    private static Method cleanupCacheWithTimeMethod;

    private static Method createCertificateMethod;

    /**
     * The createService overload with three boolean parameters and six parameters in all, the last
     * being the certificate array.
     */
    private static Method createFullServiceMethod;

    /**
     * The createService overload with two boolean parameters and five parameters in all. It lacks
     * the third boolean that the field above carries.
     */
    private static Method createSimpleServiceMethod;

    private static Method enableAutoRedirectMethod;

    private static Method enableCacheMethod;

    /**
     * Its remote method returns an array, so the reflective result is cast to
     * I_RemoteCACertificate[] rather than to a single certificate.
     */
    private static Method getCACertificatesMethod;

    private static Method getCacheSizeMethod;

    private static Method getConnectionTimeoutMethod;

    private static Method getExpirationTimeMethod;

    private static Method getProxySettingsMethod;

    private static Method getServicesMethod;

    private static Method isAutoRedirectEnabledMethod;

    private static Method isCacheEnabledMethod;

    /**
     * Resolved with the interface type I_RemoteCACertificate as its second parameter type, so it
     * matches only a method declared with exactly that type.
     */
    private static Method removeCACertificateMethod;

    /**
     * Resolved with I_RemoteHttpService as its second parameter type, following the same
     * exact-match rule as removeCACertificateMethod.
     */
    private static Method removeServiceMethod;

    private static Method setCacheSizeMethod;

    private static Method setConnectionTimeoutMethod;

    private static Method setExpirationTimeMethod;

    // Lazily loaded classes used by the reflective method lookups below
    static Class remoteRefClass;

    /**
     * Like the other Class fields here, it is written only through the null-check-then-assign
     * expressions in the static initializer. After the first lookup every later reference reuses
     * the stored Class.
     */
    static Class remoteClass;

    static Class methodClass;

    /**
     * Loaded by the binary name "[Ljava.lang.Object;" because Class.forName takes array types only
     * in that form. It completes the parameter list used to probe RemoteRef.invoke.
     */
    static Class objectArrayClass;

    static Class remoteHttpManagerClass;

    static Class stringClass;

    /**
     * "[B" is the forName form of byte[], needed to match the certData parameter of
     * createCertificate.
     */
    static Class byteArrayClass;

    /**
     * Array of I_RemoteCACertificate, loaded by its binary array name. Both createService
     * overloads use it for their final parameter.
     */
    static Class certificateArrayClass;

    static Class remoteCACertificateClass;

    static Class remoteHttpServiceClass;

    static {
        // One try covers every lookup. The first NoSuchMethodException abandons all lookups after
        // it and lands in the catch at the end.
        try {
            // Each "x != null ? x : (x = loadClass(...))" expression loads a Class on first use
            // and reuses it afterwards. A type such as String, which appears in almost every
            // parameter list below, is therefore resolved only once.
            Class cls = (RemoteHttpManagerImpl_Stub.remoteRefClass != null ? RemoteHttpManagerImpl_Stub.remoteRefClass : (RemoteHttpManagerImpl_Stub.remoteRefClass = RemoteHttpManagerImpl_Stub.loadClass("java.rmi.server.RemoteRef")));
            // The probe signature is invoke(Remote, Method, Object[], long). Only if RemoteRef
            // declares exactly these four parameter types is the reflective path enabled.
            Class acls[] = new Class[4];
            acls[0] = (RemoteHttpManagerImpl_Stub.remoteClass != null ? RemoteHttpManagerImpl_Stub.remoteClass : (RemoteHttpManagerImpl_Stub.remoteClass = RemoteHttpManagerImpl_Stub.loadClass("java.rmi.Remote")));
            acls[1] = (RemoteHttpManagerImpl_Stub.methodClass != null ? RemoteHttpManagerImpl_Stub.methodClass : (RemoteHttpManagerImpl_Stub.methodClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.reflect.Method")));
            acls[2] = (RemoteHttpManagerImpl_Stub.objectArrayClass != null ? RemoteHttpManagerImpl_Stub.objectArrayClass : (RemoteHttpManagerImpl_Stub.objectArrayClass = RemoteHttpManagerImpl_Stub.loadClass("[Ljava.lang.Object;")));
            // Long.TYPE is the primitive long, not java.lang.Long, so the lookup matches only an
            // overload whose last parameter is a primitive.
            acls[3] = Long.TYPE;
            // The returned Method is discarded. The call serves only as a test, throwing
            // NoSuchMethodException when RemoteRef lacks this overload, which skips every
            // interface lookup below.
            cls.getMethod("invoke", acls);
            // The flag is set before the interface lookups, and the catch clears it again if any
            // of them fails. It is therefore true after initialization only when every Method
            // field below was resolved.
            RemoteHttpManagerImpl_Stub.reflectionReady = true;

            // From here on, each remote method is looked up on the interface rather than on this
            // stub, by name plus exact parameter types. Primitive parameters use the TYPE
            // constants such as Integer.TYPE.
            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            // Integer.TYPE here, against Long.TYPE in the next block, is what separates the two
            // cleanupCache overloads.
            acls[1] = Integer.TYPE;
            RemoteHttpManagerImpl_Stub.cleanupCacheWithCountMethod = cls.getMethod("cleanupCache", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[3];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            // Long.TYPE and Boolean.TYPE select the (String, long, boolean) overload instead of
            // the (String, int) one resolved just above.
            acls[1] = Long.TYPE;
            acls[2] = Boolean.TYPE;
            RemoteHttpManagerImpl_Stub.cleanupCacheWithTimeMethod = cls.getMethod("cleanupCache", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            // The byte[] parameter type must be the array class itself, so the cached "[B" class
            // is used here.
            acls[1] = (RemoteHttpManagerImpl_Stub.byteArrayClass != null ? RemoteHttpManagerImpl_Stub.byteArrayClass : (RemoteHttpManagerImpl_Stub.byteArrayClass = RemoteHttpManagerImpl_Stub.loadClass("[B")));
            RemoteHttpManagerImpl_Stub.createCertificateMethod = cls.getMethod("createCertificate", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            // Six parameter types select the createService overload with three booleans. The
            // five-type list two blocks down selects the other overload.
            acls = new Class[6];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[2] = Boolean.TYPE;
            acls[3] = Boolean.TYPE;
            acls[4] = Boolean.TYPE;
            // The array class of the certificate interface, not the interface itself. A list
            // holding the single-certificate class would not match createService.
            acls[5] = (RemoteHttpManagerImpl_Stub.certificateArrayClass != null ? RemoteHttpManagerImpl_Stub.certificateArrayClass : (RemoteHttpManagerImpl_Stub.certificateArrayClass = RemoteHttpManagerImpl_Stub.loadClass("[Lcom.nokia.wap.gw.admin.I_RemoteCACertificate;")));
            RemoteHttpManagerImpl_Stub.createFullServiceMethod = cls.getMethod("createService", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            // Five parameter types with two booleans pick the shorter createService overload.
            acls = new Class[5];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[2] = Boolean.TYPE;
            acls[3] = Boolean.TYPE;
            acls[4] = (RemoteHttpManagerImpl_Stub.certificateArrayClass != null ? RemoteHttpManagerImpl_Stub.certificateArrayClass : (RemoteHttpManagerImpl_Stub.certificateArrayClass = RemoteHttpManagerImpl_Stub.loadClass("[Lcom.nokia.wap.gw.admin.I_RemoteCACertificate;")));
            RemoteHttpManagerImpl_Stub.createSimpleServiceMethod = cls.getMethod("createService", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = Boolean.TYPE;
            RemoteHttpManagerImpl_Stub.enableAutoRedirectMethod = cls.getMethod("enableAutoRedirect", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = Boolean.TYPE;
            RemoteHttpManagerImpl_Stub.enableCacheMethod = cls.getMethod("enableCache", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            // The getters all share this one-parameter String signature, so only the method name
            // tells them apart.
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.getCACertificatesMethod = cls.getMethod("getCACertificates", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.getCacheSizeMethod = cls.getMethod("getCacheSize", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.getConnectionTimeoutMethod = cls.getMethod("getConnectionTimeout", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.getExpirationTimeMethod = cls.getMethod("getExpirationTime", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.getProxySettingsMethod = cls.getMethod("getProxySettings", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.getServicesMethod = cls.getMethod("getServices", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.isAutoRedirectEnabledMethod = cls.getMethod("isAutoRedirectEnabled", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[1];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            RemoteHttpManagerImpl_Stub.isCacheEnabledMethod = cls.getMethod("isCacheEnabled", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            // The second parameter type is a single I_RemoteCACertificate, unlike the array type
            // used by createService.
            acls[1] = (RemoteHttpManagerImpl_Stub.remoteCACertificateClass != null ? RemoteHttpManagerImpl_Stub.remoteCACertificateClass : (RemoteHttpManagerImpl_Stub.remoteCACertificateClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteCACertificate")));
            RemoteHttpManagerImpl_Stub.removeCACertificateMethod = cls.getMethod("removeCACertificate", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = (RemoteHttpManagerImpl_Stub.remoteHttpServiceClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpServiceClass : (RemoteHttpManagerImpl_Stub.remoteHttpServiceClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpService")));
            RemoteHttpManagerImpl_Stub.removeServiceMethod = cls.getMethod("removeService", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            // The three setters all take (String, int); as with the getters, only their names
            // differ.
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = Integer.TYPE;
            RemoteHttpManagerImpl_Stub.setCacheSizeMethod = cls.getMethod("setCacheSize", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = Integer.TYPE;
            RemoteHttpManagerImpl_Stub.setConnectionTimeoutMethod = cls.getMethod("setConnectionTimeout", acls);

            cls = (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass != null ? RemoteHttpManagerImpl_Stub.remoteHttpManagerClass : (RemoteHttpManagerImpl_Stub.remoteHttpManagerClass = RemoteHttpManagerImpl_Stub.loadClass("com.nokia.wap.gw.admin.I_RemoteHttpManager")));
            acls = new Class[2];
            acls[0] = (RemoteHttpManagerImpl_Stub.stringClass != null ? RemoteHttpManagerImpl_Stub.stringClass : (RemoteHttpManagerImpl_Stub.stringClass = RemoteHttpManagerImpl_Stub.loadClass("java.lang.String")));
            acls[1] = Integer.TYPE;
            RemoteHttpManagerImpl_Stub.setExpirationTimeMethod = cls.getMethod("setExpirationTime", acls);

        }
        catch (NoSuchMethodException e) {
            // Any missing method lands here, whether it was the RemoteRef probe or one of the
            // interface lookups, and every call then goes down the stream path. Method fields
            // assigned before the failure keep their values, but no code reads them while the flag
            // is false.
            RemoteHttpManagerImpl_Stub.reflectionReady = false;
        }
    }

    /**
     * Creates the stub with no RemoteRef. Every method below dereferences super.ref, so a
     * reference must be in place before the first remote call.
     */
    public RemoteHttpManagerImpl_Stub() {
        super();
    }

    /**
     * Binds the stub to the given reference. Every call made through this instance goes through
     * it.
     */
    public RemoteHttpManagerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Wraps Class.forName so that a missing class surfaces as NoClassDefFoundError, which is an
     * unchecked Error. The NoSuchMethodException catch in the static initializer does not
     * intercept it, so class initialization fails outright instead of falling back to the stream
     * path.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException never) {
            throw new NoClassDefFoundError(never.getMessage());
        }
    }

    /**
     * Void remote call with no result to read back. The reflective path boxes pollInterval into an
     * Integer. The stream path writes hostName with writeObject and then pollInterval with
     * writeInt. Example: cleanupCache("h", 30) with reflectionReady false opens operation 0 and
     * writes "h" followed by the primitive 30.
     */
    public void cleanupCache(String hostName, int pollInterval) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            // Every method begins with this same check of the flag fixed by the static
            // initializer, so all methods of one loaded class use the same call style.
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                // The final long is the per-method hash that this RemoteRef.invoke form takes to
                // name the target method. Each method passes its own constant, and it must match
                // what the receiving side expects for that exact signature.
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.cleanupCacheWithCountMethod, 
                                 new Object[] {hostName, new Integer(pollInterval)}, 
                                 5592787525582043734L);
            }
            else {
                // Index 0 selects "void cleanupCache(java.lang.String, int)" in operations.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 0, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    // Arguments are written in declaration order, each with the writer that fits
                    // its type. The receiver reads them back in the same order and types, so
                    // changing an order or a writer would break the exchange.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeInt(pollInterval);
                }
                catch (IOException ioe) {
                    // MarshalException is a RemoteException, so it leaves through the
                    // RemoteException catch below unchanged rather than being wrapped.
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                // Sends the call and waits. A failure raised on the server side, including
                // ServerException, comes out of this call.
                super.ref.invoke(call);
                // Runs only when invoke returned normally. Void methods read nothing back, so done
                // follows invoke directly.
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            // RuntimeException, RemoteException and ServerException are rethrown as they are.
            // These catches must stay ahead of the catch for Exception, or that catch would wrap
            // them too.
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            // Any other checked exception is wrapped here, so callers see only the exception types
            // the interface declares. The broad throws clause of RemoteRef.invoke is what allows
            // such an exception to appear at all.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Three-argument cleanupCache overload, operation 1. The reflective path boxes oldAge into a
     * Long and assumeCurrentTime into a Boolean. The stream path writes them with writeLong and
     * then writeBoolean. Example: cleanupCache("h", 3600L, true) writes "h", the long 3600 and
     * then true.
     */
    public void cleanupCache(String hostName, long oldAge, boolean assumeCurrentTime) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.cleanupCacheWithTimeMethod, 
                                 new Object[] {hostName, new Long(oldAge), new Boolean(assumeCurrentTime)}, 
                                 8872008124930404244L);
            }
            else {
                // Index 1, the second entry, matches the (String, long, boolean) signature.
                // Reusing index 0 would pair these three values with the two-argument description.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 1, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    // writeLong, not writeInt: the full 64-bit value is sent, so an oldAge beyond
                    // the int range travels unchanged.
                    out.writeLong(oldAge);
                    out.writeBoolean(assumeCurrentTime);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the certificate name and its raw bytes, and returns the certificate object the remote
     * side produces. certData goes out as one object through writeObject, so the whole array is
     * sent in a single write whatever its length.
     */
    public I_RemoteCACertificate createCertificate(String certName, byte certData[]) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                // On the reflective path the result comes back as Object and is cast straight to
                // the interface type.
                Object $result = super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.createCertificateMethod, new Object[] {certName, certData}, 8749746638693674679L);
                // A result of any other type would raise ClassCastException, which is a
                // RuntimeException and so passes through the first catch unchanged.
                return (I_RemoteCACertificate) $result;
            }
            else {
                // Index 2, the first operation in the table that returns a value, so this method
                // also reads a result back.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 2, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(certName);
                    out.writeObject(certData);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                // The result is read inside a try whose finally calls done, so the call is
                // released whether reading succeeds or fails.
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteCACertificate) in.readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    // ClassNotFoundException arises when the class of the returned object cannot
                    // be resolved locally. Like an IOException while reading, it is reported as an
                    // UnmarshalException.
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The longer createService overload, operation 3. The three flags are boxed as Boolean on the
     * reflective path and written with writeBoolean on the stream path, in the order digest
     * authentication, URL rewriting, SSL. The certs array follows last as one object, and the call
     * returns the created service as an I_RemoteHttpService.
     */
    public I_RemoteHttpService createService(String hostName, String realmName, boolean enableDigestAuthentication, boolean enableURLRewriting, boolean useSSL, I_RemoteCACertificate certs[]) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                return (I_RemoteHttpService) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.createFullServiceMethod, new Object[] {hostName, realmName, new Boolean(enableDigestAuthentication), new Boolean(enableURLRewriting), new Boolean(useSSL), certs}, -6151259743204302408L);
            }
            else {
                // Index 3 is the six-parameter createService signature in operations. Index 4 is
                // the five-parameter one.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 3, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeObject(realmName);
                    // The three booleans go out as unlabeled values, so their position alone tells
                    // them apart on the receiving side. Swapping two of these lines would silently
                    // exchange the settings.
                    out.writeBoolean(enableDigestAuthentication);
                    out.writeBoolean(enableURLRewriting);
                    out.writeBoolean(useSSL);
                    out.writeObject(certs);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                // A value is expected back, so done is deferred to the finally below instead of
                // following invoke directly.
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteHttpService) in.readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The shorter createService overload, operation 4. It is the same as the overload above but
     * without the useSSL flag, so only two booleans sit between realmName and certs in both the
     * boxed array and the stream.
     */
    public I_RemoteHttpService createService(String hostName, String realmName, boolean enableDigestAuthentication, boolean enableURLRewriting, I_RemoteCACertificate certs[]) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                // Uses createSimpleServiceMethod and its own hash. Passing the six-parameter
                // Method with this five-element array would not match its parameter count.
                return (I_RemoteHttpService) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.createSimpleServiceMethod, new Object[] {hostName, realmName, new Boolean(enableDigestAuthentication), new Boolean(enableURLRewriting), certs}, -3031101457716838314L);
            }
            else {
                // Index 4 selects the five-parameter createService entry.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 4, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeObject(realmName);
                    out.writeBoolean(enableDigestAuthentication);
                    out.writeBoolean(enableURLRewriting);
                    out.writeObject(certs);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteHttpService) in.readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 5. It sends hostName and one flag and returns nothing. On the reflective path the
     * flag travels boxed as a Boolean.
     */
    public void enableAutoRedirect(String hostName, boolean enabled) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.enableAutoRedirectMethod, 
                                 new Object[] {hostName, new Boolean(enabled)}, 
                                 -1254942817182291016L);
            }
            else {
                // Index 5 corresponds to "void enableAutoRedirect(java.lang.String, boolean)".
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 5, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeBoolean(enabled);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 6. Its shape is identical to enableAutoRedirect; only the index, the Method and
     * the hash differ. A mix-up in any of these would toggle the other setting while looking
     * correct from the caller's side.
     */
    public void enableCache(String hostName, boolean enabled) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.enableCacheMethod, new Object[] {hostName, new Boolean(enabled)}, 8350630572858147775L);
            }
            else {
                // Index 6 selects enableCache, the entry right after enableAutoRedirect.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 6, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeBoolean(enabled);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 7. Takes only hostName and returns an array of certificate objects.
     */
    public I_RemoteCACertificate[] getCACertificates(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                Object $result = super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.getCACertificatesMethod, new Object[] {hostName}, 7769213250504082478L);
                // The cast requires the returned array's runtime type to be
                // I_RemoteCACertificate[] or a subtype; a plain Object[] holding certificates
                // would fail it.
                return (I_RemoteCACertificate[]) $result;
            }
            else {
                // Index 7 matches the entry whose description ends in "[]", the form this table
                // uses for an array return type.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 7, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteCACertificate[]) in.readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 8. The reflective path gets the int back boxed as an Integer and unboxes it with
     * intValue. The stream path reads a primitive with readInt.
     */
    public int getCacheSize(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                Object $result = super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.getCacheSizeMethod, new Object[] {hostName}, -1757529064709923081L);
                // The cast to Integer is needed because the reflective invoke returns Object even
                // for a primitive return type.
                return ((Integer) $result).intValue();
            }
            else {
                // Index 8 selects "int getCacheSize(java.lang.String)".
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 8, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                // Only IOException is caught around the read: readInt never throws
                // ClassNotFoundException, unlike the readObject calls in the object-returning
                // methods.
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readInt();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 9. It follows getCacheSize step for step, returning an int through intValue on the
     * reflective path and readInt on the stream path.
     */
    public int getConnectionTimeout(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                return ((Integer) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.getConnectionTimeoutMethod, new Object[] {hostName}, -2351636114636512084L)).intValue();
            }
            else {
                // Index 9 is getConnectionTimeout. The three int getters occupy indices 8 to 10 in
                // operations.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 9, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readInt();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 10. It follows the same int-returning pattern as the two getters before it.
     */
    public int getExpirationTime(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                return ((Integer) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.getExpirationTimeMethod, new Object[] {hostName}, -1610921950716002393L)).intValue();
            }
            else {
                // Index 10, the last of the three int getters.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 10, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readInt();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 11. It returns a single object, so the stream path uses readObject and must handle
     * ClassNotFoundException as well as IOException.
     */
    public I_RemoteProxySettings getProxySettings(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                return (I_RemoteProxySettings) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.getProxySettingsMethod, new Object[] {hostName}, -3887067288842683781L);
            }
            else {
                // Index 11 selects getProxySettings.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 11, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteProxySettings) in.readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 12. It returns an array of service objects through the same read-and-cast steps as
     * getCACertificates.
     */
    public I_RemoteHttpService[] getServices(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                Object $result = super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.getServicesMethod, new Object[] {hostName}, 3497973408259065958L);
                // As with the certificate array, the cast depends on the array's runtime component
                // type, not on the types of its elements.
                return (I_RemoteHttpService[]) $result;
            }
            else {
                // Index 12 matches the entry ending in "getServices(java.lang.String)[]".
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 12, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (I_RemoteHttpService[]) in.readObject();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 13. The reflective path returns a Boolean that booleanValue unboxes. The stream
     * path reads a primitive with readBoolean, so no ClassNotFoundException can occur on that
     * read.
     */
    public boolean isAutoRedirectEnabled(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                return ((Boolean) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.isAutoRedirectEnabledMethod, new Object[] {hostName}, 7207063576527821954L)).booleanValue();
            }
            else {
                // Index 13 selects isAutoRedirectEnabled.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 13, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 14. It repeats the boolean-getter pattern of isAutoRedirectEnabled for the other
     * flag.
     */
    public boolean isCacheEnabled(String hostName) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                return ((Boolean) super.ref.invoke((Remote) this, RemoteHttpManagerImpl_Stub.isCacheEnabledMethod, new Object[] {hostName}, 5764219510723558581L)).booleanValue();
            }
            else {
                // Index 14 selects isCacheEnabled, pairing with enableCache at index 6.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 14, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                }
                catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling return", ioe);
                }
                finally {
                    super.ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 15. It sends hostName and a certificate object and returns nothing. The
     * certificate goes out through writeObject like any other object argument; the stub applies no
     * check of its own to it.
     */
    public void removeCACertificate(String hostName, I_RemoteCACertificate cert) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.removeCACertificateMethod, 
                                 new Object[] {hostName, cert}, 
                                 8326924145774084993L);
            }
            else {
                // Index 15 selects removeCACertificate.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 15, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeObject(cert);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 16. It is shaped like removeCACertificate but passes an I_RemoteHttpService as its
     * second argument.
     */
    public void removeService(String hostName, I_RemoteHttpService service) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.removeServiceMethod, 
                                 new Object[] {hostName, service}, 
                                 5458436521856302109L);
            }
            else {
                // Index 16 selects removeService.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 16, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeObject(service);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 17. Example: setCacheSize("h", 512) on the stream path opens index 17 and writes
     * "h" then the int 512. On the reflective path 512 is boxed into an Integer inside the
     * argument array.
     */
    public void setCacheSize(String hostName, int cacheSize) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.setCacheSizeMethod, 
                                 new Object[] {hostName, new Integer(cacheSize)}, 
                                 -5296399698403799461L);
            }
            else {
                // Index 17 is the first of the three (String, int) setters, which occupy indices
                // 17 to 19.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 17, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeInt(cacheSize);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 18. The same (String, int) pattern as setCacheSize, with the int boxed on the
     * reflective path and written with writeInt on the stream path.
     */
    public void setConnectionTimeout(String hostName, int timeout) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.setConnectionTimeoutMethod, 
                                 new Object[] {hostName, new Integer(timeout)}, 
                                 -31799519889884598L);
            }
            else {
                // Index 18 selects setConnectionTimeout.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 18, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeInt(timeout);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 19, the last entry of operations. It shares the void (String, int) pattern of the
     * two setters before it.
     */
    public void setExpirationTime(String hostName, int expirationTime) throws com.nokia.wap.gw.common.ServerException, RemoteException {
        try {
            if (RemoteHttpManagerImpl_Stub.reflectionReady) {
                super.ref.invoke((Remote) this,
                                 RemoteHttpManagerImpl_Stub.setExpirationTimeMethod, 
                                 new Object[] {hostName, new Integer(expirationTime)}, 
                                 -491825598372879944L);
            }
            else {
                // Index 19 is the highest index in the 20-entry table. A new operation sorted
                // after this one would take index 20.
                RemoteCall call = super.ref.newCall(this, RemoteHttpManagerImpl_Stub.operations, 19, RemoteHttpManagerImpl_Stub.interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(hostName);
                    out.writeInt(expirationTime);
                }
                catch (IOException ioe) {
                    throw new MarshalException("error marshalling arguments", ioe);
                }
                super.ref.invoke(call);
                super.ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.nokia.wap.gw.common.ServerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
