/*
 * Gives a later launch a way to reach the running instance over RMI. A remote call to execute only
 * queues a fixed task on the Swing event thread, which refreshes the application through UMClient
 * and then shows and raises the controller's window.
 */
package com.nokia.phone.tools.updatemanager;

import com.nokia.phone.tools.updatemanager.process.UpdateManagerController;

import java.awt.Window;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.SwingUtilities;

class RemoteUMImpl extends UnicastRemoteObject implements RemoteUM {

    /**
     * The runnable which could be post to Event Dispatch thread
     * When a user tries to play another UM, this runnable is posted to UM brings
     * existing UM to the foreground after a UI refresh
     */
    private static final Runnable ExistAppUpdate = new Runnable() {
            public void run() {
                UMClient.refresh();
                Window view = UpdateManagerController.getView();
                view.show();
                view.toFront();
                System.out.println("The application window is brought to front");
            }
        };

    /**
     * Constructor needin for RMI
     * @exception RemoteException
     */
    RemoteUMImpl() throws RemoteException { }

    /**
     * @see RemoteUM
     */
    public void execute() {

        // Queued rather than run here, because the RMI call arrives on a thread other than the
        // Swing event thread while the task touches the user interface.
        SwingUtilities.invokeLater(ExistAppUpdate);
    }
}
