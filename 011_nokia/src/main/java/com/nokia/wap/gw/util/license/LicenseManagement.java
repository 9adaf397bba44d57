/*
 * Declares the operations for adding, removing and listing installed licenses and for querying
 * their count, status, type, trial mode and availability, on top of the LicenseService methods it
 * inherits.
 */
package com.nokia.wap.gw.util.license;

import java.util.Enumeration;

/**
 * Interface LicenseManagement
 *
 *  Interface for managing installed licenses.
 */

public interface LicenseManagement extends LicenseService {

  public int addLicense(License license)   throws LicensingException;
  public int removeLicense(License license) throws LicensingException;
  public Enumeration getLicenses() throws LicensingException;
  public int     getLicenseCount() throws LicensingException;
  public int     getStatus() throws LicensingException;
  public int     getLicenseType();
  public void    setEnabled(boolean enable);
  public boolean isTrial();
  public void    enableAlarm(boolean enable) throws LicensingException;
  public boolean isAvailable();
}
