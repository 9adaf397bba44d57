/*
 * Checked exception for push-manager failures, with an optional message.
 */
package com.nokia.wap.gw.push;

public class PushManagerException extends Exception {

  public PushManagerException() {
        super();
    }

    public PushManagerException(String msg) {
        super(msg);
    }


}
