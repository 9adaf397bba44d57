/*
 * Manages administrator users and two remote-administration switches through a ProfilesDialog.
 * submit records the owner window, creates the dialog once, loads the admin list and both switches
 * through refresh and shutdown, and opens it. The dialog calls back help, editAdministrator and
 * removeAdministrator. The first two open an AdminUserController; help then reloads the list, and
 * removeAdministrator reloads it after a confirmed removal. The dialog also calls apply, ok and
 * cancel for the switches. User operations go through the user-management interface and the
 * switches through the configuration manager, both passing the session handle from the shared
 * LocalizedResources object.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;

/**
 * Controller for the users dialog. Handles storing of current values and
 * dispatching user actions.
 */
public class AdminUsersController implements ProfilesDialog.ProfilesListener, ManagementService {

    /**
     * Remote configuration manager interface. Used to manage various settings.
     */
    private I_RemoteConfigManager configManager = null;

    /**
     * remote user Management interface. Used to manage administrator users.
     */
    private I_RemoteUserManagement userManagement = null;

    /**
     * This is used to open help and is handed to the administrator dialogs.
     */
    private HelpProvider helpProvider = null;

    /**
     * Current session. Used by all remote calls.
     */
    private LocalizedResources session = null;

    private Frame ownerFrame = null; // frame associated with the dialog

    /**
     * Dialog associated with this controller.
     */
    private ProfilesDialog panel = null;
    /**
     * Window that is refocused after closing, taken from the first submit parameter; it may be
     * null.
     */
    private Window ownerWindow = null;

    public AdminUsersController(HelpProvider provider, LocalizedResources session,
            I_RemoteUserManagement userManager, I_RemoteConfigManager configManager, Frame ownerFrame) {
        this.helpProvider = provider;
        this.session = session;
        this.userManagement = userManager;
        this.configManager = configManager;
        this.ownerFrame = ownerFrame;
    }

    /**
     * retrieves all panel fields from the server.
     */
    public void shutdown() throws ServerException, RemoteException {
        // All three remote reads finish before the panel is touched, so a failure leaves the
        // displayed values unchanged. The null check below lets this run even before the dialog
        // exists.
        String[] admins = userManagement.getAdminUsers(session.getSession());
        boolean remote = configManager.isRemoteAdministrationAllowed(session.getSession());
        boolean wap = configManager.isWapAdministrationAllowed(session.getSession());

        if (panel != null) {
            panel.setAdministrators(admins);
            panel.setRemote(remote);
            panel.setWap(wap);
            // Apply is disabled after loading because the shown values now match the server's.
            panel.setApplyEnabled(false);
        }

    }

    /**
     * load panel data and paint it.
     */
    public void refresh() {
        try {
            shutdown();
        } catch (Exception ex) {
            MessageDialogs.showException(panel, ex, "config.error.refresh");
        }
    }

    /**
     * opens the panel after loading its data from the server.
     */
    public void submit(Object parameters) {
        // The first element must be a Window or null; anything else throws ClassCastException.
        Object parms[] = (Object[]) parameters;
        ownerWindow = (Window) parms[0];

        if (panel == null) {
            panel = new ProfilesDialog(this, session, ownerFrame);
        }
        refresh(); // to fill in fields and selection
        panel.open();
    }

    public void closeDialog() {
        // Needs panel to be non-null, so it can only follow a submit.
        panel.close();

        if (ownerWindow != null) {
            ownerWindow.requestFocus();
            ownerWindow.repaint();
        }
    }

    /**
     * close the panel but does an automatic apply for remote configuration
     * controls.
     */
    public void cancel() {
        apply();
        closeDialog();
    }

    /**
     * close the panel. Does not disturb remote settings.
     */
    public void ok() {
        closeDialog();
    }

    /**
     * saves remote configuration settings active on the panel, if they have
     * been changed.
     */
    public void apply() {
        // Both switches are read before the dirty check. When the panel is dirty, both are written
        // even if only one changed, and a failure after the first write leaves that one saved.
        boolean isremote = panel.isRemote();
        boolean iswap = panel.isWap();

        try {
            if (panel.isDirty()) {
                configManager.setRemoteAdministrationAllowed(session.getSession(), isremote);
                configManager.setWapAdministrationAllowed(session.getSession(), iswap);
            }
        } catch (Exception ex) {
            // The error is only shown, so cancel, which calls apply, still closes the dialog after
            // a failed save.
            MessageDialogs.showException(panel, ex, "config.error.refresh");
        }
    }

    /**
     * show help for the administrators.
     */
    public void showHelp() {
        HelpBroker broker = helpProvider.getHelpBroker();
        broker.setCurrentID("admin");
    }

    public void closePanel() {
        closeDialog();
    }

    /**
     * Opens the administrator dialog without a selected administrator and
     * reloads the list afterwards.
     */
    public void help() {
        AdminUserController controller = new AdminUserController(this.helpProvider, this.userManagement,
                this.session, this.ownerFrame, this);

        // creating object parameters for the controller
        Object[] prms = new Object[1];
        // The users panel goes in the first parameter slot, which the submit methods shown here
        // read as the owner window.
        prms[0] = panel;

        controller.submit(prms);

        // reload the list of administrators
        try {
            // A reload failure is silently ignored and leaves the old list displayed.
            String[] admins = userManagement.getAdminUsers(this.session.getSession());
            panel.setAdministrators(admins);
        } catch (Exception ex) {
        }
    }

    /**
     * Removes a specified administrator.
     */
    public void removeAdministrator(String user) {
        try {
            // ASK FOR CONFIRMATION

            int doIt = MessageDialogs.confirmRemoveItem(panel, "config.type.administrator", user, false);
            // Nothing is removed unless the answer is YES; any other answer skips the removal and
            // the reload.
            if (doIt == JOptionPane.YES_OPTION) {
                this.userManagement.removeAdminUser(this.session.getSession(), user);
                panel.requestFocus();

                // reload the list of administrators
                try {
                    // Failures here are caught by this inner block and never reported; only
                    // confirmation and removal failures reach the outer handler.
                    String[] admins = userManagement.getAdminUsers(this.session.getSession());
                    panel.setAdministrators(admins);
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            MessageDialogs.showException(panel, ex, "config.error.removeAdmin");
        }
    }

    /**
     * Shows properties of a specified administrator allowing for change.
     */
    public void editAdministrator(String user) {
        try {
            // The remote user object is fetched first. If that fails, no dialog opens and the
            // error is shown instead.
            I_RemoteAdminUser ruser = this.userManagement.getAdminUser(this.session.getSession(), user);
            AdminUserController controller = new AdminUserController(this.helpProvider, this.userManagement, ruser,
                    this.session, this.ownerFrame, this);

            // creating object parameters for the controller
            Object[] prms = new Object[1];
            prms[0] = panel;
            controller.submit(prms);
        } catch (Exception ex) {
            MessageDialogs.showException(panel, ex, "config.error.refresh");
        }
    }

    /**
     * This interface is implemented by classes that can provide a reference to
     * the javax.help helpbroker.
     */
    public static interface HelpProvider {
        /**
         * This is a separate interface from the HelpProvider in GeneralSettingsController, so a
         * host serving both controllers must implement each one.
         */
        HelpBroker getHelpBroker();
    }
}
