/*
 * Contract for one row of the deploy panel: its label, color and control button, selection state,
 * loading a URL or pushing a message, capability queries answered from the device profile, and
 * closing.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.push.PushMessage;

import java.awt.Color;

import javax.swing.JButton;

interface SelectableDevice
{
  String getLabel();

  boolean isSelected();
  void setSelected(boolean s);
  boolean canBeSelected();

  JButton getControl();

  Color getColor();

  void load(String url);
  boolean push(PushMessage m);
  SelectableDevice getParent();
  DeviceProfile getDeviceProfile();

  boolean supportsMimeType(String mime);
  boolean canLoadFiles();
  int getMaxMmsMessageSize();
  
  void close(boolean forever);
}
