package com.nokia.wap.server.ppg;

/**
 *  This is the interface for a canceled push request's results.  It
 *  advertizes Nokia PPG-specific status codes.
 */
public interface CancelResult {

    /**
     *  Returns the status code for this cancel push request.
     */
    public int getCode();

    /** Returns a textual description of the status code. */
    public String getDesc();
}
