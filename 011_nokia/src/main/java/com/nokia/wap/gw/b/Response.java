/*
 * Declares read-only accessors for an outbound response's content, status, transport flags and id,
 * plus content type constants.
 */
package com.nokia.wap.gw.b;

/**
 * Interface for outbound responses.
 * 
 */
public interface Response
{
  /**
   * NONE is -1, outside the 1 to 3 range of the TYPE_ constants.
   */
  final static int NONE = -1;
  final static int TYPE_TEXT = 1;
  final static int TYPE_BINARY = 2;
  final static int TYPE_MULTIPART = 3;
  
  String getContentType();
  
  int getStatusCode();
  
  String getReason();
  
  byte[] getBody();
  
  int getLength();  
  
  String getCharset();
  
  int getFlags();
  
  int getPriority();
  
  int getTimeout();
  
  boolean isEncoded();
  
  boolean isSecure();
  
  boolean isChunked();
  
  boolean isCompressed();
  
  String getId();
}
