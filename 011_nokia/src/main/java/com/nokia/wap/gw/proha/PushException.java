/*
 * Checked exception for push failures, with an optional message.
 */
package com.nokia.wap.gw.proha;

public class PushException extends java.lang.Exception {

    public PushException() {
        super();
    }

    public PushException(String s) {
        super(s);
    }
}
