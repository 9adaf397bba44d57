/*
 * Client-side proxy for RemoteUM: a launch that looks up an existing instance gets this object,
 * and its execute sends the call over the wrapped remote reference instead of running it locally.
 * The reflected Method for that call is resolved once, when the class is initialized.
 */
package com.nokia.phone.tools.updatemanager;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class RemoteUMImpl_Stub
    extends RemoteStub
    implements RemoteUM, Remote
{
    private static final long serialVersionUID = 2L;

    private static java.lang.reflect.Method $method_execute_0;

    static java.lang.Class remoteUMClass;

    static {
        try {
            $method_execute_0 = ((((remoteUMClass == null) ? (remoteUMClass = loadClass("com.nokia.phone.tools.updatemanager.RemoteUM")) : remoteUMClass)).getMethod("execute", new java.lang.Class[] {}));
        } catch (java.lang.NoSuchMethodException e) {
            // A missing execute method becomes an Error, so class initialization fails instead of
            // leaving the Method null.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    // constructors
    public RemoteUMImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    // methods from remote interfaces

    // implementation of execute()
    public void execute()
        throws java.rmi.RemoteException
    {
        try {
            // Arguments are null because execute takes none; the long value is the fixed hash the
            // reference passes along with the Method.
            ref.invoke(this, $method_execute_0, null, -8626869959499102794L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Other checked exceptions are wrapped because the interface declares only
            // RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    static java.lang.Class loadClass(java.lang.String clsName) {
        try {
            return java.lang.Class.forName(clsName);
        } catch (java.lang.ClassNotFoundException cnfe) {
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
