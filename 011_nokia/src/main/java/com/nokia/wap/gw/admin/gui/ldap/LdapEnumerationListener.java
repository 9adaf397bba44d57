/*
 * Receives LDAP entries found by a search as enumerations through onEntries, plus a separate
 * onDone call that carries no data.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * Handling enumerations of LDAP Directory entries found during a search operation.
 */
interface LdapEnumerationListener extends EventListener {

	/**
	 * New LDAP Directory entries have been found.
	 * 
	 * @param entries			enumeration of LDAP directory entries
	 */
	void onEntries(Enumeration entries);
	
	void onDone();
}
