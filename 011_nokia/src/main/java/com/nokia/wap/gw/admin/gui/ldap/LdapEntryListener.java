package com.nokia.wap.gw.admin.gui.ldap;

import java.util.EventListener;

import javax.naming.Context;
import javax.naming.directory.Attributes;

/**
 * Handling LDAP Directory entries during a browse operation.
 */
interface LdapEntryListener extends EventListener {

	/**
	 * A new entry has been found in the LDAP Directory.
	 * 
	 * @param name				entry name relative to "ctx"
	 * @param ctx				context that "name" is relative to
	 * @param entry				LDAP Directory entry contents
	 */
	void onEntry(String name, Context ctx, Attributes entry);
}
