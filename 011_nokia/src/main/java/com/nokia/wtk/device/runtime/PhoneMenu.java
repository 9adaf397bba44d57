package com.nokia.wtk.device.runtime;

import javax.swing.Icon;

/**
 * Represents a hierarchical menu which configures menu elements based on
 * the properties of other actions. This allows a sub-menu to utilize
 * the enable state or names of a defined action.
 * 
 */
public interface PhoneMenu extends PhoneAction {

        /**
         * Only icon and name are settable on a menu. Unlike MutablePhoneAction, there is no setter
         * for command or enabled state.
         */
        public void setIcon(Icon i);
	
	public void setName(String n);

	/**
	 * Adds an action to this menu. Associates it with an action name.
	 */
	public void addAction(PhoneAction action);

	/**
	 * Adds a sub-menu to this menu.
	 */
	public PhoneMenu addMenu(String name);

	/**
	 * Removes an action or sub-menu from this menu.
	 */
	public void remove(PhoneAction action);

	/**
	 * Removes all actions and sub-menus from this menu.
	 */
	public void removeAll();

	/**
	 * Returns true if this menu is to be auto-hidden when none of its elements
	 * are enabled.
	 */
	public boolean isAutoHide();

	/**
	 * Sets the default auto-hide state for this menu.
	 */
	public void setAutoHide(boolean b);

	/**
	 * Sets the auto-hide state for the given action contained in this menu.
	 */
	public void setAutoHide(PhoneAction pa, boolean b);

	/**
	 * Sets the auto-hide back to the default for this menu. This is only
	 * necessary in cases where the action name is dynamic.
	 * 
	 * @param pa the action in the menu.
	 */
	public void resetAutoHide(PhoneAction pa);

}
