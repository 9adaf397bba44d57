/*
 * Controls the terminal access dialog. submit builds one TerminalAccessDialog on first use,
 * remembers the calling window, loads the terminal list and the default access flag from the
 * remote access control service, and opens the dialog. The dialog calls back through the listener
 * methods to allow, deny, add, edit or remove terminals and to change the default access. Every
 * server call passes context.getServerName(), and failures are shown in a message dialog rather
 * than thrown. Reloading goes through refreshTerminals, which delegates to shutdown, where the
 * actual fetch and populate happen. Closing goes through refreshDialog, which closes the dialog,
 * and then focus returns to the calling window.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.common.ServerException;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

/**
 *  Defines logic behaviors associated with the Terminal Access Dialog box
 *
 */

public class TerminalAccessPanel implements TerminalAccessDialog.TerminalAccessListener,
                                               ManagementService {
    /**
     * Created on the first submit and reused afterwards. While it is null, shutdown does nothing
     * and closeDialog skips the close step, but refreshDialog assumes it is set.
     */
    TerminalAccessDialog dialog = null;

    private I_RemoteAccessControl accessControl;
    private Frame parentFrame;
    /**
     * The window that opened the dialog, taken from the first element of submit's data. It gets
     * focus back on close and stays null until the first submit.
     */
    private Window window;
    private LocalizedResources context;
    /**
     * Supplies the help broker for showTerminalsTab and the group refresh run after terminals are
     * removed.
     */
    private UserGroupHost navigator;

/**
 *  Constructs a new terminal access control
 *
 *  @param  navigator       the user and group panel navigation
 *  @param  context         the localized display context
 *  @param  accessControl   the access control service
 *  @param  parentFrame     the parent frame for the dialog
 */

    public TerminalAccessPanel(UserGroupHost navigator, LocalizedResources context,
                               I_RemoteAccessControl accessControl, Frame parentFrame) {
        this.accessControl = accessControl;
        this.context = context;
        this.navigator = navigator;
        this.parentFrame = parentFrame;
    }

/**
 *  Handles service start-up
 *
 *  @param  data    the options for the service, the calling window first
 */

    public void submit(Object data) {
        // Expects an Object[] whose first element is a Window. Any other argument ends in a
        // ClassCastException before anything is shown, and an empty array ends in an
        // ArrayIndexOutOfBoundsException.
        Object params[] = (Object[])data;

        // The dialog is built once, so later opens reuse the same instance with this object still
        // as its listener.
        if (dialog == null) {
            dialog = new TerminalAccessDialog(this, context, parentFrame);
        }

        // set calling window for focus
        //
        window = (Window)params[0];

        // load terminal list
        //
        refreshTerminals();

        // display dialog
        //
        dialog.open();

    }

/**
 *  Closes the dialog and returns focus to the calling window
 */

    public void closeDialog() {
        // close services
        //
        if (dialog != null) {
            // Closing is done through refreshDialog, which only calls dialog.close().
            refreshDialog();
        }

        // return focus to the calling window
        //
        if (window != null && window.isVisible()) {
            // Focus is handed back only if the caller is still visible; a hidden or never-set
            // window is left alone.
            window.requestFocus();
            window.repaint();
        }
    }

/**
 *  Delegates to closeDialog
 */

    public void onFocus() {
        // Gaining focus is treated as a request to close the dialog and return focus to the
        // caller.
        closeDialog();
    }

/**
 *  Refreshes the allowed terminal list
 */

    public void refreshTerminals() {
        // shutdown does the loading. A remote or server failure is reported with the refresh error
        // key, and the dialog keeps the list it showed before.
        try {
            shutdown();
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.terminal.refresh");
        }
    }

/**
 *  Initializes the dialog display
 *
 *  @throws  RemoteException    thrown if a network error occurs
 *  @throws  ServerException    thrown if a server error occurs
 */

    public void shutdown()
    throws RemoteException, ServerException {

        // abort if no dialog
        //
        if (dialog == null)
            return;

        // The empty array is only a starting value; the server's result replaces it on the next
        // line.
        I_RemoteTerminal terminals[] = new I_RemoteTerminal[0];

        terminals = accessControl.getTerminals(context.getServerName());

        // Both the list and the default flag are read before anything is populated, so a failure
        // in either read leaves the dialog unchanged.
        boolean isOtherTerminalAllowed = accessControl.isOtherTerminalAllowed(
                                         context.getServerName());

        // load data
        //
        dialog.populateTerminals(terminals, isOtherTerminalAllowed);
   }

/**
 *  Handles the closing of the dialog
 */

   public void refreshDialog() {
        // Assumes dialog is non-null; closeDialog checks this before calling here.
        dialog.close();
    }

/**
 *  Displays the terminal tab within the parent window
 */

    public void showTerminalsTab() {
        // Only sets the help broker's current topic to the terminals id.
        navigator.getHelpBroker().setCurrentID("terminals");
    }

/**
 *  Allows the specified terminals
 *
 *  @param  terminalNames   the names of the terminals to act on
 */

    public void allowTerminals(String terminalNames[]) {
        try {
             // Terminals are changed one at a time, so a failure leaves the earlier ones allowed
             // and skips the rest. The list is still reloaded afterwards.
             for (int outer = 0; outer < terminalNames.length; outer++) {
                 accessControl.setTerminalAllowed(context.getServerName(),
                                                  terminalNames[outer], true);
            }
        }
        catch(Exception e) {
           MessageDialogs.showException(dialog, e, "security.error.accessType");
        }

        // refresh
        //
        refreshTerminals();
    }

/**
 *  Denies access to the specified terminals
 *
 *  @param  terminalNames   the names of the terminals to act on
 */

    public void denyTerminals(String terminalNames[]) {
        try {
            // Same per-terminal loop as allowTerminals but with false. A failure stops the loop
            // part way, and the reload below still runs.
            for (int outer = 0; outer < terminalNames.length; outer++) {
                accessControl.setTerminalAllowed(context.getServerName(),
                                                 terminalNames[outer], false);
            }
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.accessType");
       }

       // refresh
       //
       refreshTerminals();
    }

/**
 *  Handles the addition of a terminal
 */

    public void addTerminal() {
        try {
            // Passes null where editTerminal passes the fetched terminal. This panel is the
            // callback, and the dialog is the first submit element, the slot this class's own
            // submit reads as the calling window.
            TerminalEditController add = new TerminalEditController(navigator,
                                                                    context,
                                                                    null,
                                                                    this,
                                                                    accessControl,
                                                                    parentFrame);

            add.submit(new Object[] { dialog });
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.addTerminal");
        }
    }

/**
 *  Handles the modification of a terminal
 *
 *  @param  terminalName    the name of the terminal to edit
 */

    public void editTerminal(String terminalName) {
        try {
             // The terminal is fetched from the server before the controller is built, so a lookup
             // failure is reported with the edit key and no editor opens.
             TerminalEditController edit = new TerminalEditController(navigator,
                                                                      context,
                                                                      accessControl.getTerminal(context.getServerName(), terminalName),
                                                                      this,
                                                                      accessControl,
                                                                      parentFrame);

            edit.submit(new Object[] { dialog });
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.editTerminal");
        }
  }

/**
 *  Handles the permanent removal of the specified terminals
 *
 *  @param  terminalNames   the names of the terminals to remove
 */

    public void removeTerminals(String terminalNames[]) {
        try {
            // Only a prompt result of 0 leads to removal; the -1 start value is always overwritten
            // by one of the two prompts.
            int confirmed = -1;

            // A single name gets the singular prompt showing that name. Any other count, including
            // zero, gets the plural prompt with the whole array.
            if (terminalNames.length == 1)
                confirmed = MessageDialogs.confirmRemoveItem(dialog,
                                                             "common.noun.terminal",
                                                             terminalNames[0],
                                                             false);
            else
                confirmed = MessageDialogs.confirmRemoveMulti(dialog,
                                                              "common.noun.terminal.pl",
                                                              terminalNames);

            // Removals run in array order and stop at the first failure, so earlier terminals stay
            // removed. Afterwards the navigator's groups and the terminal list are refreshed.
            if (confirmed == 0)
                for (int outer = 0; outer < terminalNames.length; outer++)
                    accessControl.removeTerminal(context.getServerName(),
                                                 terminalNames[outer]);
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "common.error.remove");
        }

        // refresh
        //
        navigator.refreshGroups();
        refreshTerminals();
    }

/**
 *  Sets the global access type for all terminals not in the terminal list
 *
 *  @param  allowByDefault     allow access if "true" or deny access if "false"
 */

    public void setDefaultAccess(boolean allowByDefault) {
        try {
             // The current flag is read first so the server is written only on a change. For
             // example, passing true while others are already allowed makes no set call.
             boolean currentSetting = accessControl.isOtherTerminalAllowed(context.getServerName());

             // if new setting then update
             //
             if (allowByDefault != currentSetting) {
                 accessControl.setOtherTerminalAllowed(context.getServerName(),
                                                             allowByDefault);
            }
        }
        catch(Exception e) {
            MessageDialogs.showException(dialog, e, "security.error.accessType");
        }
    }
}
