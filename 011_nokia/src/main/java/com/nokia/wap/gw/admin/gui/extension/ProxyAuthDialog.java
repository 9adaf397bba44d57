/*
 * Makes the AuthDataDialog layout into a localized proxy authentication dialog with open and close
 * lifecycle calls. OK and Cancel clicks go to a ProxyAuthCallbacks object, which reads the
 * username and passwords through the getters and decides what follows. The dialog itself neither
 * compares the two password fields nor hides itself on either button.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Proxy authentication dialog.
 */
class ProxyAuthDialog extends AuthDataDialog implements Lifecycle
{
    private ProxyAuthCallbacks callbacks                        = null;
    private LocalizedResources  messages;



    /**
     * Constructor.
     * @param callbacks a callback reference.
     * @param messages L10N helper.
     * @param frame parent frame reference.
     */
    public ProxyAuthDialog(ProxyAuthCallbacks callbacks, LocalizedResources messages, Frame frame)
    {
        super(frame);
        // Runs right after the super constructor, replacing the dot-prefixed texts that
        // AuthDataDialog set with localized ones.
        localize(messages);

		WindowUtils.decorateDialog(this);

        this.callbacks = callbacks;

		// Each later show through AuthDataDialog.setVisible moves the dialog to (50, 50), so that
		// is the location open displays.
		WindowUtils.positionWindow(this, frame, 6);
		
		// Pressing Enter in any field clicks OK, which reaches callbacks.onOk.
		getRootPane().setDefaultButton(okButton);
    }

    /**
     * Localize component.
     * @param messages a L10N helper.
     */
    private void localize(LocalizedResources messages)
    {
        this.messages = messages;
        setTitle(messages.getString("extension.proxy.title"));
        messages.localize(usernameLabel, "extension.proxy.label.username");
        messages.localize(passwordLabel, "extension.proxy.label.password");
        messages.localize(confirmLabel, "extension.proxy.label.confirm");
        messages.localize(okButton, "common.button.ok");
        messages.localize(cancelButton, "common.button.cancel");
    }

    /**
     * Assign the username.
     * @param username a user name.
     */
    public void setUsername(String username)
    {
        usernameField.setText(username);
    }

    /**
     * Get the username.
     * @return the username.
     */
    public String getUsername()
    {
        return usernameField.getText();
    }

    /**
     * Assign the password to both password and confirm fields.
     * @param password a password.
     */
    public void setPassword(String password)
    {
        passwordField.setText(password);
        // Both fields get the same value, so a preset password already matches its confirmation.
        confirmField.setText(password);
    }

    /**
     * Get password field text.
     * @return the password text.
     */
    public String getPassword()
    {
        // Builds a String from the field's char array; getConfirmPassword does the same for the
        // confirm field.
        return new String(passwordField.getPassword());
    }

    /**
     * Get confirm field text.
     * @return the confirm text.
     */
    public String getConfirmPassword()
    {
        return new String(confirmField.getPassword());
    }

    /**
     * Show dialog.
     */
    public void open()
    {
        setVisible(true);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            usernameField.requestFocus();
            }
        });
    }

    /**
     * Close dialog.
     */
    public void close()
    {
        setVisible(false);
        okButton.requestFocus();
    }


    /**
     * OK callback.
     * @param event an action event object.
     */
    void onOk(ActionEvent event)
    {
        // Requires the callbacks passed to the constructor; a null reference makes this throw
        // NullPointerException.
        callbacks.onOk();
    }

    /**
     * Cancel callback.
     * @param event an action event object.
     */
    void onCancel(ActionEvent event)
    {
        // Cancel is forwarded without hiding the dialog; the callback must call close.
        callbacks.onCancel();
    }


    // Callback interface
    /**
     * ProxyAuthDialog callback definitions.
     */
    public interface ProxyAuthCallbacks extends DialogListener
    {
        /**
         * Dialog OK clicked.
         */
        public void onOk();

        /**
         * Dialog cancel clicked.
         */
        public void onCancel();
    }
}
