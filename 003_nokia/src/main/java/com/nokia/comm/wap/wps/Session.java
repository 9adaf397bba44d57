/*
 * Wraps a native WSP session identified by id. Each public operation calls a native function and
 * passes its int result to check, which returns on code 1 and otherwise throws WpsException with
 * the matching message. getState, getNrOfEvents and save make a native call and then return a
 * field (state, nrOfEvents or loadID). This class's Java code sets none of those fields except
 * state, which the constructor sets to 0. A timeout code also sets a flag that timedOut exposes.
 */
package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.wpss.ByteBuffer;

public class Session
{

    public static final int DATA_UNKNOWN = 0x00000000;
    public static final int DATA_SERVER_HEADERS = 0x00000001;
    public static final int DATA_CLIENT_HEADERS = 0x00000002;
    public static final int DATA_CAPABILITIES = 0x00000003;
    public static final int DATA_REDIRECT_OPTIONS = 0x00000004;
    public static final int DATA_REDIRECT_ADDRESSES = 0x00000005;
    public static final int DATA_GROUP_QUEUE_LEN = 0x00000006;
    public static final int DATA_ERROR_HEADERS = 0x00000007;
    public static final int DATA_ERROR_BODY = 0x00000008;
    public static final int DATA_DISCONNECT_REASON = 0x00000009;
    public static final int DATA_SUSPEND_REASON = 0x0000000a;
    public static final int DATA_PROTOCOL_VERSION = 0x0000000b;
    public static final int STATE_UNKNOWN = 0x00000000;
    public static final int STATE_CONNECTING = 0x00000001;
    public static final int STATE_CONNECTED = 0x00000002;
    public static final int STATE_SUSPENDED = 0x00000003;
    public static final int STATE_RESUMING = 0x00000004;
    public static final int STATE_DISCONNECTED = 0x00000005;
    public static final int STATE_DISCONNECTING = 0x00000006;
    public static final int STATE_REPLYING = 0x00000007;
    public static final int MAX_QUEUE_LENGTH = 100;
    public static final int INFINITE_WAIT = -1;
    /**
     * The no-argument constructor sets it to -1 and the loading constructor to the given value;
     * every per-session native call takes it.
     */
    public int id;
    private int state;
    private int nrOfEvents;
    private int loadID;
    private boolean timed_out = false;

    /**
     * Indexed by native result code: index 1 is success and 10 is timeout, and codes outside 0 to
     * 13 map to index 0.
     */
    private static String exceptionMessage[] = {
        "Unknown error", "No error", "Too small buffer", "Invalid session", "Invalid transaction", "Parameter error", "Session not connected", "Data not available", "Not supported", "Invalid state", 
        "Timeout", "Session closed", "No more sessions", "No more methods"
    };
    
    /**
     * For example, check(10) sets timed_out and throws "Timeout", check(42) or check(-3) throws
     * "Unknown error", and check(1) returns. Unlike Transaction.check, the message omits the raw
     * code.
     */
    private void check(int errorCode)
        throws WpsException
    {
        if(errorCode == 1)
            return;
        if(errorCode == 10)
            timed_out = true;
        if(errorCode < 0 || errorCode >= exceptionMessage.length)
            errorCode = 0;
        throw new WpsException(exceptionMessage[errorCode]);
    }

    public String toString()
    {
        return (new StringBuffer()).append("Session[id=").append(id).append(", state=").append(state).append(", nrOfEvents=").append(nrOfEvents).append("]").toString();
    }

    public Session()
    {
        id = -1;
        state = 0;
    }

    /**
     * Uses MAX_QUEUE_LENGTH, 100, as the queue length.
     */
    public void create()
        throws WpsException
    {
        create(100);
    }

    public void create(int maxQueueLength)
        throws WpsException
    {
        check(wspCreateSession(maxQueueLength));
    }

    /**
     * Loads an existing session by id and throws WpsException if the native load does not return
     * 1.
     */
    public Session(int _id)
        throws WpsException
    {
        id = _id;
        check(wspLoad(id));
    }

    public boolean timedOut()
    {
        return timed_out;
    }

    public void connect(Connection conn, ByteBuffer capabilities, ByteBuffer headers)
        throws WpsException
    {
        check(wspConnect(conn.id, capabilities, headers));
    }

    public void disconnect()
        throws WpsException
    {
        check(wspDisconnect(id));
    }

    public void release()
        throws WpsException
    {
        check(wspReleaseSession(id));
    }

    public void suspend()
        throws WpsException
    {
        check(wspSuspend(id));
    }

    public void resume(int timeout)
        throws WpsException
    {
        check(wspResume(id, timeout));
    }

    public int save()
        throws WpsException
    {
        check(wspSave(id));
        return loadID;
    }

    public Connection getConnection()
        throws WpsException
    {
        Connection conn = new Connection();
        check(wspGetConnection(id, conn));
        return conn;
    }

    /**
     * Synchronized so that the native call and the read of state form one step relative to other
     * synchronized calls on this object.
     */
    public synchronized int getState()
        throws WpsException
    {
        check(wspGetSessionState(id));
        return state;
    }

    public ByteBuffer getData(int dataId)
        throws WpsException
    {
        ByteBuffer buffer = new ByteBuffer();
        check(wspGetSessionData(id, dataId, buffer));
        return buffer;
    }

    /**
     * Clears the timeout flag first, so timedOut reports whether this call, or any later check,
     * received code 10.
     */
    public Event getEvent(int timeout)
        throws WpsException
    {
        timed_out = false;
        Event event = new Event();
        check(wspGetEvent(id, timeout, event));
        return event;
    }

    public synchronized int getNrOfEvents(int eventType)
        throws WpsException
    {
        check(wspGetNrOfEvents(id, eventType));
        return nrOfEvents;
    }

    private native int wspCreateSession(int i);

    private native int wspGetEvent(int i, int j, Event event);

    private native int wspConnect(int i, ByteBuffer bytebuffer, ByteBuffer bytebuffer1);

    private native int wspDisconnect(int i);

    private native int wspReleaseSession(int i);

    private native int wspSuspend(int i);

    private native int wspResume(int i, int j);

    private native int wspSave(int i);

    private native int wspLoad(int i);

    private native int wspGetSessionState(int i);

    private native int wspGetSessionData(int i, int j, ByteBuffer bytebuffer);

    private native int wspGetConnection(int i, Connection connection);

    private native int wspGetNrOfEvents(int i, int j);

}
