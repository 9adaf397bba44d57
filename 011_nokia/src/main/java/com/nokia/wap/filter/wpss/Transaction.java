/*
 * Java handle on a method or push transaction kept by the native stack and addressed by id, in
 * the manner of Session: every call passes id to a native function, and a nonzero status becomes
 * a StackException.
 */
package com.nokia.wap.filter.wpss;

public class Transaction {

    public int id;

    public void setMethodResult(int status, byte[] headers, byte[] body) throws StackException {
        check(wspSetMethodResult(id, status, headers, body));
    }

    public void execute() throws StackException {
        check(wspExecuteTransaction(id));
    }

    public void abort(int reason) throws StackException {
        check(wspAbortTransaction(id, reason));
    }

    public void release() throws StackException {
        check(wspReleaseTransaction(id));
    }

    public ByteBuffer getData(int dataId) throws StackException {
        ByteBuffer bb = new ByteBuffer();
        check(wspGetTransactionData(id, dataId, bb));
        return bb;
    }

    public Session getSession() throws StackException {
        Session session = new Session();
        check(wspGetTransactionSession(id, session));
        return session;
    }

    private native int wspSetMethodResult(int id, int status, byte[] headers, byte[] body);
    private native int wspExecuteTransaction(int id);
    private native int wspAbortTransaction(int id, int reason);
    private native int wspReleaseTransaction(int id);
    private native int wspGetTransactionData(int id, int dataId, ByteBuffer data);
    private native int wspGetTransactionSession(int id, Session session);

    private void check(int status) throws StackException {
        if (status != 0) {
            throw new StackException(status);
        }
    }
}
