/*
 * Hands an ActionEvent to the shared ActionEventQueue; a full queue drops the event with only a
 * debug log, so callers never learn of the loss.
 */
package com.nokia.epdt.core.action;

import com.nokia.epdt.core.logging.CoreLogger;

import org.apache.log4j.Logger;

/**
 * Dispatches action
 * event to event queue.
 */
public class ActionDispatcher {
	
	private static Logger log = CoreLogger.getInstance(ActionDispatcher.class);
	
	private ActionDispatcher() {}
	
	public static ActionDispatcher create() {
		return new ActionDispatcher();
	}
	
	public void dispatch(ActionEvent event) {
		// The capacity 50 counts only if this call creates the queue.
		ActionEventQueue actionEventQueue = ActionEventQueue.getInstance(50);
		
		if (actionEventQueue.put(event)) {
		    log.debug("Put a event '"+event+"' into the action event queue.");
		}
		else {
		    log.debug("Action event queue is full!");
		}
	}

}
