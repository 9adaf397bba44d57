package com.nokia.tools.shared.ringingtone.event;

import java.util.EventObject;

/**
 * This class presents event that can hold status information about some event.
 */
public class StatusEvent
    extends EventObject {

    /** Status string presenting current status of the object. */
    private String status;
    
    /**
     * Creates instance of this class.
     * 
     * @param source  Source of the event.
     * @param status  Current status of the source object.
     */
    public StatusEvent (Object source, String status) {
        // EventObject rejects a null source with IllegalArgumentException, so every status event
        // has a source.
        super (source);
        // Stored as given; null is kept and returned by getStatus.
        this.status = status;
    }
    
    /**
     * Returns stored status string.
     * 
     * @return Current status string.
     */
    public String getStatus() {
        return status;
    }
}
