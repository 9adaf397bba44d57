package com.nokia.comm.wap.wps;

/**
 * Class for containing event information
 *
 */


public class Event {

  //
  // Declarations
  //
  /**
   * Unknown event type
   */
  public final static int UNKNOWN = 0;

  // s-events
  /**
   * Session disconnect indication event type
   */
  public final static int DISCONNECT_IND_S = 1;
  /**
   * Session suspension indication event type
   */
  public final static int SUSPEND_IND_S = 2;
  /**
   * Session resumption confirmation event type
   */
  public final static int RESUME_CNF_S = 3;
  /**
   * Session establishment confirmation event type
   */
  public final static int CONNECT_CNF_S = 4;
  /**
   * Session redirection indication event type
   */
  public final static int REDIRECT_IND_S = 5;

  // t-events
  /**
   * Transaction finished event type
   */
  public final static int METHOD_INVOKE_CNF_T = 6;
  /**
   * Transaction data indication event type
   */
  public final static int METHOD_RESULT_IND_T = 7;
  /**
   * Transaction abort indication event type
   */
  public final static int ABORT_IND_T = 8;
  /**
   * Push indication event type
   */
  public final static int PUSH_IND_T = 9;
  /**
   * Confirmed push indication event type
   */
  public final static int CONF_PUSH_IND_T = 10;

  // e-event
  /**
   * Exception event type
   */
  public final static int EXCEPTION_IND_E = 11;

  //
  // Data
  //
  /**
   * Event type (one of the static constants in this class)
   */
  public int type = UNKNOWN;

  // s-event data
  /**
   * Session handle
   */
  public Session session = null;

  /**
   * Transaction handle
   */
  public Transaction transaction = null;

  // e-event data
  /**
   * Exception handle
   */
  public ExceptionEvent exception = null;
}
