/*
 * Hands out session ids between first and last. Each PortRange reserves a block of ids by moving
 * the counter kept in the SessionStore past it, so ids stay unique across restarts of the gateway;
 * after last the counter starts again at first.
 */
package com.nokia.wap.gw.seha.session.ports;

import com.nokia.wap.gw.seha.session.SessionException;

public class PortPool
{
    /** Name of the counter in the store (the session_type column). */
    static final String COUNTER = "session";

    /** Number of ids a range takes from the store at a time. */
    static final int BLOCK_SIZE = 100;

    private final int first;
    private final int last;
    private final SessionStore store;

    public PortPool(int first, int last, SessionStore store)
    {
        this.first = first;
        this.last = last;
        this.store = store;
    }

    public PortRange newRange() throws SessionException
    {
        return new PortRange(this);
    }

    /** Reserves the next block: returns its first and last id and stores the id after it. */
    synchronized int[] reserve() throws SessionException
    {
        int start = store.getValue(COUNTER, first);
        if (start < first || start > last) {
            start = first;
        }
        int end = (int) Math.min((long) start + BLOCK_SIZE - 1, last);
        store.setValue(COUNTER, end == last ? first : end + 1);
        return new int[] {start, end};
    }
}
