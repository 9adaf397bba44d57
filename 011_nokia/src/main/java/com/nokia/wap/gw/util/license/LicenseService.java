/*
 * Contract for asking whether peak or calendar licensing applies, checking a connection count, and
 * refreshing.
 */
package com.nokia.wap.gw.util.license;

public interface LicenseService
{
  public abstract boolean isPeakLicense() throws LicensingException; 
  public abstract boolean isCalendarLicense() throws LicensingException; 
  public abstract boolean checkUsers(int connectionCount) throws LicensingException;  
  public abstract void refresh();
}
