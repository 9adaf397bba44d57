/*
 * Drives the bearer management dialog against a remote bearer manager. submit() builds the dialog
 * once, reloads the adapter list and opens it; the dialog's button callbacks then return here to
 * start or stop, configure, create or remove an adapter. Every remote call passes the server id
 * taken from the message resources. After a change, refresh() reloads the list by calling
 * shutdown(), which fetches the adapters and pushes them into the dialog, and the host refreshes
 * its main or status view. Creation is delegated to a BearerCreateController built on first use,
 * which reports back through onBearerCreated.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Cursor;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;

/** Controller of the bearer management dialog. It lists the bearer adapters
 * and starts, stops, configures, creates and removes them on the user's request.
 */
public class BearerMgmtController implements BearerMgmtDialog.DialogListener,  BearerCreateController.CreateHost,ManagementService
{
	
    private ManagerHost host = null;// the parent controller
    private BearerMgmtDialog dialog = null;// the gui
    

    /**
     * Remote interface used to list, start, stop, add and remove adapters. Adapter names come from
     * the per-adapter remote objects.
     */
    private I_RemoteBearerManager manager;

    private LocalizedResources messages;
    /**
     * Built by the first showCreateDialog call and reused afterwards.
     */
    private BearerCreateController createController;
    private java.awt.Frame frame;
    /**
     * First element of submit()'s argument; closeDialog gives the focus back to it.
     */
    private java.awt.Window window;
    /**
     * Fetched from the host on the first showHelp call and cached.
     */
    private HelpBroker helpBroker = null;        

    /** Panel host. The parent for this object. */
    public interface ManagerHost
    {
        /** Updates the main view. */
        public void refreshMainView();
        /** Updates the status view. */
        public void refreshStatusView();
        /** Opens a window for the specified adapter name.
         * @param adapter the adapter name
         * @param w the parent window
         */
        public void openAdapterWindow(String adapter,Window w);
        /** Get the help broker. */
        public HelpBroker getHelpBroker();
    }

    /** Constructor */
    public BearerMgmtController(ManagerHost host,
            LocalizedResources messages, I_RemoteBearerManager manager,java.awt.Frame frame)
    {
        this.messages = messages;
        this.manager = manager;
        this.host = host;
        this.frame = frame;
    }


    
    /** Opens the dialog. The first element of params is the window that
     * gets the focus back when the dialog closes. */
    public void submit(Object params)
    {
        // params must be an Object[] whose first element is a Window. Anything else fails a cast
        // with ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
        Object[] args = (Object[]) params;
        window = (Window) args[0];
  
        // The dialog is created once and reused on later submits, so its table and listeners
        // persist between openings.
        if (dialog == null)
        {
            //create a new, empty dialog
            dialog = new BearerMgmtDialog(this, messages, frame);
        } 
        // Data is loaded before open(), so the table is filled when the window appears.
        refresh();
        dialog.open();// show
    }

    /** Updates the adapter list. Reflects any changes to adapter
    	execution status */
    public void refresh()
    {
        try
        {
           // Any failure, remote or otherwise, is shown in an error dialog keyed
           // bearer.error.refresh. The table keeps its previous contents, because shutdown() sets
           // adapters only after a successful fetch.
           shutdown();
        }
        catch (Exception e)
        {
            MessageDialogs.showException(dialog, e,
                    "bearer.error.refresh");
        }
    }

 
    
    /** Closes the dialog and gives the focus back to the parent window. */
    public void closeDialog()
    {
        if (dialog != null)
        {
            // Only the dialog is hidden here; it is kept for reuse by the next submit.
            dialog.close();
        }
        
        // make sure the parent window gets repainted.
        if (window != null && window.isVisible())
        {
            // Focus and repaint happen only when the parent window is still showing.
            window.requestFocus();
            window.repaint();
        }
    }

    /** Shows this panel's help */
    public void showHelp()
    {
        if (helpBroker == null)
        {
            helpBroker = host.getHelpBroker();
        }
        // Selects the bearer.mgmt topic in the help broker.
        helpBroker.setCurrentID("bearer.mgmt");
    }
    
    

    /**
     * Loads the bearer adapters from the server and shows them in the dialog.
     */

    public void shutdown() throws RemoteException, ServerException
    {
        // The remote adapter list is turned into BearerInfo rows for the current server id. If the
        // dialog does not exist yet, the fetched rows are discarded.
        BearerInfo[] adapters = BearerInfo.createAll(manager
                .getBearerAdapters(messages.getServerId()),messages.getServerId());

        if (dialog != null)
        {
            dialog.setAdapters(adapters);
        }
    }

