package com.nokia.epdt.core.action;

import com.nokia.epdt.core.logging.CoreLogger;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * Singleton runnable that listens action
 * events queue if client classes put
 * action events to it.
 * 
 * Implements Java Observer interface
 * to know when new action events are
 * put to the action events queue and
 * are to be handled.
 */
public class ActionMediator implements Runnable, Observer {
	
	private static Logger log = CoreLogger.getInstance(ActionMediator.class);
	
	private static ActionMediator actionMediator = null;
	
	private boolean running = true;
	
	private ActionListener actionListener = null;
	
	private ActionMediator() {
        super();
    }
	
	public static ActionMediator getInstance() {
		if (actionMediator == null) {
			actionMediator = new ActionMediator();
		}
		return actionMediator;
	}
	
	/**
	 * Registers as a queue observer, then drains events while running is true. When take finds the
	 * queue empty, the thread waits on this object until update wakes it.
	 */
	public void run() {
		ActionEventQueue actionEventQueue = ActionEventQueue.getInstance(50);
		actionEventQueue.addObserver(this);
		ActionEvent event = null;
		while(running) {
			try {	
				log.debug("Try to take event from action event queue");
				event = actionEventQueue.take();
				log.debug("Notify action listeners");
				notifyActionListeners(event);
			} 
			catch (NoSuchElementException e) {
				log.debug("Action queue is empty. Wait");		
				try {
					// wait and the notifyAll in update both need this object's monitor, hence the
					// matching synchronized blocks.
					synchronized(this) {
						// Bounded, so a put between the empty take and this wait is not lost.
						this.wait(200);
					}
				} catch (InterruptedException e1) {
					log.error(e1);
				}
			}
			catch (RuntimeException e) {
				log.error(e);
			}
		}
	}
	
	/**
	 * Routing by type: CORE reaches every CORE entry. PLUGIN reaches PLUGIN entries whose uid
	 * appears in the destination. ALL reaches every entry whatever its type. Any other type value
	 * reaches nobody.
	 */
	public void notifyActionListeners(ActionEvent event) {
		ActionListenerTable actionListenerTable = null;
		
		// Notify to action listener in core
		if (event.getType() == ActionEvent.CORE) {
			actionListenerTable = ActionListenerTable.getInstance();
			Iterator iter = actionListenerTable.iterator();
			while(iter.hasNext()) {
				ActionListenerTable.Entry e = (ActionListenerTable.Entry)iter.next();
				if (e.getType() == ActionListener.CORE) {
					log.debug("Notify core.");
					e.getActionListener().actionPerformed(event);
				}
			}
		}
		// Notify to action listener in plugin.
		else if(event.getType() == ActionEvent.PLUGIN) {
			actionListenerTable = ActionListenerTable.getInstance();
			Iterator iter = actionListenerTable.iterator();
			while(iter.hasNext()) {
				ActionListenerTable.Entry e = (ActionListenerTable.Entry)iter.next();
				// A uid listed twice in the destination notifies that entry twice, e.g.
				// destination {3, 3} calls uid 3 twice.
				int size = event.getDestination().length;
				for (int i = 0; i < size; i++) {
					if (e.getType() == ActionListener.PLUGIN &&
					    event.getDestination()[i] == e.getUid().intValue()) {
						log.debug("Notify plugin: "+e.getUid());
						e.getActionListener().actionPerformed(event);
					}			
				}
			}		
		}
		// ActionEvent.ALL
		// Go through both action listener in plugin and core.
		else if (event.getType() == ActionEvent.ALL) {
			actionListenerTable = ActionListenerTable.getInstance();
			Iterator iter = actionListenerTable.iterator();
			while (iter.hasNext()) {
				ActionListenerTable.Entry e = (ActionListenerTable.Entry) iter.next();
				e.getActionListener().actionPerformed(event);
			}
		}
	}

	/**
	 * Runs on the thread that called put, right after the event was added, and wakes the waiting
	 * run loop.
	 */
	public void update(Observable observable, Object obj) {
		synchronized(this) {
			this.notifyAll();
		}
	}
}
