/*
 * Declares read-only accessors for a session's metadata: session id, client headers, ack headers,
 * value and timestamp.
 */
package com.nokia.wap.gw.b;

import java.util.Date;

/**
 * Interface for metadata information.
 * 
 */
public interface Metadata
{
  int getSessionId();
  
  String getClientHeaders();
  
  String getAckHeaders();
  
  Object getValue();
  
  Date getTimestamp();
}
