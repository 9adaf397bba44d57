/*
 * Holds a terminal's name together with its restricted and enabled flags. The name and enabled
 * setters write through to UserDatabaseManager, while restricted is fixed at construction.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.io.Serializable;

public class Terminal implements Serializable {

	/**
	 * Defaults to unrestricted and enabled.
	 */
	Terminal(String name) {
		this.name = name;
		restricted = false;
		enabled = true;
	}

	Terminal(String name, boolean restricted, boolean enabled) {
		this.name = name;
		this.restricted = restricted;
		this.enabled = enabled;
	}

	/**
 	 * Get terminal name.
 	 * @return terminal name
 	 */
	public String getName() {
		return name;
	}

	/**
	 * An equal name does nothing, and a name that findRecord already knows throws 9001. The old
	 * name is kept because the field is overwritten before setRecordValue needs it.
	 */
	void setName(String name) throws ServerException {
		if (!this.name.equals(name)) {
			// Check for duplicate
			if (UserDatabaseManager.findRecord(name) != null) {
				throw new AccessControlException(9001, "Terminal " + name + " already exists", name);
			}
			String oldname = this.name;
			this.name = name;
			UserDatabaseManager.setRecordValue(oldname, name);
		}
	}

	/**
 	 * Returns true if restricted. 
 	 */
	public boolean isRestricted() {
		return restricted;
	}

	/**
 	 * Returns true if terminal is enabled. 
 	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Saves the whole object through updateRecord after updating the field.
	 */
	void setEnabled(boolean enabled) throws ServerException {
		this.enabled = enabled;
		UserDatabaseManager.updateRecord(this);
	}

	private String name;
	private boolean restricted;
	private boolean enabled;
}
