/*
 * Process-wide bounded FIFO of ActionEvents: put appends and notifies Observers, which wakes
 * ActionMediator, and take removes the head. Both synchronize on the queue, and the first
 * getInstance call fixes the capacity.
 */
package com.nokia.epdt.core.action;

import com.nokia.epdt.core.logging.CoreLogger;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * Singleton class that implements ActionEventQueue.
 */
public class ActionEventQueue extends Observable {
	
	private static Logger log = CoreLogger.getInstance(ActionEventQueue.class);
	
	private static ActionEventQueue actionEventQueue = null;
	
	private final LinkedList queue = new LinkedList();
	
	private final int capacity;
		
	private ActionEventQueue(int capacity) {
		this.capacity = capacity;
	}
	
	public static ActionEventQueue getInstance(int capacity) {
		if (actionEventQueue == null) {
			actionEventQueue = new ActionEventQueue(capacity);
		}
		return actionEventQueue;
	}
	
	public synchronized boolean put(ActionEvent event) {
		boolean added = false;
		// With capacity 50, the 51st pending event is refused and put returns false; queued events
		// stay.
		if(queue.size() >= capacity) {
			added = false;
			log.warn("Action queue is full");
		}
		else {
			queue.add(event);
			added = true;
			setChanged();
			notifyObservers();
		}
					
		return added;
	}
	
	/**
	 * Throws NoSuchElementException when empty instead of blocking; ActionMediator catches it and
	 * waits.
	 */
	public synchronized ActionEvent take() throws NoSuchElementException {
		return (ActionEvent) queue.removeFirst();
	}
	
	public synchronized int getSize() {
	    return queue.size();
	}
}
