/*
 * Client-side RMI proxy for RemoteUM. Each of its three methods forwards the call through the
 * RemoteRef inherited from RemoteStub. The call passes a Method object resolved once in the static
 * initializers, a null argument array, and a fixed long method hash. Runtime and remote exceptions
 * propagate unchanged. Any other checked exception is wrapped in UnexpectedException, since the
 * interface declares only RemoteException.
 */
package com.nokia.tools.umc;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub class for the RemoteUM interface.
 * 
 */
public final class UMClient_Stub extends RemoteStub implements RemoteUM, Remote {
    /**
     * Fixes the serialized form's version, so stubs sent between processes deserialize
     * consistently.
     */
    private static final long serialVersionUID = 2;

    //--------------------------------------------------------------------------
    private static Method $method_alert_0;

    static {
        try {
            // If the lookup fails, the NoSuchMethodError aborts class loading, so a stub that
            // could not dispatch this call is never created.
            $method_alert_0 = RemoteUM.class.getMethod("alert", new Class[] {});
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError( "stub class initialization failed");
        }
    }

    //--------------------------------------------------------------------------
    private static Method $method_configure_1;

    static {
        try {
            $method_configure_1 = RemoteUM.class.getMethod("configure", new Class[] {});
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError( "stub class initialization failed");
        }
    }

    //--------------------------------------------------------------------------
    private static Method $method_quit_2;

    static {
        try {
            $method_quit_2 = RemoteUM.class.getMethod("quit", new Class[] {});
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError( "stub class initialization failed");
        }
    }

    // constructors
    public UMClient_Stub( RemoteRef ref) {
        // The RemoteRef passed in becomes the inherited ref field, which every invoke call below
        // uses.
        super( ref);
    }
    // methods from remote interfaces
    // implementation of alert()
    public void alert() throws RemoteException {

        try {
            // The long is the method hash given to RemoteRef.invoke to identify alert on the
            // remote side; null is passed because alert takes no arguments.
            ref.invoke( this, $method_alert_0, null, -5254619781822598894L);
        } catch( RuntimeException e) {
            // These two handlers must come before the Exception handler so that unchecked and
            // remote failures reach the caller unwrapped.
            throw e;
        } catch( RemoteException e) {
            throw e;
        } catch( Exception e) {
            // Wraps any other checked exception, keeping the original as the cause.
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }

    // implementation of configure()
    public void configure() throws RemoteException {

        try {
            // Same dispatch as alert, with configure's Method object and hash.
            ref.invoke( this, $method_configure_1, null, 1699633729344666562L);
        } catch( RuntimeException e) {
            throw e;
        } catch( RemoteException e) {
            throw e;
        } catch( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }

    // implementation of quit()
    public void quit() throws RemoteException {

        try {
            // Same dispatch as alert, with quit's Method object and hash.
            ref.invoke( this, $method_quit_2, null, 8110005966592060057L);
        } catch( RuntimeException e) {
            throw e;
        } catch( RemoteException e) {
            throw e;
        } catch( Exception e) {
            throw new UnexpectedException( "undeclared checked exception", e);
        }
    }
}
