/*
 * Wraps the inherited removal dialog with localized text, default values and typed accessors for
 * the removal mode, age amount, age unit and date. A Listener gets confirmRemove from the Remove
 * button and onClose when the window is closing, while Cancel only hides the dialog. The mode and
 * unit values map to the selected radio button and to combo box positions, and open resets the
 * controls to a known state each time.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;

/**
 * Dialog used for removing cookies.
 */
public class CookieRemoveDialog extends RemoveCookiesDialog implements Lifecycle {
  /**
   * Supplied by the owner; confirmRemove fires on Remove, and the inherited onClose fires when the
   * window is closing.
   */
  interface Listener extends DialogListener {
    void confirmRemove();
  }

  // Mode of removal
  // one of:
  //  ALL
  //  OLDER
  //  SPECIFIC
  int MODE_ALL = 0;
  int MODE_OLDER = 1;
  int MODE_SPECIFIC = 2;

  // Unit of amount
  int UNIT_DAYS = 0;
  int UNIT_HOURS = 1;

  private Frame parentFrame = null;
  private Window window = null;
  private LocalizedResources resources = null;
  private Listener listener = null;


  public CookieRemoveDialog(Listener listener, LocalizedResources resources, Frame parentFrame) {
    super(parentFrame);

    localize(resources);
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, parentFrame, 6);

    this.listener = listener;
    this.resources = resources;
    this.parentFrame = parentFrame;
  }


  public void localize(LocalizedResources resources) {
    setTitle(resources.getString("session.cookie.remove.title"));
    // Inserting at positions UNIT_DAYS (0) and UNIT_HOURS (1) makes each combo index equal its
    // unit constant, which getSelectedUnit and setSelectedUnit rely on; each further call adds two
    // more entries.
    ageUnitCombo.insertItemAt(resources.getString("common.noun.day.pl"), UNIT_DAYS);
    ageUnitCombo.insertItemAt(resources.getString("common.noun.hour.pl"), UNIT_HOURS);
    resources.localize(allCookiesButton, "session.cookie.remove.all");
    resources.localize(olderThanButton, "session.cookie.remove.older");
    resources.localize(olderThanAgeButton, "session.cookie.remove.older");
    resources.localize(removeButton, "session.cookie.remove.remove");
    resources.localize(cancelButton, "common.button.cancel");
  }


  public void close() {
    // Hide the dialog.
    setVisible(false);
  }


  public void open() {
    // Set default values of the dialog
    ageUnitCombo.setSelectedIndex(UNIT_DAYS);
    olderThanButton.setSelected(true);
    helpLabel.setDate(new Date());
    
    // Display the dialog
    setVisible(true);
  }


  // Get selected mode of removal
  public int getSelectedMode() {
    // Starts at MODE_OLDER so a valid mode comes back even when no button is selected; the first
    // selected button in the order all, older, specific wins.
    int mode = MODE_OLDER;
  
    if (allCookiesButton.isSelected()) mode = MODE_ALL;
    else if (olderThanButton.isSelected()) mode = MODE_OLDER;
    else if (olderThanAgeButton.isSelected()) mode = MODE_SPECIFIC;

    return(mode);
  }

  
  // Set mode of removal
  public void setSelectedMode(int mode) {
    // A value outside the three mode constants leaves the selection unchanged.
    if (mode == MODE_ALL) allCookiesButton.setSelected(true);
    else if (mode == MODE_OLDER) olderThanButton.setSelected(true);
    else if (mode == MODE_SPECIFIC) olderThanAgeButton.setSelected(true);
  }


  // Get amount text
  public String getAmountText() {
    return(ageField.getText());
  }


  // Set amount text
  public void setAmountText(String value) {
    ageField.setText(value);
  }
  

  // Get selected unit
  // one of UNIT_DAYS or UNIT_HOURS
  public int getSelectedUnit() {
    return(ageUnitCombo.getSelectedIndex());
  }

  
  // Set selected unit
  public void setSelectedUnit(int unit) {
    // The unit is used directly as a combo index, so an index past the entries makes the combo box
    // throw.
    ageUnitCombo.setSelectedIndex(unit);
  }


  // Get date
  public Date getDate() {
    return(helpLabel.getDate());
  }


  // Set date
  public void setDate(Date value) {
    helpLabel.setDate(value);
  }
  


  // The following methods are all event handlers:


  public void onRemove(ActionEvent event) {
    // Removal is left to the listener; the dialog stays open until close is called.
    listener.confirmRemove();
  }

  public void onCancel(ActionEvent event) {
    close();
  }


  public void onWindowClosing(WindowEvent event) {
    listener.onClose();
  }

}
