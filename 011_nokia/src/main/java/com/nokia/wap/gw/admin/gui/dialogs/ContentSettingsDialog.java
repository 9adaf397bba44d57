/*
 * Wraps a two-tab content dialog from ContentDialog behind typed accessors, with converter
 * checkboxes on the first tab and four response radio buttons on the second. The response choice
 * is passed as an int from 1 to 4, and -1 is read back when no radio button is selected. Every
 * item change sets the dirty flag and enables Apply. Apply asks the listener to apply the changes
 * and clears the flag only if the listener reports success, while OK, Cancel and Help just forward
 * to the listener.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
Dialog that handles all operations related to configuring
the content settings for the proxy.
*/

public
class ContentSettingsDialog extends ContentDialog implements Lifecycle {
    /**
    The handler which gets notified when things are 
    happening in this dialog.
    */

    private ContentSettingsListener listener = null;

    /**
    The set of localized resources for this dialog.
    */

    private LocalizedResources settings = null;


    /**
    The parent frame.
    */

    private Frame parentFrame = null;

    /**
    This field is to determine whether the user made any changes
    in the dialog or not.
    */

    private boolean dirty = false;

    /**
    The width of this dialog.
    */

    private static final int WIDTH = 405;

    /**
    The height of this dialog.
    */

    private static final int HEIGHT = 305;

    /**
    Constructs a new <code>ContentSettingsDialog</code> with the given
    set of settings.
    @param listener         The listener which gets notified 
                            when things are happening in this dialog.
    @param settings         The set of localized resources for this dialog.
    @param owner            The parent frame.
    */
    
