package com.nokia.wap.serverimpl.http;

/**
 * State values of HTTP transactions.
 * 
 * 
 */
public final class StateCodes {
  /**
   * State idle.
   */
  public static final int STATE_IDLE              = 0;
  /**
   * State connecting.
   */
  public static final int STATE_CONNECTING        = 1;
  /**
   * State connected.
   */
  public static final int STATE_CONNECTED         = 2;
  /**
   * State sending.
   */
  public static final int STATE_SENDING           = 3;
  /**
   * State sent.
   */
  public static final int STATE_SENT              = 4;
  /**
   * State receiving.
   */
  public static final int STATE_RECEIVING         = 5;
  /**
   * State received.
   */
  public static final int STATE_RECEIVED          = 6;
  /**
   * State closing.
   */
  public static final int STATE_CLOSING           = 7;
  /**
   * State closed.
   */
  public static final int STATE_CLOSED            = 8;
  /**
   * State error.
   */
  public static final int STATE_ERROR             = 9;
  /**
   * State aborted.
   */
  public static final int STATE_ABORTED           = 10;
  /**
   * State timeout.
   */
  public static final int STATE_TIMEOUT           = 11;
  /**
   * State retrying.
   */
  public static final int STATE_RETRYING          = 12;
  /**
   * State redirecting.
   */
  public static final int STATE_REDIRECTING       = 13;
  /**
   * State failed.
   */
  public static final int STATE_FAILED            = 14;
  /**
   * State waiting.
   */
  public static final int STATE_WAITING           = 15;
  /**
   * State paused.
   */
  public static final int STATE_PAUSED            = 16;
  /**
   * State resumed.
   */
  public static final int STATE_RESUMED           = 17;
  /**
   * State done.
   */
  public static final int STATE_DONE              = 18;
}
