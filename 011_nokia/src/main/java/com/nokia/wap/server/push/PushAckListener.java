/*
 * Receives a confirmed push's outcome: a confirmation with the client address, or an error typed
 * by the constants below.
 */
package com.nokia.wap.server.push;

public interface PushAckListener {

  public static final int TERMINAL_ABORT = 0;
  public static final int SERVER_ABORT = 1;
  public static final int SERVER_ERROR = 2;

  public void pushError(String pushID, int errorType, int errorCode);

  public void pushConfirmed(String pushID, String clientAddress);

}
