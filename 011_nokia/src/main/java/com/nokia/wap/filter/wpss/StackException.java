/*
 * A nonzero status returned by a call into the protocol stack.
 */
package com.nokia.wap.filter.wpss;

public class StackException extends Exception {

    private int errorCode;

    public StackException(int status) {
        super("Stack error " + status);
        errorCode = status;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
