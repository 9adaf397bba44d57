/*
 * Holds one alarm's data: error code, argument strings, severity, description, creation timestamp
 * and an optional payload. When AlarmManagerImpl adds it, the manager stamps it with a unique id,
 * kept in acknowledgedTime, and with a back-reference, and acknowledge sends it back to that
 * manager for removal. Equality, which the manager uses to detect duplicates, depends only on
 * error code and payload.
 */
package com.nokia.wap.gw.util.alarms;

import com.nokia.wap.server.Alarm;

import java.io.Serializable;
import java.util.Date;

/**
 * This class in an implementation of the Alarm interface.
 */
public class AlarmEvent implements Alarm, Serializable {

    /**
     * Used as Message ids by AlarmManagerImpl and tested by AlarmDispatcher to pick the handler
     * callback.
     */
    public static final byte TYPE_GENERATED = 1;
    public static final byte TYPE_ACKNOWLEDGED = 2;

    
    private Date timestamp;
    private int errorCode;
    private String description;
    private int severity;
    private String[] args;
    private Object payload = null;
    
	/**
	 * 0 means no id has been assigned yet.
	 */
	private long acknowledgedTime = 0;
	private AlarmManagerImpl manager = null;
    
    public AlarmEvent (int errCode, String[] args, int severity, String description) {
        super();
        // Creation time, returned by both getTimestamp and getDate.
        timestamp = new Date();
        this.errorCode = errCode;
        this.args = args;
        this.severity = severity;
        this.description = description;
    }
    
    public AlarmEvent (int errCode, String[] args, int severity, String description, Object pl) {
        this (errCode, args, severity, description);
        payload = pl;
    }

    void setManager (AlarmManagerImpl manager) {
    	this.manager = manager;
    }
    
    /**
     * acknowledges this alarm at the manager it was registered with
     */
    public void acknowledge () {
    	// Requires setManager to have run, which happens when AlarmManagerImpl.addAlarm accepts
    	// this alarm; before that, manager is null.
    	manager.removeAlarm(this);
    }
    
    /**
     * @return the timestamp
     */
    public Date getTimestamp () {
        return timestamp;
    }

    /**
     * @return the alarm date
     */
    public Date getDate () {
        return this.timestamp;
    }

    /**
     * @return integer representation of the severity
     */
    public int getSeverity () {
        return this.severity;
    }

    /**
     * @return the error code
     */
    public int getErrorCode () {
        return this.errorCode;
    }
    
    /**
     * @return the acknowledged time, as long (internal timestamp, unique within alarm manager)
     */
    public long getAcknowledgedTime () {
        return this.acknowledgedTime;
    }
    
    /**
     * registers/sets the acknowledged time
     */
    void setAcknowledgedTime (long ts) {
        // Write-once: calls after a nonzero value is stored are ignored, so an alarm added again
        // after removal keeps its first id.
        if (this.acknowledgedTime == 0)
    	    this.acknowledgedTime = ts;
    }
    
    /**
     * @return description of error
     */
    public String getDescription () {
        return this.description;
    }
    
    /**
     * @return context-sensitive additional payload (perhaps subclass, perhaps not)
     */
    public Object getPayload () {
    	return this.payload;
    }
    
    /**
     * @return an integer representing the source of the Alarm
     * source 1: this implementation
     */
    public int getSource() {
    	return 1;
    }
    
    /**
     * Two alarms are equal if they have the same error code and equal payloads.
     */
    public boolean equals(Object o) {
    	if (o == null) {
    		return false;
    	}
    	AlarmEvent a2 = null;
    	try {
    		a2 = (AlarmEvent) o;
    	} catch (ClassCastException cce) {
    		return false;
    	}
    	// Timestamp, severity and description are ignored; for example, two alarms with code 42
    	// and null payloads are equal, while code 42 with payloads "a" and null are not.
    	return ((a2.getErrorCode() == this.errorCode) && 
    				((a2.getPayload() == this.payload) ||
    					((this.payload != null) && 
    						this.payload.equals(a2.getPayload()))));
    }
    
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Alarm [");
		result.append(getTimestamp().toString()+ " ");
		result.append(getSeverity()+ " ");
		result.append(getErrorCode()+ " ");
		result.append(getDescription());
		result.append("]");
		return result.toString();
	}
}
