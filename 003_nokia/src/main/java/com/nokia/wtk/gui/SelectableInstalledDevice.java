/*
 * Represents one installed device in the deploy panel: a row whose button starts a running
 * instance of that device. The constructor reads the device profile once to fix the name, version,
 * file-loading support and MMS size limit. SelectableActiveDevice answers its capability queries
 * by calling these same methods on its parent row. Clicking the button spawns a thread that
 * creates the ActiveDevice under a class-wide lock and hands it to DeployTableModel with this row
 * as its parent. Selection, load and push do nothing here.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.InstalledDevice;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.push.PushMessage;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 *  Implements a SelectableDevice for an installed device.
 */
class SelectableInstalledDevice
  implements SelectableDevice
{
  //---------------------------------------
  // STATE
  //---------------------------------------

  private InstalledDevice mDevice     = null;
  private String          mName       = null;
  private String          mVersion    = null;
  private JButton         mButton     = null;
  private DeviceProfile   mProfile    = null;
  private DeployTableModel mTm        = null;
  /**
   * Remains true when the profile has no "device.browser.support" values at all; only a list that
   * lacks "file" turns it false.
   */
  private boolean          mCanLoadFiles = true;
  /**
   * -1 means no limit, since SelectableActiveDevice.isMmsSizeOk accepts any size when this is
   * negative; an unparsable profile value leaves it at -1.
   */
  private int              mMaxMmsSize = -1;

  //---------------------------------------
  // Lock to prevent simultaneous creates of active device.
  //---------------------------------------
  static private final Object gCreateLock = new Object();

  /**
   * Constructs a new selectable device.
   *
   * @param device the installed device.
   * @param tm the table model of the panel.
   */
  public SelectableInstalledDevice(InstalledDevice device, DeployTableModel tm)
  {
    // deployPanelClass is resolved lazily and shared by all three icon lookups, so resources load
    // relative to DeployPanel.
    final URL iconURL = ((deployPanelClass==null)?(deployPanelClass = classForName("com.nokia.wtk.gui.DeployPanel")):(deployPanelClass)).getResource("resources/switch.gif");
    ImageIcon icon = new ImageIcon(iconURL);

    mTm = tm;
    mDevice = device;

    //
    // Create a button to switch on the device
    //

    mButton = new JButton(icon);
    mButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Returns at once; the device start-up runs on its own thread.
        createInstance();
      }
    });
    mButton.setMargin(new Insets(0,0,0,0));
    mButton.setToolTipText(AppEnvironment.getString("deploy-panel.start.button.tooltip"));

    final URL disabledIconURL = ((deployPanelClass==null)?(deployPanelClass = classForName("com.nokia.wtk.gui.DeployPanel")):(deployPanelClass)).getResource("resources/switch_disabled.gif");
    ImageIcon disabledIcon = new ImageIcon(disabledIconURL);
    mButton.setDisabledIcon(disabledIcon);

    // Requires the device to have a profile; it is cached for supportsMimeType, while
    // getDeviceProfile asks mDevice each time.
    mProfile = mDevice.getDeviceProfile();
    mName = mProfile.getValue("device.name");
    mVersion = mProfile.getValue("device.version");

    if (mName == null) {
      Log.debug("Unknown installed device");
      mName = "<Unknown Device>";
    }

    // figure out if this device can handle local file URLs directly.  This
    // is not the same as whether or not it can handle pushed file data.

    String[] handlers = mProfile.getValues("device.browser.support");
    // Comparison ignores case, e.g. {"http", "FILE"} gives true, {"http"} gives false.
    if (handlers != null) {
      mCanLoadFiles = false;
      for (int i = 0; i < handlers.length; i++) {
        if (handlers[i].equalsIgnoreCase("file")) {
          mCanLoadFiles = true;
          break;
        }
      }
    }

    String mmsSize = mProfile.getValue("device.mms.max-message-size");
    if (mmsSize != null) {
      try {
        // For example "300000" gives 300000, while "30k" throws and keeps -1.
        mMaxMmsSize = Integer.parseInt(mmsSize);
      }
      catch (NumberFormatException e) {
        // mMaxMmsSize is already given a invalid value
      }
    }

    Log.debug("Created installed device " + mName);
  }

  public String getID()
  {
    return mName;
  }

  public String getVersion()
  {
    return mVersion;
  }

  public void createInstance()
  {
    // Make creation an independent thread.
    // This way the UI remains active.
    (new Thread(new Runnable() {
                 public void run() { createInstanceThread(); }
                })
     ).start();
  }
  private void createInstanceThread()
  {
    ActiveDevice activeDevice = null;

    // Disabled before waiting on the lock, so the button stays off while another row's start-up
    // holds it.
    mButton.setEnabled(false);
    // The lock is static, so start-ups across all installed rows run one at a time.
    synchronized (gCreateLock) {
      Log.statusHold("Starting up " + mName);
      Object pr = AppEnvironment.getAppEnvironment().getProgressUI().startProgress();
      try {
        // Any exception aborts the start-up with a status message.
        activeDevice = mDevice.createActiveDevice(120);
      }
      catch (Exception e) {
        Log.status("Could not start " + mName);
        // The finally block still runs on this return, re-enabling the button and stopping
        // progress; statusClear is skipped, so the failure message stays shown.
        return;
      }
      finally {
        mButton.setEnabled(true);
        AppEnvironment.getAppEnvironment().getProgressUI().stopProgress(pr);
      }
      Log.statusClear();
      if (activeDevice == null) {
        Log.debug("Can't create new device " + mName);
        return;
      }
      else {
        Log.debug("Created new active device " + activeDevice.getInstanceID());
        // Registers the new instance as a row whose parent is this installed device.
        mTm.addActiveDevice(activeDevice, mDevice, this, false);
      }
    } // synchronized
  }

  public boolean supportsMimeType(String mime)
  {
    // A missing type counts as unsupported.
    if (mime == null) {
      return false;
    }
    if (mProfile == null) {
      Log.debug("No device profile for " + mName);
      return false;
    }
    // A type is supported only if it appears among the profile's "device.load-types" values.
    return mProfile.contains("device.load-types", mime);
  }

  public boolean canLoadFiles()
  {
    return mCanLoadFiles;
  }

  public int getMaxMmsMessageSize()
  {
    return mMaxMmsSize;
  }

  public String getLabel()
  {
    // E.g. name "Foo" and version "1.0" give "Foo (v1.0)"; without a version only the name is
    // shown.
    String name = mName;
    if (getVersion() != null)
      name = mName + " (v" + getVersion() + ")";
    return name;
  }

  /**
   * Installed rows never count as selected, and setSelected ignores its argument.
   */
  public boolean isSelected()
  {
    return false;
  }

  public void setSelected(boolean isSelected)
  {
  }

  public boolean canBeSelected()
  {
    return false;
  }

  public JButton getControl()
  {
    return mButton;
  }

  public Color getColor() 
  {
    return Color.blue;
  }

  public void load(String url)
  {
  }

  public DeviceProfile getDeviceProfile()
  {
    if (mDevice != null)
      return mDevice.getDeviceProfile();
    else
      return null;
  }

  /**
   * Reports success without delivering anything.
   */
  public boolean push(PushMessage msg)
  {
    return true;
  }

  public SelectableDevice getParent()
  {
    return null;
  }

  /**
   * After this, getDeviceProfile returns null, while supportsMimeType still answers from the
   * cached mProfile.
   */
  public void close(boolean forever) 
  {
    mDevice = null;
    mTm     = null;
    mButton = null;
    mName   = null;
  }

  // //////////////////////////////////////////////////////////////////
  // define class deployPanelClass
  // //////////////////////////////////////////////////////////////////
  static Class deployPanelClass;

  /**
   * A missing class surfaces as NoClassDefFoundError rather than a checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
