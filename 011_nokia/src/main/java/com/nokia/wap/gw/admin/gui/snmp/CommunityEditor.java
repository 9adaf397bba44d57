/*
 * Drives a dialog for adding, editing or copying one SNMP community against the remote SNMP
 * manager. show builds the dialog once, fills its MIB group choices from the server, loads the
 * community given to the constructor if there is one, and opens the dialog. The dialog then calls
 * back save, cancel or showHelp. save always builds a fresh community object through the remote
 * manager and either adds it or replaces the old entry under its previous name, then tells the
 * owner to refresh its list. prepareNewCommunity can seed a copy before show is called, and
 * closeDialog needs a dialog that show or prepareNewCommunity has already created.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 *  The controller for creating, editing, and copying SNMP communities.
 *  The controller launches and closes the community dialog and executes
 *  save and cancel actions.  It responds to all events from the dialog
 *  and invokes methods on the dialog.
 */
public class CommunityEditor implements CommunityDialog.CommunityEditListener {
    /**
     * Built lazily by show or prepareNewCommunity and then reused, so later calls on the same
     * editor keep working on one dialog.
     */
    private CommunityDialog dialog = null;
    private I_RemoteSNMPManager remoteManager;
    private LocalizedResources session;
    /**
     * Package visible; receives onSaved after a successful save and supplies the help broker,
     * which showHelp casts to ContextHelpBroker, so any other broker type throws
     * ClassCastException.
     */
    CommunityEditorOwner owner;
    private Frame frame;
    /**
     * Taken from the show parameters; focus goes back to it when the editor closes.
     */
    private Window window;
    /**
     * The community being edited; null means a new one, and then save always adds rather than
     * replaces.
     */
    private I_SnmpCommunity community;

    /**
     *  Construct an instance of the controller.
     *
     *  @param remoteManager       The remote interface for managing the Proxy.
     *  @param session             The localization and user session.
     *                             The session ID is required to invoke remote methods.
     *  @param community           The selected community, or null if the new
     *                             button was used.
     *  @param owner               The callback interface for invoking the HelpBroker
     *                             and refreshing the community list.
     *  @param frame               The parent frame for the dialog.
     */
    public CommunityEditor(I_RemoteSNMPManager remoteManager,
                           LocalizedResources session,
                           I_SnmpCommunity community,
                           CommunityEditorOwner owner,
                           Frame frame) {
        this.remoteManager = remoteManager;
        this.session = session;
        this.community = community;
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
        // The cast and the param[0] lookup throw unless params is a non-empty Object array whose
        // first element is a Window.
        Object[] param = (Object[]) params;
        if (dialog == null) {
            dialog = new CommunityDialog(this, session, frame);
        }
        // Read again on every show, so the focus target follows the latest caller even when the
        // dialog is reused.
        window = (Window) param[0];
        WindowUtils.positionWindow(dialog, window, 1);
        // Runs before open so the dialog already holds the groups and the edited values when it
        // appears.
        refreshGroups();
        dialog.open();
    }

    /**
     *  Close the community dialog.
     */
    public void closeDialog() {
        // Throws NullPointerException if no dialog has been created yet, so this needs show or
        // prepareNewCommunity to have run first.
        dialog.close();
        // Return focus
        if (window != null && window.isVisible()) {
            window.requestFocus();
        }
    }

    /**
     *  Show context help from the community dialog.
     */
    public void showHelp() {
        ((ContextHelpBroker)owner.getHelpBroker()).showInDialog(
                "snmpcommcreate", dialog);
    }

    /**
     *  Update the list of MIB groups.
     */
    public void refreshGroups() {
        // Any exception from the remote call or the dialog is shown in a message box instead of
        // being thrown, so show still goes on to open the dialog afterwards.
        try {
            // Populate the choice list with the groups 
            // that can be used for an SNMP community.
            dialog.setGroups(remoteManager.getAllMIBGroups(session.getSessionId()));
            // Load the community being edited, if any.
            if (community != null) {
                // The group list was set just above, so the community's own values are loaded
                // after the choices exist.
                dialog.loadCommunity(community);
            }

        } catch (Exception e) {
            // Notify the user about a refresh error.
            MessageDialogs.showException(dialog, e, "config.error.refresh");
        }
    }


    /**
     *  Validate input and apply changes.
     *
     *  @return                    true if validation succeeded.
     */
    public boolean save(String name, char accessLevel, String[] mibGroupNames) {
        // Any exception while building or storing the community returns false, and onSaved is then
        // skipped.
        try {
            // Create a community based on the UI input.
            I_SnmpCommunity snmpComm = remoteManager.createCommunity(session.getSessionId());
            // The new object carries only the three values from the dialog; nothing else is copied
            // from the edited community.
            snmpComm.setName(name);
            snmpComm.setAccessLevel(accessLevel);
            snmpComm.setGroups(mibGroupNames);
            // A new community or one whose name is unchanged is added.
            // A community whose name changed replaces the old one.
            if (community == null || name.equals(community.getName())) {
                // Also used when an existing community keeps its name. Example: editing "public"
                // with an unchanged name adds it, while renaming it to "ops" calls
                // replaceCommunity with "public".
                remoteManager.addCommunity(session.getSessionId(), snmpComm);
            } else {
                // replaceCommunity takes the old community name
                // together with the new community's property values.
                remoteManager.replaceCommunity(session.getSessionId(), community.getName(), snmpComm);
            }
        } catch(Exception e) {
            // Notify the user about a problem saving.
            MessageDialogs.showException(dialog, e, "snmp.community.add.error.edit");
            // false tells the dialog that the save did not happen.
            return false;
        }

        // Update the community list in the parent dialog after a save.
        owner.onSaved();
        // Reached only after the remote call succeeded and the owner was told to refresh.
        return true;
    }

    /**
     *  Close the dialog when 'cancel' is requested.
     *
     */
    public void cancel() {
        // Nothing is sent to the server on cancel.
        closeDialog();
    }

    /**
     *  Pre-populate the settings of a new community with
     *  those of an existing community that is being copied.
     *  Note: after calling, call show() to display the dialog.
     *
     *  @param existingCommunity       The community whose values
     *                                 are copied to the new community dialog.
     */
    void prepareNewCommunity(I_SnmpCommunity existingCommunity) {
        // Errors while creating or seeding the copy are shown to the user, and the dialog keeps
        // whatever it held before.
        try {
            // Make sure the dialog exists.
            if (dialog == null) {
                dialog = new CommunityDialog(this, session, frame);
            }

            // Create a new community and copy its settings
            // from an existing community.
            I_SnmpCommunity snmpComm = remoteManager.createCommunity(session.getSessionId());
            // The copy starts with an empty name, so the user must enter one. The editor's
            // community field is not touched, so an editor built with null still adds on save.
            snmpComm.setName("");
            snmpComm.setAccessLevel(existingCommunity.getAccessLevel());
            // Access level and groups are the only values carried over from the source community.
            snmpComm.setGroups(existingCommunity.getGroups());
            // Populate all fields of the dialog.
            dialog.loadCommunity(snmpComm);
        } catch(Exception e) {
            // Notify the user about the error.
            MessageDialogs.showException(dialog, e, "snmp.community.add.error.edit");
        }

    }


    /**
     *  The callback interface for the owner of the CommunityEditor.
     */
    public static interface CommunityEditorOwner {

        /**
         *  The implementor should refresh the community list.
         */
        void onSaved();

        /**
         *  The implementor must return a HelpBroker.
         *
         *  @return        The help broker instance
         */
        HelpBroker getHelpBroker();
    }
}
