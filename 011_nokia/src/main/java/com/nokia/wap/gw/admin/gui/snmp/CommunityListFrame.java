/*
 * Shows the configured SNMP communities in a table, next to a list of the MIB groups of the
 * selected community, and turns button clicks, Enter and double-clicks into calls on a
 * CommunityListActions controller. The frame keeps no community data of its own: setCommunities
 * fills the table from outside. Every change of selection or of row count goes through
 * updateButtons, which keeps Edit, Copy and Remove enabled only while a row is selected and
 * redraws the group list. Each action handler shows a wait cursor for the length of the controller
 * call and restores the default cursor in a finally block, even when the call throws. Removal also
 * chooses the next row to select, so the user stays near the removed item.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This is the non-modal frame for managing SNMP communities.
 */
public class CommunityListFrame extends CommunityDialog2 implements Lifecycle {

    /**
     * Receives every user action; set in the constructor and never replaced.
     */
    private CommunityListActions controller = null;
    /**
     * Assigned inside localize, which the constructor runs before the table is created, because
     * the table is built with this field.
     */
    private LocalizedResources session;

    /**
     * Created in the constructor; every selection query in this class goes through it.
     */
    private CommunityTable communityTable;

    /**
     * Passed to MinimumSizeAdapter as the smallest width and height in pixels, 450 by 360.
     */
    private static final int WIDTH = 450;
    private static final int HEIGHT = 360;

