/*
 * Declares read-only accessors for a push session request: the client's address and port, the
 * bearer id, the session id, the client headers and the confirmed-push and secure flags.
 */
package com.nokia.wap.gw.b;

/**
 * Connection object.
 * 
 */
public interface Connection2
{ 
  String getClientAddress();
  
  int getClientPort();
  
  int getBearerId();
  
  int getSessionId();
  
  String getClientHeaders();  
  
  boolean isConfirmedSupported();
  
  boolean isSecure();
}
