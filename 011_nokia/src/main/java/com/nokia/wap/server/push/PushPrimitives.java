/*
 * Declares the server-side push operations: connectionless push to an address and port,
 * connection-oriented and confirmed push over an existing PushSession, session lookup, session
 * requests, and listener registration for session changes. Every operation returns an int status,
 * SUCCESS or one of the negative ERROR_ codes below, rather than declaring exceptions. A confirmed
 * push delivers its outcome later through the PushAckListener passed in, identified by the
 * caller's pushID. A session is first asked for with pushSessionRequest and then fetched with
 * getPushSessions, after which pushConnectionOriented or pushConfirmed can address it.
 */
package com.nokia.wap.server.push;

import com.nokia.wap.server.Bearer;

/**
 * Used to initiate push (the sending of data, service indications etc.)
 * to the terminals. Both confirmed and non-confirmed push messages
 * can be sent.
 */
public interface PushPrimitives {

  /** For secure push operation. */
  public static final int PORT_SECURE = 2949;
  /** For non secure push operation. */
  public static final int PORT_NOT_SECURE = 2948;

  /**
   * Zero means success and every failure code below is negative, so any result below zero marks a
   * failure. PushAckListener.TERMINAL_ABORT also has the value zero, but it is an error type
   * delivered to a listener, not a return status.
   */
  public static final int SUCCESS = 0;

  /**
   * Bearer arguments are taken by pushConnectionless and pushSessionRequest, the operations that
   * can report this code.
   */
  public static final int ERROR_BEARER_NOT_AVAILABLE = -1;

  /**
   * Codes are not all consecutive: this one follows -1 directly, so callers should compare against
   * the named constants rather than rely on a range.
   */
  public static final int ERROR_SEND_FAILURE = -3;

  /**
   * Relates by name to the byte array a PushMessage supplies through getContent.
   */
  public static final int ERROR_SEND_CONTENT_TOO_LARGE = -4;

  /**
   * Relates by name to the header strings a PushMessage supplies through getHeaders.
   */
  public static final int ERROR_SEND_HEADER_ENCODING_FAILED = -5;

  /**
   * Relates by name to the contentType string that every push method takes as its last argument.
   */
  public static final int ERROR_WRONG_CONTENT_TYPE = -6;

  /**
   * Compare PORT_SECURE and PushSession.isSecure, which separate secure from non-secure push
   * sessions.
   */
  public static final int ERROR_SECURITY_NOT_SUPPORTED = -7;

  /**
   * Like ERROR_SEND_HEADER_ENCODING_FAILED, this concerns the headers of the PushMessage, but it
   * is a separate code.
   */
  public static final int ERROR_INVALID_HEADERS = -8;

  public static final int ERROR_INVALID_SERVER_STATE = -9;

  /**
   * Connection-oriented and confirmed pushes need a PushSession, which getPushSessions returns
   * once pushSessionRequest has succeeded.
   */
  public static final int ERROR_NO_SESSION_AVAILABLE = -10;

  /**
   * Paired by name with registerPushSessionListener, whose status is either SUCCESS or an ERROR_
   * code.
   */
  public static final int ERROR_REGISTRATION_FAILURE = -11;

  /**
   * Paired by name with unRegisterPushSessionListener, the counterpart of the code above.
   */
  public static final int ERROR_UNREGISTRATION_FAILURE = -12;

  public static final int ERROR_NO_VALID_PUSH_LICENSE = -13;

  /**
   * <p>The <code>pushConnectionless</code> is used to initiate a 
   * connectionless (i.e. unconfirmed) push session to an IP aware 
   * terminal device.</p>
   *
   * @param bearer Bearer used in the push operation (specified
   *               as described in WAP WDP specification).
   * @param address The client address where the push will be initiated.
   *        For IP addresses the address is represented in human
   *        readable form.
   * @param clientPort The client port number where the push will be initiated.
   * @param content The push message to be sent.
   * @param authenticate if <code>true</code>, authentication is used for 
   *        push session.
   * @param lastMessage if <code>true</code> the session used for the push
   *        is the last one.
   * @param lowPriority if <code>true</code>, a low priority is used for
   *        sending the push message.
   * @param walletMode if <code>true</code>, treats the push message as a 
   *        wallet operation.
   * @param contentType the content type of the push.
   * @return The result of the push operation, <code>SUCCESS</code> or
   *         one of the <code>ERROR_</code> codes.
   */
  public int pushConnectionless(Bearer bearer, String address,
                                int clientPort, PushMessage content,
                                boolean authenticate, boolean lastMessage,
                                boolean lowPriority, boolean walletMode,
                                String contentType);

