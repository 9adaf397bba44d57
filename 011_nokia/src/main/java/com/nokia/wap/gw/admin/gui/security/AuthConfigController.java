/*
 * Drives the authentication settings dialog against a remote authentication manager. submit
 * creates the dialog on first use, fills it from the server and opens it, and the dialog reports
 * button presses back through the listener callbacks. shutdown reads every setting and the module
 * list over the remote interface, using the session from the localized resources, and pushes them
 * into the dialog. onApply compares each dialog value with a fresh server value and writes only
 * the ones that differ. The dialog and the window remembered at submit are shared state, so submit
 * must run before any callback that touches authDialog.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationModule;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

public class AuthConfigController implements AuthSettingsDialog.AuthSettingsListener,
        ManagementService {
    /**
     * Supplies the help broker whose current topic onHelp sets.
     */
    public interface HelpProvider {
        HelpBroker getHelpBroker();
    }

    /**
     * Created by the first submit and reused by every later one; shutdown refills its contents
     * before each opening.
     */
    private AuthSettingsDialog authDialog = null;
    private Frame frame = null;
    /**
     * The window passed to submit; closeDialog gives focus back to it when the dialog closes.
     */
    private Window window = null;

    private LocalizedResources adminContext = null;
    private I_RemoteAuthenticationManager authManager;
    private HelpProvider helpProvider = null;

    public AuthConfigController(
            HelpProvider provider,
            LocalizedResources ctxt,
            I_RemoteAuthenticationManager authM,
            Frame frm) {

        helpProvider = provider;
        adminContext = ctxt;
        frame = frm;
        authManager = authM;
    }

    public void submit(Object obj) {
        // The argument must be an Object array whose first element is a Window, otherwise the
        // casts throw ClassCastException.
        Object[] params = (Object[]) obj;

        if (authDialog == null) {
            authDialog = new AuthSettingsDialog(this, adminContext, frame);
        }

        window = (Window) params[0];

        // Refills the dialog from the server before it is shown, so it opens with current server
        // values rather than those of an earlier opening.
        reloadSettings();

        authDialog.open();
    }

    public void closeDialog() {
        if (authDialog != null) {
            authDialog.close();
        }

        // Focus returns only to a window that is still visible; a hidden or absent one is left
        // alone.
        if ((window != null) && window.isVisible()) {
            window.requestFocus();
            window.repaint();
        }
    }

    public void reloadSettings() {
        try {
            // shutdown loads the current server settings into the dialog; any remote or server
            // error is shown in a message dialog instead of propagating.
            shutdown();
        } catch (Exception e) {
            MessageDialogs.showException(authDialog, e,
                    "security.error.auth.refresh");
        }
    }

    /**
     * Fetches the requirement, expiration and forwarding flags, the expiration time and all
     * modules, then hands them to the dialog; the dialog is touched only after every remote call
     * has succeeded, so a failure leaves its values as they were. Before the first submit there
     * is no dialog, and nothing is fetched.
     */
    public void shutdown() throws RemoteException, ServerException {
        // abort if no dialog
        if (authDialog == null) {
            return;
        }

        // fetch settings from server
        boolean reqAuth = authManager
                .isAuthenticationRequired(adminContext.getSession());
        boolean expEnabled = authManager.isExpirationTimeEnabled(adminContext
                .getSession());
        long expTime = authManager
                .getExpirationTime(adminContext.getSession());
        boolean userIdForward = authManager
                .isUserIdForwardingEnabled(adminContext.getSession());

        I_RemoteAuthenticationModule modules[] = authManager
                .getAuthModules(adminContext.getSession());

        String moduleNames[] = null;
        String moduleDescriptions[] = null;

        // A null module list leaves both the name and description arrays null, and they are passed
        // to the dialog as null.
        if (modules != null) {
            moduleNames = new String[modules.length];
            moduleDescriptions = new String[modules.length];

            for (int i = 0; i < modules.length; ++i) {
                moduleNames[i] = modules[i].getServletName(adminContext.getSession());
                moduleDescriptions[i] = modules[i]
                        .getDescription(adminContext.getSession());
            }
        }

        // find active module
        I_RemoteAuthenticationModule activeModule = authManager
                .getActiveAuthModule(adminContext.getSession());
        // Stays -1 when there is no active module or its servlet name matches none of the listed
        // names; names {"a","b"} with active "b" give 1.
        int selectedIndex = -1;

        if (activeModule != null) {
            String servletName = activeModule.getServletName(adminContext.getSession());

            for (int i = 0; i < moduleNames.length; ++i) {
                if (moduleNames[i].equals(servletName)) {
                    selectedIndex = i;

                    break;
                }
            }
        }
        authDialog.setDescriptions(moduleDescriptions);
        authDialog.setRequireAuth(reqAuth);
        // selectModule runs after setModules because selectedIndex was computed against the names
        // installed here.
        authDialog.setModules(moduleNames);
        authDialog.selectModule(selectedIndex);
        authDialog.setExpirationEnabled(expEnabled);
        authDialog.setExpirationTime(expTime);
        authDialog.setForwardingEnabled(userIdForward);
    }

    /**
     * refresh only closes the dialog; it does not reload settings.
     */
    public void refresh() {
        closeDialog();
    }

    public void onOk() {
        // Closes only when onApply succeeds; after a validation failure, a cancelled module switch
        // or an error the dialog stays open for correction.
        if (onApply()) {
            closeDialog();
        }
    }

    public void onCancel() {
        closeDialog();
    }

    /**
     * Returns true when all changed settings were written, and false after showing a message for a
     * bad number, no selected module, a cancelled module switch or any exception.
     */
    public boolean onApply() {
        try {
            // apply settings to server
            boolean reqAuth = authManager.isAuthenticationRequired(adminContext
                    .getSession());
            boolean reqAuthUI = authDialog.isRequireAuth();

            boolean expEnabled = authManager
                    .isExpirationTimeEnabled(adminContext.getSession());
            boolean expEnabledUI = authDialog.isExpirationEnabled();

            long expTime = authManager
                    .getExpirationTime(adminContext.getSession());
            // Placeholder until parsed; a NumberFormatException returns before any server write,
            // so a bad number changes nothing on the server.
            long expTimeUI = -1;

            try {
                expTimeUI = authDialog.getExpirationTime();
            } catch (NumberFormatException e) {

                MessageDialogs.showText(authDialog,
                        "common.error.invalidNumber");

                return false;
            }

            boolean userIdForward = authManager
                    .isUserIdForwardingEnabled(adminContext.getSession());
            boolean userIdForwardUI = authDialog.isForwardingEnabled();

            I_RemoteAuthenticationModule activeModule = authManager
                    .getActiveAuthModule(adminContext.getSession());

            String activeModuleName = null;

            if (activeModule != null) {
                activeModuleName = activeModule
                        .getServletName(adminContext.getSession());
            }

            String moduleName = authDialog.getSelectedModule();

            // No selected module also returns before any write.
            if (moduleName == null) {
                MessageDialogs.showText(authDialog, "security.auth.nomodule");

                return false;
            }

            // Each setting is written only when the dialog differs from the server value read
            // above, so unchanged settings cause no remote call.
            if (reqAuth != reqAuthUI) {
                authManager.requireAuthentication(
                        adminContext.getSession(), reqAuthUI);
            }

            if (expEnabled != expEnabledUI) {
                authManager.enableExpirationTime(
                        adminContext.getSession(), expEnabledUI);
            }

            // The time is sent only while expiration is enabled in the dialog; with it disabled an
            // edited time is not saved.
            if (expEnabledUI && (expTime != expTimeUI)) {
                authManager.setExpirationTime(
                        adminContext.getSession(), expTimeUI);
            }

            if (userIdForward != userIdForwardUI) {
                authManager.enableUserIdForwarding(
                        adminContext.getSession(), userIdForwardUI);
            }

            if (moduleName != null) {
                // A switch is confirmed only when the selection differs from the active module or
                // none is active; the requirement, expiration and forwarding writes above have
                // already been sent if this confirmation is cancelled.
                if ((activeModuleName == null)
                        || !activeModuleName.equals(moduleName)) {
                    final int CLEAR_ALL = 0;
                    final int CLEAR_EXPIRED = 1;
                    final int CANCEL = 2;

                    // The result maps 0 to clearing all, 1 to clearing expired only and 2 to
                    // cancel; 1 reaches setActiveAuthModule with clearAll false.
                    int res = MessageDialogs
                            .confirmModule(authDialog);

                    if (res == CANCEL) {
                        return false;
                    }

                    boolean clearAll = false;

                    if (res == CLEAR_ALL) {
                        clearAll = true;
                    }

                    authManager.setActiveAuthModule(
                            adminContext.getSession(), moduleName,
                            clearAll);
                }
            }

            return true;
        } catch (Exception e) {
            MessageDialogs.showException(authDialog, e,
                    "config.error.auth");
        }

        return false;
    }

    public void onHelp() {
        helpProvider.getHelpBroker().setCurrentID("authenticate");
    }
}
