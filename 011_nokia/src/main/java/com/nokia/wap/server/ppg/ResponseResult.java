package com.nokia.wap.server.ppg;

/**
 *  This is the interface for a successfully received push request's
 *  results.  It advertises Nokia PPG-specific status codes.
 */
public interface ResponseResult {

    /** 
     *  Returns the status code for this push request.
     */
    public int getCode();

    /** Returns a textual description of the status code. */
    public String getDesc();
}
