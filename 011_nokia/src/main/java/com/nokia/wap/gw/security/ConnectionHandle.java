/*
 * Mutable holder for a native connection id, passed as an object to Wtls.getClientHello.
 */
package com.nokia.wap.gw.security;

public class ConnectionHandle {
  public long connHandleId;
}
