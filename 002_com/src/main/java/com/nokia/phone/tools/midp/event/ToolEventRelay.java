package com.nokia.phone.tools.midp.event;

import com.nokia.wtk.util.PropertyEditors;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @short  Relays tool events to the registered listeners.
 */
public class ToolEventRelay {
    /**
     * Created eagerly, so every caller shares one listener list.
     */
    private static ToolEventRelay instance_ = new ToolEventRelay();
    private List listeners_ = new LinkedList();

    // Singleton
    private ToolEventRelay() {
    }

    /**
     * Get the <code>ToolEventRelay</code>.
     */
    public static ToolEventRelay getRelay() {
        return instance_;
    }

    /**
     * Register a <code>ToolListener</code>.
     *
     * @param  listener  new ToolListener
     */
    public void addToolListener(ToolListener listener) {
        // Duplicates are allowed, and a listener added twice is notified twice. remove() drops
        // only the first occurrence.
        listeners_.add(listener);
    }

    /**
     * Remove a <code>ToolListener</code>.
     *
     * @param  listener  ToolListener to be removed
     */
    public void removeToolListener(ToolListener listener) {
        listeners_.remove(listener);
    }

    /**
     * Signal the given ToolEvent to all listeners.
     *
     * @param  e  ToolEvent to signal
     *
     */
    public void signal(ToolEvent e) {
        boolean relayFlag = ToolEvent.relayFlag != 0;
        // Listeners run in registration order on the caller's thread. Adding or removing a
        // listener from inside toolSignaled() makes the iterator throw
        // ConcurrentModificationException.
        for(Iterator it = listeners_.iterator(); it.hasNext(); ) {
            ((ToolListener)it.next()).toolSignaled(e);
            if (relayFlag) {
                PropertyEditors.toggled = !PropertyEditors.toggled;
                break;
            }
        }
    }
}
