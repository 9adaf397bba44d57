/*
 * Reads and writes the agent's settings as named properties of one configuration section. Every
 * access locks the section, and each setter stores its value and saves the section at once.
 * Getters fall back to a default when a property is missing or unreadable. Other agent classes use
 * the protected getString and setString with the shared trapHostsKey and communitiesKey.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;

/**
 * Contains the persistent configuration settings for the SNMP Agent,
 * stored in the gateway configuration. 
 */
public class SnmpAgentConfig {
	
	/**
	 * Used whenever RequestPort is absent or not a number.
	 */
	public static final int DEFAULT_PORT = 161;

	private Configuration section = null;
		
	// protected keys for use by other agent services
	protected static String trapHostsKey = "TrapHosts";
	protected static String communitiesKey = "Communities";

	// private configuration tokens
	private static String requestPortKey = "RequestPort";
	
	private static String sysContactKey = "SysContact";
	private static String sysNameKey = "SysName";
	private static String sysLocationKey = "SysLocation";
	private static String limitKey = "MaxPacketSize";

	private String sysDescriptionKey = "SysDescription";
	private String enableAuthTrapsKey = "EnableAuthTraps";

		
	/** Creates the accessor. 
	 * @param configuration The actual configuration persisted inside.
	 * @throws SnmpAgentException If the underlying configuration is null.
	 */
	public SnmpAgentConfig(Configuration configuration) 
		throws SnmpAgentException {
		// The check comes after the assignment, but the exception means an instance with a null
		// section is never returned.
		section = configuration;
		if (section == null) {
			throw new SnmpAgentException(13014);
		}   
	}
	
	/** 
	 * @return A string describing the system location.
	 */ 
	public String getSysLocation() {
		return getString(sysLocationKey, "");
	}	
	
	/** 
	 * @param location a string describing the system location.
	 * A null value is ignored.
	 */ 
	public void setSysLocation(String location) {
		if (location != null) {
			setString(sysLocationKey, location);
		}
	}
	
	/** 
	 * @return the system name.
	 */ 
	public String getSysName() {
		return getString(sysNameKey, "");
	}	
	
	/** 
	 * @param name The system name.
	 * A null value is ignored.
	 */ 
	public void setSysName(String name) {
		if (name != null) {
			setString(sysNameKey, name);
		}
	}
	
	/** 
	 * @return the name of the administrator contact.
	 */ 
	public String getSysContact() {
		return getString(sysContactKey, "");
	}
	
	/** 
	 * @param contact The name of the administrator contact.
	 * A null value is ignored.
	 */     
	public void setSysContact(String contact) {
		if (contact != null) {
			setString(sysContactKey, contact);
		}
	}
	
	/**
	 * getRequiredProperty throws ConfigException for a missing key, and that case returns the
	 * supplied default; the sys getters pass the empty string.
	 */
	protected String getString(String key, String defaultValue) {
		String itemValue = null;
		try {
			synchronized(section) {
				itemValue = section.getRequiredProperty(key);	
			}
		}
		catch (ConfigException e) {
			itemValue = defaultValue;
		}
		return itemValue;
	}
	
	
	protected void setString(String key, String value) {
		// A null key or value is dropped silently, so the section never receives a null property.
		if (value == null || key == null) {
			return;
		}
		// The put and the save run under one section lock, as in the other setters.
		synchronized(section) {
			section.putProperty(key, value);
			save();
		}
	}
	
	/** Returns the port that the agent listens to for requests, loading the
	 * persisted value. If unable to find the port value, returns the
	 * default.
	 */  
	public int getRequestPort() {
		int port = DEFAULT_PORT;
		try {
			synchronized(section) {
				// A missing property (ConfigException) and a non-numeric one
				// (NumberFormatException) both yield DEFAULT_PORT, 161.
				port = section.getIntProperty(requestPortKey);
			}
		}
		catch (NumberFormatException e) {
			port = DEFAULT_PORT;
		}
		catch (ConfigException e) {
			port = DEFAULT_PORT;				
		}
		return port;
	}
	
	/**
	 * Sets and persists a new port. 
	 *  @param new_port New agent port number
	 */    
	public void setRequestPort(int new_port) {
		synchronized(section) {
			section.setIntProperty(requestPortKey, new_port);	
			save();
		}
	}         
	
	/**
	 * The largest packet, in octets, that the agent sends; by default the size of the request
	 * handler's receive buffer.
	 */
	public int getLimit() {
		try {
			synchronized(section) {
				return section.getIntProperty(limitKey);
			}
		}
		catch (Exception e) {
			return 8192;
		}
	}

	public void setLimit(int octets) {
		synchronized(section) {
			section.setIntProperty(limitKey, octets);
			save();
		}
	}

	/** Retrieves a string describing the gateway server. Returns the 
	* empty string if no value is stored.
	* 
	* @return A brief description of the system.
	*/     

	public String getSysDescription() {
		return getString(sysDescriptionKey, "");
	}
	
	/** Sets and persists a string describing the gateway server.
	* A null value is ignored.
	* 
	* @param description The descriptive string.
	*/     
	public void setSysDescription(String description) {
		if (description != null) {
			setString(sysDescriptionKey, description);
		}
	}
	
	/**
	 * Returns true if authentication trap-sending is currently 
	 * enabled. The default is to disable these traps.
	 */    
	public boolean isAuthTrapsEnabled() {
		boolean enabled = false;
		// Only a stored 1 means enabled; 2, any other number, and a missing or unreadable value
		// all mean disabled.
		if (getAuthTrapsFlag() == 1) {
			enabled = true;
		}
		return enabled;
	}
	
	/**
	 * Enables or disables the sending of authentication failure
	 * traps.
	 */ 
	public void setAuthTrapsEnabled(boolean flag) {
		// Stored as 1 for enabled and 2 for disabled, the integers that getAuthTrapsFlag reads
		// back.
		if (flag) {
			setAuthTrapsFlag(1);
		}
		else {
			setAuthTrapsFlag(2);
		}
	}

	
	int getAuthTrapsFlag() {
		int flag = 2; 		 // two implies false...
		try {
			synchronized(section) {
				flag = section.getIntProperty(enableAuthTrapsKey);
			}
		}
		catch (NumberFormatException e) {
			flag = 2;
		}
		catch (ConfigException e) {
			flag = 2;
		}
		return flag;
	}	
	
	void setAuthTrapsFlag(int enableAuthTraps) {	
		synchronized(section) {
			section.setIntProperty(enableAuthTrapsKey, enableAuthTraps);
			save();
		}
	}

	// replaces the underlying configuration section; null is ignored	
	void setSection(Configuration newSection) {	
		// The lock taken is the old section's, so the swap waits for any access holding that lock;
		// later calls lock the new object.
		if (newSection != null) {
			synchronized(section) {
				section = newSection;
			}
		}
	}
	
	void save() {
		try {
			// After a failed save the new value exists only in memory, and callers get no sign of
			// the failure.
			section.save();
		}
		catch (ConfigException e) {	
			// save failures are ignored	
		}
	}
}
