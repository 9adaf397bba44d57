/*
 * Drives the dialog for adding or editing a single SNMP trap host. show builds the dialog once,
 * loads either the given host or a default host from the remote manager, and opens the dialog; the
 * dialog calls back save, cancel and showHelp. save always builds a new host object from the
 * dialog values, and either adds it or, when the address changed, replaces the old entry under its
 * previous address. It then asks the owner to reload its list.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 *  The controller for creating and editing SNMP trap hosts.
 *  The controller launches and closes the trap host editor dialog and executes
 *  save and cancel actions.  It responds to all events from the dialog
 *  and invokes methods on the dialog.
 */
public class TrapHostEditController
    implements TrapHostDialog.TrapHostEditListener {

    /**
     * Created by the first show; closeDialog throws NullPointerException if called before that.
     */
    private TrapHostDialog dialog = null;

    private I_RemoteSNMPManager remoteManager;
    private LocalizedResources session;

    /**
     * Parent for the dialog when it is created.
     */
    private Frame frame;
    // The trap host being edited by this dialog (can be null).
    private I_SnmpTrapHost trapHost;

    // The owner of this dialog needs to know when the dialog has been saved.
    TrapHostEditOwner owner;

    // The frame that opened this panel.
    private Window window;


    /**
     *  Construct an instance of the controller.
     *
     *  @param remoteManager       The remote interface for managing the Proxy.
     *  @param session             The localization and user session.
     *                             The session ID is required to invoke remote methods.
     *  @param trapHost            The selected trap host, or null if the new
     *                             button was used.
     *  @param owner               The callback interface for invoking the HelpBroker
     *                             and refreshing the hosts list.
     *  @param frame               The parent frame for the dialog.
     */
    public TrapHostEditController(I_RemoteSNMPManager remoteManager,
                                  LocalizedResources session,
                                  I_SnmpTrapHost trapHost,
                                  TrapHostEditOwner owner,
                                  Frame frame) {
        this.remoteManager = remoteManager;
        this.session = session;
        // Save the optional trap host object.
        this.trapHost = trapHost;
        this.owner = owner;
        this.frame = frame;
    }


    /**
     *  Show the dialog.
     *
     *  @param params              The caller must pass an Object[] where
     *                             the first element is a Window reference.
     */
    public void show(Object params) {
        // Requires an Object array whose first element is a Window.
        Object[] param = (Object[]) params;
        if (dialog == null) {
            dialog = new TrapHostDialog(this, session, frame);
        }
        // Serves both as the anchor for positioning and as the focus target on close.
        window = (Window) param[0];
        WindowUtils.positionWindow(dialog, window, 1);
        // Loaded before open, so the dialog appears with its values filled in.
        loadTrapHost();
        dialog.open();
    }

    /**
     *  Close the trap host dialog.
     */
    public void closeDialog() {
        dialog.close();
        // Return focus
        if (window != null && window.isVisible()) {
            // Focus returns only to an opener that is still showing.
            window.requestFocus();
        }
    }

    /**
     *  Show context help from the trap host dialog.
     */
    public void showHelp() {
        ((ContextHelpBroker)owner.getHelpBroker()).showInDialog(
                "traphostcreate", dialog);
    }


    /**
     *  Load the trap host, or defaults for a new one, into the dialog.
     */
    public void loadTrapHost() {
        // An existing host is loaded as it is; only a new one gets defaults.
        if (trapHost != null) {
            dialog.loadHost(trapHost);
        } else {
            // Defaults come from a host object created through the remote manager, with the
            // version then set to 1 and the port to 162; if this fails, the dialog keeps whatever
            // fields it already had.
            try {
                // Load default values from the Proxy
                I_SnmpTrapHost defaultTrapHost = remoteManager.createTrapHost(session.getSessionId());
                // Override data that is available from the GUI with correct defaults.
                defaultTrapHost.setSNMPVersion(1);
                defaultTrapHost.setPort(162);
                dialog.loadHost(defaultTrapHost);
            } catch(Exception e) {
                // Empty dialog is ok, don't throw exception
            }
        }
    }

    /**
     *  Validate input and apply changes.
     */
    public boolean save(String address,
                        int version,
                        int port) {
        // Any exception returns false and skips the owner refresh.
        try {

            // Create a trap host based on the UI input.
            I_SnmpTrapHost newTrapHost = remoteManager.createTrapHost(session.getSessionId());
            newTrapHost.setAddress(address);
            newTrapHost.setSNMPVersion(version);
            // Example: editing host a to address b calls replaceTrapHost with a, while keeping a
            // and changing only its port calls addTrapHost.
            newTrapHost.setPort(port);
            // A new host or one whose address is unchanged is added.
            // A host whose address changed replaces the old one.
            if (trapHost == null || address.equals(trapHost.getAddress())) {
                // New trap host or the address stayed same.
                remoteManager.addTrapHost(session.getSessionId(), newTrapHost);
            } else {
                // Address changed, replace it
                // Note the old address must be passed to the remote method for an edit.
                remoteManager.replaceTrapHost(session.getSessionId(),
                        trapHost.getAddress(), newTrapHost);
            }

        } catch(Exception e) {
            // Notify a problem has occurred.
            MessageDialogs.showException(dialog, e, "snmp.trap.edit.error.edit");
            return false;
        }
        // Refresh host list
        owner.refreshTrapHosts();
        // The owner reloads its list from the server; this controller does not close its own
        // dialog after saving.
        return true;
    }

    /**
     * Cancel the current edit operation.
     *
     */
    public void cancel() {
        // Nothing is sent to the server on cancel.
        closeDialog();
    }



    /**
     *  The callback interface for the owner of the TrapHostEditController.
     */
    public static interface TrapHostEditOwner {

        /**
         *  The implementor should refresh the list of configured trap hosts.
         */
        void refreshTrapHosts();

        /**
         *  The implementor must return a HelpBroker.
         *
         *  @return        The help broker instance
         */
        HelpBroker getHelpBroker();
    }
}
