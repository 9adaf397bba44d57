package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Login screen used for logging in.
 */
class LoginFrame2 extends LoginFrame {

    interface LoginListener {
        public void onLogin();
        public void onCancel();
    }

    private LoginListener listener;
    private LocalizedResources messages;

    /**
     * Constructs the login frame with given listener
     */
    LoginFrame2(LoginListener listener, LocalizedResources messages) {
        setIconImage(messages.getAppIcon());
        this.listener = listener;
        passwordField.setEnabled(true);
        usernameField.setEnabled(true);
        getRootPane().setDefaultButton(loginButton);
        applyLabels(messages);
        setResizable(false);
    }

    /**
     * Localizes the given labels from the localization database.
     */
    private void applyLabels(LocalizedResources messages) {
        this.messages = messages;
        setTitle(this.messages.getString("login.view.title"));
        this.messages.localize(this.userLabel,"login.view.label.username");
        this.messages.localize(this.passwordLabel,"login.view.label.password");
        this.messages.localize(this.loginButton,"login.view.button.login");
        this.messages.localize(this.cancelButton,"common.button.cancel");
    }

    /**
     * Overrides parent method, checks if a username has already been filled in,
     * and if yes, focuses to password automatically.
     */
    public void setVisible(boolean value) {
        super.setVisible(value);
        String username = getUsername();
        if (username != null && !username.equals("")) {
            focusPassword();
        } else {
            this.usernameField.setRequestFocusEnabled(true);
            this.usernameField.requestFocus();
            this.usernameField.selectAll();
        }
    }

    /**
     * Public method for focusing password field
     */
    public void focusPassword() {
        this.usernameField.setRequestFocusEnabled(false);
        this.passwordField.setRequestFocusEnabled(true);
        this.passwordField.requestFocus();
        this.usernameField.updateUI();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LoginFrame2.this.usernameField.setRequestFocusEnabled(true);
            }
        });
    }

    /**
     * Public method for getting the password.
     * @return password as string.
     */
    String getPassword() {
        return new String(this.passwordField.getPassword());
    }

    /**
     * Public method for getting the username.
     * @return username as string.
     */
    String getUsername() {
        return this.usernameField.getText();
    }

    /**
     * Public method for setting the username.
     * @param username username as string.
     */
    void setUsername(String username) {
        this.usernameField.setText(username);
    }

    /**
     * Invoked when login button is pressed.
     */
    void onLogin(ActionEvent ae) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            listener.onLogin();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Invoked when cancel button is pressed.
     */
    void onCancel(ActionEvent ae) {
        listener.onCancel();
    }
}
