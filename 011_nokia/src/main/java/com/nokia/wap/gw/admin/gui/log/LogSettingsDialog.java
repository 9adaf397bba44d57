/*
 * Edits settings for two logs, access and error, each shown as a LogSettingsPanel on its own tab
 * of the tabbed pane that LogSettingsDialog2 provides. Panels are addressed by id, 1 for access
 * and 3 for error, and these map to tabs 0 and 1. The set methods write into whichever panel's tab
 * is selected, so a caller selects the tab with selectTab before loading that log's values. Edits
 * turn the Apply button on. OK and Apply read both panels back and pass them to the
 * LogSettingsListener for validation, access first, and OK also calls save once both pass.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Dialog for editing the access and error log settings.
 */
public class LogSettingsDialog extends LogSettingsDialog2 {

  /**
   * Controller object.
   */
  private LogSettingsListener listener = null;

  /**
   * Respective view panels.
   */
  private LogSettingsPanel accessPanel;
  private LogSettingsPanel errorPanel;

  /**
   * Text localization services.
   */
  private LocalizedResources resources;

  /**
   * Parented constructor.
   */
  LogSettingsDialog(LogSettingsListener listener, LocalizedResources resources, Frame window) {
    // localize must run first: it stores the resources and sets the text of the tabs and buttons
    // that the base dialog already built.
    super(window);
    this.listener = listener;
    localize(resources);

    // create the panel that will contain the settings for the access log.
    //
    accessPanel = new LogSettingsPanel(this, resources);
    // accessLogPanel and errorLogPanel come from LogSettingsDialog2, and each settings panel fills
    // the centre of its tab.
    accessLogPanel.add(accessPanel, BorderLayout.CENTER);

    // hide sections 0 and 1
    //
    accessPanel.setSectionVisible(0, false);
    // The access panel shows neither section 0 nor section 1, while the error panel below hides
    // only section 1, so section 0 appears on the error tab alone.
    accessPanel.setSectionVisible(1, false);

    errorPanel = new LogSettingsPanel(this, resources);

    // hide section 1
    //
    errorPanel.setSectionVisible(1, false);

    // Apply starts disabled and becomes the root pane's default button, so Enter activates it; for
    // that reason the key handlers ignore '\n' when deciding whether to enable Apply.
    errorLogPanel.add(errorPanel, BorderLayout.CENTER);

    // turn off apply button
    //
    applyButton.setEnabled(false);

    // root pane
    //
    this.getRootPane().setDefaultButton(applyButton);

    // keep this at the bottom
    //
    WindowUtils.decorateDialog(this);
    // The title is set again after decorateDialog, and positioning relative to the parent frame
    // comes last.
    setTitle(resources.getString("log.settings.title"));
    WindowUtils.positionWindow(this, window, 6);
  }

  /**
   * Localize the text within the display.
   * 
   * @param res
   *          LocalizedResources text resources for this dialog.
   */
  private void localize(LocalizedResources res) {
    resources = res;
    setTitle(res.getString("log.settings.title"));
    // Tab 0 is the access log and tab 1 the error log; toTabIndex and currentPanelId rely on this
    // order.
    tabbedPane.setTitleAt(0, resources.getString("log.settings.tab.access"));
    tabbedPane.setTitleAt(1, resources.getString("log.settings.tab.error"));

    res.localize(okButton, "common.button.ok");
    res.localize(cancelButton, "common.button.cancel");
    res.localize(applyButton, "common.button.apply");
  }

  /**
   * Display the dialog.
   * 
   */
  void showDialog() {
    // Apply is turned off on every showing, so it lights up only for edits made during this one.
    applyButton.setEnabled(false);
    setVisible(true);
    // request focus once the dialog has been shown
    //
    SwingUtilities.invokeLater(new Runnable() {
      // This runs from the event queue after the current event finishes, so focus goes to Cancel
      // once the window is showing.
      public void run() {
        cancelButton.requestFocus();
      }
    });
  }

  /**
   * Hide the dialog.
   * 
   */
  void hideDialog() {
    setVisible(false);
  }

  /**
   * Select the tab index.
   * 
   * @param id
   *          int panel identifier
   */
  void selectTab(int id) {
    // Takes a panel id, not a tab index: id 1 selects tab 0, and any other id selects tab 1.
    tabbedPane.setSelectedIndex(toTabIndex(id));
  }

