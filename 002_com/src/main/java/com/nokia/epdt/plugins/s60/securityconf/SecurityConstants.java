package com.nokia.epdt.plugins.s60.securityconf;

/**
 * SecurityConstants class - fixed string constants definition
 *
 */
public class SecurityConstants 
{
	/**
	 * End of line
	 */
	protected static final String NL = "\r\n";
	
	/**
	 * End of line, twice
	 */
	protected static final String NL2 = "\r\n\r\n";
	
	
	/**
	 * Security plugin resource bundle path name
	 */
	protected static final String SECURITY_PLUGIN_RESOURCE_BUNDLE_BASE_NAME = "com.nokia.epdt.plugins.s60.securityconf.securityconf";

	/**
	 * Key to getString method in the securityconf.properties file 
	 */
	protected static final String PLUGIN_UID = "plugin.uid";
	/**
	 * Key of the plugin's display name.
	 */
	protected static final String PLUGIN_NAME = "plugin.name";	
	protected static final String DEFAULT_EMULATOR_HOME = "default.emulator.home";											   
	/**
	 * Key whose value is the name of the system property holding the emulator home.
	 */
	protected static final String EMULATOR_HOME_SYSTEM_PROPERTY_NAME = "emulator.home.system.property.name";
	/**
	 * Key of the home used when that system property is not set.
	 */
	protected static final String DEFAULT_DEVICE_HOME = "default.device";
	
	/**
	 * Path to the policy file, relative to the emulator home
	 */
	protected static final String POLICY_FILE_PATH_RELATIVE = "/bin/epoc32/release/winscw/udeb/z/system/data/midp2/security/policy/";
	/**
	 * Backup for the policy file name.
	 */
	protected static final String BACKUP_POLICY_FILE_NAME = "backup.xpf";
	/**
	 * Policy file name.
	 */
	protected static final String POLICY_FILE_NAME = "jtwi_r1.xpf";
	/**
	 * Model bakup file name.
	 */
	protected static final String MODEL_BACKUP_FILE = "model.dat";
	
	//Suppressing creation of this class instances.
	private SecurityConstants()
	{
	}
}
