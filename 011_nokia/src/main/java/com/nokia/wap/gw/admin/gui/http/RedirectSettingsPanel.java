/*
 * Shows the HTTP redirect settings: an automatic-redirection checkbox and a connection timeout
 * made of a text field and a unit box. The owner reads and writes the values through plain getters
 * and setters, and the unit is handled as the selected index. Every user edit (checkbox change,
 * unit selection, key press in the timeout field) calls setActive(true) and then the callback's
 * onReset. Three small listener classes filter their events by source before calling the panel's
 * handlers.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RedirectSettingsPanel
    extends BasePanel
{
  /**
   * Called on every user edit with no null check, so it must be non-null.
   */
  private RedirectCallback callback;
  private LocalizedResources strings;
  private boolean lastRedirect = false;
  private boolean localizing = false;

  JCheckBox redirectBox = new JCheckBox();
  EmptyBorder panelBorder = new EmptyBorder(15, 10, 0, 10);
  JLabel connectionLabel = new JLabel();
  ActionTextField timeoutField = new ActionTextField();
  ColoredComboBox timeoutUnitBox = new ColoredComboBox();
  /**
   * Axis 0 is the X axis; the box sits at (3,3) with weight 1.0 both ways, so it takes up the
   * spare space and keeps the controls in the top-left corner.
   */
  Box spacer = new Box(0);

  public RedirectSettingsPanel(RedirectCallback callback, LocalizedResources strings)
  {
    this.callback = callback;
    this.strings = strings;
    setLayout(new GridBagLayout());
    setSize(430,270);
    redirectBox.setText(".Enable Automatic Redirection");
    connectionLabel.setText(".Connection Timeout:");
	add(redirectBox, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
    add(connectionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 15, 0, 0), 0, 0));

    timeoutField.setColumns(4);
    timeoutField.setHorizontalAlignment(JTextField.RIGHT);
    add(timeoutField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
    add(timeoutUnitBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
    add(spacer, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Add listeners
    RedirectChangeListener changeListener = new RedirectChangeListener();
	redirectBox.addChangeListener(changeListener);

    TimeoutItemListener itemListener = new TimeoutItemListener();
    timeoutUnitBox.addItemListener(itemListener);

    TimeoutKeyAdapter keyAdapter = new TimeoutKeyAdapter(this);
    timeoutField.addKeyListener(keyAdapter);

    // Localize all strings
    localize(strings);
  }

  public void localize(LocalizedResources strings)
  {
    this.strings = strings;
    strings.localize(redirectBox, "settings.http.general.check.redirect");
    strings.localize(connectionLabel, "settings.http.general.connection");

    // Setup the timeout unit options
    int unit = timeoutUnitBox.getSelectedIndex();
    localizing = true;
    timeoutUnitBox.removeAllItems();
    timeoutUnitBox.addItem(strings.getString("settings.http.general.timeout.second"));
    timeoutUnitBox.addItem(strings.getString("settings.http.general.timeout.min"));
    if (unit >= 0)
      timeoutUnitBox.setSelectedIndex(unit);
    localizing = false;
  }

  public void updateButtonStates()
  {
  }

  /**
   * The text is stored and returned unchanged; nothing here checks that it is numeric.
   */
  public void setTimeoutText(String amount)
  {
    timeoutField.setText(amount);
  }

  public String getTimeoutText()
  {
    return timeoutField.getText();
  }

  /**
   * unit is an index into the items added by localize: 0 for seconds, 1 for minutes.
   */
  public void setTimeoutUnit(int unit)
  {
    timeoutUnitBox.setSelectedIndex(unit);
  }

  public int getTimeoutUnit()
  {
    return timeoutUnitBox.getSelectedIndex();
  }

  public void setRedirectEnabled(boolean enabled)
  {
    lastRedirect = enabled;
    redirectBox.setSelected(enabled);
  }

  public boolean isRedirectEnabled()
  {
    return redirectBox.isSelected();
  }

  /**
   * Calls the inherited setActive(boolean), not the no-argument setActive declared above, and then
   * notifies the callback.
   */
  void onRedirectChanged(ChangeEvent evt)
  {
    setActive(true);
    callback.onReset();
  }

  void onTimeoutUnitChanged(ItemEvent evt)
  {
    setActive(true);
    callback.onReset();
  }

  /**
   * keyPressed fires before the character reaches the field, so getTimeoutText still returns the
   * old text here; keys that do not change the text, such as arrows, also land here.
   */
  void onTimeoutKeyPressed(KeyEvent evt)
  {
    setActive(true);
    callback.onReset();
  }

  public interface RedirectCallback extends PanelListener
  {
  }

  class RedirectChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent e){
      if (e.getSource() == redirectBox && redirectBox.isSelected() != lastRedirect) {
        lastRedirect = redirectBox.isSelected();
        onRedirectChanged(e);
      }
    }
  }

  class TimeoutItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent evt)
    {
      if (evt.getSource() == timeoutUnitBox && !localizing)
        onTimeoutUnitChanged(evt);
    }
  }

  /**
   * Static, so it reaches the panel through the reference passed in rather than through an
   * enclosing instance as the other listeners do.
   */
  static class TimeoutKeyAdapter extends KeyAdapter
  {
    private final RedirectSettingsPanel panel;
    TimeoutKeyAdapter(RedirectSettingsPanel panel)
    {
      this.panel = panel;
    }
    public void keyPressed(KeyEvent evt)
    {
      if (evt.getSource() == panel.timeoutField)
        panel.onTimeoutKeyPressed(evt);
    }
  }
}
