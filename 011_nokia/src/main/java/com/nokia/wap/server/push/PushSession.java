package com.nokia.wap.server.push;

/**
 * The <code>PushSession</code> represents a push-able handle to a 
 * terminal device. This information allows each push operation 
 * to be addressed directly to the preselected terminal
 * application instance.
 *
 * <p>In addition, this information enables the direct access to 
 * certain terminal device information like the network bearer 
 * type and type of the session.</p>
 */
public interface PushSession {

  /**  
   * Returns the client address that owns the push session. 
   * The address is in human readable form.
   *
   * @return the client address (human readable form).
   */
  public String getClientAddress();

  /**  
   * Returns the client port used by the terminal application to
   * receive the push messages.
   *
   * @return The client's port number
   */
  public int getClientPort();

  /**  
   * Returns an int array of valid bearer IDs (consult the WAP WDP
   * specification for the valid bearer types).
   *
   * @return an int array of valid bearer IDs.
   */
  public int [] getNetworkBearerType();

  /**  
   * Returns the name of the network bearer used by the push session.
   *
   * @return the name of the bearer.
   */
  public String getBearerName();

  /**  
   * Returns a String array of valid application IDs. The content is 
   * either numeric (WELL-KNOWN-APP-ID) or alphanumeric (URI format).
   *
   * @return a String array of valid application IDs.
   */
  public String [] getApplicationIDs();

  /**  
   * Returns <code>true</code> if the session supports 
   * confirmed push operations.
   *
   * @return <code>true</code> if the confirmed push operations
   *         are supported.
   */
  public boolean supportsConfirmedPush();

  /**  
   * Retuns <code>true</code> if the push session belongs to 
   * a secure push port.
   *
   * @return <code>true</code> if this push session belongs to 
   *         a secure push port.
   */
  public boolean isSecure();

}
