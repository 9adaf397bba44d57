/*
 * Declares an action with icon, name, command and enabled state, run through perform, whose
 * changes listeners can follow under the property names below.
 */
package com.nokia.wtk.device.runtime;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public interface PhoneAction {

	/**
	 * These strings equal the Swing Action.NAME and Action.SMALL_ICON keys and the Swing "enabled"
	 * property name.
	 */
	public final static String NAME_PROPERTY = "Name";
	public final static String ICON_PROPERTY = "SmallIcon";
	public final static String ENABLED_PROPERTY = "enabled";
        public final static String COMMAND_PROPERTY = "command";

	public Icon getIcon();

	public String getName();

	public String getCommand();

	public boolean isEnabled();

	public void perform();
	
	public void addPropertyChangeListener(PropertyChangeListener pcl);
	
	public void removePropertyChangeListener(PropertyChangeListener pcl);

}
