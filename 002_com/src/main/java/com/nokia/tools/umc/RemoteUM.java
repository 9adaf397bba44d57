package com.nokia.tools.umc;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface defining remote methods accessible to a remote UMClient instance.
 * 
 */
public interface RemoteUM
    extends Remote
{

    /**
     * Shows the configuration dialog window.
     * @throws RemoteException
     */
    public void configure()
        throws RemoteException;

    /**
     * Displays the alert dialog. If there's no update available, it
     * shows the dialog containing New Features link and Remind Me button.
     * @throws RemoteException
     */
    public void alert()
        throws RemoteException;

    /**
     * Exits this UMClient instance immediately.
     * @throws RemoteException
     */
    public void quit()
        throws RemoteException;
}
