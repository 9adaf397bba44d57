/*
 * Checked exception that carries a numeric push status code beside its message, so a thrown
 * failure can also be handed back as a push or cancel result.
 */
package com.nokia.wap.server.ppg;

/**
 *  The PushException signifies a Push Result, with a defined status code and (possibly) a textual message.
 */
public class PushException extends Exception implements ResponseResult, CancelResult {
  
  private int code;

  public PushException(int code, String message) {
    super(message);
    this.code = code;
  }
  
  //#ResponseResult interface
  public int getCode() {
    return code;
  }
  
  public String getDesc() {
    // The description is just the message given to the constructor.
    return getMessage();
  }
}
