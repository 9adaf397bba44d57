/*
 * Wraps a native WSP transaction identified by id. Each operation calls a native function and
 * passes its int result to check, which returns on code 1 and otherwise throws WpsException.
 * getState returns the state field after the native call succeeds. getSession returns a fresh
 * Session that was passed to the native owner lookup.
 */
package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.wpss.ByteBuffer;

public class Transaction
{
    public static final int DATA_UNKNOWN = 0x00000000;
    public static final int DATA_PUSH_BODY = 0x00000001;
    public static final int DATA_PUSH_HEADERS = 0x00000002;
    public static final int DATA_RESULT_STATUS = 0x00000003;
    public static final int DATA_RESULT_BODY = 0x00000004;
    public static final int DATA_RESULT_HEADERS = 0x00000005;
    public static final int DATA_INVOKE_URI = 0x00000006;
    public static final int DATA_INVOKE_METHOD = 0x00000007;
    public static final int DATA_INVOKE_HEADERS = 0x00000008;
    public static final int DATA_INVOKE_BODY = 0x00000009;
    public static final int DATA_ACK_HEADERS = 0x0000000a;
    public static final int DATA_ABORT_REASON = 0x0000000b;
    public static final int STATE_UNKNOWN = 0x00000000;
    public static final int STATE_INIT = 0x00000001;
    public static final int STATE_REQUESTING = 0x00000002;
    public static final int STATE_REPLYING = 0x00000003;
    public static final int STATE_DONE = 0x00000004;
    public static final int STATE_ABORTED = 0x00000005;
    public static final int STATE_PUSHING = 0x00000006;
    public int id;
    private int state;
    /**
     * The same code table as Session's without its last two entries, so codes 12 and above map to
     * "Unknown error".
     */
    private static String exceptionMessage[] = {
        "Unknown error", "No error", "Too small buffer", "Invalid session", "Invalid transaction", "Parameter error", "Session not connected", "Data not available", "Not supported", "Invalid state", 
        "Timeout", "Session closed"
    };
   
    /**
     * The message carries both the text and the raw code: check(10) throws "Timeout:10" and
     * check(12) throws "Unknown error:12". No timeout flag is kept.
     */
    private void check(int errorCode)
        throws WpsException
    {
        int origErrorCode = errorCode;
        if(errorCode == 1)
            return;
        if(errorCode < 0 || errorCode >= exceptionMessage.length)
            errorCode = 0;
        throw new WpsException((new StringBuffer()).append(exceptionMessage[errorCode]).append(":").append(Integer.toString(origErrorCode)).toString());
    }



    /**
     * Creates the transaction from an invoke packet, passing method through unchanged.
     */
    public void create(int method, UnitInvokePacket pack)
        throws WpsException
    {
        check(wspCreateTransaction(method, pack));
    }

    /**
     * httpStatus, headers and body are passed to the native side as given.
     */
    public void setMethodResult(int httpStatus, ByteBuffer headers, ByteBuffer body)
        throws WpsException
    {
        check(wspSetMethodResult(id, httpStatus, headers, body));
    }

    public void release()
        throws WpsException
    {
        check(wspReleaseTransaction(id));
    }

    public ByteBuffer getData(int dataId)
        throws WpsException
    {
        ByteBuffer buffer = new ByteBuffer();
        check(wspGetTransactionData(id, dataId, buffer));
        return buffer;
    }

    public void abort()
        throws WpsException
    {
        check(wspAbortTransaction(id));
    }

    public void execute()
        throws WpsException
    {
        check(wspExecuteTransaction(id));
    }

    public void acknowledge()
        throws WpsException
    {
        check(wspAcknowledgeTransaction(id));
    }

    /**
     * Synchronized so that the native call and the read of state form one step relative to other
     * synchronized calls on this object.
     */
    public synchronized int getState()
        throws WpsException
    {
        check(wspGetTransactionState(id));
        return state;
    }

    public Session getSession()
        throws WpsException
    {
        // Starts with id -1 and state 0 from the no-argument constructor before the native owner
        // lookup.
        Session ses = new Session();
        check(wspGetTransactionOwner(id, ses));
        return ses;
    }

    private native int wspCreateTransaction(int i, UnitInvokePacket unitinvokepacket);

    private native int wspExecuteTransaction(int i);

    private native int wspSetMethodResult(int i, int j, ByteBuffer bytebuffer, ByteBuffer bytebuffer1);

    private native int wspReleaseTransaction(int i);

    private native int wspGetTransactionData(int i, int j, ByteBuffer bytebuffer);

    private native int wspGetTransactionState(int i);

    private native int wspGetTransactionOwner(int i, Session session);

    private native int wspAbortTransaction(int i);

    private native int wspAcknowledgeTransaction(int i);

}