    public
    ContentSettingsDialog(ContentSettingsListener listener,
                          LocalizedResources settings, 
                          Frame owner) {
        // localize runs next, so the superclass must have built the tabs, checkboxes, radio
        // buttons and buttons before super returns.
        super(owner);

        // Set up all of the text on the screen

        localize(settings);

        // Sets a minimum size of 405 by 305, plus escape-key handling and placement relative to
        // the owner, all delegated to WindowUtils.
        addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));
        WindowUtils.addEscapeKey(this);
        WindowUtils.positionWindow(this, owner, 6);

        // Then we should save the settings

        this.listener = listener;
        // Stored after localizing; every button handler dereferences the listener, so it must be
        // set before the dialog is shown.
        this.settings = settings;

        this.parentFrame = owner;
    }

    /**
    Localizes this dialog.
    @param settings         The set of localized resources for this dialog.
    */
    
    public void
    localize(LocalizedResources settings) {
        setTitle(settings.getString("content.title"));

        settings.setLocalizedText(okButton, "common.button.ok");
        settings.setLocalizedText(cancelButton, "common.button.cancel");
        settings.setLocalizedText(applyButton, "common.button.apply");
        settings.setLocalizedText(helpButton, "common.button.help");

        // Set the title of the individual tabs

        tabbedPane.setTitleAt(0, settings.getString("content.tabs.converters"));
        // Indexes 0 and 1 must already exist, otherwise setTitleAt throws
        // IndexOutOfBoundsException.
        tabbedPane.setTitleAt(1, settings.getString("content.tabs.response"));

        // Set the correct text in the fields

        settings.setLocalizedText(htmlToWmlBox, "content.converters.html");
        settings.setLocalizedText(textToWmlBox, "content.converters.text");

        // Localize fields in "Response" tab

        settings.setLocalizedText(errorHandlingLabel, "content.response.label");
        settings.setLocalizedText(originalIfConvertable, "content.response.ifconvertable");
        settings.setLocalizedText(originalIfWml, "content.response.ifWML");
        settings.setLocalizedText(customResponse, "content.response.custom");
        settings.setLocalizedText(statusCodeOnly, "content.response.status");
    }

    /**
    Opens the dialog.
    */

    public void
    open() {
        // Apply starts disabled on each open, but the dirty flag is not reset here, so isDirty can
        // still report an unapplied edit from an earlier showing.
        updateApplyState();
        setVisible(true);
    }

    /**
    Closes the dialog.
    */

    public void
    close() {
        setVisible(false);
    }

    /**
    Returns true if this dialog is dirty; false otherwise.
    @return boolean         true if this dialog is dirty; 
                            false otherwise.
    */

    public boolean
    isDirty() {
        // Set by the first item change and cleared only by a successful apply.
        return dirty;
    }

    /**
    Sets the convert HTML check state.
    @param value            true to check; false to uncheck.
    */

    public void
    setConvertHtml(boolean value) {
        htmlToWmlBox.setSelected(value);
    }

    /**
    Returns true if convert HTML is active; false otherwise.
    @return boolean         true if convert HTML is active; 
                            false otherwise.
    */

    public boolean
    isConvertHtml() {
        return htmlToWmlBox.isSelected();
    }

    /**
    Sets the convert text check state.
    @param value            true to check; false to uncheck.
    */

    public void
    setConvertText(boolean value) {
        textToWmlBox.setSelected(value);
    }

    /**
    Returns true if convert text is active; false otherwise.
    @return boolean         true if convert text is active; 
                            false otherwise.
    */

    public boolean
    isConvertText() {
        return textToWmlBox.isSelected();
    }

    /**
    Sets the error-handling result.
    @param value            The error-handling result.
    */

    public void
    setResponseChoice(int value) {
        // Codes 1 to 4 select, in order, original-if-convertable, original-if-WML, custom response
        // and status code only, so 3 selects customResponse. Any other value leaves the current
        // selection untouched.
        switch (value) {
            case 1:
                originalIfConvertable.setSelected(true);
                break;
            case 2:
                originalIfWml.setSelected(true);
                break;
            case 3:
                customResponse.setSelected(true);
                break;
            case 4:
                statusCodeOnly.setSelected(true);
                break;
	    default:
	        break;
        }
    }

    /**
    Returns the currently selected error-handling 
    result.
    @return int             The currently selected error-handling 
                            result.
    */

    public int
    getResponseChoice() {
        // The buttons are tested in the same order as the codes, and the first selected one wins.
        // With statusCodeOnly alone selected the result is 4; with none selected it is -1, which
        // setResponseChoice treats as a no-op.
        if (originalIfConvertable.isSelected()) {
            return 1;
        } else if (originalIfWml.isSelected()) {
            return 2;
        } else if (customResponse.isSelected()) {
            return 3;
        } else if (statusCodeOnly.isSelected()) {
            return 4;
        } else {
            return -1;
        }
    }

    /**
    Processes the ok event.
    @param e                The ok event
    */

    void
    onOkClicked(ActionEvent e) {
        // OK applies nothing itself; saving and closing are up to the listener.
        listener.onOk();
    }

    /**
    Processes the cancel event.
    @param e                The cancel event
    */

    void
    onCancelClicked(ActionEvent e) {
        listener.onCancel();
    }

    /**
    Processes the apply event.
    @param e                The apply event
    */

    void
    onApplyClicked(ActionEvent e) {
        // Only a true result clears the flag and disables Apply; on false both stay as they were,
        // so the user can retry.
        if (listener.save()) {
            dirty = false;
            applyButton.setEnabled(false);
        }
    }

    /**
    Processes the help event.
    @param e                The help event
    */

    void
    onHelpClicked(ActionEvent e) {
        listener.onHelp();
    }

    /**
    Processes the HTML to WML select state change.
    @param e                The HTML to WML select state change.
    */

    void
    onHtmlToWmlChanged(ItemEvent e) {
        // Item events fire on both selection and deselection, so any flip of the checkbox marks
        // the dialog dirty.
        markDirty();
    }

    /**
    Processes the text to WML select state change.
    @param e                The text to WML select state change.
    */

    void
    onTextToWmlChanged(ItemEvent e) {
        markDirty();
    }

    /**
    Processes the original content if convertible response event.
    @param e                The original content if convertible response event.
    */

    void
    onOriginalConvertableChanged(ItemEvent e) {
        // The four response handlers behave alike: each one marks the dialog dirty on any change
        // to its radio button.
        markDirty();
    }

    /**
    Processes the original content if converted to WML response event.
    @param e                The original content if converted to WML response event.
    */

    void
    onOriginalWmlChanged(ItemEvent e) {
        markDirty();
    }

    /**
    Processes the custom response event.
    @param e                The custom response event.
    */

    void
    onCustomResponseChanged(ItemEvent e) {
        markDirty();
    }

    /**
    Processes the status code response event.
    @param e                The status code response event.
    */

    void
    onStatusCodeChanged(ItemEvent e) {
        markDirty();
    }

    /**
    Marks this dialog as dirty.
    */

    private void
    markDirty() {
        // The flag and the Apply button move together here; only onApplyClicked clears the flag.
        dirty = true;
        applyButton.setEnabled(true);
    }

    /**
    Updates the state of the "Apply" button.
    */

    private void
    updateApplyState() {
        // Disables Apply regardless of the dirty flag, so after open the button and isDirty can
        // disagree until the next edit.
        applyButton.setEnabled(false);
    }

    /**
    Listener which will get notified on things happening in
    this dialog.
    */

    interface ContentSettingsListener extends DialogListener {

        /**
        Processes the ok event.
        */

        void onOk();

        /**
        Processes the cancel event.
        */

        void onCancel();

        /**
        Applies the changes.
        @return boolean         true if changes applied;
                                false otherwise.
        */

        boolean save();

        /**
        Processes the help event.
        */

        void onHelp();
    }
}
