/*
 * Keeps event listeners and their selector strings in two parallel vectors and delivers each event
 * to the listeners whose selector matches it according to DriverEvent.areMatching. Connecting,
 * disconnecting and status are left to subclasses. Both vectors are guarded by the lock of
 * m_eventListeners.
 */
package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverEvent;
import com.nokia.mobile.services.api.DriverEventListener;
import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.Engine;

import java.util.Vector;

public abstract class EngineObservable implements Engine {

    /**
     * Entry i here belongs with entry i of m_eventListenerFilters, so both are always changed
     * together under this vector's lock.
     */
    private Vector m_eventListeners         = new Vector(); // vector of DriverEventListener objects
    private Vector m_eventListenerFilters   = new Vector(); // vector of String objects

    public abstract void connect() throws DriverException;

    public abstract void disconnect() throws DriverException;

    public void addEventListener(DriverEventListener driverEventListener, String eventSpecifier)
            throws DriverException {
        synchronized (m_eventListeners) {
            m_eventListeners.addElement(driverEventListener);
            m_eventListenerFilters.addElement(eventSpecifier);
        }
    }

    public void removeEventListener(DriverEventListener driverEventListener)
            throws DriverException {
        synchronized (m_eventListeners) {
            int index;

            // Loops because a listener may be registered more than once; indexOf and remove both
            // act on the first match, so the filter at that same index goes with it.
            while ((index = m_eventListeners.indexOf(driverEventListener)) > -1) {
                m_eventListeners.remove(driverEventListener);
                m_eventListenerFilters.remove(index);
            }
        }
    }

    public void removeAllEventListeners() throws DriverException {
        synchronized (m_eventListeners) {
            m_eventListeners.removeAllElements();
            m_eventListenerFilters.removeAllElements();
        }
    }

    public abstract int getStatus() throws DriverException;

    public void notifyEventListener(DriverEvent driverEvent) throws DriverException {
        Vector queueLocal = null;
        Vector eventSelectorsLocal = null;

        int i;

        synchronized (m_eventListeners) // spend as little time as possible in synchronized block
        {
            // Copies both vectors so that listeners are called outside the lock, and listeners
            // added or removed during delivery do not change this pass.
            queueLocal = (Vector) m_eventListeners.clone();
            eventSelectorsLocal = (Vector) m_eventListenerFilters.clone();
        }

        for (i = 0; i < queueLocal.size(); ++i) {
            if (DriverEvent.areMatching(driverEvent, (String) eventSelectorsLocal.elementAt(i))) {
                ((DriverEventListener) queueLocal.elementAt(i)).onDriverEvent(driverEvent);
            }
        }
    }
}