  /**
   * Set the level for the specified option set.
   * 
   */
  void setLogLevel(int level) {
    // Levels are 1-based while combo indexes are 0-based, so level 3 selects index 2, and
    // validatePanel adds the 1 back. Like the other setters, this targets the panel on the
    // selected tab.
    getPanel(currentPanelId()).levelBox.setSelectedIndex(level - 1);
  }

  /**
   * Set the path and file name for the specified option set.
   * 
   */
  void setPath(String path) {
    getPanel(currentPanelId()).fileField.setText(path);
  }

  /**
   * Set the size for the specified option set.
   * 
   */
  void setMaxSize(int size) {
    // The size is shown as decimal text, and validation later receives that text unparsed.
    getPanel(currentPanelId()).sizeField.setText(Integer.toString(size));
  }

  /**
   * Set the retention value for the specified option set.
   * 
   */
  void setRetention(int retention) {
    JComboBox comboBox = getPanel(currentPanelId()).alarmBox;
    // A positive retention r selects index r-1, while zero or a negative value selects the last
    // item. validatePanel reads the index plus one, so with five items a retention of 0 comes back
    // as 5.
    if (retention > 0) {
      comboBox.setSelectedIndex(retention - 1);
    }
    else {
      comboBox.setSelectedIndex(comboBox.getItemCount() - 1);
    }
    // Loading a value turns Apply off again, so a stored retention does not count as an edit.
    applyButton.setEnabled(false);
  }

  /**
   * Set the enabled state for the specified option set.
   * 
   */
  void setEnabledState(boolean state) {
    getPanel(currentPanelId()).enableCheckBox.setSelected(state);
  }

  /**
   * Set the aging state for the specified option set.
   * 
   */
  void setRollover(boolean state) {
    getPanel(currentPanelId()).archiveCheckBox.setSelected(state);
  }

