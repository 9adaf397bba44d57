/*
 * Connects a ServletConfigDialog to one remote extension, identified by messages.getExtensionId().
 * submit records the window to return to and creates the dialog on first use. It then loads the
 * extension's properties, status, info and name into the dialog through shutdown, and opens it.
 * The user's edits live in the dialog's Properties. isValid later compares them with a fresh copy
 * of the remote properties and sends set and remove calls. add loads or unloads the extension
 * after offering to save pending changes. Both tell the host through onConfigChanged, and errors
 * are shown through MessageDialogs rather than thrown.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;

/**
 * Controls the current extension dialog.
 */
public class ExtensionController2 implements ServletConfigDialog.ServletConfigHost, ManagementService, ExtensionCreateController.ExtensionCreatedListener
{
    /**
     * Created by the first submit and reused afterwards. Apart from submit, shutdown and
     * closeDialog, the methods use it without a null check, so they require submit to have run.
     */
    private ServletConfigDialog      dialog         = null;
    private ExtensionHost           host           = null;
    private I_RemoteExtension       remoteExtension;
    private LocalizedResources      messages;
    private Frame                   frame;
    /**
     * The window refocused by closeDialog: the first argument to submit if that is a Window,
     * otherwise the frame.
     */
    private Window                  activeWindow;
    /**
     * Created by the first edit and reused; it receives this controller, which implements
     * ExtensionCreatedListener.
     */
    private ExtensionCreateController propertyDialog = null;


    /**
     * Constructor.
     * @param host host reference.
     * @param messages L10N helper.
     * @param remoteExtension remote extension interface reference.
     * @param frame parent frame reference.
     */
    public ExtensionController2(ExtensionHost host, LocalizedResources messages, I_RemoteExtension remoteExtension, Frame frame)
    {
        this.host = host;
        this.remoteExtension = remoteExtension;
        this.frame = frame;
        this.messages = messages;
    }

    /**
     * Runs the dialog.
     * @param arguments an array containing a parent window reference.
     */
    public void submit(Object arguments)
    {
        // The argument must be an Object array or null; any other type throws ClassCastException,
        // and an empty array fails at the index.
        Object[] args = (Object[]) arguments;

        // For example, submit(new Object[]{someDialog}) later refocuses someDialog, while
        // submit(null) falls back to the frame.
        if (args != null && args[0] instanceof Window)
        {
            activeWindow = (Window) args[0];
        }
        else
        {
            activeWindow = frame;
        }

		if (dialog == null)
        {
            dialog = new ServletConfigDialog(this, messages, frame);
        }

        // Reloads before opening, so the dialog shows current remote values and earlier unapplied
        // edits are replaced.
        reloadData();
        dialog.open();
    }

    /**
     * Close the dialog.
     */
    public void closeDialog()
    {
        // Does nothing to a dialog that was never created.
        if (dialog != null)
        {
            dialog.close();
        }

        // bring the calling window back to front.
        if (activeWindow != null && activeWindow.isVisible())
        {
            activeWindow.requestFocus();
            activeWindow.repaint();
        }
    }

    /**
     ** Shows the servlet configuration help topic.
     **/
    public void showConfig()
    {
        // Only sets the broker's current topic ID to "servlet.config"; nothing here makes the help
        // window visible.
        host.getHelpBroker().setCurrentID("servlet.config");
    }

    /**
     * Reloads the dialog data, reporting any failure.
     */
    public void reloadData()
    {
        try
        {
            // Any failure, including RemoteException and ServerException, is reported against the
            // dialog with the refresh error key instead of propagating.
            shutdown();
        }
        catch (Exception e)
        {
            MessageDialogs.showException(dialog, e, "extension.error.refresh");
        }
    }

