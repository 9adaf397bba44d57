/*
 * HTTP cache settings window that HttpCacheController fills and reads: the cache tab of the HTTP
 * settings (HttpCachePanel) with OK, Cancel and Apply. OK, Cancel, Apply, the cleanup button and
 * closing the window go to the controller; any edit enables Apply.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Acts as its own panel listener, so edits in HttpCachePanel arrive here as onReset and
 * cleanupRequested and become Apply state or calls to the controller.
 */
public class CacheSettingsDialog extends SettingsDialog
  implements HttpCachePanel.HttpCachePanelListener {

  private CacheSettingsListener listener;
  private HttpCachePanel panel;

  public CacheSettingsDialog(CacheSettingsListener listener, LocalizedResources strings, Frame frame) {
    super(frame);
    this.listener = listener;
    setTitle(strings.getString("settings.http.tab.cache"));
    strings.localize(okButton, "common.button.ok");
    strings.localize(cancelButton, "common.button.cancel");
    strings.localize(applyButton, "common.button.apply");
    panel = new HttpCachePanel(this, strings);
    tabs.addTab(strings.getString("settings.http.tab.cache"), panel);
    // Closing the window calls reset rather than onCancel, so the controller gets a separate
    // signal for this path.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        CacheSettingsDialog.this.listener.reset();
      }
    });
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, frame, 6);
  }

  public void showDialog() {
    // Apply starts disabled on every opening and lights up only after an edit; if the setters ran
    // before this, it also clears the onReset that setUnit fires through the unit combo.
    setApplyEnabled(false);
    // Brings the enabled state of the size, expiration and unit inputs in line with the check box
    // before the window shows.
    panel.updateButtonStates();
    setVisible(true);
  }

  public void hideDialog() {
    setVisible(false);
  }

  public void setCacheEnabled(boolean enabled) {
    panel.setCacheEnabled(enabled);
  }

  public boolean isCacheEnabled() {
    return panel.isCacheEnabled();
  }

  public void setCacheSize(int size) {
    panel.setCacheSize(size);
  }

  /**
   * Returns the raw trimmed text; parsing and rejecting bad numbers is left to the listener.
   */
  public String getCacheSize() {
    return panel.getCacheSize();
  }

  public void setExpirationTime(int time) {
    panel.setExpirationTime(time);
  }

  public String getExpirationTime() {
    return panel.getExpirationTime();
  }

  public void setUnit(int unit) {
    panel.setUnit(unit);
  }

  /**
   * 0 means days and 1 hours, matching the order in which the panel fills its combo.
   */
  public int getUnit() {
    return panel.getUnit();
  }

  public void setApplyEnabled(boolean enabled) {
    applyButton.setEnabled(enabled);
  }

  public boolean isApplyEnabled() {
    return applyButton.isEnabled();
  }

  /**
   * Every panel edit, typed or clicked, ends here and marks the settings as changed.
   */
  public void onReset() {
    setApplyEnabled(true);
  }

  public void onDismiss() {
  }

  public void cleanupRequested() {
    listener.onCleanup();
  }

  /**
   * OK, Cancel and Apply carry no logic here; the listener decides whether to save and whether to
   * hide the dialog.
   */
  void onOk(ActionEvent e) {
    listener.onOk();
  }

  void onCancel(ActionEvent e) {
    listener.onCancel();
  }

  void onApply(ActionEvent e) {
    listener.onApply();
  }

  public interface CacheSettingsListener {
    public void onOk();
    public void onCancel();
    public void onApply();
    public void onCleanup();
    public void reset();
  }
}
