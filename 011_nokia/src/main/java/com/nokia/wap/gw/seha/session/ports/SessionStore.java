/*
 * Named counters kept for a PortPool: the next free session id of each kind. TerminalSessionStore
 * keeps them in its session_id table.
 */
package com.nokia.wap.gw.seha.session.ports;

import com.nokia.wap.gw.seha.session.SessionException;

public interface SessionStore
{
    /** Stores sessionId as the counter named key. */
    public void setValue(String key, int sessionId) throws SessionException;

    /** Returns the counter named key, or init when there is none. */
    public int getValue(String key, int init) throws SessionException;
}
