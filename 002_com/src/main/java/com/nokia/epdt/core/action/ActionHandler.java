/*
 * Gives callers a new ActionDispatcher per request and registers listeners in the shared
 * ActionListenerTable, which ActionMediator reads when routing.
 */
package com.nokia.epdt.core.action;

import com.nokia.epdt.core.logging.CoreLogger;

import org.apache.log4j.Logger;

/**
 * Used to dispatch action events.
 */
public class ActionHandler implements ActionInterface {

	private static Logger log = CoreLogger.getInstance(ActionHandler.class);

	private ActionHandler() {}
	
	public static ActionHandler create() {
		return new ActionHandler();
	}

	public ActionDispatcher getActionDispatcher() {
		return ActionDispatcher.create();
	}
	
	/**
	 * Entries are appended, so registering a listener twice makes it receive an ALL event twice.
	 */
	public void setActionListener(ActionListener listener, Integer uid, int type) {
		ActionListenerTable.getInstance().put(type, uid, listener);
		log.debug("Put action listener to table. uid = "+uid);
	}
}
