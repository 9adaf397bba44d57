package com.nokia.epdt.plugins.s60.securityconf;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * This class handles security configuration saved in the emulator's files.
 */
public class SecConfModel
{
	/** Security mode*/
	private boolean emulatedSecurityMode = false;

	/** Resource file */
	private static final ResourceBundle resourceBundle = ResourceBundle.getBundle(SecurityConstants.SECURITY_PLUGIN_RESOURCE_BUNDLE_BASE_NAME);

	/** Facade classes instances */
	private FunctionGroupsStore iFunctionGroups =  new FunctionGroupsStore();
	/**
	 * Field initializers run in declaration order, so both stores above already exist when this
	 * model is handed to DomainsStore below.
	 */
	private PermissionsStore iAvailablePermissions = new PermissionsStore();
	private DomainsStore iDomainStore = new DomainsStore(this);
	/** Domain index */
	private int iDomainSelectedIndex = 0;

	/**
	 * Constructor - loads current security configuration.
	 */
	public SecConfModel()
	{
		// The bundle holds the name of a system property, and that property's value is the
		// emulator home.
		String emulatorHome =System.getProperty(resourceBundle.getString(SecurityConstants.EMULATOR_HOME_SYSTEM_PROPERTY_NAME));

		if (emulatorHome == null)
			emulatorHome = resourceBundle.getString(SecurityConstants.DEFAULT_DEVICE_HOME);

		FileReader modelFileReader = null;
		try
		{
			// File layout: one char for the mode (1 = emulated), one char for the selected domain
			// index, then the bindings of the "User defined" domain. This is the order
			// saveModelToFile() writes.
			modelFileReader = new FileReader(emulatorHome+SecurityConstants.POLICY_FILE_PATH_RELATIVE+SecurityConstants.MODEL_BACKUP_FILE);
			int modelCharReaderResult = -1;
			modelCharReaderResult = modelFileReader.read();
			// An empty file gives real-life mode and index 0. A missing file ends in the catch
			// below with the same defaults.
			emulatedSecurityMode = modelCharReaderResult != -1 ? modelCharReaderResult == 1 : false;
			modelCharReaderResult = modelFileReader.read();
			iDomainSelectedIndex = modelCharReaderResult != -1 ? modelCharReaderResult : 0;
			iDomainStore.getDomain(iDomainStore.getIndexByDisplayName("User defined")).loadBindings(modelFileReader);
			modelFileReader.close();
		} catch (IOException ex)
		{
		} finally
		{
			if (modelFileReader != null)
			{
				try
				{
					modelFileReader.close();
				} catch (IOException ex)
				{
				}
			}
		}
	}

	/**
	 * Print the current security configuration to the policy file.
	 * 
	 * @param policyFileWriter FileWriter instance.
	 */
	public void printPolicyFile(FileWriter policyFileWriter)
	{
		// Header, domains, function groups, then bindings, in this order. Failures are only
		// logged, so the caller goes on to flush and close the writer.
		try
		{
			//A policy file header
			policyFileWriter.write("FormatVersion: 1.0"+SecurityConstants.NL+SecurityConstants.NL);
			//Print domains and groups
			iDomainStore.printDomains(policyFileWriter);
			iFunctionGroups.printFunctionGroups(policyFileWriter);
			//Print bindings
			iDomainStore.printDomainBindings(policyFileWriter);
		} catch (Exception ex)
		{
			System.err.println("SecConfModel::PrintToFile: Error writing to a policy file:\n" + ex.getMessage());
		}
	}

	/**
	 * Returns domains store.
	 * 
	 * @return Domain store instance.
	 */
	public DomainsStore getIDomainStore()
	{
		return iDomainStore;
	}
	/**
	 * Sets domains store.
	 * 
	 * @param domains Domain store instance.
	 */
	public void setIDomainStore(DomainsStore domains)
	{
		this.iDomainStore = domains;
	}

	/**
	 * Returns available permissions store.
	 * 
	 * @return Available permissions store.
	 */
	public PermissionsStore getIAvailablePermissions()
	{
		return iAvailablePermissions;
	}

	/**
	 * Returns function groups store.
	 * 
	 * @return Function groups store.
	 */
	public FunctionGroupsStore getIFunctionGroups()
	{
		return iFunctionGroups;
	}

	/**
	 * Returns selected domain's index.
	 * 
	 * @return Selected domain's index.
	 */
	public int getIDomainSelectedIndex()
	{
		return iDomainSelectedIndex;
	}

	/**
	 * Sets selected domain index.
	 * 
	 * @param i Selected domain index.
	 */
	public void setIDomainSelectedIndex(int i)
	{
		this.iDomainSelectedIndex = i;
	}

	/**
	 * Returns current security mode.
	 * 
	 * @return Current security mode.
	 */
	public boolean isEmulatedSecurityMode()
	{
		return emulatedSecurityMode;
	}

	/**
	 * Sets selected security mode.
	 * @param b new selected security mode.
	 */
	public void setEmulatedSecurityMode(boolean b)
	{
		emulatedSecurityMode = b;
	}

	/**
	 * Saves configuration to a file.
	 */
	public void saveModelToFile()
	{
		String emulatorHome =System.getProperty(resourceBundle.getString(SecurityConstants.EMULATOR_HOME_SYSTEM_PROPERTY_NAME));

		if (emulatorHome == null)
			emulatorHome = resourceBundle.getString(SecurityConstants.DEFAULT_DEVICE_HOME);
		FileWriter modelFileWriter = null;
		try
		{
			modelFileWriter = new FileWriter(emulatorHome+SecurityConstants.POLICY_FILE_PATH_RELATIVE+SecurityConstants.MODEL_BACKUP_FILE);
			// write(int) writes one char, so emulated mode with domain 3 becomes the chars 1 and
			// 3. The index must fit in one char.
			modelFileWriter.write(emulatedSecurityMode ? 1 : 0);
			modelFileWriter.write(iDomainSelectedIndex);
			iDomainStore.getDomain(iDomainStore.getIndexByDisplayName("User defined")).storeBindings(modelFileWriter);
			modelFileWriter.flush();
			modelFileWriter.close();
		} catch (IOException ex)
		{
			System.err.println("Error saving state: "+ex.toString());
		} finally
		{
			if (modelFileWriter != null)
			{
				try
				{
					modelFileWriter.close();
				} catch (IOException ex)
				{
				}
			}
		}
	}
}
