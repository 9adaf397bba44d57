/*
 * Implements the device deployment interface over a fixed in-memory set of three installed
 * devices, logging most calls instead of acting on them. getInstance builds one shared manager and
 * opens one active device for each installed device. Each IDev creates and tracks its own ADev
 * instances, and each ADev removes itself from its parent's list when closed. DProf answers
 * profile queries from each device's ID and singleton flag. The device array is static, so every
 * manager instance shares the same devices and their active-device lists.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeviceException;
import com.nokia.wtk.deploy.DeviceFilter;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.DeviceStateListener;
import com.nokia.wtk.deploy.I_DeviceDeployment;
import com.nokia.wtk.deploy.InstalledDevice;
import com.nokia.wtk.editor.Log;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

class FakeDeploy implements I_DeviceDeployment {
  /**
   * Lazily created shared manager; the check-then-create in getInstance has no locking.
   */
  private static FakeDeploy gMgr = null;
  /**
   * Two singleton devices and one device that allows several active instances at once.
   */
  private static IDev[] ALL_DEVICES = new IDev[] { new IDev("7110", true), new IDev("6220", true), new IDev("5330", false) };
  private boolean mShowNoDevices = false;

  /**
   * startUp runs only on the first call, so each installed device gets at most one initial active
   * device.
   */
  public static FakeDeploy getInstance() {
    if (gMgr == null) {
      gMgr = new FakeDeploy();
      gMgr.startUp();
    }
    return gMgr;
  }

  /**
   * Builds a separate, non-shared manager without calling startUp, so it opens no devices.
   */
  public static FakeDeploy getNoDeviceInstance() {
    FakeDeploy mgr = new FakeDeploy();
    mgr.setShowNoDevices(true);
    return mgr;
  }

  /**
   * Ignores the filter, so the same full array comes back whatever filter is given.
   */
  public InstalledDevice[] getInstalledDevices(DeviceFilter filter) {
    if (mShowNoDevices) {
      return new InstalledDevice[0];
    } else {
      return ALL_DEVICES;
    }
  }

  /**
   * Returns null when no ID matches.
   */
  public InstalledDevice getInstalledDevice(String deviceID) {
    for (int i = 0; i < ALL_DEVICES.length; i++) {
      InstalledDevice dev = ALL_DEVICES[i];
      if (dev.getID().equals(deviceID)) {
        return dev;
      }
    }
    return null;
  }

  /**
   * On the shared array, this first call gives "7110" and "6220" instance "1", and "5330" instance
   * "1" with its counter moved to 2.
   */
  private void startUp() {
    InstalledDevice[] devs = getInstalledDevices(null);
    for (int i = 0; i < devs.length; i++) {
      try {
        devs[i].createActiveDevice(0);
      } catch (InterruptedException ie) {
        Log.debug(this, "Opening interrupted!");
      }
    }
  }

  private void setShowNoDevices(boolean showNoDevices) {
    mShowNoDevices = showNoDevices;
  }

  public void closeAllDevices() {
    Log.debug(this, "Closing all devices");
  }

  public void addDeviceStateListener(DeviceStateListener dsl) {
    Log.debug(this, "Adding Device state listener - NOT!");
  }

  public void removeDeviceStateListener(DeviceStateListener dsl) {
    Log.debug(this, "Removing Device state listener - NOT!");
  }

  /**
   * Ignores the directory, and each call returns a new singleton device with ID "newDev" that is
   * not added to the shared array.
   */
  public com.nokia.wtk.deploy.InstalledDevice addInstalledDevice(File deviceDirectory) {
    return new IDev("newDev", true);
  }

  public void setLogWriter(PrintWriter out) {
    Log.debug(this, "Setting log writer - NOT!");
  }

  public InstalledProduct[] getInstalledProducts() {
    Log.debug(this, "No installed products.");
    return new InstalledProduct[0];
  }

  private static class IDev implements InstalledDevice {
    private ArrayList gList = new ArrayList();
    private boolean mIsSingleton = false;
    private String mId = null;
    /**
     * Next instance number for non-singleton devices; closing an instance never lowers it, so
     * numbers are not reused.
     */
    private int gCounter = 1;
    private DeviceProfile mProf = null;

    public IDev(String id, boolean singleton) {
      mId = id;
      mIsSingleton = singleton;
      mProf = new DProf(id, singleton);
      Log.debug(this, "Created installed device " + id);
    }

    public String getID() {
      return mId;
    }

    public DeviceProfile getDeviceProfile() {
      return mProf;
    }

    public com.nokia.wtk.deploy.ActiveDevice createActiveDevice(int type)
            throws com.nokia.wtk.deploy.DeviceException {
      // A singleton device with an open instance yields null until that instance is closed.
      if (mIsSingleton && gList.size() > 0) {
        return null;
      } else {
        // Singleton instances always get ID 1; for "5330", a fresh device's first two calls give
        // IDs "1" and "2".
        int d;
        if (mIsSingleton) {
          d = 1;
        } else {
          d = gCounter;
          gCounter++;
        }
        ADev dev = new ADev(this, d);
        gList.add(dev);
        return dev;
      }
    }

    /**
     * Copies the list into a new array, so later opens or closes do not change what was returned.
     */
    public com.nokia.wtk.deploy.ActiveDevice[] getActiveDevices() {
      Object[] array = gList.toArray();
      ActiveDevice[] devices = new ActiveDevice[array.length];
      for (int i = 0; i < array.length; i++) {
        devices[i] = (ADev)array[i];
      }
      return devices;
    }

    /**
     * Matches by string equality against each instance ID, in creation order, and returns the
     * first match.
     */
    public ActiveDevice getActiveDevice(String instanceID) {
      ADev device = null;
      if (instanceID == null) {
        return null;
      }

      Object[] array = gList.toArray();
      for (int i=0; i<array.length; i++)
      {
        ActiveDevice d = (ActiveDevice)array[i];
        if (instanceID.equals(d.getInstanceID()))
        {
          return d;
        }
      }
      return null;
    }

    /**
     * Called only by ADev.close, which frees a singleton device for its next createActiveDevice
     * call.
     */
    private void closeActiveDevice(ADev dev) {
      gList.remove(dev);
    }

  }

  private static class ADev implements ActiveDevice {

    private String mId = null;
    private IDev mIDev = null;

    /**
     * The numeric instance ID is stored as its decimal string, which getActiveDevice compares
     * against.
     */
    public ADev(IDev parent, int instanceID) {
      mIDev = parent;
      mId = Integer.toString(instanceID);
      Log.debug(this, mId + ": starting.");
    }

    public String getInstanceID() {
      return mId;
    }

    public void close() {
      Log.debug(this, mId + ": closing.");
      mIDev.closeActiveDevice(this);
    }

    /**
     * Does the same as close.
     */
    public void closeAndExit() { close(); }

    public InstalledDevice getInstalledDevice() {
      return mIDev;
    }

    public void load(String jadFile) {
      Log.debug(this, mId + ": loading " + jadFile);
    }

  }

  private static class DProf implements DeviceProfile {
    private static String[] gSupportedProps = { "device.instance", "device.name" };
    private String mName = null;
    private boolean mIsSingleton = false;

    public DProf(String name, boolean singleton) {
      mIsSingleton = singleton;
      mName = name;
    }

    /**
     * Unknown properties yield the empty string; "device.instance" reports "autosingle" for
     * singleton devices and "multiple" otherwise.
     */
    public String getValue(String property) {
      String result = "";

      if (property.equals("device.instance")) {
        if (mIsSingleton) {
          result = "autosingle";
        } else {
          result = "multiple";
        }
      } else if (property.equals("device.name")) { result = mName; }

      return result;
    }

    /**
     * Returns the two supported property names for any property asked.
     */
    public String[] getValues(String property) {
      return gSupportedProps;
    }

    /**
     * True only for property "device.instance" with value "multiple" on a non-singleton device;
     * every other pair gives false.
     */
    public boolean contains(String property, String value) {
      boolean isContained = false;

      if (property.equals("device.instance")) {
        if (value.equals("multiple")) {
          isContained = !mIsSingleton;
        }
      }
      return isContained;
    }

    /**
     * Both file getters return a new relative File with the same fixed name, whatever property is
     * asked.
     */
    public File getDirectory() {
      return new File("blah");
    }

    public File getFileValue(String property) {
      return new File("blah");
    }

  }
}
