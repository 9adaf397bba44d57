/*
 * Declares read-only accessors for a token's user name, token string, getTtl value and expiry
 * flag.
 */
package com.nokia.wap.gw.b;

/**
 * Interface for a token.
 * 
 */
public interface Token
{
  String getUserName();
  
  boolean isExpired();
  
  String getToken();
  
  int getTtl();
}
