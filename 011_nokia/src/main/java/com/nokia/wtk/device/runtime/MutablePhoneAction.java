/*
 * Extends the read-only action interface with setters for its icon, name, command and enabled
 * state.
 */
package com.nokia.wtk.device.runtime;

import javax.swing.Icon;

public interface MutablePhoneAction extends PhoneAction {

	public void setIcon(Icon icon);
	
	public void setName(String n);

        public void setCommand(String c);

	public void setEnabled(boolean e);
	
}
