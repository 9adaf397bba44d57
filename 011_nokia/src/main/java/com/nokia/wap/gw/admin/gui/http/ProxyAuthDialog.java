/*
 * Proxy credentials dialog built on AuthDataDialog. It localizes the title, labels and buttons,
 * registers itself with WindowUtils.addEscapeKey, positions itself relative to the owner and makes
 * OK the default button. It overrides onOk and onCancel to forward presses to a ProxyAuthListener,
 * and it provides open and close for the Lifecycle interface.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Dialog for entering proxy authentication credentials.
 */
class ProxyAuthDialog extends AuthDataDialog implements Lifecycle {

    private ProxyAuthListener listener = null;
    private LocalizedResources localizer;

    public interface ProxyAuthListener extends DialogListener {
        public void onOk();
        public void onCancel();
    }

    public ProxyAuthDialog(ProxyAuthListener listener, LocalizedResources localizer, Frame owner) {
        super(owner);

        applyLocalization(localizer);
        WindowUtils.addEscapeKey(this);
        this.listener = listener;
        WindowUtils.positionWindow(this, owner, 6);
        // Pressing Enter in the dialog triggers okButton, and so onOk.
        getRootPane().setDefaultButton(okButton);
    }

    private void applyLocalization(LocalizedResources localizer) {
        this.localizer = localizer;
        setTitle(localizer.getString("extension.proxy.title"));
        localizer.localize(usernameLabel, "extension.proxy.label.username");
        localizer.localize(passwordLabel, "extension.proxy.label.password");
        localizer.localize(confirmLabel, "extension.proxy.label.confirm");
        localizer.localize(okButton, "common.button.ok");
        localizer.localize(cancelButton, "common.button.cancel");
    }

    public void setUsername(String username) {
        usernameField.setText(username);
    }

    public String getUsername() {
        return usernameField.getText();
    }

    /**
     * Both fields get the same value, so a loaded password starts out confirmed.
     */
    public void setPassword(String password) {
        passwordField.setText(password);
        confirmField.setText(password);
    }

    public String getPassword() {
        // The char arrays from the password fields are turned into Strings; comparing the password
        // with the confirmation is left to the caller.
        return new String(passwordField.getPassword());
    }

    public String getConfirmPassword() {
        return new String(confirmField.getPassword());
    }
    

    void onOk(ActionEvent e) {
        // Only notifies the listener; hiding the dialog is done through close.
        listener.onOk();
    }

    public void open() {
        setVisible(true);
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        usernameField.requestFocus();
                    }
                } );
    }

    public void close() {
        setVisible(false);
        okButton.requestFocus();
    }

    /**
     * Like onOk, it neither checks the fields nor hides the dialog itself.
     */
    void onCancel(ActionEvent e) {
        listener.onCancel();

    }
}
