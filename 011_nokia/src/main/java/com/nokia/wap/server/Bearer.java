package com.nokia.wap.server;

import java.util.Enumeration;

public interface Bearer {

  /**
   * Default TYPE is None
   */
  public static final int TYPE_NONE = 0;

  /**
   * SMS Bearer
   */
  public static final int TYPE_SMS  = 1;

  /**
   * CSD Bearer
   */
  public static final int TYPE_CSD  = 2;

  /**
   * GPRS Bearer
   */
  public static final int TYPE_GPRS = 3;

  /**
   * USSD Bearer
   */
  public static final int TYPE_USSD = 4;


  /**
   * Messaging capability
   */
  public static final int CAPABILITY_MESSAGING = 1;

  /**
   * Push capability
   */
  public static final int CAPABILITY_PUSH = 2;


  /**
   * Default nominal QoS parameter value (greater than all real values)
   */
  public static final int UNLIMITED = -1;


  /**
   * Request is routed directly to the external server.
   */
  public static final int ROUTE_DIRECT = 1;

  /**
   * Request is routed to the external server via the server's HTTP proxy
   */
  public static final int ROUTE_PROXY = 2;


  /**
   * Wildcard binding matching any address.
   */
  public static final String WILDCARD = "*";


  /**
   * Bearer configured name.
   *
   * @return Bearer name
   */
  public String getName();

  /**
   * Bearer priority of delivery. Larger number means higher priority.
   *
   * @return Bearer priority
   */
  public int getPriority();

  /**
   * Nominal limit on a given bearer feature.
   *
   * @param feature Feature such as QoS reference
   *
   * @return Feature value
   */
  public int getFeatureLimit(int feature);

  /**
   * Bearer's Maximum Transfer Unit (maximum message/packet size)
   *
   * @return MTU in bytes
   */
  public int getMtu();

  /**
   * Error codes supported by the bearer.
   *
   * @return List of supported error codes
   */
  public int[] getSupportedCodes();

  /**
   * @return Current connection state of the adapter.
   */
  public boolean isConnected();

  /**
   * Is bearer capable of sending pushed transactions.
   *
   * @return True if bearer supports push, false otherwise.
   */
  public boolean isPushCapable();

  /**
   * Get the address to be used in sent requests and responses for the given
   * remote terminal.
   *
   * @param remoteAddress the address of the remote terminal in the same address
   * space as expected by the bearer
   *
   * @return the address to be used for the remote terminal
   */
  public String getAddressFor(String remoteAddress);

  /**
   * Get all addresses sent to the server through this bearer.
   *
   * @return All addresses registered when starting the bearer.
   *
   */
  public String[] getAddresses();

/**
 * Get all invidual listeners for this Bearer Adapter.
 *
 * @return A listener Enumeration.
 */
  public Enumeration getListeners();
}
