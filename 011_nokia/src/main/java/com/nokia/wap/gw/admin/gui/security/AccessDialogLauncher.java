/*
 * Opens an EditUrlDialog for one URL and returns the URL the user saved, acting as that dialog's
 * controller. showAccessDialog builds a launcher, preloads result with a copy of the input, calls
 * open and returns result once open returns. saveUrl overwrites result, cancelEdit sets it to null
 * before hiding, and focus goes back to the starter window if it is still visible.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

/** Shows an EditUrlDialog and returns the edited url.
 *
 */
public class AccessDialogLauncher implements EditUrlDialog.EditUrlController {

    // the help provider and the help broker for help
    public interface HelpBrokerProvider {
        HelpBroker getHelpBroker();
    }

    private EditUrlDialog accessDialog = null;
    private LocalizedResources messages;
    private String result;
    private Frame frame;

    private HelpBrokerProvider helpProvider;

    /** Creates a new instance. */
    private AccessDialogLauncher( HelpBrokerProvider helpProvider,
	                                LocalizedResources messages,
	                                Frame frame) {

        this.helpProvider = helpProvider;

	this.messages = messages;
	this.frame = frame;
    }

    /** Shows an access dialog.
     * Blocks until the dialog is hid or canceled.
     */
    public static String showAccessDialog( HelpBrokerProvider helpProvider,
	                                   LocalizedResources messages,
	                                   String url,
	                                   Frame frame,
	                                   Window starter) {

	AccessDialogLauncher launcher =
	    new AccessDialogLauncher(helpProvider, messages, frame);
	launcher.accessDialog = new EditUrlDialog(launcher, messages, frame);

	// new String(url) throws NullPointerException for a null url, so callers must pass one.
	launcher.result = new String(url);
	launcher.accessDialog.setUrl(url);
	WindowUtils.centerOn(launcher.accessDialog, starter);

	// result is read only after open returns, so whatever save or cancel happened while the dialog
	// was up decides the return value.
	launcher.accessDialog.open();
	if ((starter != null) && starter.isVisible()) {
	    starter.requestFocus();
	}

	return launcher.result;
    }

    /** Implement EditUrlController.closeDialog.
     * Called by the controlled when the dialog is to be hid.
     */
    public void closeDialog() {
	accessDialog.close();
    }

    /** Implement EditUrlController.showHelp.
     * Called by the controlled when help is requested.
     */
    public void showHelp() {
        // Always selects the "intro" topic, whatever the dialog's state.
        helpProvider.getHelpBroker().setCurrentID("intro");
    }

    /**Implement EditUrlController.saveUrl.
     * Called by the controlled when the url is to be saved.
     */
    public boolean saveUrl(String url) {
	// Accepts any URL without checks and leaves the dialog open; true reports success to the
	// caller.
	result = url;
	return true;
    }
    /**Implement EditUrlController.onCancel.
     * Called by the controlled when the dialog is to be canceled.
     */
    public void onCancel() {
	// Hides without touching result, so the last saved URL, or the original, is returned;
	// cancelEdit returns null instead.
	closeDialog();
    }

    /**Implement EditUrlController.cancelEdit.
     * Called by the controlled when the dialog is to be canceled.
     */
    public void cancelEdit() {
	// cancel should return null with no change
	result = null;
	closeDialog();
    }

}
