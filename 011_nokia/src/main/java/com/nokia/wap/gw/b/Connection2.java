/*
 * Declares read-only accessors for a connection's endpoint, timeout, retries and connected and
 * open flags.
 */
package com.nokia.wap.gw.b;

/**
 * Connection object.
 * 
 */
public interface Connection2
{ 
  String getAddress();
  
  int getPort();
  
  int getTimeout();
  
  int getRetries();
  
  String getHostName();  
  
  boolean isConnected();
  
  boolean isOpen();
}
