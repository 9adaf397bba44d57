package com.nokia.phone.sdk.concept.bluetooth.sdp;

/**
 * An SDP request waiting for its response (by transaction id). The caller waits holding the request's
 * lock; the response's part and its continuation state (null when it is the last part) are set under
 * the same lock.
 */
public class PendingRequest {

    private static final long TIMEOUT = 10000;

    private final int transactionId;

    private boolean answered;

    private Object response;

    private byte[] continuationState;

    public PendingRequest(int transactionId) {
        this.transactionId = transactionId;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public synchronized void setResponse(Object response, byte[] continuationState) {
        this.response = response;
        this.continuationState = continuationState;
        answered = true;
        notifyAll();
    }

    /** Waits until the response is set, or gives up after a time. */
    public synchronized void waitForResponse() {
        long end = System.currentTimeMillis() + TIMEOUT;
        for (long now; !answered && (now = System.currentTimeMillis()) < end; ) {
            try {
                wait(end - now);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public Object getResponse() {
        return response;
    }

    public byte[] getContinuationState() {
        return continuationState;
    }
}
