/*
 * Lets the emulator's network settings be edited in the preferences dialog and keeps them in step
 * with the emulator. Replies from the emulator go through EthernetMessageListener, which copies
 * their values into the shared EthernetModel singleton; error replies are shown in a dialog
 * instead. OK and Apply go through EthernetActionListener, which turns the settings into a message
 * with EthernetMessageFactory and sends it. The panel is built lazily and reports edits back
 * through pluginModelChangedAction. The message sender is set in bindMessageInterface and the
 * dispatcher in bindActionInterface, and the listeners use both.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import com.nokia.epdt.core.action.ActionDispatcher;
import com.nokia.epdt.core.action.ActionEvent;
import com.nokia.epdt.core.action.ActionInterface;
import com.nokia.epdt.core.action.ActionListener;
import com.nokia.epdt.core.action.PreferencesApplyAction;
import com.nokia.epdt.core.action.PreferencesCancelAction;
import com.nokia.epdt.core.action.PreferencesHidePluginAction;
import com.nokia.epdt.core.action.PreferencesOkAction;
import com.nokia.epdt.core.action.PreferencesPluginModelChangedAction;
import com.nokia.epdt.core.action.PreferencesRemovePluginModelChangedAction;
import com.nokia.epdt.core.messaging.Message;
import com.nokia.epdt.core.messaging.MessageEvent;
import com.nokia.epdt.core.messaging.MessageInterface;
import com.nokia.epdt.core.messaging.MessageListener;
import com.nokia.epdt.core.messaging.MessageSender;
import com.nokia.epdt.core.plugin.AbstractPlugin;
import com.nokia.epdt.core.plugin.PluginType;
import com.nokia.epdt.core.plugin.PreferencesPluginType;
import com.nokia.epdt.plugins.s60.general.ValidateException;
import java.awt.Image;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Preferences plug-in for the emulator's network settings. When bound it asks the emulator for
 * its settings; OK and Apply validate the edited settings and send them to the emulator.
 */
public class EthernetPlugin extends AbstractPlugin {

	private static final ResourceBundle resourceBundle =
		ResourceBundle.getBundle(EthernetConstants.ETHERNET_PLUGIN_RESOURCE_BUNDLE_BASE_NAME);
	/**
	 * The bundle holds the UID as hex digits, so "1F" becomes 31; a missing key or a non-hex value
	 * fails the class's static initialisation.
	 */
	private static final Integer UID = Integer.valueOf(resourceBundle.getString(EthernetConstants.PLUGIN_UID), 16);

	/**
	 * Null until bindActionInterface runs.
	 */
	private ActionDispatcher actionDispatcher = null;
	/**
	 * Null until bindMessageInterface runs; OK and Apply send through it.
	 */
	private MessageSender messageSender = null;
	private EthernetPluginJPanel ethernetPluginJPanel = null;

	public Integer getPluginUID() {
		return UID;
	}

	public PluginType getPluginType() {
		return PreferencesPluginType.create();
	}

	public String getName() {
		return resourceBundle.getString(EthernetConstants.PLUGIN_NAME);
	}

	public Image getIcon(int type) {
		return null;
	}

	/**
	 * Built on the first call and then reused, so the panel keeps its state between calls.
	 */
	public JPanel getJPanelView() {
		if (ethernetPluginJPanel == null) {
			ethernetPluginJPanel = new EthernetPluginJPanel(this);
		}
		return ethernetPluginJPanel;
	}

	public void bindMessageInterface(MessageInterface messager) {
		// The listener is registered under this UID before the request goes out, so the reply has
		// somewhere to arrive.
		messager.setMessageListener(new EthernetMessageListener(), UID);
		messageSender = messager.getMessageSender();
		messageSender.send(Message.create(UID.intValue(), new byte[0]));
	}

	public void bindActionInterface(ActionInterface actions) {
		actions.setActionListener(new EthernetActionListener(), UID, 1);
		actionDispatcher = actions.getActionDispatcher();
	}

	/** Tells the core that the settings have changes not yet sent. */
	public void pluginModelChangedAction() {
		// Before binding there is no dispatcher, and edits are not reported.
		if (actionDispatcher != null) {
			actionDispatcher.dispatch(ActionEvent.create(PreferencesPluginModelChangedAction.create(), UID, 0, new int[] {}));
		}
	}

	/**
	 * Marks every event as coming from this plug-in's UID; it relies on bindActionInterface having
	 * run.
	 */
	private void dispatch(com.nokia.epdt.core.action.Action action) {
		actionDispatcher.dispatch(ActionEvent.create(action, UID, 0, new int[] {}));
	}

	private static void showError(String message) {
		JOptionPane.showMessageDialog(null, message,
			resourceBundle.getString(EthernetConstants.ERROR_DIALOG_TITLE), JOptionPane.ERROR_MESSAGE);
	}

	private class EthernetActionListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			// OK and Apply take the same path; only OK also hides the plug-in afterwards.
			if (event.getAction() instanceof PreferencesOkAction || event.getAction() instanceof PreferencesApplyAction) {
				try {
					// createMessage throws ValidateException when the settings fail its checks,
					// and then nothing is sent.
					messageSender.send(EthernetMessageFactory.createMessage(UID.intValue()));
				} catch (ValidateException e) {
					showError(e.getMessage());
					// Returning here keeps the changed mark and the panel, so the user can correct
					// the input and try again.
					return;
				}
				// The changed mark is cleared only after the message has gone out.
				dispatch(PreferencesRemovePluginModelChangedAction.create());
				if (event.getAction() instanceof PreferencesOkAction) {
					dispatch(PreferencesHidePluginAction.create());
				}
			} else if (event.getAction() instanceof PreferencesCancelAction) {
				dispatch(PreferencesRemovePluginModelChangedAction.create());
			}
		}
	}

	private class EthernetMessageListener implements MessageListener {

		public void messageReceived(MessageEvent messageEvent) {
			// The parsed type decides the branch; messages of any other type are ignored.
			EthernetMessage message = EthernetMessageParser.parseMessage(messageEvent.getMessage());
			if (EthernetConstants.VALUE_TYPE_ETHERNET_MESSAGE.equals(message.getType())) {
				// The singleton is shared with the panel, so the emulator's values replace
				// whatever the user had typed.
				EthernetModel model = EthernetModel.getInstance();
				model.setPromiscuous(message.isPromiscuous());
				model.setUseIP(message.isUseIP());
				model.setIpAddress(message.getIpAddress());
				model.setSubnetMask(message.getSubnetMask());
				model.setDefaultGateway(message.getDefaultGateway());
				model.setUseDNS(message.isUseDNS());
				model.setPreferred(message.getPreferred());
				model.setAlternate(message.getAlternate());
				model.setUseProxy(message.isUseProxy());
				model.setProxyServerName(message.getProxyServerName());
				model.setProxyServerPort(message.getProxyServerPort());
				model.setExceptions(message.getExceptions());
				// The model now matches the emulator, so no changes are pending.
				dispatch(PreferencesRemovePluginModelChangedAction.create());
			} else if (EthernetConstants.ERROR_TYPE_ETHERNET_MESSAGE.equals(message.getType())) {
				showError(message.getErrorMessage());
			}
		}
	}
}
