package com.nokia.epdt.core.action;

/**
 * Provides interface for
 * known ActionListeners that
 * they can dispatch Action Events
 * and go subscribe child action
 * listeners.
 */
public interface ActionInterface {

	/**
	 * The type picks CORE or PLUGIN routing, and the uid is matched against plugin destinations.
	 */
	public void setActionListener(ActionListener listener, Integer uid, int type);

	public ActionDispatcher getActionDispatcher();
}
