package com.nokia.epdt.core.action;

/**
 * Implicit listener interface that is
 * implemented by listeners.
 */
public interface ActionListener {

	/**
	 * ActionMediator compares entry types with these values, which match ActionEvent.CORE and
	 * PLUGIN.
	 */
	public static final int CORE = 0;
	public static final int PLUGIN = 1;

	public void actionPerformed(ActionEvent actionEvent);
}