    /**
     * Loads the fields.
     * @throws ServerException
     * @throws RemoteException
     */
    public void shutdown() throws ServerException, RemoteException
    {
        // Returns quietly until submit has created the dialog.
        if (dialog == null)
        {
            return;
        }
        
        Properties props = remoteExtension.getProperties(messages.getExtensionId());
        
        if (props != null)
        {
            // Cloned so that additions and removals in the dialog change only this copy, not the
            // object returned by getProperties.
            props = (Properties) props.clone();
        }
        else
        {
            // A null result is shown as an empty property list.
            props = new Properties();
        }

        dialog.setProperties(props);

        // The mapped state and the load state are passed to updateStatus in that order.
        dialog.updateStatus(remoteExtension.getMappedState(messages.getExtensionId()), remoteExtension.getLoadState(messages.getExtensionId()));
        dialog.setStatusText(remoteExtension.getInfo(messages.getExtensionId()));
        dialog.setServletTitle(remoteExtension.getName(messages.getExtensionId()));
    }

    /**
     * Closes the dialog.
     */
    public void onRefresh()
    {
        // Only closes the dialog and refocuses the calling window; reset calls this too.
        closeDialog();
    }

    /**
     * Asks the host to close the dialog window.
     */
    public void load()
    {
        // Leaves the closing to the host; unlike closeDialog, it does not refocus activeWindow.
        host.closeWindow(dialog);
    }

    /**
     * Removes a property after the user confirms it.
     * @param key the item to remove.
     */
    public void removeEntry(String key)
    {
        int answer = MessageDialogs.confirmRemoveItem(dialog, "common.noun.property", key, false);

        // The properties stay unchanged unless the user answers yes.
        if (answer == JOptionPane.YES_OPTION)
        {
            // Changes only the dialog's working copy; the remote side changes when isValid applies
            // it, and enabling Apply marks the change as pending.
            Properties props = dialog.getProperties();
            props.remove(key);
            dialog.setProperties(props);
            dialog.setApplyEnabled(true);
        }
    }

    /**
     * Opens the property dialog.
     */
    public void edit()
    {
        if (propertyDialog == null)
        {
            propertyDialog = new ExtensionCreateController(this, messages, frame);
        }

        // Passes the dialog as the sole element of an Object array.
        propertyDialog.submit(new Object[]{dialog});
    }

    /**
     * Closes the dialog.
     */
    public void reset()
    {
        onRefresh();
    }

    /**
     * Applies the dialog's properties to the remote extension:
     * changed and added ones are set, missing ones are removed.
     * @return true on success, false on failure.
     */
    public boolean isValid()
    {
        boolean successful = false;
        String command = null;
        
        // The three-way split: changed and added keys are set remotely, and whatever remains in
        // origProps at the end is removed.
        Properties changed = new Properties();
        Properties added = new Properties();
        int state = -1;
        
        try
        {
            // A fresh fetch; a null result throws at the clone and is reported like any other
            // failure.
            Properties origProps = remoteExtension.getProperties(messages.getExtensionId());
            origProps = (Properties) origProps.clone();

            //get new props from dialog
            Properties newProps = dialog.getProperties();
            
            Iterator keySetIter = newProps.keySet().iterator();
            String key;
            String newValue;
            String oldValue;
            while (keySetIter.hasNext())
            {
                // Worked example: original {a=1, b=2, c=3} and dialog {a=1, b=5, d=4}. a is
                // unchanged and dropped from origProps. b goes to changed. d goes to added. c
                // stays in origProps and is removed remotely.
                key = (String) keySetIter.next();
                newValue = newProps.getProperty(key);
                oldValue = origProps.getProperty(key);
                
                if (oldValue == null)
                {
                    //new prop
                    added.setProperty(key, newValue);
                }
                else
                {
                    if (oldValue.equals(newValue))
                    {
                        //unchanged
                        origProps.remove(key);
                    }
                    else
                    {
                        //changed
                        changed.put(key, newProps.get(key));
                        origProps.remove(key);
                    }
                }
            }
               
            //changed
            if (!changed.isEmpty())
            {
                keySetIter = changed.keySet().iterator();
                while (keySetIter.hasNext())
                {
                    key = (String) keySetIter.next();
                    // Changed and added keys both go through setProperty with the dialog's value;
                    // the separate sets only fix the order: changes, then additions, then
                    // removals.
                    remoteExtension.setProperty(messages.getExtensionId(), key, newProps.getProperty(key));
                }
            }

            //added
            if (!added.isEmpty())
            {
                keySetIter = added.keySet().iterator();
                while (keySetIter.hasNext())
                {
                    key = (String) keySetIter.next();
                    remoteExtension.setProperty(messages.getExtensionId(), key, newProps.getProperty(key));	
                }
            }
            
            //deleted
            if (!origProps.isEmpty())
            {
                keySetIter = origProps.keySet().iterator();
                while (keySetIter.hasNext())
                {
                    key = (String) keySetIter.next();
                    remoteExtension.removeProperty(messages.getExtensionId(), key);	
                }
            }
            // The host is told only after every remote call succeeded; a failure partway leaves
            // the earlier calls applied and skips the notification.
            host.onConfigChanged();
            successful = true;
        }
        catch (Exception ex)
        {
            // Any exception is reported under the configFailed key, and the method returns false.
            MessageDialogs.showException(dialog, ex, "extension.error.configFailed");
            successful = false;
        }
        
        return successful;
    }


