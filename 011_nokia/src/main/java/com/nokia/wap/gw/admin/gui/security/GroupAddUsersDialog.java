/*
 * Shows a list of users in the dialog inherited from AddUsersFromGroupDialog and forwards OK,
 * Cancel and Help to a ListCallbacks owner. OK hands the selected UserInfo entries to addUsers and
 * asks the owner to close when that succeeds. The constructor stores the localized resources
 * before setting the list title, which depends on them, and setUsers replaces the list contents on
 * each call.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.user.UserInfo;

public class GroupAddUsersDialog extends AddUsersFromGroupDialog {

    private ListCallbacks listener = null;
    private LocalizedResources adminContext;

    /**
     * Callbacks the owner implements; the boolean from addUsers decides whether close follows.
     */
    interface ListCallbacks extends DialogListener {
        void close();

        void showHelp();

        boolean addUsers(UserInfo[] ids);
    }

    GroupAddUsersDialog(ListCallbacks listen, LocalizedResources adminContext,
            String users, Frame frm) {
        super(frm);
        // Must run before setListTitle, which reads the adminContext field this call sets.
        applyLocalizedText(adminContext);

        listener = listen;

        setListTitle(users);
        userList.setCellRenderer(new AddUsersDialog.UserCellRenderer(this));

        // close dialog when escape key pressed
        WindowUtils.addEscapeKey(this);

        setLocation(0, 300);
        getRootPane().setDefaultButton(okButton); // make it default
        // button
    }
    
    private void applyLocalizedText(LocalizedResources adminContext) {
        this.adminContext = adminContext;
        setTitle(adminContext.getString("security.fromGroup.title"));
    	adminContext.localize(okButton, "common.button.ok");
    	adminContext.localize(cancelButton, "common.button.cancel");
        adminContext.localize(helpButton, "common.button.help");
    }

    /**
     * displays list title
     * 
     * @param users
     */
    public void setListTitle(String users) {
        // The users string fills placeholder {0} of the localized title pattern.
        headerLabel.setText(MessageFormat.format(adminContext.getString("security.addUsers.label.listTitle"),
                new String[] { users }));
    }

    public void showDialog() {
        this.setVisible(true);

        // The focus request is queued on the event thread so it runs after the dialog has been
        // shown.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                okButton.requestFocus(); // make default button focus owner
            }
        });
    }

    public void hideDialog() {
        this.setVisible(false);
    }
    
    void setUsers(UserInfo ids[]) {
        // A new model on every call drops the previous entries; null ids leave the list empty.
        DefaultListModel model = new DefaultListModel();
        userList.setModel(model);

        if (ids != null) {
            for (int i = 0; i < ids.length; ++i) {
                model.addElement(ids[i]);
            }
        }
    }

    void onHelp(ActionEvent event) {
        // Each handler shows a wait cursor during the callback and restores the default in
        // finally, even if the callback throws.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            // The help action calls showUsers on the owner.
            listener.showHelp();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onCancel(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            listener.close();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    void onOk(ActionEvent event) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try {
            Object objIds[] = userList.getSelectedValues();
            // The selection is copied into a typed array; an empty selection passes a zero-length
            // array.
            UserInfo ids[] = new UserInfo[objIds.length];

            for (int i = 0; i < objIds.length; ++i) {
                ids[i] = (UserInfo) objIds[i];
            }

            // close is requested only when addUsers reports success.
            if (listener.addUsers(ids)) {
                listener.close();
            }
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

    }
}