    /**
     * The constructor.
     * 
     * @param controller
     *            UI event handler.
     * @param session
     *            The user's session.
     * @param parent
     *            The parent for the dialog.
     */
    CommunityListFrame(CommunityListActions controller, LocalizedResources session,
            Frame parent) {
        super(parent);

        // Localize the title, buttons, and labels.
        localize(session);

        // Set the UI actions.
        this.controller = controller;

        // Create the community table.
        communityTable = CommunityTable.create(null, this.session, this);
        // The table becomes the scroll pane's view, so a long list of communities scrolls.
        communitiesScroll.getViewport().add(communityTable);

        // Set the hot-keys for the communities list.
        communityTable.addKeyListener(new CommunityListKeyAdapter(this));
        // Set list selection handler.
        communityTable.getSelectionModel().addListSelectionListener(
                new CommunityListSelectionHandler());
        // Set double-click handler.
        communityTable.addMouseListener(new CommunityListDoubleClickAdapter(this));

        // Associate the labels with each list.
        communitiesLabel.setLabelFor(communityTable);
        // Ties each label to its component, so the label's mnemonic moves focus to that list.
        mibGroupsLabel.setLabelFor(mibGroupsList);

        // Keep the minimum size.
        addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));
        // Allow escape to close the dialog.
        WindowUtils.addEscapeKey(this);
        WindowUtils.positionWindow(this, parent, 6);
        // Makes Close the default button; this is why the table's key adapter consumes Enter
        // presses.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * Localize all UI elements.
     * 
     * @param session
     *            The user's session.
     */
    private void localize(LocalizedResources session) {
        // Save the localized resources.
        this.session = session;
        // Set the title of the dialog.
        setTitle(session.getString("snmp.community.title"));
        // Each button and label text is looked up by resource key through the session; a key
        // changed here must exist in the localized resources.
        session.localize(addButton, "snmp.community.button.add");
        session.localize(editButton, "snmp.community.button.edit");
        session.localize(copyButton, "snmp.community.button.copy");
        session.localize(removeButton, "snmp.community.button.remove");
        session.localize(closeButton, "common.button.close");
        // Localize help button.
        session.localize(helpButton, "common.button.help");
        // Localize lists.
        session.localize(communitiesLabel, "snmp.community.label.community");
        session.localize(mibGroupsLabel, "snmp.community.label.group");
    }

    /**
     * Open the dialog.
     */
    public void open() {
        // The dialog is made visible first, because focus can only go to a component that is
        // showing; the deferred request runs after the pending window events.
        setVisible(true);
        // Create a deferred action so focus is set after the dialog appears.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Focus starts on Close, the default button, and not on the table.
                closeButton.requestFocus();
            }
        });
    }

    /**
     * Close the dialog.
     */
    public void close() {
        // Only hides the dialog; the frame and its table keep their state for the next open.
        setVisible(false);
    }

    /**
     * Update the states of all of the buttons after an event.
     */
    public void updateButtons() {
        // Make sure a selected item is still in the model.
        // If the selected row is past the last row, then deselect it.
        if (communityTable.getSelectedRow() >= communityTable.getRowCount()) {
            // getSelectedRow returns -1 when nothing is selected, so this fires only for a stale
            // index. Example: row 4 is selected and the table shrinks to 4 rows.
            communityTable.getSelectionModel().clearSelection();
        }

        // See if an item is selected.
        boolean item_selected = true;
        // Any selected row counts, so with several rows selected the buttons stay enabled.
        if (communityTable.getSelectedRowCount() == 0) {
            item_selected = false;
        }

        // Update the states of the buttons that require a selected item.
        editButton.setEnabled(item_selected);
        copyButton.setEnabled(item_selected);
        removeButton.setEnabled(item_selected);

        // With a selection, the group list shows that community's groups; getSelectedCommunity can
        // still return null, which empties the list.
        if (item_selected) {
            // Display the names of the groups in the selected community.
            I_SnmpCommunity community = communityTable.getSelectedCommunity();
            if (community != null) {
                showGroups(community.getGroups());
            } else {
                showGroups(null);
            }
        } else {
            // Display nothing in the list of groups.
            showGroups(null);
        }
    }

    /**
     * Populate the right-side list of groups assigned to the selected community.
     * 
     * @param groups
     *            The names of the groups for the selected community.
     */
    void showGroups(String[] groups) {
        // Remove all elements and add the groups for the selected community.
        DefaultListModel model = new DefaultListModel();
        // Clear any previous list.
        mibGroupsList.setModel(model);
        // Add groups if necessary.
        if (groups != null) {
            // With null groups this loop is skipped, which leaves the freshly installed empty
            // model, so the list is cleared; an empty array has the same effect.
            for (int i = 0; i < groups.length; i++) {
                model.addElement(groups[i]);
            }
        }
    }

    /**
     * Set the communities list.
     * 
     * @param communities
     *            The list of all configured communities.
     */
    void setCommunities(I_SnmpCommunity[] communities) {
        communityTable.setCommunities(communities);
        // Runs after the table is replaced, so a selection past the new last row is dropped and
        // the buttons and groups match the new contents.
        updateButtons();
    }

    /**
     * Open a dialog to allow a new community to be added.
     * 
     * @param e
     *            The button click event.
     */
    void onAddClicked(ActionEvent e) {
        // Wait cursor while the controller handles the add; the finally block restores the default
        // cursor even if back() throws, and the exception still reaches the caller.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The Add button's request is handed to the controller's back().
            controller.back();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Submit a request to remove a community from the configuration.
     * 
     * @param e
     *            The button click event.
     */
    void onRemoveClicked(ActionEvent e) {
        // Unlike the other handlers, this one catches errors and shows them in a message box
        // instead of passing them up.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Nothing happens if no community is selected.
            I_SnmpCommunity community = communityTable.getSelectedCommunity();
            if (community != null) {
                // Get the selected row index so it can be properly set after
                // the removal.
                int selectedRow = communityTable.getSelectedRow();

                // Remove the community.
                controller.removeCommunity(community);

                // Get the # of rows left in the community table.
                int numRows = communityTable.getRowCount();
                // The row count is read after removeCommunity returns. Example: with 5 rows and
                // row 2 selected, 4 rows remain and row 2, the item that moved up, is selected;
                // with row 4 selected, 4 is not less than 4, so row 3, the new last row, is
                // selected.
                ListSelectionModel model = communityTable.getSelectionModel();

                // If there are still rows, then select the one at 'selectedRow'.
                if (selectedRow < numRows) {
                    // Select the row that took its place.
                    model.setSelectionInterval(selectedRow, selectedRow);
                    // Else if no rows are left, then deselect the deleted row.
                } else if (numRows == 0) {
                    // No rows are left, so nothing can be selected.
                    model.clearSelection();
                    // Else, select the last row of the table.
                } else {
                    model.setSelectionInterval(numRows - 1, numRows - 1);
                }
            }

        } catch (Exception ex) {
            // Shown with the remove error key; the finally block below still resets the cursor.
            MessageDialogs.showException(this, ex, "common.error.remove");
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Request that help be opened.
     * 
     * @param e
     *            The button click event.
     */
    void onHelpClicked(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The controller opens help; the cursor is reset in finally even if that throws.
            controller.showHelp();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Close the dialog.
     * 
     * @param e
     *            The button click event.
     */
    void onCloseClicked(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The controller decides how to close; the frame does not hide itself here.
            controller.close();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Initiate the editing of the selected community.
     * 
     * @param e
     *            The button click event.
     */
    void onEditClicked(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            I_SnmpCommunity community = communityTable.getSelectedCommunity();
            if (community != null) {
                // Only the selected community is passed on; without a selection the click is
                // ignored.
                controller.editCommunity(community);
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Request that the selected community's properties be copied to a new community.
     * 
     * @param e
     *            The button click event.
     */
    void onCopyClicked(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            I_SnmpCommunity community = communityTable.getSelectedCommunity();
            if (community != null) {
                // The controller receives the source community; the frame takes no part in
                // building the copy.
                controller.copyCommunity(community);
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The UI actions of the frame. All events are deferred to the controller.
     */
    interface CommunityListActions extends DialogListener {
    void close();
    void showHelp();
        /**
         * Called with null when nothing is selected.
         */
        void selectionChanged(I_SnmpCommunity selectedCommunity);

        /**
         * Invoked by the Add button.
         */
        void back();

        void editCommunity(I_SnmpCommunity community);

        void copyCommunity(I_SnmpCommunity community);

        /**
         * Called by onRemoveClicked before it selects a replacement row.
         */
        void removeCommunity(I_SnmpCommunity community);
    }

    /**
     * The handler for the communities list selection events.
     */
    private class CommunityListSelectionHandler implements ListSelectionListener {
        /**
         * Notify the controller about the selected community.
         * 
         * @param e
         *            The list selection event.
         */
        public void valueChanged(ListSelectionEvent e) {
            // Skips the intermediate events of a drag or of a multi-step change, so the controller
            // is told once per final selection.
            if (e.getValueIsAdjusting()) {
                return;
            }
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                // Get the selected item. It is null if nothing is selected.
                I_SnmpCommunity community = communityTable.getSelectedCommunity();

                // An exception from the controller is reported here and does not stop the
                // updateButtons call below.
                controller.selectionChanged(community);
            } catch (Exception ex) {
                MessageDialogs.showException(CommunityListFrame.this, ex,
                        "common.error.unexpected");
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
            // Update ui state of the edit, copy, and remove buttons.
            updateButtons();
        }
    }

    /**
     * The key listener for handling the ENTER key.
     */
    private static class CommunityListKeyAdapter extends KeyAdapter {
        /**
         * The frame whose edit handler is called; held explicitly because this nested class is
         * static.
         */
        private final CommunityListFrame listFrame;

        /**
         * Construct the key listener.
         * 
         * @param listFrame
         *            The parent frame.
         */
        private CommunityListKeyAdapter(CommunityListFrame listFrame) {
            this.listFrame = listFrame;
        }

        /**
         * Edit the selected community when ENTER is released.
         * 
         * @param e
         *            The key event.
         */
        public void keyReleased(KeyEvent e) {
            // Edit runs when Enter is released; the press is consumed separately in keyPressed.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // A synthetic event stands in for a click on Edit, so the keyboard and the button
                // take the same path; onEditClicked does not read the event.
                listFrame.onEditClicked(new ActionEvent(listFrame.editButton, ActionEvent.ACTION_PERFORMED,
                        "ActionCommand"));
                // Consumed so that no other listener or key binding also acts on the release.
                e.consume();
            }
        }

        /**
         * Consume the ENTER key press.
         * 
         * @param e
         *            The key event.
         */
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // Consuming the press stops the table's own Enter binding and the default Close
                // button from acting before the release triggers Edit.
                e.consume();
            }
        }
    }

    /**
     * The adapter for handling the double-click event.
     */
    private static class CommunityListDoubleClickAdapter extends MouseAdapter {
        /**
         * The frame whose edit handler is called; held explicitly because this nested class is
         * static.
         */
        private final CommunityListFrame listFrame;

        /**
         * Construct the adapter.
         * 
         * @param listFrame
         *            The parent frame.
         */
        private CommunityListDoubleClickAdapter(CommunityListFrame listFrame) {
            this.listFrame = listFrame;
        }

        /**
         * Open the editor on a double-click event.
         * 
         * @param e
         *            The mouse event.
         */
        public void mouseClicked(MouseEvent e) {
            // Only a click count of exactly 2 edits; a third rapid click reports 3 and is ignored.
            if (e.getClickCount() == 2) {
                // Same path as the Edit button, so nothing happens when no row is selected.
                listFrame.onEditClicked(new ActionEvent(listFrame.editButton, ActionEvent.ACTION_PERFORMED,
                        "ActionCommand"));
            }
        }
    }
}
