/*
 * A first-in first-out queue of objects where pop() blocks until another thread calls push(),
 * optionally up to a time limit. Both methods lock the internal list, and push() calls notifyAll()
 * on it to wake waiting poppers. An interrupt or an expired limit makes pop() throw
 * DriverException.
 */
package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.LinkedList;

public class BlockingQueue {
    /**
     * Shared by all instances and set only by a constructor run while logging is enabled.
     */
    private static Logger m_Logger = null;

    /**
     * A negative value makes pop() wait without limit; zero or more is the limit in milliseconds.
     */
    private long m_timeout = -1;
    private LinkedList m_queue = new LinkedList();

    /**
     * Blocking queue without timeout support.
     */
    public BlockingQueue() {
        if (DebugFlags.isLogEnabled) {
            if (m_Logger == null) {
                m_Logger = Logger.getLogger(getClass().getName());
            }
        }
    }

    /**
     * Blocking queue with timeout set.
     *
     * @param timeout  of the pop() operation in milliseconds. A negative value means indefinite
     *                 timeout
     */
    public BlockingQueue(long timeout) {
        this();
        m_timeout = timeout;
    }

    public void push(Object element) {
        synchronized (m_queue) {
            m_queue.addLast(element);
            m_queue.notifyAll();
        }
    }

    public Object pop() throws DriverException {
        Object result = null;

        // t0 is read before taking the lock, so time spent waiting for the lock counts against the
        // limit.
        long now, t0 = System.currentTimeMillis();

        synchronized (m_queue) {
            if (m_queue.size() == 0) {
                if (m_timeout < 0) {
                    // handle spurious wake-ups with while
                    while (m_queue.size() == 0) {
                        try {
                            m_queue.wait();
                        }
                        catch (InterruptedException e) {

                            String message = "BlockingQueue.pop() method interrupted";
                            if ( DebugFlags.isLogEnabled )
                                m_Logger.error(message, e);
                            throw new DriverException(message);
                        }
                    }
                }
                else {

                    now = System.currentTimeMillis();
                    // handle spurious wake-ups with while
                    while (m_queue.size() == 0 && now - t0 < m_timeout) {

                        try {
                            // Waits only for the time left: with a 500 ms limit and a wake-up at
                            // 200 ms with the queue still empty, the next wait is 300 ms.
                            m_queue.wait(m_timeout - (now - t0));
                        }
                        catch (InterruptedException e) {

                            String message = "BlockingQueue.pop() method interrupted";
                            if ( DebugFlags.isLogEnabled )
                                m_Logger.error(message, e);
                            throw new DriverException(message);
                        }
                        now = System.currentTimeMillis();
                    }


                    // With a limit of zero the loop never runs, so an empty queue fails here at
                    // once.
                    if (m_queue.size() == 0) {
                        String message = "timout in BlockingQueue.pop() method";
                        if ( DebugFlags.isLogEnabled )
                            m_Logger.error(message);
                        throw new DriverException(message);
                    }
                }
            }
            // Reached only with a non-empty queue; elements leave in push order.
            result = m_queue.removeFirst();
        }

        return result;
    }
}
