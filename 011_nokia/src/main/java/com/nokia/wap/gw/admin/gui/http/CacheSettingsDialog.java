/*
 * HTTP cache settings window that HttpCacheController fills and reads: cache on or off, cache
 * size, expiration time with its unit (0 days, 1 hours) and a button that starts the cache
 * cleanup. OK, Cancel, Apply and closing the window go to the controller; any edit enables Apply.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CacheSettingsDialog extends SettingsDialog {

  private CacheSettingsListener listener;
  private JCheckBox enabledBox = new JCheckBox();
  private JTextField sizeField = new JTextField(8);
  private JTextField expirationField = new JTextField(8);
  private JComboBox unitCombo = new JComboBox();
  private MinWidthButton cleanupButton = new MinWidthButton();

  public CacheSettingsDialog(CacheSettingsListener listener, LocalizedResources strings, Frame frame) {
    super(frame);
    this.listener = listener;
    setTitle(strings.getString("settings.http.tab.cache"));
    strings.localize(okButton, "common.button.ok");
    strings.localize(cancelButton, "common.button.cancel");
    strings.localize(applyButton, "common.button.apply");
    strings.localize(enabledBox, "settings.http.cache.check.enabled");
    strings.localize(cleanupButton, "settings.http.cache.button.cleanup");
    unitCombo.addItem(strings.getString("common.noun.days"));
    unitCombo.addItem(strings.getString("common.noun.hours"));

    JPanel panel = new JPanel(new GridLayout(4, 2, 5, 5));
    panel.add(enabledBox);
    panel.add(new JLabel());
    panel.add(strings.localize(new JLabel(), "settings.http.cache.label.size"));
    panel.add(sizeField);
    panel.add(strings.localize(new JLabel(), "settings.http.cache.label.expiration"));
    JPanel time = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    time.add(expirationField);
    time.add(unitCombo);
    panel.add(time);
    panel.add(new JLabel());
    panel.add(cleanupButton);
    JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tab.add(panel);
    tabs.addTab(strings.getString("settings.http.tab.cache"), tab);

    ActionListener changed = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cleanupButton) {
          listener.onCleanup();
        } else {
          setApplyEnabled(true);
        }
      }
    };
    enabledBox.addActionListener(changed);
    unitCombo.addActionListener(changed);
    cleanupButton.addActionListener(changed);
    KeyAdapter typed = new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        setApplyEnabled(true);
      }
    };
    sizeField.addKeyListener(typed);
    expirationField.addKeyListener(typed);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        listener.reset();
      }
    });
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, frame, 6);
  }

  public void showDialog() {
    setApplyEnabled(false);
    setVisible(true);
  }

  public void hideDialog() {
    setVisible(false);
  }

  public void setCacheEnabled(boolean enabled) {
    enabledBox.setSelected(enabled);
  }

  public boolean isCacheEnabled() {
    return enabledBox.isSelected();
  }

  public void setCacheSize(int size) {
    sizeField.setText("" + size);
  }

  public String getCacheSize() {
    return sizeField.getText().trim();
  }

  public void setExpirationTime(int time) {
    expirationField.setText("" + time);
  }

  public String getExpirationTime() {
    return expirationField.getText().trim();
  }

  public void setUnit(int unit) {
    unitCombo.setSelectedIndex(unit);
  }

  public int getUnit() {
    return unitCombo.getSelectedIndex();
  }

  public void setApplyEnabled(boolean enabled) {
    applyButton.setEnabled(enabled);
  }

  public boolean isApplyEnabled() {
    return applyButton.isEnabled();
  }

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
