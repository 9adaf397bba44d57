/*
 * Relays alarm messages from the router to registered AlarmHandlers on its own thread. start
 * registers the internal MessageQueue on channel 2 and starts the thread; run takes each message,
 * reads its AlarmEvent payload and calls every handler; stop unregisters the queue and interrupts
 * the thread. The running flag, read by run, is what ends the loop.
 */
package com.nokia.wap.gw.util.alarms;

import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageQueue;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.server.extension.AlarmHandler;

import java.util.Vector;

/**
 * The AlarmDispatcher class is the component of the {@link AlarmManagerImpl}
 *            implementation that passes alarms on to the registered handlers
 */
public class AlarmDispatcher implements Runnable {
    private boolean running;
    /**
     * Guarded by its own monitor; Vector's methods lock the same object, so removeHandler also
     * waits while run is notifying handlers.
     */
    private Vector handlers;
    private Thread thread;
    private MessageQueue queue;
    private MessageRouter router;

    /**
     * Default constructor. Receives the system's {@link MessageRouter 
     * (dispatcher)} with which the internal queue is registered on start
     */
    public AlarmDispatcher(MessageRouter router) {
        super();
        running = false;
        thread = null;
        handlers = new Vector();
        queue = new MessageQueue();
        this.router = router;
    }

    /**
     * Registers a new handler to the list of used alarm handlers
     * @param handler A handler instance that implements the AlarmHandler
     *            interface. It will be notified of all AlarmEvent changes.
     * @return whether the handler was successfully registered
     */
    public boolean addHandler(AlarmHandler handler) {
    	synchronized (handlers) {
    		if (handlers.indexOf(handler) == -1) {
    			handlers.add(handler);
    			return true;
    		} else {
    			return false;
    		}
    	}
    }

    /**
     * Removes a handler from the list of used alarm handlers. 
     * @param handler The handler instance to remove
     * @see #addHandler(AlarmHandler)
     */
    public void removeHandler(AlarmHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Main thread routine for the AlarmDispatcher. Receives
     * alarms from a MessageRouter's MessageQueue and distributes them to the
     * registered AlarmHandlers
     */
    public void run() {
        Message me;
        int i;
        AlarmEvent text;
        boolean generated;

        while (running) {
            // Blocks for a message; after stop's interrupt, take returns, possibly null, and the
            // running check below keeps it from being dispatched.
            me = queue.take();
            if (running && me != null) {
                text = (AlarmEvent) me.getPayload();
                // Messages with id TYPE_ACKNOWLEDGED go to alarmAcknowledged and all other ids to
                // alarmGenerated; for example, removeAlarm sends id 2 and addAlarm sends id 1.
                generated = (me.getId() == AlarmEvent.TYPE_ACKNOWLEDGED);
                synchronized (handlers) {
                    for (i = 0; i < handlers.size(); i++) {
                        AlarmHandler h = (AlarmHandler) handlers.elementAt(i);
                        if (generated)
                            h.alarmAcknowledged(text);
                        else
                            h.alarmGenerated(text);
                    }
                }
           }
        }

    }
    
    /**
     * If not already running, starts the AlarmDispatcher thread
     * and registers the internal queue to the router.
     */
    public synchronized void start() {
        if (!running) {
            running = true;
            // Registration happens before the thread starts, so alarms routed from this point on
            // are queued even before run reaches take.
            router.addListener(Message.CHANNEL_2, queue);
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * If not already stopped, this method stops the 
     * AlarmDispatcher thread and unregisters its internal queue from
     * the router.
     */
    public synchronized void stop() {
        if (running) {
            running = false;
            // Unregistering stops new alarms from reaching the queue; the thread field is cleared,
            // so a later start creates a fresh thread.
            router.removeListener(Message.CHANNEL_2, queue);
            thread.interrupt();
            thread = null;
        }
    }
    
}
