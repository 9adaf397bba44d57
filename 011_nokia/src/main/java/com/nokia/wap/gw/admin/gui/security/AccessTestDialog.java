/*
 * Runs an access check against the remote gateway and shows the results in one message box. If
 * both a username and a URL are typed, the username is resolved to a user id through the
 * user-management service, and the access-control service is asked whether that user may reach the
 * URL. If a terminal identifier is typed, the access-control service is asked which user id that
 * terminal authenticates as. The constructor shows the dialog at once, so both remote handles must
 * already be usable when it is built.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

/**
 * The Test Access Control Dialog.
 *
 */
public class AccessTestDialog extends TestAccessControlDialog {
    private I_RemoteAccessControl control;
    private I_RemoteUserManagement management;
    private LocalizedResources resources;

    public AccessTestDialog(I_RemoteAccessControl control, I_RemoteUserManagement management) {
        resources = ResourceManager.getInstance().getLocalizer();
        this.control = control;
        this.management = management;
        setVisible(true);
    }

    void onTry(ActionEvent e) {
        String username = usernameField.getText();
        String terminalId = terminalField.getText();
        String accessURL = urlField.getText();

        boolean userAccess = false;
        int userId = 0;
        
        if (username.length() > 0 && accessURL.length() > 0) {
            try {
                // The lookup by name and the access check run in one expression, so if either
                // remote call fails the exception is shown and userAccess keeps its default of
                // false.
                userAccess = control.isAccessAllowed(resources.getTarget(), (management.getUserbyName(resources.getTarget(), username)).getUserId(resources.getTarget()), accessURL);
            } catch (Exception ex) {
                MessageDialogs.showException(this, ex, "");
               
            }
        }

        
        if (terminalId.length() > 0) {
            try {
                // If authentication throws, userId stays 0, the same value reported when no
                // terminal was typed.
                userId = control.authenticateUser(resources.getTarget(), terminalId);
            } catch (Exception ex) {
                MessageDialogs.showException(this, ex, "");
            }
        }

        
        // The summary is always shown, even when a field was empty or a call failed, so false and
        // 0 can mean "not tested" as well as a real result.
        JOptionPane.showMessageDialog(this, "Access for user is "+ userAccess+"\nUser of terminal is "+ userId, "Access test results", JOptionPane.INFORMATION_MESSAGE );
        
       
    }

    void onClose(ActionEvent e) {
        setVisible(false);
    }
}
