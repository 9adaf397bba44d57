/*
 * Loads four general gateway options from a remote configuration manager into an OptionsDialog and
 * writes back only the ones the user changed. submit must run first: it records the owner window,
 * creates the dialog once, fills it through refresh and shutdown, and opens it. The dialog then
 * calls back ok, cancel, showHelp and closePanel. ok saves through canApply and closes only when
 * saving succeeded. Every remote call passes the session handle taken from the shared
 * LocalizedResources object.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Controller for the general settings dialog. Handles storing of current values
 * and dispatching user actions.
 */
public class GeneralSettingsController implements OptionsDialog.OptionsListener, ManagementService {

    /**
     * Dialog associated with this controller.
     */
    private OptionsDialog panel = null;
    /**
     * Window that is refocused and repainted after the dialog closes. It is taken from the first
     * submit parameter on each open and may be null.
     */
    private Window ownerWindow = null;
    private Frame ownerFrame = null; // frame associated with the dialog

    /**
     * Current session. Used by all remote calls.
     */
    private LocalizedResources session = null;

    /**
     * Remote configuration manager interface. Used to manage various settings.
     */
    private I_RemoteConfigManager configManager = null;

    /**
     * This is only used to open help.
     */
    private HelpProvider helpProvider = null;

    public GeneralSettingsController(HelpProvider provider, LocalizedResources session,
            I_RemoteConfigManager configManager, Frame ownerFrame) {
        this.ownerFrame = ownerFrame;
        this.helpProvider = provider;
        this.session = session;
        this.configManager = configManager;
    }

    /**
     * Reads the restart, request-console, WCMP and thread-pool values from the server and pushes
     * them into the dialog. All four reads finish before the panel is touched, so a failing call
     * leaves the dialog unchanged. panel must already exist, so this must follow its creation in
     * submit.
     */
    public void shutdown() throws ServerException, RemoteException {
        boolean restart = configManager.isAutomaticRestartEnabled(session.getSession());
        boolean showRequest = configManager.isShowRequestOnConsole(session.getSession());
        boolean wcmp = configManager.isSendWCMPMessages(session.getSession());
        int threadsize = configManager.getThreadPoolSize(session.getSession());

        panel.setRestartEnabled(restart);
        panel.setRequestsEnabled(showRequest);
        panel.setWcmpEnabled(wcmp);
        panel.setThreadSize(threadsize);
    }

    /**
     * Any exception, remote or server-side, is shown in a message dialog and swallowed, so submit
     * still opens the panel with whatever values it held.
     */
    public void refresh() {
        try {
            shutdown();
        } catch (Exception ex) {
            MessageDialogs.showException(panel, ex, "extension.error.refresh");
        }

    }

    /**
     * Needs panel to be non-null, so it can only follow a submit. Focus and a repaint go back to
     * the owner window when one was given.
     */
    public void closeDialog() {
        panel.close();
        if (ownerWindow != null) {
            ownerWindow.requestFocus();
            ownerWindow.repaint();
        }
    }

    /**
     * parameters must be an Object array whose first element is a Window or null. Any other
     * element throws ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    public void submit(Object parameters) {
        Object[] parms = (Object[]) parameters;
        ownerWindow = (Window) parms[0];

        // The dialog is created once and kept, so later submits reopen the same instance with
        // freshly loaded values.
        if (panel == null) {
            panel = new OptionsDialog(this, session, ownerFrame);
        }
        refresh(); // to fill in fields and selection
        panel.open();

    }

    /**
     * closes the panel after saving user selections.
     */
    public void ok() {
        if (canApply())
            closeDialog();
    }

    /**
     * closes the panel without any changes.
     */
    public void cancel() {
        closeDialog();
    }

    /**
     * saves current user selection, if modified, and reports settings that
     * need a restart.
     */
    public boolean canApply() {
        // With no change the method returns true without any remote call, so ok simply closes.
        if (panel.isChanged()) {
            boolean autoRestart = panel.isRestartEnabled();
            boolean showRequests = panel.isRequestsEnabled();
            boolean sendWcmp = panel.isWcmpEnabled();

            int threadsize = 0;
            try {
                threadsize = panel.getThreadSize();
            } catch (Exception ex) {
                String message = ex.getMessage();
                try {
                    // Classifies the failure by the exception message. If the message parses as a
                    // whole number, such as "99999999999", the input was numeric but out of range,
                    // so the too-big text is shown. Otherwise, including a null message, which
                    // makes the constructor throw, the invalid-number text is shown.
                    new BigInteger(message);
                    MessageDialogs.showText(panel, "options.error.tooBigNumber");
                } catch (Exception e2) {
                    MessageDialogs.showText(panel, "common.error.invalidNumber");
                }
                // Returning false keeps the dialog open, because ok only closes on true.
                return false;
            }

            try {
                Vector restartItems = new Vector();
                // Each setting is compared with the server's current value and written only if it
                // differs, costing one read per setting. A failure partway through leaves the
                // earlier settings already saved.
                if (configManager.isAutomaticRestartEnabled(session.getSession()) != autoRestart) {
                    configManager.setAutomaticRestartEnabled(session.getSession(), autoRestart);
                }
                if (configManager.isShowRequestOnConsole(session.getSession()) != showRequests) {
                    configManager.setShowRequestOnConsole(session.getSession(), showRequests);
                }
                if (configManager.isSendWCMPMessages(session.getSession()) != sendWcmp) {
                    configManager.setSendWCMPMessages(session.getSession(), sendWcmp);
                }
                if (configManager.getThreadPoolSize(session.getSession()) != threadsize) {
                    int changeResult = configManager.setThreadPoolSize(session.getSession(), threadsize);
                    // Only a result of 1 from setThreadPoolSize adds the localized thread-size
                    // label to the restart list; any other result adds nothing.
                    if (changeResult == 1) {
                        restartItems.add(session.getString("options.threadsize"));
                    }
                }

                // The restart notice appears only when at least one item was collected; here the
                // only possible item is the thread size.
                if (restartItems.size() > 0) {
                    String[] items = new String[restartItems.size()];
                    restartItems.copyInto(items);
                    MessageDialogs.showRestartRequired(panel, items);
                }
            } catch (Exception ex) {
                MessageDialogs.showException(panel, ex, "common.error.errorSaving");
                // Returning false on a save error keeps the dialog open so the user can retry or
                // cancel.
                return false;
            }
        }
        return true;
    }

    /**
     * shows help for the general settings.
     */
    public void showHelp() {
        // The provider must return a non-null broker, otherwise this call throws
        // NullPointerException.
        HelpBroker broker = helpProvider.getHelpBroker();
        broker.setCurrentID("generalsettings");
    }

    public void closePanel() {
        closeDialog();
    }

    /**
     * This interface is implemented by classes that can provide a reference to
     * the javax.help helpbroker.
     */
    public static interface HelpProvider {
        // Returns a reference to the help broker of the application.
        HelpBroker getHelpBroker();
    }

}
