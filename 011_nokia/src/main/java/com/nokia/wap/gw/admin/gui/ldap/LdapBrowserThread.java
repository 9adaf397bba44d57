/*
 * Builds an LDAP browser dialog on a background thread while the calling thread shows a wait
 * dialog that the user can cancel. launch starts the thread and then shows the wait dialog. run
 * creates the browser dialog around an LdapBrowserPanel, marks it connected if the user has not
 * cancelled, and hides the wait dialog in every case. cancel, called from the wait dialog, sets
 * cancelled unless already connected, and isConnected reports success only when connected and not
 * cancelled. The connected, cancelled and progressDialog fields are shared by both threads.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.common.removecookies.WaitDialog;
import com.nokia.wap.gw.admin.gui.user.UserGroupController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Allows the browser to be launched while a wait dialog is being displayed, so
 * that it can be cancelled if it is taking too long.
 */
class LdapBrowserThread extends Thread implements WaitDialog.CancelListener {
    private volatile JDialog progressDialog;
    private I_RemoteUserManagement userManager;
    private LocalizedResources messages;
    private Frame parentFrame;
    private Window owner;
    private String[] arguments;
    private volatile boolean connected;
    private volatile boolean cancelled;
    private static final int DIALOG_WIDTH = 450;
    private static final int DIALOG_HEIGHT = 260;
    private UserGroupController.UserGroupHost session;
    private String connectionName;

    /**
     * Prepares the browser launch and looks up the connection name.
     */
    LdapBrowserThread(String[] arguments, I_RemoteUserManagement userManager,
            UserGroupController.UserGroupHost session, LocalizedResources messages,
            Frame parentFrame, Window owner) {
        this.arguments = arguments;
        this.userManager = userManager;
        this.session = session;
        this.messages = messages;
        this.parentFrame = parentFrame;
        this.owner = owner;
        this.connected = false;
        this.cancelled = false;
        this.connectionName = "";
        try {
            // If the lookup throws, the name stays empty, and the titles then end in a trailing
            // space.
            connectionName = this.userManager.getParameter(messages.getConnectionParamName(),
                2);
        } catch (Exception ignore) {
        }
    }

     void launch() {
         // The thread starts first so the work runs while the wait dialog is shown; if it finishes
         // before the dialog is created, showProgressDialog's check skips showing it.
         start();
         showProgressDialog();
     }

    public void run() {
        try {
            JDialog browserDialog = new JDialog(parentFrame);
            LdapBrowserPanel.setDialog(browserDialog);

            browserDialog.setTitle(messages.getString("ldap.browser.title") +
                " " + connectionName);
            WindowUtils.decorateDialog(browserDialog);
            WindowUtils.positionWindow(browserDialog, parentFrame, 6);

            browserDialog.getContentPane().setLayout(new BorderLayout());
            browserDialog.getContentPane().add(
                    new LdapBrowserPanel(browserDialog, arguments, userManager,
                        session, messages, parentFrame, owner), BorderLayout.CENTER);

            browserDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    ((JDialog)event.getSource()).setVisible(false);
                }
            });
            browserDialog.addComponentListener(new WindowUtils.MinimumSizeAdapter(
                    DIALOG_WIDTH, DIALOG_HEIGHT));
            // Only an uncancelled run counts as connected, so a build that finishes after the user
            // cancelled still reports failure.
            if (!cancelled) {
                this.connected = true;
            }
        } catch (Exception e) {
            // After a cancel, the error is not shown; otherwise cancelled is set so isConnected
            // returns false.
            if (!cancelled) {
                cancelled = true;
                if (progressDialog != null) {
                    progressDialog.setVisible(false);
                }
                MessageDialogs.showException(owner, e, "common.error.unexpected");
            }
            // isConnected() will return false
        } finally {
            // Hides the wait dialog on success and failure alike; progressDialog may still be null
            // if run ends before showProgressDialog assigns it.
            if (progressDialog != null) {
                progressDialog.setVisible(false);
            }
        }
    }

    boolean isConnected() {
        // A cancel outranks a finished connection.
        if (cancelled) {
            return false;
        } else {
            return connected;
        }
    }

    private void showProgressDialog() {
        progressDialog = new WaitDialog(this, parentFrame, owner, messages,
            messages.getString("login.connect.label.trying"),
            messages.getString("login.connect.trying.title") +
            " " + connectionName);
        // Hides the dialog once open if the outcome became known while it was being shown.
        progressDialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent event) {
                if (connected || cancelled) {
                    ((JDialog)event.getSource()).setVisible(false);
                }
            }
        });
        // Skips showing the dialog when the outcome is already known.
        if ((!connected) && (!cancelled)) {
            progressDialog.setVisible(true);
        }
    }

    /**
     * from CancelListener
     */
     public void cancel() {
         // A cancel that arrives after the connection succeeded is ignored.
         if (!connected) {
             cancelled = true;
             progressDialog.setVisible(false);
         }
     }
}
