package com.nokia.wtk.app;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.SwingUtilities;

/**
 * Keeps an application to one instance per user: the first instance binds itself in the RMI
 * registry on this machine under the application class's name; a later one hands its
 * arguments to it and should then exit. The registry port is the system property
 * "com.nokia.wtk.app.RemoteSingleton.port" (default 1099).
 */
public class RemoteSingleton {

    /** The remote side of the running instance. */
    public interface Instance extends Remote {
        void handleArguments(String[] args) throws RemoteException;
    }

    private final LocalApp app;
    private final String name;
    private final Instance stub;

    /**
     * @param app the application that handles arguments handed on by later instances
     * @param appClass the application class; its name is the registry name
     * @param owner the application object (kept for the registry name's owner; unused)
     */
    public RemoteSingleton(LocalApp app, Class appClass, Object owner) throws RemoteException {
        this.app = app;
        this.name = appClass.getName() + "." + System.getProperty("user.name", "user");
        this.stub = new Receiver();
    }

    private static int port() {
        return Integer.getInteger("com.nokia.wtk.app.RemoteSingleton.port", Registry.REGISTRY_PORT).intValue();
    }

    /**
     * Hands the arguments to a running instance and returns true; or, when none runs, binds
     * this one and returns false.
     */
    public boolean useOtherInstance(String[] args) {
        Registry registry;
        try {
            registry = LocateRegistry.getRegistry("127.0.0.1", port());
            Instance other = (Instance) registry.lookup(name);
            other.handleArguments(args);
            return true;
        } catch (NotBoundException e) {
            registry = null;
        } catch (RemoteException e) {
            registry = null;   // no registry, or a stale entry
        }
        try {
            try {
                registry = LocateRegistry.createRegistry(port());
            } catch (RemoteException e) {
                registry = LocateRegistry.getRegistry("127.0.0.1", port());
            }
            registry.rebind(name, stub);
        } catch (RemoteException e) {
            // running without the singleton
        }
        return false;
    }

    /** Receives the arguments of later instances. */
    private class Receiver extends UnicastRemoteObject implements Instance {
        Receiver() throws RemoteException {
            super();
        }

        public void handleArguments(final String[] args) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    app.handleArguments(args);
                }
            });
        }
    }
}