  /**
   * The <code>pushConnectionOriented</code> is used to initiate a 
   * connection-oriented push to a terminal device over the given
   * session.
   *
   * @param session The session where the push is sent.
   * @param content The push message to be sent.
   * @param authenticate if <code>true</code>, authentication is used for 
   *        push session.
   * @param lastMessage if <code>true</code> the session used for the push
   *        is the last one.
   * @param lowPriority if <code>true</code>, a low priority is used for
   *        sending the push message.
   * @param walletMode if <code>true</code>, treats the push message as a 
   *        wallet operation.
   * @param contentType the content type of the push.
   * @return The result of the push operation, <code>SUCCESS</code> or
   *         one of the <code>ERROR_</code> codes.
   */
  public int pushConnectionOriented(PushSession session, PushMessage content,
                                    boolean authenticate, boolean lastMessage,
                                    boolean lowPriority, boolean walletMode,
                                    String contentType);

  /**
   * <p>The <code>pushConfirmed</code> is used to initiate a 
   * confirmed (application layer) push to a terminal device.
   * The result is reported to the given listener.</p>
   *
   * @param pushSession The session where the push is sent.
   * @param content The push message to be sent.
   * @param listener The listener notified about the push confirmation
   *        or error.
   * @param pushID The identifier of the push.
   * @param authenticate if <code>true</code>, authentication is used for 
   *        push session.
   * @param lastMessage if <code>true</code> the session used for the push
   *        is the last one.
   * @param lowPriority if <code>true</code>, a low priority is used for
   *        sending the push message.
   * @param walletMode if <code>true</code>, treats the push message as a 
   *        wallet operation.
   * @param contentType the content type of the push.
   * @return The result of the push operation, <code>SUCCESS</code> or
   *         one of the <code>ERROR_</code> codes.
   */
  public int pushConfirmed(PushSession pushSession, 
                           PushMessage content,
                           PushAckListener listener, 
                           String pushID,
                           boolean authenticate, boolean lastMessage,
                           boolean lowPriority, boolean walletMode,
                           String contentType);

  /**
   * Returns an array of <code>PushSession</code>s representing the given 
   * terminal device in a particular client application (port).
   *
   * @param clientAddress The address of the terminal device (human 
   *                  readable).
   * @param clientPort The port number of the terminal device.
   * @return an array of <code>PushSession</code>:s representing the 
   *         terminal device.
   */
  public PushSession [] getPushSessions(String clientAddress, int clientPort);

 /**
  *
  * Call to request the establishment of a push session to the client.
  * After successful establishment of a push session, the application
  * can call the getPushSessions method to get a reference to this session.
  *
  * @param clientBearer the clients bearer (Refer to WAP WDP specification).
  * @param serverBearer the servers bearer (Refer to WAP WDP specification).
  * @param clientAddress the address of the client.
  * @param applicationID the application to contact at the terminal.
  * @return <code>SUCCESS</code> or one of the <code>ERROR_</code> codes.
  */
  public int pushSessionRequest(Bearer clientBearer, Bearer serverBearer, 
                                String clientAddress, String[] applicationID,
                                boolean walletMode, boolean runInForeground);
  /**
   * Registers a listener for push session notifications.
   *
   * @return Returns the status of the operation
   *         (<code>SUCCESS</code> or one of the <code>ERROR_</code> codes)
   */
  public int registerPushSessionListener(PushSessionListener listener);

  /**
   * Unregisters a listener from the push session notifications.
   *
   * @return Returns the status of the operation
   *         (<code>SUCCESS</code> or one of the <code>ERROR_</code> codes)
   */
  public int unRegisterPushSessionListener(PushSessionListener listener);

}
