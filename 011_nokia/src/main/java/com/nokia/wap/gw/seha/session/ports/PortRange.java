/*
 * A block of session ids reserved from a PortPool; nextPort gives them out in order and reserves
 * the next block when this one is used up.
 */
package com.nokia.wap.gw.seha.session.ports;

import com.nokia.wap.gw.seha.session.SessionException;

public class PortRange
{
    private final PortPool pool;
    private int next;
    private int end;

    PortRange(PortPool pool) throws SessionException
    {
        this.pool = pool;
        take();
    }

    private void take() throws SessionException
    {
        int[] block = pool.reserve();
        next = block[0];
        end = block[1];
    }

    public synchronized int nextPort()
    {
        if (next > end) {
            try {
                take();
            } catch (SessionException e) {
                throw new IllegalStateException("No session ids: " + e.getMessage());
            }
        }
        return next++;
    }
}
