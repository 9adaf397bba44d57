/*
 * Drives a CookieRemoveDialog that removes cookies held by the proxy through a remote cookie
 * manager. submit records the owner window, creates the dialog once and opens it. refresh loads
 * nothing, because shutdown is empty. The dialog calls confirmRemove, which picks one of three
 * removal modes from the panel and closes the dialog only when the removal succeeded.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.util.Calendar;

import javax.help.HelpBroker;

/**
 * Controller for CookieRemoveDialog. Allows user to remove cookies from proxy
 * servers.
 */
public class CookieController implements CookieRemoveDialog.Listener, ManagementService {

    /**
     * panel handled by this controller
     */
    private CookieRemoveDialog panel = null;

    /**
     * owner window as needed by JDialog
     */
    private Window ownerWindow = null;

    /**
     * Owner frame.
     */
    private Frame ownerFrame = null;

    /**
     * Cookie managment interface.
     */
    private I_RemoteCookieProxyManagement cookieManager = null;

    /**
     * The current session
     */
    private LocalizedResources session = null;

    /**
     * Host of this controller.
     */
    CookieProxyController.MainWindow host = null;

    public CookieController(CookieProxyController.MainWindow host, LocalizedResources session,
            I_RemoteCookieProxyManagement cookieManager, Frame ownerFrame) {
        this.ownerFrame = ownerFrame;
        this.host = host;
        this.cookieManager = cookieManager;
        this.session = session;
    }

    /**
     * Empty, so refresh never reports an error and the dialog opens with whatever values it held.
     */
    public void shutdown() throws ServerException {
    }

    public void refresh() {
        try {
            shutdown();
        } catch (Exception ex) {
            MessageDialogs.showException(panel, ex, "extension.error.refresh");
        }

    }

    /**
     * Needs panel to be non-null, so it can only follow a submit.
     */
    public void closeDialog() {
        panel.close();
        if (ownerWindow != null) {
            ownerWindow.requestFocus();
            ownerWindow.repaint();
        }
    }

    public void submit(Object parm) {
        Object[] params = (Object[]) parm;
        // The first element must be a Window or null; anything else throws ClassCastException.
        ownerWindow = (Window) params[0];

        if (panel == null) {
            panel = new CookieRemoveDialog(this, session, ownerFrame);
        }
        this.refresh();

        panel.open();
    }

    public void closePanel() {
        closeDialog();
    }

    public void showHelp() {
    }

    public void confirmRemove() {
        // Shown before any removal and outside the try block, with the same key used for both
        // title and text.
        MessageDialogs.showMessageWithTitle(this.panel, "common.message.remove.title", "common.message.remove.title");

        try {
            int mode = panel.getSelectedMode();
            // MODE_ALL removes every cookie; MODE_OLDER computes a moment from the current time;
            // any other mode uses the date taken from the panel.
            if (mode == panel.MODE_ALL) {
                cookieManager.removeAllCookies(this.session.getSession());
            } else if (mode == panel.MODE_OLDER) {
                Calendar calendar = Calendar.getInstance();

                if (panel.getSelectedUnit() == panel.UNIT_DAYS) {
                    // Shifts the current time by the entered amount in the chosen unit. With days
                    // and "2", the date passed is two days before now. A non-numeric amount throws
                    // NumberFormatException, which the catch below handles.
                    calendar.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(panel.getAmountText()));
                } else {
                    // Calendar.HOUR is the 12-hour field, but adding to it still moves the time by
                    // whole hours.
                    calendar.add(Calendar.HOUR, -Integer.parseInt(panel.getAmountText()));

                }
                cookieManager.removeCookies(this.session.getSession(), calendar.getTime()); //date
            } else {
                cookieManager.removeCookies(this.session.getSession(), panel.getDate()); //date
            }
            // Closing only after a successful call leaves the dialog open for another attempt
            // after an error.
            closeDialog();

        } catch (Exception ex) {
            // Every failure, whether parsing or remote, is shown together with its details.
            MessageDialogs.showException(panel, ex, "common.message.title.internal");
        }
    }

    /**
     * Provides the help broker of the application.
     */
    public static interface CookieHelpHost {
        // Method should return a reference to the javax.help.HelpBroker instance for the application
        HelpBroker getHelpBroker();
    };

}