  /**
   * Handle the event when the OK button is pressed.
   * 
   */
  void onOk(ActionEvent e) {
    // The wait cursor is restored in finally, even if validation or save throws.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // validate the parameters of both entries.
      // return false only if the entry is found
      // erroneous.
      //
      if (validateAll()) {
        // save runs only when both panels pass validateAll; if either fails, the dialog stays open
        // and Apply keeps its state.
        listener.save();
      }
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when the Cancel button is pressed.
   * 
   */
  void onCancel(ActionEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      listener.save();
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when the Apply button is pressed.
   * 
   */
  void onApply(ActionEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Only validates. On success validateAll also turns Apply off; the returned result is
      // otherwise ignored.
      validateAll();
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when any of the Access log values are altered.
   * 
   */
  void onAccessChanged(ItemEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Any change on the access panel enables Apply; nothing is validated until OK or Apply is
      // pressed.
      applyButton.setEnabled(true);
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when any of the Error log values are altered.
   * 
   */
  void onErrorChanged(ItemEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      applyButton.setEnabled(true);
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when any key is typed.
   * 
   */
  void onKeyTyped(KeyEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Enter is excluded because it activates the default Apply button rather than editing a
      // field.
      if (e.getKeyChar() != '\n') {
        applyButton.setEnabled(true);
      }
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when any key is released.
   * 
   */
  void onKeyReleased(KeyEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Applies the same rule as onKeyTyped, for key-release events.
      if (e.getKeyChar() != '\n') {
        applyButton.setEnabled(true);
      }
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when the tab has its selection updated.
   * 
   */
  void onTabChanged(ItemEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Switching tabs also counts as a change and enables Apply.
      applyButton.setEnabled(true);
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * When the enabled checkbox value is changed, set the error panel to
   * display it accordingly.
   * 
   */
  void onDefaultChanged(ItemEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // Besides enabling Apply, this refreshes the error panel's fields against that panel's own
      // enable checkbox, whichever tab raised the event.
      applyButton.setEnabled(true);
      setPanelEnabled(getPanel(3));
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handle the event when the Reset button is pressed.
   * 
   */
  void onReset(ActionEvent e) {
    // a simple wrapper for ensuring the UI remains updated
    //
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // The listener is given 3, a panel id rather than a tab index. Focus is set in finally, so
      // it lands on Apply when Apply is enabled and otherwise on Cancel, even if the listener
      // throws.
      listener.setActiveTab(3);
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
      if (applyButton.isEnabled()) {
        applyButton.requestFocus();
      }
      else {
        cancelButton.requestFocus();
      }
    }
  }

  // visual callbacks to deal with the Enter key
  //
  void onFocusApply(ActionEvent e) {
    // Moves focus to Apply only when it is enabled; otherwise focus stays where it is.
    if (applyButton.isEnabled()) {
      applyButton.requestFocus();
    }
  }

  void onFocusApplyAlt(ActionEvent e) {
    if (applyButton.isEnabled()) {
      applyButton.requestFocus();
    }
  }

  /**
   * Painting the panel based on whether options are available.
   * 
   */
  private void setPanelEnabled(LogSettingsPanel panel) {
    // The enable checkbox itself is never disabled here, so the user can always switch the log
    // back on.
    if (panel.enableCheckBox.isSelected()) {
      // setting fields to true
      //
      panel.fileField.setEnabled(true);
      panel.sizeField.setEnabled(true);
      panel.archiveCheckBox.setEnabled(true);
      panel.levelBox.setEnabled(true);
      panel.alarmBox.setEnabled(true);
    }
    else {
      // setting fields to false
      //
      panel.fileField.setEnabled(false);
      panel.sizeField.setEnabled(false);
      panel.archiveCheckBox.setEnabled(false);
      panel.levelBox.setEnabled(false);
      panel.alarmBox.setEnabled(false);
    }
  }

  /**
   * Retrieve the state of all the fields specific to the panelId and call the
   * validate method.
   * 
   * @param panelId
   *          int the panel to validate.
   * @return <code>true</code> if the information was correct in form.
   */
  private boolean validatePanel(int panelId) {
    LogSettingsPanel panel = getPanel(panelId);
    // Combo indexes are turned back into 1-based values, while the size stays raw text for the
    // listener to check.
    int logLevel = panel.levelBox.getSelectedIndex() + 1;
    String pathFile = panel.fileField.getText();
    String maxSize = panel.sizeField.getText();
    boolean agingIsSelected = panel.archiveCheckBox.isSelected();
    int logRetention = panel.alarmBox.getSelectedIndex() + 1;
    boolean fileEnabled = panel.enableCheckBox.isSelected();
    return listener.validateEntry(panelId, logLevel, pathFile, maxSize, agingIsSelected, logRetention, fileEnabled);
  }

  /**
   * Validate the access and error panels through the listener and turn off
   * the apply button when both pass.
   * 
   * @return <code>true</code> if all the panels pass validation.
   */
  private boolean validateAll() {
    // Access (id 1) is validated before error (id 3). The first failure returns at once, so the
    // error panel is not checked and Apply stays as it was.
    if (!validatePanel(1)) {
      return false;
    }
    if (!validatePanel(3)) {
      return false;
    }
    applyButton.setEnabled(false);
    return true;
  }

  /**
   * Retrieve the panel with respect to the panel id.
   * 
   * @param panelId
   *          int panel identifier.
   * @return LogSettingsPanel the panel that GUI events may be coming from.
   */
  private LogSettingsPanel getPanel(int panelId) {
    // dereference the proper panel
    //
    LogSettingsPanel rv;
    // Only ids 1 and 3 are meaningful; any other id, including tab indexes 0 and 2, falls through
    // to the error panel.
    switch (panelId) {
    case 1:
      rv = accessPanel;
      break;
    case 3:
      rv = errorPanel;
      break;
    default:
      // return the error *panel*
      //
      rv = errorPanel;
      break;
    }
    return rv;
  }

  /**
   * Unlike selectTab, this takes a raw tab index with no id mapping.
   */
  public void setTab(int index) {
    tabbedPane.setSelectedIndex(index);
  }

  /**
   * Determine which panel is being used.
   * 
   */
  private int currentPanelId() {
    // Tab 0 maps to id 1 (access); every other index, including -1 when nothing is selected, maps
    // to 3 (error).
    if (tabbedPane.getSelectedIndex() == 0) {
      return 1;
    }
    else {
      return 3;
    }
  }

  /**
   * Determine which tab is currently being used.
   * 
   */
  private int toTabIndex(int id) {
    if (id == 1) {
      return 0;
    }
    else {
      return 1;
    }
  }

  /**
   * validateEntry receives the panel id (1 or 3), the 1-based level and retention, the path and
   * size as typed, and the rollover and enabled flags. Its boolean result decides whether
   * validateAll continues.
   */
  interface LogSettingsListener {
    public abstract void save();

    public abstract void cancel();

    public abstract boolean validateEntry(int logId, int LogLevel, String logFolder, String logSize, boolean log,
        int logRetention, boolean enableLog);

    public abstract void setActiveTab(int tabNumber);
  }

}
