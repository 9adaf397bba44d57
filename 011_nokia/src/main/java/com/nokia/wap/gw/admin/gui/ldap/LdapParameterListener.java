package com.nokia.wap.gw.admin.gui.ldap;

import java.util.EventListener;
import java.util.Hashtable;

/**
 * Handling of browse parameters for displaying Directory entries.
 */
interface LdapParameterListener extends EventListener {

	/**
	 * Browse parameters for displaying Directory entries.
	 * 
	 * @param name				entry name
	 * @param env				environment for connecting to the Directory
	 */
	void onParameters(String name, Hashtable env);
}
