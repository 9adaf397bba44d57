/*
 * Binds the authentication settings form built by AuthDialogBase to an AuthSettingsListener. The
 * caller fills the fields through the set methods, calls open(), and reads the fields back through
 * the get methods when the listener hears that OK or Apply was pressed. The base class routes
 * every widget event to the hook methods overridden here. Those hooks mark the dialog modified and
 * enable Apply, while the buttons and window closing forward to the listener. One modified flag
 * tracks unsaved changes; open() and a successful apply reset it. Expiration time is exchanged in
 * milliseconds and shown as whole minutes or hours.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

/**
 * Implements the authentication settings dialog.
 */
public class AuthSettingsDialog extends AuthDialogBase implements Lifecycle {
    
    /**
     * Minimum size kept on resize by the adapter added in the constructor; a little larger than
     * the base class's starting 385 by 370.
     */
    private static final int WIDTH = 395;
    private static final int HEIGHT = 390;
    
    private AuthSettingsListener listener = null;
    private LocalizedResources strings = null;
    private boolean modified = false;
    private String[] descriptions = null;
    
    /**
     * Creates the dialog and makes it ready to use.
     */
    AuthSettingsDialog(AuthSettingsListener listener,
                       LocalizedResources strings,
                       Frame owner) {
        // The base constructor must run first, because localize fills components that it creates.
        super(owner);
        localize(strings);
        addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));
        this.listener = listener;
        WindowUtils.addEscapeKey(this);
        WindowUtils.positionWindow(this, owner, 6);
    }
    
    
    private void localize(LocalizedResources strings) {
        this.strings = strings;
        setTitle(strings.getString("security.auth.title"));
        strings.localize(requireAuthCheckBox, "security.auth.requireauth");
        strings.localize(expirationCheckBox, "security.auth.enableexp");
        strings.localize(expirationLabel, "security.auth.exptime");
        // Units go in at fixed indexes: setExpirationTime and getExpirationTime treat index 0 as
        // minutes and index 1 as hours.
        timeUnitCombo.insertItemAt(strings.getString("common.noun.min.pl"), 0);
        timeUnitCombo.insertItemAt(strings.getString("common.noun.hour.pl"), 1);
        strings.localize(moduleLabel, "security.auth.module");
        strings.localize(forwardingCheckBox, "security.auth.forwarding");
        strings.localize(okButton, "common.button.ok");
        strings.localize(cancelButton, "common.button.cancel");
        strings.localize(applyButton, "common.button.apply");
        strings.localize(helpButton, "common.button.help");
    }
    
    
    /**
     * Makes the dialog visible.
     */
    public void open() {
        // Clears the flag that the item listeners may already have set. A set method that changes
        // a check box or combo fires an item event, which marks the dialog modified. So fill the
        // fields before open(); a change made after it counts as unsaved.
        modified = false;
        applyButton.setEnabled(false);
        // Needed here as well, because setting the check box to its current state fires no item
        // event and so never reaches onExpirationChanged.
        updateExpirationFields();    
        setVisible(true);
    }
    
    
    /**
     * Hides the dialog.
     */
    public void close() {
        setVisible(false);
    }
    
    
    /**
     * Called when the state of the expiration check box is changed
     * to enable/disable its related fields.
     */
    public void updateExpirationFields() {
        expirationField.setEnabled(expirationCheckBox.isSelected());
        timeUnitCombo.setEnabled(expirationCheckBox.isSelected());
    }  
    
    
    /**
     * Makes the dialog modified. The dialog automatically
     * becomes modified when the user makes a change.
     * This method is handy when the client program wants
     * to force the dialog to be modified after it has been
     * reset to unmodified. 
     */
    public void markModified() {
        modified = true;
        applyButton.setEnabled(true);
    }
    
    
    /**
     * @return true if the dialog has changes to be applied
     */
    public boolean isModified() {
        return modified;
    }
    
    
    public void setRequireAuth(boolean state) {
        requireAuthCheckBox.setSelected(state);
    }
    
    
    public boolean isRequireAuth() {
        return requireAuthCheckBox.isSelected();
    }
    
    
    public void setModules(String[] values) {
        // A null array leaves the current list untouched; otherwise the old items are dropped and
        // the new ones keep their order.
        if (values != null) {
            moduleCombo.removeAllItems();
            for (int i = 0; i < values.length; i++) {
                moduleCombo.insertItemAt(values[i], i);
            }
        }
    }
    
    
    public void selectModule(int index) {
        // Index -1 leaves the combo as it is and shows the localized no-module text. Any other
        // index needs a matching entry in the array given to setDescriptions.
        if (index != -1) {
            moduleCombo.setSelectedIndex(index);    
            descriptionArea.setText(descriptions[index]);
        } else {
            descriptionArea.setText(strings.getString("security.auth.description.null"));
        }
    }
    
    
    /**
     * Returns null when nothing is selected; the items are Strings, since setModules inserts them.
     */
    public String getSelectedModule() {
        Object selected = moduleCombo.getSelectedItem();
        String value = null;
        if (selected != null) {
            value = (String)selected;
        }
        return value;
    }
    
    
    public void setExpirationEnabled(boolean state) {
        expirationCheckBox.setSelected(state);
    }
    
    
    public boolean isExpirationEnabled() {
        return expirationCheckBox.isSelected();
    }
    
    
    /**
     * Takes milliseconds and drops any part below a whole minute. It shows hours when the minutes
     * divide evenly by 60. Example: 7200000 gives 120 minutes, shown as 2 hours; 5400000 gives 90
     * minutes, shown as 90 with minutes selected; 0 shows as 0 hours.
     */
    public void setExpirationTime(long time) {
        long currentTime = time;
        currentTime = currentTime / 1000 / 60;
        if (currentTime % 60 == 0) {
            currentTime = currentTime / 60;
            timeUnitCombo.setSelectedIndex(1);
        } else {
            timeUnitCombo.setSelectedIndex(0);
        }
        expirationField.setText(Long.toString(currentTime));
    }  
    
    
    /**
     * Reverses setExpirationTime: the text times 60000, and times 60 more when hours is selected,
     * so 2 hours gives 7200000. Text that is not a whole number makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getExpirationTime() {
        return (Long.parseLong(expirationField.getText()) * 1000 * 60 * 
               ((timeUnitCombo.getSelectedIndex() == 1) ? 60 : 1));
    }
    
    
    public void setForwardingEnabled(boolean state) {
        forwardingCheckBox.setSelected(state);
    }
    
    
    public boolean isForwardingEnabled() {
        return forwardingCheckBox.isSelected();
    }
    
    
    public void setDescriptions(String[] values) {
        descriptions = values;
    }
    
    
    void handleOk(ActionEvent event) {
        listener.onOk();
    }
    
    
    void handleCancel(ActionEvent event) {
        listener.onCancel();
    }
    
    
    void handleApply(ActionEvent event) {
        // Only a true result returns the dialog to unmodified; on false, Apply stays enabled.
        if (listener.onApply()) {
            modified = false;
            applyButton.setEnabled(false);
        }
    }
    
    
    void handleHelp(ActionEvent event) {
        listener.onHelp();
    }
    
    
    void onForwardingChanged(ItemEvent event) {
        markModified();    
    }
    
    
    void onModuleSelected(ItemEvent event) {
        markModified();
        // The description is looked up at the new selection's index, so the descriptions array
        // must be at least as long as the module list.
        int selected = moduleCombo.getSelectedIndex();
        if (selected != -1) {
            descriptionArea.setText(descriptions[selected]);
        }
    }
    
    
    void onRequireAuthChanged(ItemEvent event) {
        markModified();
    }
    
    
    void onExpirationChanged(ItemEvent event) {
        // Enables or disables the time field and unit before the change is marked.
        updateExpirationFields();
        markModified();
    }
    
    
    /**
     * Runs on any key press in the time field, including keys that change no text.
     */
    void onTimeKeyTyped(KeyEvent event) {
        markModified();
    }
    
    
    void onTimeUnitChanged(ItemEvent event) {
        markModified();
    }
    
    
    void onWindowClosing(WindowEvent event) {
        // Closing the window is reported as a cancel, the same as the Cancel button.
        listener.onCancel();
    }
    
    
    /**
     * The handlers above only forward to this listener; hiding the dialog and reading its values
     * are left to the implementation.
     */
    interface AuthSettingsListener extends DialogListener {
        
        /**
         * Called when the OK button is pressed.
         */
        void onOk();
        
        
        /**
         * Called when the cancel button is pressed or when the user closes
         * the window.
         */
        void onCancel();
        
        
        /**
         * Called when the apply button is pressed.
         * 
         * @return true if the changes were applied, in which case the
         *         dialog becomes unmodified
         */
        boolean onApply();
        
        
        /**
         * Called when the help button is pressed.
         */
        void onHelp();
    }

}
