/*
 * Adds behaviour to the inherited options form: it sets the labels from the message source,
 * exposes the three checkboxes and the thread-pool field through getters and setters, and passes
 * button and window events to an OptionsListener. Any edit to a checkbox or the thread-pool field
 * calls markChanged, which sets the changed flag and enables Apply. open disables Apply again
 * before showing the dialog. Values go in through the setters and come out through the getters,
 * and the dialog never sends them anywhere itself.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
 * Raw options dialog implementation
 */
public class OptionsDialog extends OptionsDialog3 implements Lifecycle {

	/** The listener for events */
	private OptionsListener listener = null;

	/** The parent frame, if any */
	private Frame frame = null;

	/** The message source, if any */
	private LocalizedResources messages = null;

	/** The metadata changed? */
	private boolean changed = false;

	/** Dialog size */
	private static final int WIDTH = 400, HEIGHT = 250;

	/**
	 * Constructs an options dialog
	 * @param listener the event listener
	 * @param messages the message source
	 * @param frame the parent frame
	 */
	public OptionsDialog(OptionsListener listener, LocalizedResources messages, Frame frame) {
		// localize runs only after super(frame), because it sets text on the inherited components.
		super(frame);
		localize(messages);
		// Registers a component listener built from WIDTH and HEIGHT, which are 400 and 250.
		addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH,HEIGHT));
		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this,frame,6);
		// The handlers below dereference listener, so a null listener makes every button press
		// throw a NullPointerException.
		this.listener = listener;
		this.messages = messages;
		this.frame = frame;
	}

	/**
	 * Localize all the components
	 * @param messages the message source
	 */
	public void localize(LocalizedResources messages) {
		setTitle(messages.getString("options.title"));
		messages.localize(autoRestartBox,"options.enablerestart");
		messages.localize(showRequestsBox,"options.requests");
		messages.localize(wcmpBox,"options.wcmp");
		messages.localize(threadPoolLabel,"options.threadsize");
		messages.localize(threadsLabel,"options.thread");
		messages.localize(okButton,"common.button.ok");
		messages.localize(cancelButton,"common.button.cancel");
		messages.localize(applyButton,"common.button.apply");
		messages.localize(helpButton,"common.button.help");
		// Only the first tab gets a title, and index 0 must exist or setTitleAt throws
		// IndexOutOfBoundsException.
		tabs.setTitleAt(0,messages.getString("options.tab.general"));
	}

	// INTERFACE METHODS

	/**
	 * Opens the dialog
	 */
	public void open() {
		// Apply starts disabled on every open, but changed is not reset here, so isChanged stays
		// true for this instance after its first edit.
		disableApply();
		setVisible(true);
	}

	/**
	 * Closes the dialog
	 */
	public void close() {
		setVisible(false);
	}

	// ACCESSOR METHODS

	/**
	 * Sets the enabled state of auto restart
	 * @param enabled enabled state
	 */
	public void setRestartEnabled(boolean enabled) {
		autoRestartBox.setSelected(enabled);
	}

	/**
	 * Gets the enabled state of auto restart
	 * @return the auto restart state
	 */
	public boolean isRestartEnabled() {
		return autoRestartBox.isSelected();
	}

	/**
	 * Sets the enabled state of request information
	 * @param enabled the request information state
	 */
	public void setRequestsEnabled(boolean enabled) {
		showRequestsBox.setSelected(enabled);
	}

	/**
	 * Gets the enabled state of request information
	 * @return the request information state
	 */
	public boolean isRequestsEnabled() {
		return showRequestsBox.isSelected();
	}

	/**
	 * Sets the enabled state of WCMP
	 * @param enabled the WCMP state
	 */
	public void setWcmpEnabled(boolean enabled) {
		wcmpBox.setSelected(enabled);
	}

	/**
	 * Gets the enabled state of WCMP
	 * @return the WCMP state
	 */
	public boolean isWcmpEnabled() {
		return wcmpBox.isSelected();
	}

	/**
	 * Sets the size of the thread pool
	 * @param threadSize the thread pool size
	 */
	public void setThreadSize(int threadSize) {
		// The int is shown in decimal, so 25 becomes "25".
		threadPoolField.setText(Integer.toString(threadSize));
	}

	/**
	 * Gets the size of the thread pool
	 * @return the thread pool size
	 */
	public int getThreadSize() {
		String text = threadPoolField.getText();
		// An empty field reads as 0. Other text must be a plain decimal integer, otherwise
		// Integer.parseInt throws NumberFormatException; "12a" and " 12" both throw.
		if(text.equals("")) text = "0";
		return Integer.parseInt(text);
	}

	// EVENT METHODS

	/**
	 * Handles a change to the auto restart checkbox
	 * @param event the fired event
	 */
	void onAutoRestartToggled(ItemEvent event) {
		markChanged();
	}

	/**
	 * Handles a change to the show requests checkbox
	 * @param event the fired event
	 */
	void onShowRequestsToggled(ItemEvent event) {
		markChanged();
	}

	/**
	 * Handles a change in the Wcmp check box
	 * @param event the fired event
	 */
	void onWcmpToggled(ItemEvent event) {
		markChanged();
	}

	/**
	 * Handles changing the thread pool value
	 * @param event the fired event
	 */
	void onThreadPoolKeyPressed(KeyEvent event) {
		// This fires on every key press in the field, including arrow keys that leave the text
		// unchanged, so Apply can become enabled without a real edit.
		markChanged();
	}

	/**
	 * Handles an ok event
	 * @param event the fired event
	 */
	void onOk(ActionEvent event) {
		listener.ok();
	}

	/**
	 * Handles an cancel event
	 * @param event the fired event
	 */
	void onCancel(ActionEvent event) {
		listener.cancel();
	}

	/**
	 * Handles an apply event
	 * @param event the fired event
	 */
	void onApply(ActionEvent event) {
		// Apply is greyed out only when canApply reports success. If it returns false, the button
		// stays enabled so the user can try again.
		if(listener.canApply()) {
			applyButton.setEnabled(false);
		}
	}

	/**
	 * Handles a help event
	 * @param event the fired event
	 */
	void onHelp(ActionEvent event) {
		listener.showHelp();
	}

	/**
	 * Handles a close event
	 * @param event the fired event
	 */
	void onWindowClosing(WindowEvent event) {
		// The dialog does not hide itself on window closing; what happens next is up to the
		// listener.
		listener.closePanel();
	}

	// UTILITY METHODS

	/**
	 * Returns whether the options changed
	 * @return the changed state
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Disables the apply button
	 */
	private void disableApply() {
		applyButton.setEnabled(false);
	}

	/**
	 * Marks the dialog as modified
	 */
	private void markChanged() {
		// Both changes are one-way, since nothing in this class sets changed back to false.
		changed = true;
		applyButton.setEnabled(true);
	}

	// INNER CLASSES

	/** 
	 * Interface for dialog events
	 */
	interface OptionsListener extends DialogListener {
    void closePanel();
		void ok();
		void cancel();
		/**
		 * The return value decides whether onApply disables the Apply button.
		 */
		boolean canApply();
		void showHelp();
	}

}
