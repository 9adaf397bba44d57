package com.nokia.wap.server;

public interface WapRequest {

  /**
   * Not connection oriented or session has not started yet.
   */
  public static final int SEC_CLASS_NONE   = 0;

  /**
   * WTLS Class1 - null, null
   */
  public static final int SEC_CLASS_NULL   = 1;

  /**
   * WTLS Class2
   */
  public static final int SEC_CLASS_WEAK   = 2;

  /**
   * WTLS Class3
   */
  public static final int SEC_CLASS_MEDIUM = 3;

  /**
   * WTLS Class3, strong ciphers
   */
  public static final int SEC_CLASS_STRONG = 4;

 /**
   * No authentication
   */
  public static final int AUTH_NONE = 0;

  /**
   * Basic proxy authentication
   */
  public static final int AUTH_BASICPROXY = 2;

  /**
   * Digest proxy authentication
   */
  public static final int AUTH_DIGESTPROXY = 3;

  /**
   * Authentication based on client-device
   * information available in the request.
   */
  public static final int AUTH_TERMINAL = 1;

  /**
   * Use external authentication.
   */
  public static final int AUTH_EXTERNAL = 4;


  /**
   * Is the wireless connection oriented. Connection oriented services offer a
   * communication session while connectionless services deliver a single PDU
   * without requiring any establishment of session.
   *
   * @return true, if a connection oriented service is being used; false if
   * connectionless service
   */
  public boolean isConnectionMode();

/**
 * Gets the security class of the request.
 *
 * @return One of the defined security classes values
 */
  public int getSecureClass();

/**
 * Get access to the bearer that submitted the
 * message. This is useful in determining how to perform a
 * reply message using a particular wireless bearer.
 *
 * @return Pointer to the bearer adapter, if request came from bearer adapter;
 * null otherwise
 */
  public Bearer getBearerAdapter();

/**
 * Gets the WAP Server user ID that is authenticated for the request issue, if
 * the authentication method had successfully validated the user.
 *
 * @return User ID managed by WAPSE or -1 if undefined.
 */
  public int getUserId();

  public String getUserName();

  public int getAuthenticationType();

  public String getExternalUserId();

/**
 * Gets the wireless address of the peer device that sent the message being
 * processed. The address may be spoofed if the bearer is not trusted.
 *
 * @return WAP address of the remote host from the bearer - typically the MSISDN
 * number for GSM bearers.
 */
  public String getRemoteAddress();

/**
  * Gets the authenticated WAP Address (normally the MSIDSN). If the returned
  * address is non-null, it has been verified in possibly secure way from the
  * bearer.
  *
  * @return Authenticated User's current address used for the request. Returns
  *         null, if the optional authenticated address in the request is not
  *         supported by the bearer or requested security level is not supported
  *         in the used wireless connection method.
  */
  public String getMSISDN();

/**
 * Abort the current request.
 */
  public void abortRequest();

/**
 * Modify start line in access log for this request.
 */
  public void setAccessLogData(String sessionInfo);

/**
 * WSP session Id of the session. Use this as ad hoc identification for the
 * connection.
 *
 * @return WSP session ID for connection oriented requests and transactions;
 * zero for connectionless PDUs.
 */
  public int getWSPSessionId();

/**
 * WTLS session Id of the session. Use this as ad hoc identification for the
 * connection.
 *
 * @return WTLS session ID represented in hexadecimal format.
 */
  public String getWTLSSessionId();


  }
