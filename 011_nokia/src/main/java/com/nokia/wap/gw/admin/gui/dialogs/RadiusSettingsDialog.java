/*
 * Adds behaviour to the inherited RADIUS proxy form: it sets the labels and tab titles, exposes
 * the LDAP address, the backup text and two checkboxes through getters and setters, shows a status
 * code and eight statistics counters, and passes button and window events to a RadiusListener.
 * Edits mark the dialog changed and enable Apply. open clears that state before showing, and
 * setApplyEnabled lets the owner change the button from outside. setControlsEnabled turns the
 * editable controls on or off as one group.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
 * Raw radius dialog implementation
 */
public class RadiusSettingsDialog extends RadiusProxyDialog implements Lifecycle{

	/** The message listener */
	private RadiusListener listener = null;

	/** The parent frame */
	private Frame frame = null;

    /** Parent Window that launched the dialog */
    private Window window = null;

	/** The message source */
	private LocalizedResources messages = null;

	/** Dialog size */
	private static final int WIDTH = 420, HEIGHT = 360;

	/** The metadata changed? */
	private boolean changed = false;

	/**
	 * Constructs a new radius settings dialog
	 * @param listener the dialog event listener
	 * @param messages the message source
	 * @param frame the parent frame
	 */
	public RadiusSettingsDialog(RadiusListener listener, LocalizedResources messages, Frame frame) {
		// localize runs only after super(frame), because it sets text on the inherited components.
		super(frame);
		localize(messages);
		// Registers a component listener built from WIDTH and HEIGHT, which are 420 and 360.
		addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH,HEIGHT));
		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this,frame,6);
		this.listener = listener;
		this.messages = messages;
		this.frame = frame;
	}

	/**
	 * Localize the form
	 */
	public void localize(LocalizedResources messages) {
		setTitle(messages.getString("settings.radius.title"));
		// Tab indexes 0 and 1 must both exist, or setTitleAt throws IndexOutOfBoundsException.
		tabbedPane.setTitleAt(0,messages.getString("settings.radius.tabConf"));
		tabbedPane.setTitleAt(1,messages.getString("settings.radius.tabStats"));
		messages.localize(okButton,"common.button.ok");
		messages.localize(cancelButton,"common.button.cancel");
		messages.localize(applyButton,"common.button.apply");
		messages.localize(helpButton,"common.button.help");
		messages.localize(statusLabel,"settings.radius.status");
		messages.localize(proxyAddressLabel,"settings.radius.tabConf.LDAPAddress");
		messages.localize(msisdnCheckBox,"settings.radius.tabConf.MSISDNEnabled");
		messages.localize(ldapCheckBox,"settings.radius.tabConf.LDAPEnabled");
		messages.localize(authRequestLabel,"settings.radius.tabStats.authReq");
		messages.localize(accountingRequestLabel,"settings.radius.tabStats.accountingReq");
		messages.localize(authResponseLabel,"settings.radius.tabStats.authResp");
		messages.localize(accountingResponseLabel,"settings.radius.tabStats.accountingResp");
		messages.localize(authRequestRetryLabel,"settings.radius.tabStats.authReqProxy");
		messages.localize(accountingRequestRetryLabel,"settings.radius.tabStats.accountingReqProxy");
		messages.localize(authResponseRetryLabel,"settings.radius.tabStats.authRespProxy");
		messages.localize(accountingResponseRetryLabel,"settings.radius.tabStats.accountingRespProxy");		
	}

	// INTERFACE METHODS

	/**
	 * Closes the dialog
	 */
	public void close() {
		setVisible(false);
	}

	/**
	 * Opens the dialog
	 */
	public void open() {
		// changed is reset on every open, so isChanged reports only the edits made since the
		// dialog was last shown.
		clearChanged();
		setVisible(true);
	}

	// CUSTOM METHODS

	/**
	 * Sets the enabled state of all controls
	 * @param enabled enable state
	 */
	void setControlsEnabled(boolean enabled) {
		// When disabling, the first tab is selected and Apply is greyed before the tab pane is
		// turned off. Enabling does not turn Apply back on; it stays off until an edit or a call
		// to setApplyEnabled.
		if(!enabled) {
			tabbedPane.setSelectedIndex(0);
			applyButton.setEnabled(false);
		}
		tabbedPane.setEnabled(enabled);
		statusLabel.setEnabled(enabled);
		proxyAddressLabel.setEnabled(enabled);
		proxyAddressField.setEnabled(enabled);
		msisdnCheckBox.setEnabled(enabled);
		ldapCheckBox.setEnabled(enabled);
		ldapLabel.setEnabled(enabled);
		backupAddressField.setEnabled(enabled);
		// Cancel, Help, the status field and the statistics values are not touched, so the user
		// can still cancel or get help while the other controls are off.
		okButton.setEnabled(enabled);
	}

	/**
	 * Sets the current status of the radius proxy
	 * @param status the current status
	 */
	public void setStatus(int status) {
		// Status 1 shows running and 0 shows not running; any other code, such as -1, shows no
		// connection.
		switch(status) {
			case 1:
				statusField.setText(messages.getString("settings.radius.status.running"));
				break;
			case 0:
				statusField.setText(messages.getString("settings.radius.status.notRunning"));			
				break;
			default:
				statusField.setText(messages.getString("settings.radius.status.noConnection"));
		}
	}

	/**
	 * Gets the address of the ldap server
	 * @return the ldap server address
	 */
	public String getLdapAddress() {
		return proxyAddressField.getText();
	}

	/**
	 * Sets the address of the ldap server
	 * @param address the ldap server address
	 */
	public void setLdapAddress(String address) {
		proxyAddressField.setText(address);
	}

	/**
	 * Returns whether msisdn forwarding is enabled
	 * @return the msisdn forwarding state
	 */
	public boolean isMsisdnEnabled() {
		return msisdnCheckBox.isSelected();
	}

	/**
	 * Sets the state of msisdn forwarding
	 * @param enabled the msisdn forwarding state
	 */
	public void setMsisdnEnabled(boolean enabled) {
		msisdnCheckBox.setSelected(enabled);
	}

	/**
	 * Returns whether ldap proxying is enabled
	 * @return the ldap proxying state
	 */
	public boolean isLdapEnabled() {
		return ldapCheckBox.isSelected();
	}

	/**
	 * Sets the state of ldap proxying
	 * @param enabled the ldap proxying state
	 */
	public void setLdapEnabled(boolean enabled) {
		// Here the backup address field follows the checkbox. onLdapUsageToggled does the same when
		// the user ticks or clears it.
		ldapCheckBox.setSelected(enabled);
		backupAddressField.setEnabled(enabled);
	}

	/**
	 * Returns the configured ldap text
	 * @return the ldap text
	 */
	public String getLdapText() {
		return backupAddressField.getText();
	}

	/**
	 * Sets the configured ldap text
	 * @param text the ldap text
	 */
	public void setLdapText(String text) {
		backupAddressField.setText(text);
	}

	/**
	 * Updates the statistics
	 * @param values the radius statistics values
	 */
	public void updateStatistics(long[] values) {
		// This always fills exactly eight slots, in the order the labels below use. A null array,
		// a short array or a value of -1 shows "N/A": values {12, -1} gives "12", "N/A" and six
		// more "N/A". Entries past index 7 are ignored.
		String[] text = new String[8];
		for(int i = 0; i < 8; ++i) {
			if(values != null && i < values.length && values[i] != -1) {
				text[i] = Long.toString(values[i]);
			}
			else {
				text[i] = "N/A";
			}
		}
		authRequestValue.setText(text[0]);
		accountingRequestValue.setText(text[1]);
		authResponseValue.setText(text[2]);
		accountingResponseValue.setText(text[3]);
		authRequestRetryValue.setText(text[4]);
		accountingRequestRetryValue.setText(text[5]);
		authResponseRetryValue.setText(text[6]);
		accountingResponseRetryValue.setText(text[7]);
	}

	/**
	 * Returns whether the dialog changed
	 * @return dialog changed state
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Sets the state of the apply button
	 * @param enabled the enabled state
	 */
	public void setApplyEnabled(boolean enabled) {
		// This changes only the button and leaves the changed flag as it is.
		applyButton.setEnabled(enabled);
	}

	// INTERNAL METHODS

	/**
	 * Marks the dialog as modified
	 */
	private void markChanged() {
		// Only clearChanged, which open calls, turns both back off.
		changed = true;
		applyButton.setEnabled(true);
	}

	/**
	 * Clears the dialog changed state
	 */
	private void clearChanged() {
		changed = false;
		applyButton.setEnabled(false);
	}

	// EVENT METHODS

	/**
	 * Handles an ok event
	 * @param event the fired event
	 */
	void onOkClicked(ActionEvent event) {
		listener.ok();
	}

	/**
	 * Handles a cancel event
	 * @param event the fired event
	 */
	void onCancelClicked(ActionEvent event) {
		listener.cancel();
	}

	/**
	 * Handles an apply event
	 * @param event the fired event
	 */
	void onApplyClicked(ActionEvent event) {
		// Apply does not change its own button state here; the listener can do that through
		// setApplyEnabled.
		listener.apply();
	}

	/**
	 * Handles a help event
	 * @param event the fired event
	 */
	void onHelpClicked(ActionEvent event) {
		listener.showHelp();
	}

	/**
	 * Handles a window closing event
	 * @param event the fired event
	 */
	void onWindowClosing(WindowEvent event) {
		listener.closePanel();
	}

	/**
	 * Handles a change to the msisdn forwarding state
	 * @param event the fired event
	 */
	void onMsisdnForwardingToggled(ItemEvent event) {
		markChanged();
	}

	/**
	 * Handles a change to the ldap usage state
	 * @param event the fired event
	 */
	void onLdapUsageToggled(ItemEvent event) {
		// The field's enabled state is read from ldapCheckBox.
		backupAddressField.setEnabled(ldapCheckBox.isSelected());
		markChanged();
	}

	/**
	 * Handles changes to the proxy address field
	 * @param event the key event
	 */
	void onProxyAddressKeyTyped(KeyEvent event) {
		// This fires for every typed key, so Apply can light up even when the text ends up the
		// same.
		markChanged();
	}

	/**
	 * Handles changes to the backup address field
	 * @param event the key event
	 */
	void onBackupAddressKeyTyped(KeyEvent event) {
		// Like the proxy address field, every typed key counts as a change.
		markChanged();
	}

	// INNER CLASSES

	/**
	 * Listens for events in the radius dialog
	 */
	interface RadiusListener extends DialogListener {
    void closePanel();
		/**
		 * apply returns nothing, so any feedback to the dialog has to go through setApplyEnabled
		 * or the setters.
		 */
		void apply();
		void ok();
		void cancel();
		void showHelp();
	}

}
