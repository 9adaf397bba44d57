package com.nokia.phone.tools.midp.event;

import java.util.EventObject;

/**
 * @short  A base class for a tool event.
 */
public class ToolEvent extends EventObject {
    /**
     * When nonzero, ToolEventRelay.signal() stops after notifying the first listener.
     */
    public static int relayFlag;

    /**
     * Constructor.
     *
     * <p>Tools can fire any subclass of the <code>ToolEvent</code> via
     * the <code>ToolEventRelay</code> to <code>ToolListener</code>s.
     * </p>
     *
     * @param  source  the object on which the Event initially occurred.
     */
    public ToolEvent(Object source) {
        super(source);
    }
}
