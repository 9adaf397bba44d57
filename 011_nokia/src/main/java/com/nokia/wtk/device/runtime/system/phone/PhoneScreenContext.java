package com.nokia.wtk.device.runtime.system.phone;

import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.device.runtime.PhoneScreen;

/**
 * Interface providing contextual information about a {@link
 * PhoneScreen}.  This is used internally by Phone screens to access
 * more than one associated object.
 */

interface PhoneScreenContext {
  /**
   * The runtime, screen and app returned here are the objects tied to the one screen this context
   * describes.
   */
  public PhoneRuntime getRuntime();
  public PhoneScreen getScreen();
  public PhoneApp getApp();
}
