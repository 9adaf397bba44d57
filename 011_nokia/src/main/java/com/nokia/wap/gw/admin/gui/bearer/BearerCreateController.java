/*
 * Manages the dialog that adds a bearer adapter. show() builds the dialog once, positions it
 * against the caller's window and opens it only when the remote manager lists at least one adapter
 * type. The dialog calls back into create, reloadTypes and dismiss2. A successful create notifies
 * the CreateHost through onBearerCreated; a failed one shows an error and returns false.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;

import java.awt.Window;

import javax.help.HelpBroker;

/** Controller of the dialog that creates a bearer adapter. */
public class BearerCreateController implements
        BearerCreateDialog.CreateDialogListener
{

    /** The actual dialog/gui */
    private BearerCreateDialog dialog = null;

    private I_RemoteBearerManager manager;

    private LocalizedResources messages;
    /**
     * Package-visible callback target that receives creation notices and supplies the help broker.
     */
    CreateHost host;
    private java.awt.Frame frame;
    private java.awt.Window window;


    /**
     * The controller that opened the create dialog.
     */
    public interface CreateHost
    {
    	public void onBearerCreated();
        public HelpBroker getHelpBroker();
    }

    // Constructor
    public BearerCreateController(CreateHost host,
            LocalizedResources messages, I_RemoteBearerManager manager, java.awt.Frame frame)
    {
        this.host = host;
        this.messages = messages;
        this.manager = manager;
        this.frame = frame;
       
    }


/** The Controller's callback interface impl. **/

	public void reloadTypes() 
	{
	 loadBearerTypes();
	}

	public boolean create(String name, String serverType) 
	{
        try
        {
            // The remote call takes the adapter type before the name, the reverse of this method's
            // parameter order.
            manager.addBearerAdapter(messages.getServerId(), serverType, name);
        }
        catch (Exception e)
        {
            MessageDialogs.showException(dialog, e,"bearer.error.create");
            // false tells the dialog that the adapter was not created; the host is not notified.
            return false;
        }

        host.onBearerCreated(); 
        return true;
	}


	public void dismiss2() 
	{
		dismiss();	
	}
    

/** Shows the add adapter dialog only if the bearer types could be loaded */

    public void show(Object params)
    {
        // params must be an Object[] whose first element is the parent Window.
        Object[] args = (Object[]) params;
    
        if (dialog == null)
        {
            // create a new, empty dialog
            dialog = new BearerCreateDialog(this, messages, frame);
        }

        // The parent is read on every show, since callers may pass a different window each time.
        window = (Window) args[0];
        WindowUtils.positionWindow(dialog, window,
                1);
        // Types are reloaded on each show; if the list is empty or the load fails, only the
        // message appears and the dialog stays closed.
        if(loadBearerTypes())
        {
        	dialog.open();
        }

    }

   
	
	 /**
     * Closes the dialog and gives the focus back to its parent window.
     */
    public void dismiss()
    {
        // Requires show() to have run at least once, because dialog is null before that.
        dialog.close();
        if (window != null && window.isVisible())
        {
            window.requestFocus();
        }

    }

    /**
     * Shows the help for the create dialog.
     */
    public void registerWithMain()
    {
    	((ContextHelpBroker) host.getHelpBroker()).showInDialog("bearer.create",dialog);
        
    }   

    
    /** Finds the available adapter types */
    private boolean loadBearerTypes()
    {
        boolean toReturn = true;
        try
        {
            String[] types = manager.getBearerAdapterTypes(messages.getServerId());            // There's no point in continuing if there are no bearer types
            // A null or empty type array is treated like a failure: the caller gets false.
            if (types == null || types.length <= 0)
            {
                MessageDialogs.showText(dialog, "bearer.error.noBearers");
                toReturn = false;
            } else
            {
                dialog.setBearerTypes(types);
            }
        } catch (Exception e)
        {
            MessageDialogs.showException(dialog, e, "bearer.error.refresh");
            toReturn = false;
        }
        return toReturn;    
     }



}
