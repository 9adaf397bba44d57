/*
 * Builds the log settings form and passes every user edit on it to a LogSettingsDialog controller.
 * The constructor lays out the widgets on a grid, fills the level and alarm lists, and then
 * attaches three handler objects. Each handler compares the event source with the panel's fields
 * and calls one small on... method, which in turn calls a single controller method. The controller
 * therefore receives plain item, key and action events without needing to know which widget
 * produced them. After construction, the owner can call setSectionVisible to hide the level or
 * alarm rows.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.ColoredComboBox;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

/**
 * Base panel class for implementing the log settings.  This panel
 * provides access to all of the GUI for the log settings interface.
 */
public class LogSettingsPanel extends JPanel {
  /**
   * Section identifiers accepted by setSectionVisible; any other value is ignored there.
   */
  public static final int SECTION_LEVEL = 0;
  public static final int SECTION_ALARM = 1;

  // Instance data
  JPanel settingsPanel = new JPanel();
  JLabel levelLabel = new JLabel();
  ColoredComboBox levelBox = new ColoredComboBox();
  JLabel fileLabel = new JLabel();
  ActionTextField fileField = new ActionTextField();
  JLabel sizeLabel = new JLabel();
  ActionTextField sizeField = new ActionTextField(10);
  JLabel unitLabel = new JLabel();
  JCheckBox archiveCheckBox = new JCheckBox();
  JLabel alarmLabel = new JLabel();
  ColoredComboBox alarmBox = new ColoredComboBox();
  JPanel buttonPanel = new JPanel();
  JButton clearButton = new JButton();
  JCheckBox enableCheckBox = new JCheckBox();

  /**
   * Receives every forwarded event; it is assigned before any listener is registered, so handlers
   * always find the dialog passed to the constructor.
   */
  LogSettingsDialog controller;
  private LocalizedResources strings;

