package com.nokia.phone.installer;

import java.util.EventListener;

/**
 * Basic interface to use when listening for events that the
 * Timer class sends to a listener after the timeout time has elapsed.
 *
 */
public interface TimerListener extends EventListener
{
    /**
     * This method gets called when the given time has elapsed.
     * @param timeElapsed the time that has passed (<b>probably</b> longer than the timeout value).
     * @return no value sent back since Timer never cares what happens.
     */
    public void timeElapsed(long timeElapsed);
}
