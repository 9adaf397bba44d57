/*
 * The cache tab of the HTTP settings window: cache on or off, cache size, expiration time with its
 * unit (0 days, 1 hours) and a cleanup button. Edits report onReset to the listener, which enables
 * Apply; the cleanup button asks the listener for the cleanup.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The same listener object is kept again as cacheListener, typed so that cleanupRequested can be
 * reached.
 */
public class HttpCachePanel extends BasePanel {

  private HttpCachePanelListener cacheListener;
  private JCheckBox enabledBox = new JCheckBox();
  private JTextField sizeField = new JTextField(8);
  private JTextField expirationField = new JTextField(8);
  /**
   * Index 0 is days and 1 hours, from the order of the addItem calls below.
   */
  private JComboBox unitCombo = new JComboBox();
  private MinWidthButton cleanupButton = new MinWidthButton();

  public HttpCachePanel(HttpCachePanelListener listener, LocalizedResources strings) {
    super(listener);
    cacheListener = listener;
    setLayout(new FlowLayout(FlowLayout.LEFT));
    strings.localize(enabledBox, "settings.http.cache.check.enabled");
    strings.localize(cleanupButton, "settings.http.cache.button.cleanup");
    unitCombo.addItem(strings.getString("common.noun.days"));
    unitCombo.addItem(strings.getString("common.noun.hours"));
    // Four rows of two cells; empty labels fill unused cells so the check box sits alone in row
    // one and the cleanup button in the input column of row four.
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
    add(panel);
    // Shared by the check box, unit combo and cleanup button; cleanup neither changes the input
    // states nor marks the settings as changed.
    ActionListener changed = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cleanupButton) {
          cacheListener.cleanupRequested();
        } else {
          // Toggling the check box must enable or disable the inputs at once, so this runs before
          // the listener hears of the change.
          updateButtonStates();
          cacheListener.onReset();
        }
      }
    };
    enabledBox.addActionListener(changed);
    unitCombo.addActionListener(changed);
    cleanupButton.addActionListener(changed);
    // Any typed key counts as an edit, even one that leaves the text unchanged; setText from the
    // setters fires no key event, so loading values does not enable Apply.
    KeyAdapter typed = new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        cacheListener.onReset();
      }
    };
    sizeField.addKeyListener(typed);
    expirationField.addKeyListener(typed);
  }

  /** The cache fields are editable only while the cache is on. */
  public void updateButtonStates() {
    // With the box cleared, size, expiration and unit are disabled while the cleanup button stays
    // usable.
    boolean on = enabledBox.isSelected();
    sizeField.setEnabled(on);
    expirationField.setEnabled(on);
    unitCombo.setEnabled(on);
  }

  public void setCacheEnabled(boolean enabled) {
    // setSelected fires no action event, so loading a value this way reports no edit; the explicit
    // update keeps the inputs in step.
    enabledBox.setSelected(enabled);
    updateButtonStates();
  }

  public boolean isCacheEnabled() {
    return enabledBox.isSelected();
  }

  public void setCacheSize(int size) {
    // Shows the number as decimal text, for example 500 becomes "500".
    sizeField.setText("" + size);
  }

  public String getCacheSize() {
    // Trimmed text, possibly empty or non-numeric; nothing here validates it.
    return sizeField.getText().trim();
  }

  public void setExpirationTime(int time) {
    expirationField.setText("" + time);
  }

  public String getExpirationTime() {
    return expirationField.getText().trim();
  }

  public void setUnit(int unit) {
    // Unlike the other setters this fires the combo's action listener, which reports onReset; an
    // index below -1 or past 1 throws IllegalArgumentException.
    unitCombo.setSelectedIndex(unit);
  }

  public int getUnit() {
    return unitCombo.getSelectedIndex();
  }

  /**
   * The cleanup button's only route out of the panel; edits go through the inherited
   * PanelListener's onReset.
   */
  public interface HttpCachePanelListener extends BasePanel.PanelListener {
    public void cleanupRequested();
  }
}