  /**
   * Create a new log settings panel that forwards its events to the
   * given controller.
   */
  public LogSettingsPanel(LogSettingsDialog dlg, LocalizedResources res) {
    this.controller = dlg;
    this.strings = res;
    // The form grid fills the center and the clear-button row sits at the bottom.
    setLayout(new BorderLayout(0, 0));
    add(settingsPanel, BorderLayout.CENTER); 

    //
    // Create the Level Label and Combo Box ...
    //
    settingsPanel.setLayout(new GridBagLayout());
    levelLabel.setHorizontalAlignment(SwingConstants.LEFT);
    res.localize(levelLabel, "log.settings.label.level");
    levelLabel.setLabelFor(levelBox);
    // Every grid row is two cells high, so the rows start at y 0, 2, 4, 6 and 8. Labels take
    // columns 0-1 with no horizontal weight and inputs take columns 2-5 with weight 1, so extra
    // width goes to the inputs.
    settingsPanel.add(levelLabel, new GridBagConstraints(0, 2, 2, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));    

    //
    // Create the Level Box ...
    settingsPanel.add(levelBox, new GridBagConstraints(2, 2, 4, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
    
    //
    // Create the Enable Check Box ...
    //
    res.localize(enableCheckBox, "log.settings.check.enable");
    enableCheckBox.setVisible(true);
    // Sits in row 0 above the level row; setSectionVisible shows it only while the level row is
    // hidden.
    settingsPanel.add(enableCheckBox, new GridBagConstraints(2, 0, 4, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
    
    //
    // Create the File Label and Text Field ...
    //
    fileLabel.setHorizontalAlignment(SwingConstants.LEFT);
    res.localize(fileLabel, "log.settings.label.file");
    fileLabel.setLabelFor(fileField);
    settingsPanel.add(fileLabel, new GridBagConstraints(0, 4, 2, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
    fileField.setColumns(15);
    fileField.setDisabledTextColor(new Color(0x99, 0x99, 0x99));
    settingsPanel.add(fileField, new GridBagConstraints(2, 4, 4, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
    
    //
    // Create the Size Label and Text Field ...
    //
    sizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
    res.localize(sizeLabel, "log.settings.label.size");
    sizeLabel.setLabelFor(sizeField);
    settingsPanel.add(sizeLabel, new GridBagConstraints(0, 6, 2, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
    sizeField.setColumns(15);
    // The size row splits the input columns: the size field takes column 2 alone, the unit label
    // column 3 and the archive check box columns 4-5, so this field spans 1 column instead of 4.
    settingsPanel.add(sizeField, new GridBagConstraints(2, 6, 1, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    sizeField.setBackground(Color.white);

    //
    // Create the Unit label ...
    res.localize(unitLabel, "log.settings.label.unit");
    settingsPanel.add(unitLabel, new GridBagConstraints(3, 6, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    
    //
    // Create the Archive Check Box ...
    //
    res.localize(archiveCheckBox, "log.settings.check.archive");
    // Anchored EAST with no fill, so the check box stays at its own width on the right instead of
    // stretching.
    settingsPanel.add(archiveCheckBox, new GridBagConstraints(4, 6, 2, 2, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 15, 0, 15), 0, 0));
    
    //
    // Create the Alarm Label and Combo Box ...
    //
    alarmLabel.setHorizontalAlignment(SwingConstants.LEFT);
    res.localize(alarmLabel, "log.settings.label.alarm");
    alarmLabel.setLabelFor(alarmBox);
    settingsPanel.add(alarmLabel, new GridBagConstraints(0, 8, 2, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
    //
    // Create the Alarm Box ...
    settingsPanel.add(alarmBox, new GridBagConstraints(2, 8, 4, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 15), 0, 0));

    //
    // Create the Clear Button ...
    //
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    add(buttonPanel, BorderLayout.SOUTH); 
    res.localize(clearButton, "log.settings.button.clear");
    buttonPanel.add(clearButton);

    //
    // Register listeners for this panel.
    //
    ItemHandler ih = new ItemHandler();
    levelBox.addItemListener(ih);
    alarmBox.addItemListener(ih);
    archiveCheckBox.addItemListener(ih);
    enableCheckBox.addItemListener(ih);
    // KeyHandler is static and holds the panel explicitly, reading the two text fields through
    // that reference.
    KeyHandler kh = new KeyHandler(this);
    fileField.addKeyListener(kh);
    sizeField.addKeyListener(kh);
    ActionHandler ah = new ActionHandler();
    clearButton.addActionListener(ah);
    // The text fields' action events are sent by ActionHandler straight to the controller, not
    // through an on... method as the clear button's are.
    fileField.addActionListener(ah);
    sizeField.addActionListener(ah);
    fileField.setEnterKeyEnabled(true);
    sizeField.setEnterKeyEnabled(true);
    // Uses strings, which is assigned at the top of the constructor; it runs after the item
    // listeners are attached to both boxes.
    populateAlarms();
  }

  /**
   * Shows or hides one row of the form. For SECTION_LEVEL the enable check box is switched the
   * opposite way, so exactly one of the level box and the enable check box is visible. For
   * SECTION_ALARM only the alarm label and box change, and unknown section numbers change nothing.
   */
  public void setSectionVisible(int section, boolean visible) {
    switch(section) {
      case SECTION_LEVEL:
        levelLabel.setVisible(visible);
        levelBox.setVisible(visible);
        enableCheckBox.setVisible(!visible);
        break;
      case SECTION_ALARM:
        alarmLabel.setVisible(visible);
        alarmBox.setVisible(visible);
    }
  }

  //
  // The following event handlers pass the event on to the controller,
  // so that the controller does not have to know which GUI component
  // triggered the event.
  //

  // An item event has been triggered from the level box.
  void onLevelChanged(ItemEvent e) {
    // The four item forwarders map to differently named controller methods: level to
    // onAccessChanged, alarm to onErrorChanged, archive to onTabChanged and enable to
    // onDefaultChanged.
    controller.onAccessChanged(e);
  }

  // An item event has been triggered from the alarm box.
  void onAlarmChanged(ItemEvent e) {
    controller.onErrorChanged(e);
  }

  // An item event has been triggered from the archive check box.
  void onArchiveChanged(ItemEvent e) {
    controller.onTabChanged(e);
  }
  
  // An item event has been triggered from the enable check box.
  void onEnableChanged(ItemEvent e) {
    controller.onDefaultChanged(e);
  }

  // A key typed event has been triggered from the file field.
  void onFileKeyTyped(KeyEvent e) {
    controller.onKeyTyped(e);
  }

  // A key typed event has been triggered from the size field.
  void onSizeKeyTyped(KeyEvent e) {
    // Both fields report keyTyped events, but the file field goes to onKeyTyped and the size field
    // to onKeyReleased, so changing either controller method affects only one field.
    controller.onKeyReleased(e);
  }

  // An action event has been triggered from the clear button.
  void onClearClicked(ActionEvent e) {
    controller.onReset(e);
  }

  /**
   * Private method for populating the level and alarm combo boxes.
   */
  private void populateAlarms()  {
    // Both boxes receive the same list from ConditionPanel.fillDays. Only the alarm box then gets
    // the extra no-alarms entry, so it ends up with one more item than the level box.
    ConditionPanel.fillDays(levelBox, strings);
    ConditionPanel.fillDays(alarmBox, strings);
    alarmBox.addItem(strings.getString("log.text.noAlarms"));
  }
  
  /**
   * Only the clear button goes through an on... method here; actions from the file and size fields
   * call onFocusApply or onFocusApplyAlt on the controller directly.
   */
  class ActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == clearButton) {
        onClearClicked(e);
      } else if (source == fileField) {
        controller.onFocusApply(e);
      } else if (source == sizeField) {
        controller.onFocusApplyAlt(e);
      }
    }
  }

  static class KeyHandler extends KeyAdapter {
    private final LogSettingsPanel panel;
    KeyHandler(LogSettingsPanel panel) {
      this.panel = panel;
    }
    /**
     * Only keyTyped is handled; key presses and releases in the fields are ignored by this
     * adapter.
     */
    public void keyTyped(KeyEvent e) {
      Object source = e.getSource();
      if (source == panel.fileField) { 
        panel.onFileKeyTyped(e);
      } else if (source == panel.sizeField) {
        panel.onSizeKeyTyped(e);
      }
    }
  }

  /**
   * Events from any source other than the four registered widgets fall through every branch and
   * are dropped.
   */
  class ItemHandler implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();
      if (source == levelBox) {
        onLevelChanged(e);
      } else if (source == alarmBox) {
        onAlarmChanged(e);
      } else if (source == archiveCheckBox) {
        onArchiveChanged(e);
      } else if (source == enableCheckBox) {
        onEnableChanged(e);
      }
    }
  }
}
