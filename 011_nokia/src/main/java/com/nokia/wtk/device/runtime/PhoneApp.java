package com.nokia.wtk.device.runtime;

import javax.swing.Icon;

/**
 * Represents a single application in the phone. This is an interface used by
 * launchers to interact with application instances.
 * 
 */
public interface PhoneApp {

	/**
	 * Returns the icon image used to represent the running application in the
	 * home menu and task-switcher menu.
	 */
	public Icon getIcon();

	/**
	 * Returns the title of this application. The title is used in the
	 * task-switcher menu.
	 */
	public String getTitle();

	/**
	 * Returns the description of this application.
	 */
	public String getDescription();

	/**
	 * Returns true if this application should only be displayed in the
	 * task-switcher menu, but not in the home menu.
	 */
	public boolean isHidden();

	/**
	 * Returns 0 to n indicator components to be posted in the left side of the
	 * phone's status panel.
	 */
	public PhoneIndicator[] getLeftIndicators();

	/**
	 * Returns 0 to n indicator components to be posted in the right side of the
	 * phone's status panel.
	 */
	public PhoneIndicator[] getRightIndicators();

	/**
	 * Called by Nuim when prompting the user to exit this application.
	 */
	public void exitNotify();

}