    /**
     * Loads or unloads the extension, offering to save pending changes first.
     */
    public void add()
    {
        boolean okToProceed = true;

        // Pending edits, shown by an enabled Apply, must be settled before the load state changes.
        if (dialog.isApplyEnabled())
        {
            int answer = MessageDialogs.confirmSave(dialog, null);

            // Yes saves and then proceeds. No proceeds without saving and still disables Apply.
            // Any other answer, such as cancel, stops here.
            if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.NO_OPTION)
            {

                boolean saved = true;

                if (answer == JOptionPane.YES_OPTION)
                {
                    saved = isValid();
                }

                // A failed save leaves Apply enabled and skips the load or unload.
                if (!saved)
                {
                    okToProceed = false;
                }
                else
                {
                    dialog.setApplyEnabled(false);
                }
            }
            else
            {
                okToProceed = false;
            }
        }


        if (okToProceed)
        {
            // The error key starts as the load message and switches just before the unload call,
            // so a failure is reported with the matching operation; a failing getLoadState uses
            // the load key.
            String opToPerform = "extension.error.load";
            try
            {
                // A load state of 0 leads to unload; any other value leads to load.
                if (remoteExtension.getLoadState(messages.getExtensionId()) == 0)
                {
                    opToPerform = "extension.error.unload";
                    remoteExtension.unload(messages.getExtensionId());

                    MessageDialogs.showInformation(dialog, "extension.message.unload");
                }
                else
                {
                    remoteExtension.load(messages.getExtensionId());

                    MessageDialogs.showInformation(dialog, "extension.message.load");
                }
            }
            catch (Exception ex)
            {
                MessageDialogs.showException(dialog, ex, opToPerform);
            }
            finally
            {
                // The host is notified whether the operation succeeded or failed.
                host.onConfigChanged();
            }
        }
    }

    /**
     * Sets a property in the dialog and enables apply.
     * @param key the key to set.
     * @param value the value to set.
     */
    public void onExtensionCreated(String key, String value)
    {
        // Adds the key to the dialog's working copy, or overwrites it if it already exists, and
        // marks the change as pending with Apply.
        Properties props = dialog.getProperties();
        props.setProperty(key, value);
        dialog.setProperties(props);
        dialog.setApplyEnabled(true);
    }

    //Validation callback
    public boolean isValidParameter(String parameter)
    {
        boolean result = true;
        
        // Rejects null and empty names; a blank name such as " " still passes.
        if (parameter == null || parameter.equals(""))
        {
            result = false;
        }

        return result;
    }

    /**
     ** Basic validation to check if new values is acceptable.
     ** @param value the new value to be set.
     ** @return yes if acceptable.
     **/
    public boolean isValidValue(String value)
    {
        // Accepts every value, including null and empty.
        boolean result = true;
        
        return result;
    }

    // Interface
    /**
     ** Interface to the servlet dialog host.
     **/
    public interface ExtensionHost
    {
        /**
         ** This method is called when an update to the configuration is made.
         **/
        public void onConfigChanged();

        /**
         ** Return a reference to the programs Help Broker.
         **/
        public HelpBroker getHelpBroker();

        /**
         * Request that a Swing window / dialog be closed.
         * @param window its a window.
         */
        public void closeWindow(Window window);
    }
}
