/*
 * Gives access log entries a settable service-data string, null until set, and a toString built
 * from the subclass's entry type, for example AccessLogEntry:[X].
 */
package com.nokia.wap.gw.common;

import com.nokia.wap.server.extension.AccessLogEntry;

public abstract class BaseAccessLogEntry implements AccessLogEntry
{
  private String serviceData = null;
  
  public abstract String getEntryType();
  
  public void setServiceData(String data)
  {
    serviceData = data;
  }
  
  public String getServiceData()
  {
    return serviceData;
  }
  
  public String toString()
  {
    return "AccessLogEntry:[" + getEntryType() + "]";
  }
}
