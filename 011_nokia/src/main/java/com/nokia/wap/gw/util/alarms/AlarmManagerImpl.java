/*
 * Keeps the current set of alarms and announces each change on channel 2 of a MessageRouter:
 * addAlarm stores a new alarm, gives it an id and routes a TYPE_GENERATED message, and
 * removeAlarm, also reached by id, through the Alarm interface or through AlarmEvent.acknowledge,
 * routes TYPE_ACKNOWLEDGED. init must run before alarms are added or removed, since it supplies
 * the router. The alarms vector is the lock for membership changes; routing happens after that
 * lock is released, except when reached through removeAlarmById.
 */
package com.nokia.wap.gw.util.alarms;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.server.Alarm;
import com.nokia.wap.server.AlarmManager;

import java.util.Vector;

/**
 * The AlarmManager implementation that collects and
 *            distributes alarms and informs about their changes.
 */
public class AlarmManagerImpl implements AlarmManager {
 	private Vector alarms;
	private MessageRouter router;
	private GatewayContext host;
	
	/**
	 * Next id to hand out, starting at the construction time in milliseconds and incremented for
	 * each added alarm, so ids are unique within one manager.
	 */
	private long nextId;
	
	// keep static instance, so WTLS and other plugins can access from any thread
	private static AlarmManagerImpl instance = null;
	 
    /**
     * Default constructor. The MessageRouter to be notified of the
     * changes in alarm state is set by init().
     */
	public AlarmManagerImpl() {
	    super ();
	    alarms = new Vector();
	    nextId = System.currentTimeMillis();
	    // The static instance is whichever manager was constructed last.
	    instance = this;
	}

    public void init (GatewayContext host) {
        this.host = host;
        this.router = host.getAlarmManager();
    }
    
    public static AlarmManagerImpl getInstance() {
    	return instance;
    }
    
	/**
     * @return a AlarmEvent array
     */
    public synchronized AlarmEvent[] getAlarmArray () {
        AlarmEvent[] a;
        synchronized (alarms) {
            a = new AlarmEvent [alarms.size()];
            // A snapshot: later changes to alarms do not affect the returned array.
            alarms.copyInto(a);
        }
        return a;
    }
    
    public Alarm[] getAlarms () {
    	return getAlarmArray();
    }
    
    /**
     * Adds an alarm by object, and sends this alarm to the handlers watching this router
     * @param a the alarm to be registered
     * @return true if the alarm was already registered, false if it was added
     */
    public boolean addAlarm(AlarmEvent a) {
    	synchronized (alarms) {
	    	if (alarms.contains(a)) {
	    		// Duplicates, by AlarmEvent.equals, are not stored again and produce no message.
	    		return true;
	    	}
	    	a.setAcknowledgedTime(nextId++);
	    	alarms.add(a);
	    	a.setManager(this);
    	}
    	Message m = new Message(Message.CHANNEL_2, AlarmEvent.TYPE_GENERATED, a.getDescription(), a);
    	router.route(m);
    	return false;
    }
    
    /**
     * Removes an acknowledged alarm by object, and sends this alarm information to the handler watching this router
     * @param a the alarm to be removed
     * @return a boolean, true if the alarm was removed
     */
    public boolean removeAlarm(AlarmEvent a) {
    	boolean result = false;
    	synchronized (alarms) {
    		result = alarms.remove(a);
    	}
    	if (result) {
	    	Message m = new Message(Message.CHANNEL_2, AlarmEvent.TYPE_ACKNOWLEDGED, a.getDescription(), a);
	    	router.route(m);
    	}
    	return result;
    }
    
    /**
     * Removes an acknowledged alarm by id, and sends this alarm information to the handler watching this router
     * @param id the id assigned when the alarm was added
     * @return a boolean, true if the alarm was found and removed
     */
    public boolean removeAlarmById(long id) {
    	synchronized (alarms) {
    		AlarmEvent a = findAlarmById(id);
	    	if (a != null) {
	    		// removeAlarm re-enters the alarms lock held here, so this removal's message is
	    		// routed while that lock is still held.
	    		return removeAlarm(a);
	    	}
    	}
    	return false;
    }

    /**
     * Acknowledges (removes) an alarm by interface
     * @param a the alarm to acknowledge
     */
    public void acknowledgeAlarm(Alarm a) {
    	try {
	    	// Alarms of any other class are ignored silently.
	    	AlarmEvent ae = (AlarmEvent) a;
	    	removeAlarm(ae);
    	} catch (ClassCastException nae) {
    	}
    }
    
    /**
     * Retrieves an alarm by id within the registered alarms (if such a one exists)
     * @param id the id
     * @return the AlarmEvent found, or null
     */
    public AlarmEvent findAlarmById(long id) {
    	synchronized (alarms) {
    		for (int i=0; i < alarms.size(); i++) {
    			AlarmEvent a = (AlarmEvent) alarms.elementAt(i);
    			// Ids are stored in acknowledgedTime; the lookup is a linear scan that returns the
    			// first match.
    			if (a.getAcknowledgedTime() == id) {
    				return a;
    			}
    		}
    	}
   		return null;
    }
    
}