    /**
     * Stops or starts an adapter, according to its current status
     * 
     */
    public void toggleAdapter(BearerInfo info)
    {
        I_RemoteBearerAdapter adapter = info.getAdapter();
        String name = null;
        boolean shouldStart = false;
        // Starts as the localized "unknown" text, so an error raised before getName succeeds still
        // has a name to show in the message.
        name = messages.getString("bearer.text.unknown");
        
        try
        {
            
            name = adapter.getName(messages.getServerId());// save for error
            
            // The state is read fresh from the server rather than from the BearerInfo, so the
            // decision follows the adapter's current state.
            int state = adapter.getState(messages.getServerId());
            // adapters in state 2 or 7 are stopped, all others started
            if (state != 2 && state != 7)
            {
                shouldStart = true;
            }
            else
            {
                shouldStart = false;
            }
            
            // ask the user to confirm first.
            if (MessageDialogs.confirmStartStop(dialog, name, shouldStart) == JOptionPane.NO_OPTION)
            {
                // Declining returns here, but the finally block still refreshes the status view
                // and the list and resets the cursor.
                return;
            }
            // The wait cursor is set on the dialog and restored in the finally block.
            dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (!shouldStart)
            {
                manager.stopBearerAdapter(messages.getServerId(), adapter
                        .getName(messages.getServerId()));
            }
            else
            {
                manager.startBearerAdapter(messages.getServerId(), adapter
                        .getName(messages.getServerId()));
            }
            // On success the status view and the list are refreshed here, and then again by the
            // finally block.
            host.refreshStatusView();
            refresh();
        }
        catch (Exception e)
        {
            // The error key follows the intended action. If the failure happens before the state
            // is read, shouldStart is still false, so such errors use the stop message.
            String msg = null;
            if (!shouldStart)
            {
                msg = "bearer.error.stop";
            }
            else
            {
                msg = "bearer.error.start";
            }
            
            MessageDialogs.showExceptionWithParams(dialog, e, msg, new String[]
            {name});
        } 
        finally
        {
        	 // Runs on every path, including the declined-confirmation return and failures.
        	 host.refreshStatusView();
             refresh();
           dialog.setCursor(Cursor.getDefaultCursor());
        }

    }

    
    /** Shows the config page of the selected adapter. */
    public void showAdapterPage(BearerInfo info)
    {
        I_RemoteBearerAdapter ai = info.getAdapter();
        try
        {
            // The configuration window is parented to the management dialog. Failures are only
            // printed to the error stream; no dialog is shown.
            host.openAdapterWindow(ai.getName(messages.getServerId()),dialog);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    
    }
    

    /** Shows the create/add dialog */
    public void showCreateDialog()
    {
        if (createController == null)
        {
            createController = new BearerCreateController(this, messages, manager,frame);
        }
        // The management dialog is passed as the parent window, used for positioning the create
        // dialog and returning focus to it.
        createController.show(new Object[]
        {dialog});// the parent window of the create dialog
    }

  

    /** Removes the adapter matching the selected row. */
    public void removeAdapter(BearerInfo info)
    {

        I_RemoteBearerAdapter adapter = info.getAdapter();
        boolean removed = false;
        try
        {
            // A running adapter is refused with a try-again message that names it, and no remove
            // request is sent to the server.
            if (info.isRunning())//don´t remove a running adapter
            {
                /** The adapter is running and cannot be removed */
                String[] params = new String[]
                {info.getName()};
                MessageDialogs.showMessage(dialog, "bearer.error.tryagain",
                        params, "common.message.title.error");
            } else
            {

                // The name shown in the confirmation comes from the remote adapter, not from the
                // BearerInfo.
                int result = MessageDialogs.confirmRemoveItem(dialog,
                        "common.noun.bearer", adapter
                                .getName(messages.getServerId()), false);

                if (result == JOptionPane.YES_OPTION)
                {
                    manager.removeBearerAdapter(messages.getServerId(), adapter
                            .getName(messages.getServerId()));
                    removed = true;
                }
            }
        } catch (Exception e)
        {// The remove operation failed.
            MessageDialogs.showException(dialog, e, "bearer.error.remove");
        }
        // The lists are reloaded only after a confirmed and successful remove; a declined or
        // failed remove leaves the views unchanged.
        if (removed)// refresh the lists.
        {
            refresh();
            host.refreshMainView();
        }
    }
    
    /**
     * Closes this dialog.
     */
    public void closeDialogAction()
    {
        this.closeDialog();
    }

	
	
/** Create controller callback methods */
	public void onBearerCreated() 
	{
		// The host's main view and this dialog's adapter list are both reloaded here.
		refresh();
		host.refreshMainView();	
	}

    public HelpBroker getHelpBroker() 
    {
     // Delegates to the host on every call, unlike showHelp, which caches the broker.
     return host.getHelpBroker(); 
    }

}
