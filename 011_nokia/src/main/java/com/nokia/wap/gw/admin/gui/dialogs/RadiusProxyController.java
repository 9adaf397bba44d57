/*
 * Shows and saves RADIUS proxy settings through a RadiusSettingsDialog backed by a remote proxy
 * manager. submit records the owner window, creates the dialog once, fills it through refresh and
 * shutdown, and opens it. Loading depends on the host: when it reports service ID 5 as enabled,
 * the controls are enabled and filled from the server; otherwise they are only disabled. apply and
 * ok both go through saveSettings, and only a successful save disables Apply or closes the dialog.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

/**
 * Controller for RadiusProxy panel. Deals with remote calls and event handling
 * for the panel.
 */
public class RadiusProxyController implements RadiusSettingsDialog.RadiusListener, ManagementService {

    /**
     * panel handled by this controller
     */
    private RadiusSettingsDialog panel = null;

    /**
     * owner window as needed by JDialog
     */
    private Window ownerWindow = null;

    /**
     * Owner frame.
     */
    private Frame ownerFrame = null;

    /**
     * Radius manager interface.
     */
    private I_RemoteRadiusProxyManager radiusManager = null;

    /**
     * Config manager
     */
    private I_RemoteConfigManager configManager = null;

    /**
     * The current session
     */
    private LocalizedResources session = null;

    /**
     * Host that provides service information and help.
     */
    private RadiusHost host = null;

    public RadiusProxyController(RadiusHost host, LocalizedResources session,
            I_RemoteRadiusProxyManager radiusManager, I_RemoteConfigManager configManager, Frame ownerFrame) {
        this.ownerFrame = ownerFrame;
        this.host = host;
        this.radiusManager = radiusManager;
        this.configManager = configManager;
        this.session = session;
    }

    public void shutdown() throws ServerException, RemoteException {

        // The host is asked on every refresh, so a change in its answer takes effect the next time
        // the dialog is opened or refreshed.
        if (host.isServiceEnabled(5)) {
            panel.setControlsEnabled(true);
            // Remote reads and panel updates are interleaved, so a failure partway through leaves
            // the earlier fields updated and the later ones as they were.
            panel.setStatus(radiusManager.getStatus(session.getSession()));
            panel.setLdapAddress(radiusManager.getRadiusProxyAddress(session.getSession()));
            panel.setMsisdnEnabled(radiusManager.getMSISDNEnabled(session.getSession()));

            panel.setLdapEnabled(radiusManager.getLDAPEnabled(session.getSession()));

            panel.updateStatistics(radiusManager.getStatistics(session.getSession()));
        } else {
            panel.setControlsEnabled(false);
        }

    }

    public void refresh() {
        try {
            shutdown();
        } catch (Exception ex) {
            MessageDialogs.showException(panel, ex, "common.error.refresh");
        }
    }

    public void closeDialog() {
        // The null check allows closing even before submit has created the dialog.
        if (panel != null) {
            panel.close();
        }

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
            panel = new RadiusSettingsDialog(this, session, ownerFrame);
        }

        this.refresh();

        panel.open();
    }

    private boolean saveSettings() {
        boolean success = false;
        // All values are read from the panel before any remote call.
        String address = panel.getLdapAddress();
        boolean msisdn = panel.isMsisdnEnabled();
        boolean ldap = panel.isLdapEnabled();
        panel.getLdapText();

        try {
            // The address is written first, so a failure in a later setter leaves it saved while
            // the method still returns false.
            radiusManager.setRadiusProxyAddress(session.getSession(), address);

            radiusManager.setMSISDNEnabled(session.getSession(), msisdn);
            radiusManager.setLDAPEnabled(session.getSession(), ldap);
            success = true;
        } catch (ServerException ex) {
            // Server-side errors show their details. Any other exception, remote ones included,
            // shows only the generic saving text.
            MessageDialogs.showException(panel, ex, "common.error.errorSaving");
        } catch (Exception ex) {
            MessageDialogs.showText(panel, "common.error.errorSaving");
        }
        return success;
    }

    public void apply() {
        if (saveSettings()) {
            // Apply is disabled only after success, so a failed save leaves it available for
            // another try.
            panel.setApplyEnabled(false);
        }

    }

    public void ok() {

        // On a failed save the dialog stays open with the user's entries.
        if (saveSettings()) {
            closeDialog();
        }
    }

    public void cancel() {
        closeDialog();
    }

    public void showHelp() {
        HelpBroker broker = host.getHelpBroker();
        broker.setCurrentID("activid");
    }

    public void closePanel() {
        closeDialog();
    }

    /**
     * Host of the RadiusProxyController, providing service information and
     * the help broker.
     */
    public static interface RadiusHost {
        // Method should return whether the service with the given ID is enabled
        boolean isServiceEnabled(int serviceID);

        boolean isRadiusActive();

        // Method should return a reference to the javax.help.HelpBroker instance for the application
        HelpBroker getHelpBroker();
    };

}
