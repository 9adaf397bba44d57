package com.nokia.wap.server;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Transaction acknowledgement listener
 */
public interface AckListener {
  /**
   * Error type: WTP Aborted by remote
   */
  public static final int TERMINAL_ABORT = 0;

  /**
   * Error type: WTP Aborted by local
   */
  public static final int SERVER_ABORT = 1;

  /**
   * Error type: Servlet error
   */
  public static final int SERVLET_ERROR = 2;


  /**
   * Event handler for unsuccessful transactions. Is called whenever either side
   * caused an error when transaction was running or terminated.
   *
   * @param abortType Indicator for the side who caused the error.
   * @param reason Reason code of the error.
   * @param req WapRequest object of the aborted transaction
   * @param res WapResponse object of the aborted transaction
   */
  public abstract void responseError(int abortType, int reason, ServletRequest req, ServletResponse res);

  /**
   * Event handler for successfully transferred and acknowledged responses. The
   * call happens when the acknowledgement to the result has been received from
   * the opposite side.
   *
   * @param url URL of the request PDU as sent by the client.
   * @param req WapRequest of the request PDU.
   * @param res WapResponse of the response PDU.
   */
  public abstract void responseConfirmed(String url, ServletRequest req, ServletResponse res);

}
