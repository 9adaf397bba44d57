/*
 * Declares read-only access to a received request's transaction id, URI, method, maximum
 * response size, headers, body, Kinds connection info and Metadata capabilities.
 */
package com.nokia.wap.gw.b;

/**
 * Message
 * 
 */
public interface Message
{
  /**
   * Return the transaction id of the request
   * 
   * @return Transaction id 
   */
  int getTransactionId();
  /**
   * Return the URI of the request
   * 
   * @return String The request URI
   */
  String getUri();
  /**
   * Returns the WSP method of the request.
   * 
   * @return WSP method
   */
  int getMethod();
  /**
   * Return the maximum size of the response
   * @return Maximum response size
   */
  int getMaxResponseSize();
  /**
   * Returns the headers of the request
   * 
   * @return Header data
   */
  byte[] getHeaders();
  /**
   * Return the body of the request
   * 
   * @return Body data
   */
  byte[] getBody();
  /**
   * Return the connection the request came on
   * 
   * @return  Connection info
   */
  Kinds getConnectionInfo();

  /**
   * Together with getConnectionInfo, this links every Message to the Kinds and Metadata interfaces of the
   * same package.
   */
  Metadata getCapabilities();
}
