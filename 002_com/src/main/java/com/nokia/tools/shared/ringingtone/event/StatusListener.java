package com.nokia.tools.shared.ringingtone.event;

import java.util.EventListener;

/**
 * Interface for receiving status events.
 * After registering as a listener, user will be informed of all status
 * changes trough this class.
 */
public interface StatusListener
    extends EventListener {

    /**
     * Called after status of the object has been changed and will notify
     * all registered listeners about it.
     * 
     * @param statusParam  New status of an object.
     */
    public void statusChanged (StatusEvent statusParam);
}
