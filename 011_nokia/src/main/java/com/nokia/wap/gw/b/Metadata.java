/*
 * Declares read-only accessors for one metadata entry: code, key, label, value and timestamp.
 */
package com.nokia.wap.gw.b;

import java.util.Date;

/**
 * Interface for metadata information.
 * 
 */
public interface Metadata
{
  int getCode();
  
  String getKey();
  
  String getLabel();
  
  Object getValue();
  
  Date getTimestamp();
}
