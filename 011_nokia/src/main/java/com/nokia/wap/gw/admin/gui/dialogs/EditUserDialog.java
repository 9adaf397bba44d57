/*
 * Adapts an administrator-editing form for use by a controller through typed getters and setters;
 * the labels, username field and three password fields come from EditAdministratorDialog. The
 * constructor localizes the text, hands sizing, escape-key handling and placement to WindowUtils,
 * and stores the listener. Key handlers on the four fields set a dirty flag that open clears. The
 * OK, Cancel and Help handlers forward to the EditUserListener, which decides what each action
 * does.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
Dialog that lets a user edit details that are keeping track of a 
particular administrator.
*/

public
class EditUserDialog extends EditAdministratorDialog implements Lifecycle {
    /**
    The handler which gets notified when things are 
    happening in this dialog.
    */

    private EditUserListener listener = null;

    /**
    The set of localized resources for this dialog.
    */

    private LocalizedResources settings = null;

    /**
    The parent frame.
    */

    private Frame parentFrame = null;


    /**
    The width of this dialog.
    */

    private static final int WIDTH = 334;

    /**
    The height of this dialog.
    */

    private static final int HEIGHT = 258;

    /**
    This field is to determine whether the user made any changes
    in the dialog or not.
    */

    private boolean dirty = false;

    /**
    Constructs a new <code>EditUserDialog</code> with the given settings.
    @param listener         The object that listens for actions that
                            happen in this dialog.
    @param settings         The set of localized resources for this dialog.
    @param owner            The parent frame.
    */
    
    public
    EditUserDialog(EditUserListener listener, 
                   LocalizedResources settings, 
                   Frame owner) {
        // localize follows at once, so the superclass must have created the labels, fields and
        // buttons before super returns.
        super(owner);

        // Set up all of the text on the screen

        localize(settings);

        // Same WindowUtils setup as the other settings dialogs, here with a 334 by 258 size.
        addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));
        WindowUtils.addEscapeKey(this);
        WindowUtils.positionWindow(this, owner, 6);

        // Then we should save the settings

        this.listener = listener;
        // The listener is saved last. Nothing before this point calls it, but every button handler
        // dereferences it, so it must be non-null before the dialog is shown.
        this.settings = settings;

        this.parentFrame = owner;
    }

    /**
    Localizes this dialog.
    @param settings         The set of localized resources for this dialog.
    */
    
    public void 
    localize(LocalizedResources settings) {
        // The title and labels come from the admin.edit keys, and the buttons from the shared
        // common.button keys.
        setTitle(settings.getString("admin.edit.title"));

        settings.setLocalizedText(usernameLabel, "admin.edit.username");
        settings.setLocalizedText(passwordLabel, "admin.edit.password");
        settings.setLocalizedText(newPasswordLabel, "admin.edit.newpassword");
        settings.setLocalizedText(confirmLabel, "admin.edit.confirm");
        settings.setLocalizedText(okButton, "common.button.ok");
        settings.setLocalizedText(cancelButton, "common.button.cancel");
        settings.setLocalizedText(helpButton, "common.button.help");
    }

    /**
    Opens up this dialog box.
    */

    public void 
    open() {
        // Clearing dirty before showing means values loaded through the setters beforehand never
        // count as user edits.
        dirty = false;
        setVisible(true);
    }

    /**
    Closes up this dialog box.
    */

    public void 
    close() {
        setVisible(false);
    }

    /**
    Returns the username entered in this dialog.
    @return String          The username entered in this dialog.
    */

    public String 
    getUsername() {
        // Returns the raw text; no trimming or other check happens here.
        return usernameField.getText();
    }

    /**
    Sets the username for this entry.
    @param username         The username for this entry.   
    */

    public void 
    setUsername(String username) {
        usernameField.setText(username);
    }

    /**
    Returns the current password.
    @return String          The current password.
    */

    public String 
    getPassword() {
        // The field supplies a char array, which is wrapped in a new String for the caller.
        // getNewPassword and getConfirmPassword work the same way, and any comparison between them
        // is left to the caller.
        return new String(passwordField.getPassword());
    }

    /**
    Sets the current password.
    @param password         The current password.    
    */

    public void 
    setPassword(String password) {
        // Sets the text directly; because the setters do not go through the key handlers, they
        // never mark the dialog dirty.
        passwordField.setText(password);
    }

    /**
    Returns the new password.
    @return String          The new password.
    */

    public String 
    getNewPassword() {
        return new String(newPasswordField.getPassword());
    }

    /**
    Sets the new password.
    @param password         The new password.    
    */

    public void 
    setNewPassword(String password) {
        newPasswordField.setText(password);
    }

    /**
    Returns the confirmation password.
    @return String          The confirmation password.
    */

    public String 
    getConfirmPassword() {
        return new String(confirmField.getPassword());
    }

    /**
    Sets the confirmation password.
    @param password         The confirmation password.    
    */

    public void 
    setConfirmPassword(String password) {
        confirmField.setText(password);
    }

    /**
    Processes the ok action event.
    @param e                The ok action event.
    */

    void 
    onOk(ActionEvent e) {
        // The dialog neither checks the passwords nor hides itself; both are up to the listener.
        listener.saveAdminUser();
    }

    /**
    Processes the cancel action event.
    @param e                The cancel action event.
    */

    void 
    onCancel(ActionEvent e) {
        listener.cancel();
    }

    /**
    Processes the help action event.
    @param e                The help action event.
    */

    void 
    onHelp(ActionEvent e) {
        listener.openEditPanel();
    }

    /**
    Processes a key event in the username field.
    @param ke               The key event.
    */

    void 
    onUsernameKey(KeyEvent ke) {
        // Any key event sets the flag, even one that leaves the text unchanged; only open clears
        // it.
        dirty = true;
    }

    /**
    Processes a key event in the password field.
    @param ke               The key event.
    */

    void 
    onPasswordKey(KeyEvent ke) {
        dirty = true;
    }

    /**
    Processes a key event in the new password field.
    @param ke               The key event.
    */

    void 
    onNewPasswordKey(KeyEvent ke) {
        dirty = true;
    }

    /**
    Processes a key event in the confirmation field.
    @param ke               The key event.
    */

    void 
    onConfirmKey(KeyEvent ke) {
        dirty = true;
    }

    /**
    Returns true if this dialog is dirty; false otherwise.
    @return boolean         true if this dialog is dirty; 
                            false otherwise.
    */

    public boolean 
    isDirty() {
        // True once any of the four key handlers has run since the last open.
        return dirty;
    }

    /**
    Sets the enabled state for the username field.
    @param value            true to enable; false to disable.
    */

    public void 
    setUsernameEnabled(boolean value) {
        // Disabling blocks only editing by the user; getUsername still returns the text, and
        // setUsername can still change it.
        usernameField.setEnabled(value);
    }

    /**
    Listener that gets notified when something happens
    in the dialog.
    */

    interface EditUserListener extends DialogListener {

        /**
        Processes the ok action event.
        */

        void saveAdminUser();

        /**
        Processes the cancel action event.
        */

        void cancel();

        /**
        Processes the help action event.
        */

        void openEditPanel();
    }
}
