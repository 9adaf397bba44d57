/*
 * Abstract emulator that keeps an ordered list of devices and tracks one of them as the default.
 * Configuration, repository persistence and properties are left to subclasses. Subclasses register
 * devices with addDevice and drop them with removeDevice, and both keep the default on a listed
 * device while any remain. Profile and configuration names come from strings decoded during static
 * initialisation. That same initialisation decides whether the null checks run.
 */
package com.nokia.phone.tools.midp.component.emulatormanager;

import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;
import com.nokia.phone.tools.midp.util.Repository;

import java.io.File;
import java.util.Vector;

public abstract class Emulator
{
  /**
   * Order matters here: element 0 becomes the default when the current default is removed.
   */
  private Vector devices = new Vector();
  private Device defaultDevice = null;
  /**
   * True when assertions are disabled for the class loaded in the static block; the three null
   * checks below are then skipped.
   */
  static final boolean assertionsDisabled;

  public String getMicroEditionProfile() {
    return strings[0];
  }

  public String getMicroEditionConfiguration() {
    return strings[1];
  }

  public void propertiesUpdated()
  {
    // Notifies devices in list order. If Device.stopRequested is set, the loop stops after the
    // first device has been notified.
    for (int i = 0; i < this.devices.size(); ++i) {
      Device device = (Device)this.devices.elementAt(i);

      device.propertiesUpdated();

      if (Device.stopRequested) {
        i++; break;
      }
    }
  }

  public abstract PropertyGroup[] getGlobalProperties();

  public abstract void readFromRepository(Repository paramRepository, String paramString);

  public abstract void writeToRepository(Repository paramRepository, String paramString);

  public abstract String getType();

  public abstract String getName();

  public abstract boolean isConfigurationValid();

  public abstract File getHomeDirectory();

  public Device[] getDevices()
  {
    // Returns a new array, so callers cannot change the device list through it.
    return ((Device[])this.devices.toArray(new Device[0]));
  }

  public Device getDefaultDevice() {
    // With assertions enabled, this throws when no device was ever added or all were removed; with
    // them disabled, it returns null in that case.
    if (!assertionsDisabled && this.defaultDevice == null) {
      throw new AssertionError();
    }
    return this.defaultDevice;
  }

  public void setDefaultDevice(Device defaultDevice) {
    this.defaultDevice = defaultDevice;
  }

  public abstract File[] getBootClassPath();

  protected void addDevice(Device device) {
    if (!assertionsDisabled && device == null) {
      throw new AssertionError();
    }
    this.devices.add(device);
    // Only the first device added becomes the default; later adds leave it unchanged, though
    // setDefaultDevice can still replace it.
    if (this.devices.size() == 1)
      this.defaultDevice = device;
  }

  protected boolean removeDevice(Device paramDevice)
  {
    if (!assertionsDisabled && paramDevice == null) {
      throw new AssertionError();
    }
    boolean bool = this.devices.remove(paramDevice);
    // Removing the default promotes the new first element, e.g. removing A from [A, B, C] makes B
    // the default. An emptied list sets the default to null.
    if (paramDevice == this.defaultDevice)
      this.defaultDevice = (this.devices.size() == 0) ? null : (Device)this.devices.elementAt(0);
    return bool;
  }

  protected Emulator()
  {
  }

  /**
   * Filled by the static block so that loadClass runs at most once.
   */
  static Class cachedClass;

  static {
    assertionsDisabled = !(cachedClass == null ? (cachedClass = loadClass(decodeString(decodeChars("")))) : cachedClass).desiredAssertionStatus();
  }

  private static String[] strings = {
          decodeString(decodeChars("")),
          decodeString(decodeChars(""))
  };

  /**
   * Converts a missing class into NoClassDefFoundError carrying the cause. Thrown from the static
   * block, the error propagates out and Emulator cannot initialise.
   */
  static Class loadClass(java.lang.String x) {
    try {
      return Class.forName(x);
    } catch (ClassNotFoundException cnfe) {
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(cnfe);
    }
  }

  // A single-character string gets one extra mask on its only character
  private static char[] decodeChars(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // Together with decodeString's index-0 key of 110, a lone character ends up XORed with 0x62 ^
    // 110 = 12.
    if (chars.length == 1) {
      chars[0] ^= 0x62;
    }
    return chars;
  }

  // XORs each character with a five-value rotating key
  private static String decodeString(char[] chars)
  {
    // Positions 2 and 4 share key 98, so the pattern is not five distinct values.
    for (int i = 0; i < chars.length; ++i) {
      int key;
      switch (i % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 98;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
