package com.nokia.epdt.plugins.s60.securityconf;

import com.nokia.epdt.core.action.ActionDispatcher;
import com.nokia.epdt.core.action.ActionEvent;
import com.nokia.epdt.core.action.ActionInterface;
import com.nokia.epdt.core.action.ActionListener;
import com.nokia.epdt.core.action.PreferencesApplyAction;
import com.nokia.epdt.core.action.PreferencesHidePluginAction;
import com.nokia.epdt.core.action.PreferencesOkAction;
import com.nokia.epdt.core.action.PreferencesPluginModelChangedAction;
import com.nokia.epdt.core.action.PreferencesRemovePluginModelChangedAction;
import com.nokia.epdt.core.plugin.AbstractPlugin;
import com.nokia.epdt.core.plugin.PluginType;
import com.nokia.epdt.core.plugin.PreferencesPluginType;

import java.awt.Image;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * SecurityConfPlugin class.
 * 
 */
public class SecurityConfPlugin extends AbstractPlugin 
{
	/**
	 * Instance of plugin's action dispatcher
	 */
	private ActionDispatcher actionDispatcher = null;
	
	/**
	 * Plugin's GUI
	 */
	private SecConfMainPanel secConfMainPanel = null;
	
	/**
	 * Plugin's resource bundle
	 */
	public static final ResourceBundle resourceBundle = ResourceBundle.getBundle(SecurityConstants.SECURITY_PLUGIN_RESOURCE_BUNDLE_BASE_NAME);

	/**
	 * Plugin UID
	 */
	private static final Integer UID = Integer.valueOf(resourceBundle.getString(SecurityConstants.PLUGIN_UID), 16);
	
	
	/**
	 * This method getPluginUID.
	 * 
	 * @return Integer
	 */
	public Integer getPluginUID() 
	{
		// Parsed from the bundle as hex, so "1A" gives 26. A missing or non-hex value fails class
		// initialisation.
		return UID;
	}

	
	/**
	 * This method getPluginType.
	 * 
	 * @return PluginType
	 */
	public PluginType getPluginType() 
	{
		return(PreferencesPluginType.create());
	}


	/**
	 * This method getName.
	 * 
	 * @return plugin name
	 */
	public String getName() 
	{
		return(resourceBundle.getString(SecurityConstants.PLUGIN_NAME));
	}

	
	/**
	 * This method returns an image that is used in the preferences' dialog tree.
	 * 
	 * @param type the designed type of icon
	 * 
	 * @return Image
	 */
	public Image getIcon(int type)
	{
		return(null);
	}

	
	/**
	 * Returns the configuration GUI for this plugin.
	 * 
	 * @return Configuration UI.
	 */
	public JPanel getJPanelView()
	{
		// The panel and its model are created once, on first request, and then reused.
		if (secConfMainPanel != null)
			return secConfMainPanel;
		
		secConfMainPanel = new SecConfMainPanel(this);
		
		return secConfMainPanel;
	}

	
	/**
	 * Registers the plugin's action listener and keeps the action dispatcher.
	 * 
	 * @param ai action interface
	 */
	public void bindActionInterface(ActionInterface ai) 
	{
	    // The dispatcher is kept for pluginModelChangedAction() and the listener below. It stays
	    // null until this method runs.
	    ai.setActionListener(new SecurityPluginActionListener(), UID, 1);
	    actionDispatcher = ai.getActionDispatcher();
	}


	/**
	 * Notifies that the plugin's model has changed.
	 */
	public void pluginModelChangedAction()
	{
		// Called by the panel on every UI event.
		actionDispatcher.dispatch(ActionEvent.create(PreferencesPluginModelChangedAction.create(), UID, 0, new int[] {}));
	}
	
	/**
	 * Handles the OK and Apply actions of the preferences dialog.
	 */
	private class SecurityPluginActionListener implements ActionListener 
	{
		/**
		 * Saves the configuration and updates the policy file.
		 * 
		 * @param event action event
		 */
		public void actionPerformed(ActionEvent event)
		{
			// Only OK and Apply save. The handler uses secConfMainPanel, so the view must have
			// been requested before.
			if (event.getAction() instanceof PreferencesOkAction || event.getAction() instanceof PreferencesApplyAction)
			{
				//Saving the state to a file
				secConfMainPanel.getSecConfModel().saveModelToFile();
				
				//Backup policy file location
				String emulatorHome =System.getProperty(resourceBundle.getString(SecurityConstants.EMULATOR_HOME_SYSTEM_PROPERTY_NAME));
				if (emulatorHome == null)
					emulatorHome = resourceBundle.getString(SecurityConstants.DEFAULT_DEVICE_HOME);
				File backupPolicyFile = new File(emulatorHome+SecurityConstants.POLICY_FILE_PATH_RELATIVE+SecurityConstants.BACKUP_POLICY_FILE_NAME);
				
				// The original policy file is moved aside only once. Later applies find the backup
				// and leave it as is, so it keeps the original content.
				if (secConfMainPanel.getSecConfModel().isEmulatedSecurityMode())
				{
					//If it isn't done yet create the backup policy file
					File defaultPolicyFile = new File(emulatorHome+SecurityConstants.POLICY_FILE_PATH_RELATIVE+SecurityConstants.POLICY_FILE_NAME);
					if (defaultPolicyFile.exists() && !backupPolicyFile.exists()) 
						defaultPolicyFile.renameTo(backupPolicyFile);
					//Create the new policy file
					try
					{
						// Overwrites the policy file with the current model.
						FileWriter policyFileWriter = new FileWriter(defaultPolicyFile);
						try
						{
							secConfMainPanel.getSecConfModel().printPolicyFile(policyFileWriter);
							policyFileWriter.flush();
						} finally
						{
							policyFileWriter.close();
						}
					} catch (IOException ex)
					{
						System.err.println("Error creating a policy file: "+ex.toString());
						return;
					}
				} else
				{
					//Restore the backup policy file if one exists
					if (backupPolicyFile.exists())
					{
						// The backup is moved back only if the current policy file is deleted. If
						// that file cannot be deleted or does not exist, the backup stays where it
						// is.
						File defaultPolicyFile = new File(emulatorHome+SecurityConstants.POLICY_FILE_PATH_RELATIVE+SecurityConstants.POLICY_FILE_NAME);
						if (defaultPolicyFile.delete())
							backupPolicyFile.renameTo(new File(emulatorHome+SecurityConstants.POLICY_FILE_PATH_RELATIVE+SecurityConstants.POLICY_FILE_NAME));
					}
				}
				
				// After saving, the model no longer counts as changed.
				actionDispatcher.dispatch(ActionEvent.create(PreferencesRemovePluginModelChangedAction.create(), UID, 0, new int[] {}));
			}
			// Only OK hides the plugin; Apply saves and keeps it shown.
			if (event.getAction() instanceof PreferencesOkAction)
				actionDispatcher.dispatch(ActionEvent.create(PreferencesHidePluginAction.create(), UID, 0, new int[] {}));
		}
	}
}
