/*
 * Provides an in-memory LicenseManagement: added licenses are kept in a static list, removal is
 * ignored, and the status, count and type queries return fixed values. The constructor records
 * itself as the shared instance, and register binds that instance in the gateway context
 * attributes. An object must therefore be constructed before register, otherwise null is bound.
 */
package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.common.GatewayContext;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class LicenseManagementImpl
 *
 *  Minimal license management that keeps added licenses in memory.
 */
public class LicenseManagementImpl implements LicenseManagement  {

  private static Vector licenses = null;
  private static LicenseManagement instance = null;


  public LicenseManagementImpl(){ instance = this; }

  public void start(){}
  public void stop(){}

  /**
   *  Registers the shared instance under the license management name
   */
  public static void register(GatewayContext ctx) throws LicensingException {
      // Because the list is created here, addLicense and getLicenses need register to have run
      // first, and a second register discards earlier licenses.
      licenses = new Vector(5);
      ctx.getAttributes().setAttribute("com.nokia.wap.gw.util.license.I_LicenseManagement",
                                   instance);
  }

  public int addLicense(License license) throws LicensingException {
    licenses.add(license);
    return 0;
  }

  /**
   * Does nothing, so a removed license still appears in getLicenses.
   */
  public int removeLicense(License license) throws LicensingException {
    return 0;
  }

  public Enumeration getLicenses() throws LicensingException {
    return licenses.elements();
  }

  public int getLicenseCount() throws LicensingException {
    return 1;
  }

  public int getStatus() throws LicensingException {
    return 1;
  }

  public int getLicenseType(){
    return 1;
  }

  public void setEnabled(boolean enable){}

  public boolean isTrial(){
    return false;
  }

  public void enableAlarm(boolean enable) throws LicensingException {}

  public boolean isAvailable() {
    return true;
  }

  public boolean isPeakLicense() throws LicensingException {
    return false;
  }

  public boolean isCalendarLicense() throws LicensingException {
    return false;
  }

  public boolean checkUsers(int count) throws LicensingException {
    return true;
  }

  public void refresh() {}

}
