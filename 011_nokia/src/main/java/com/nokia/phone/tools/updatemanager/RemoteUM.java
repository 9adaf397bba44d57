package com.nokia.phone.tools.updatemanager;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
     * Interface defining the functions which can be remote accessed
     */
public interface RemoteUM extends Remote {

    //called to play an existing update manager
    public void execute() throws RemoteException;
}
