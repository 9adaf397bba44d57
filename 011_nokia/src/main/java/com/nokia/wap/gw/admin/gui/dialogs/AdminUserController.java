/*
 * Drives an EditUserDialog in one of two modes, fixed by the constructor used: the six-argument
 * constructor sets editing to true, for changing an existing admin user's password, and the
 * five-argument one sets it to false, for adding a new admin user. submit remembers the calling
 * window, builds the dialog on first use, fills it through refresh and shutdown, then opens it.
 * saveAdminUser checks the typed passwords, hashes the accepted one with ShaDigest and
 * Base64-encodes it, and updatePassword decodes it back to bytes before sending it to the
 * user-management service. closeDialog hides the dialog and gives focus back to the remembered
 * window.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

import java.util.Base64;

public class AdminUserController implements EditUserDialog.EditUserListener, ManagementService
{
    /**
     * Used only by openEditPanel to reach the help broker.
     */
    private AdminUsersController.HelpProvider host = null;
    private I_RemoteUserManagement userManagement = null;
    /**
     * Set only by the editing constructor, so it stays null in add mode; every use of it sits in
     * an editing branch.
     */
    private I_RemoteAdminUser adminUserService = null;
    private LocalizedResources resources = null;
    private Frame parentFrame = null;
    /**
     * Null until the first submit; refresh, closeDialog, saveAdminUser, openEditPanel and the
     * helpers all dereference it, so they must not run before submit.
     */
    private EditUserDialog dialog = null;
    /**
     * Window passed to submit, refocused and repainted when the dialog closes; it may be null.
     */
    private Window window = null;
    private AdminUsersController panel = null;
    private boolean editing = false;

    public AdminUserController(AdminUsersController.HelpProvider host, I_RemoteUserManagement user_manager, I_RemoteAdminUser admin_user_controller, LocalizedResources resources, Frame parent, AdminUsersController panel)
    {
        this.host = host;
        this.userManagement = user_manager;
        this.adminUserService = admin_user_controller;
        this.resources = resources;
        this.parentFrame = parent;
        this.panel = panel;
        editing = true;
    }

    public AdminUserController(AdminUsersController.HelpProvider host, I_RemoteUserManagement user_manager, LocalizedResources resources, Frame parent, AdminUsersController panel)
    {
        this.host = host;
        this.userManagement = user_manager;
        this.resources = resources;
        this.parentFrame = parent;
        this.panel = panel;
        editing = false;
    }

    // ----------------------------------- LIFECYCLE -------------------------------------------

    public void shutdown() throws ServerException, RemoteException
    {
        // Edit mode shows the stored name for the current login and locks the field, so only the
        // password can change; add mode hides the new-password field and its label instead.
        if (editing == true) {
            String username = adminUserService.getUsername(resources.getCurrentUsername());
            dialog.setUsername(username);
            dialog.setUsernameEnabled(false);
        } else {
            hidePasswordFields();
        }
    }

    public void refresh()
    {
        // Attempt to load data
        try {
            // Failures are shown under config.error.refresh rather than thrown, so submit still
            // goes on to open the dialog.
            shutdown();
        } catch (Exception e) {
            MessageDialogs.showException(dialog, e, "config.error.refresh");
        }
    }

    // ----------------------------------- ADMIN USER DIALOG -------------------------------------------

    public void submit(Object args)
    {
        // args must be an Object[] whose first element is a Window, or this throws
        // ClassCastException.
        this.window = (Window)((Object[])args)[0];
        // The dialog is created once and reused by later submits.
        if (dialog == null) {
            dialog = new EditUserDialog(this, resources, parentFrame);
        }
        refresh();
        dialog.open();
    }

    public void closeDialog()
    {
        dialog.close();
        if (window != null) {
            window.requestFocus();
            window.repaint();
        }
    }

    public void saveAdminUser()
    {
        try {
            String username = dialog.getUsername();
            String password = dialog.getPassword();
            String newPassword = dialog.getNewPassword();
            String confirmPassword = dialog.getConfirmPassword();
            if (editing == true) {
                // Do not update password if current password is incorrect.
                final ShaDigest sha1 = new ShaDigest();
                final Base64.Encoder encoder = Base64.getEncoder();
                // Both the typed and the stored digests are Base64-encoded before comparing, so
                // equal strings mean equal digest bytes.
                String pwDigest = encoder.encodeToString(sha1.digestString(password));

                final byte[] storedDigest = adminUserService.getPassword(resources.getCurrentUsername());
                if (pwDigest.equals(encoder.encodeToString(storedDigest))) {
                    // Password is correct

                    if (newPassword.equals(confirmPassword) == true) {
                        // A new password equal to the current one is refused with passwordSame.
                        if (password.equals(newPassword) == false) {
                            // Passwords match - update
                            byte[] digest1 = sha1.digestString(newPassword);
                            String digest2 = encoder.encodeToString(digest1);
                            updatePassword(username,digest2);
                            closeDialog();
                        } else {
                            // New password is same as old password
                            MessageDialogs.showText(dialog, "common.error.passwordSame");
                        }
                    } else {
                        // New password doesn't match
                        MessageDialogs.showText(dialog, "common.error.passwordUnmatched");
                    }
                } else {
                    // Current password is incorrect
                    MessageDialogs.showText(dialog, "common.error.passwordIncorrect");
                }
            } else {
                // Add admin user

                final ShaDigest sha1 = new ShaDigest();
                final Base64.Encoder encoder = Base64.getEncoder();

                // In add mode the first password field holds the new password; an empty or null
                // username gives the same passwordUnmatched message as a mismatch.
                if ( password.equals(confirmPassword) && username != null && username.length() > 0) {
                    // Passwords match - update
                    userManagement.addAdminUser(resources.getCurrentUsername(),username);

                    // The user is added first, and only afterwards does its password get set
                    // through updatePassword.
                    byte[] digest1 = sha1.digestString(password);
                    String digest2 = encoder.encodeToString(digest1);
                    updatePassword(username,digest2);
                    closeDialog();
                } else {
                    MessageDialogs.showText(dialog, "common.error.passwordUnmatched");
                }
            }
        } catch (Exception e) {
            // Error saving admin user
            MessageDialogs.showException(dialog, e, "config.error.addAdmin");
        }
    }

    // ---------------------------------- ADMIN USER EVENT HANDLERS --------------------------------

    public void cancel()
    {
        closeDialog();
    }

    public void close()
    {
        closeDialog();
    }

    public interface HelpBrokerProvider
    {
        HelpBroker getHelpBroker();
    }

    // Show help contents
    public void openEditPanel()
    {
        // Show help
        ContextHelpBroker broker = (ContextHelpBroker)host.getHelpBroker();
        // The host's broker must be a ContextHelpBroker or the cast throws; the admin.edit topic
        // opens with the dialog as owner.
        broker.showInDialog("admin.edit", dialog);
    }

    // ---------------------------------- HELPERS --------------------------------
    private void hidePasswordFields() {
        // Hides the new-password field and its label; the username, password and confirm fields
        // stay visible.
        dialog.newPasswordField.setVisible(false);
        dialog.newPasswordLabel.setVisible(false);
    }

    private void updatePassword(String username,String newDigest) throws Exception
    {
        // When the dialog is not dirty nothing is sent, yet saveAdminUser still closes the dialog
        // afterwards.
        boolean pwChanged = dialog.isDirty();
        if (pwChanged == true) {
            Base64.Decoder decoder = Base64.getMimeDecoder();
            // Reverses the encoding done in saveAdminUser, so the service receives the raw digest
            // bytes.
            byte[] bytes = decoder.decode(newDigest);
            userManagement.updateAdminUser(resources.getCurrentUsername(),username,bytes,"","");
        }
    }

}
