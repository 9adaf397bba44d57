/*
 * Java side of a native license library. Every method is native, so a matching native library must
 * already be loaded when any of them is called, or the JVM throws UnsatisfiedLinkError. The status
 * constants match the nonzero results that LicenseMonitorThread checks after
 * LicenseManagerRefresh.
 */
package com.nokia.wap.gw.util.license;

public class LicenseManagerNat
{
  public static final int LICMAN_INVALID_PARAMS = 1;
  /**
   * Values 2 to 5 are the ones the monitor thread logs under their own event codes after a
   * refresh; any other nonzero status is logged with the number itself.
   */
  public static final int LICMAN_CANNOT_OPEN_FILE = 2;
  public static final int LICMAN_LICENCE_FILE_CORRUPTED = 3;
  public static final int LICMAN_ZERO_USERS_ALLOWED = 4;
  public static final int LICMAN_NO_LICENCE_FOR_SECURITY_OPTION = 5;
  public static final int LICMAN_CANNOT_CHECK_INSTALLATION_DATE = 6;
  public static final int LICMAN_CANNOT_ALLOCATE_MEMORY = 7;
  public static final int LICMAN_PEAK_DATA = 1;
  public static final int LICMAN_TRANSACTION_DATA = 2;
  
  public native int CheckLicenseString(String licenseString); 
  public native int LicenseManagerInit(int maxUsers, String licenseFile, int securitySupportOption, boolean supportsPeakLicenses, boolean supportsCalendarLicenses);
  /**
   * The monitor thread treats 0 as success and any other value as a status code.
   */
  public native int LicenseManagerRefresh(boolean securitySupported, boolean transactionLicensesExist);
  public native int GetNumberOfLicenses();
  /**
   * The monitor thread treats -1 from this call as no reading, and publishes -1 for the average.
   */
  public native int GetNumberOfUsedLicenses();
  public native int GetServerInstallationDate();
  public native int GetAverageTimeOfUseOfALicense();
  public native void SetSendWCMPMessage(boolean send);
  public native boolean GetSendWCMPMessage();
  public native boolean IsPeakLicense();
  public native boolean IsCalendarLicense();
  public native boolean IsPushLicense();
  public native byte[] ReadDataFromWindowsRegistry(int dataType);
  public native void WriteDataToWindowsRegistry(int dataType, byte[] data);
}
