package com.nokia.phone.tools.midp.event;

/**
 * Interface each class that wants to get Tool events must implement.
 *
 * <p>This interface acts a <em>Listener</em>, when a tool sends a
 *    subclass of the <code>ToolEvent</code>, it is send
 *    as described to each <code>ToolListener</code>.
 * </p>
 *
 * @short:  Interface each Tool listener must implement.
 */
public interface ToolListener {

    /**
     * Receives an originated <code>ToolEvent</code>.
     *
     * <p>The <code>ToolEventRelay</code> is responsible to deliver
     * a ToolEvent to each classes that implement this interface.
     * </p>
     *
     * @param  e ToolEvent
     */
    public void toolSignaled(ToolEvent e);
}
