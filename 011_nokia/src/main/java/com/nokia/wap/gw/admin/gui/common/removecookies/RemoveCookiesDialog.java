/*
 * Adds behaviour to the generated form it extends: it fills in localized labels, resets the
 * controls each time the dialog opens and exposes the chosen removal mode, amount, time unit and
 * date to a ConfirmListener. The constructor stores the listener and messages before calling
 * localize, because setTitleText reads the messages field rather than its argument. The Remove
 * button reaches onRemove through the form's button handler, which hands control to the listener.
 * The listener then reads the dialog's values and decides whether to close it.
 */
package com.nokia.wap.gw.admin.gui.common.removecookies;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Date;

public class RemoveCookiesDialog extends RemoveCookiesFormDialog implements Lifecycle {
  /**
   * Mode and unit values are instance fields, not static, so CookieRemover reads them through the
   * dialog instance and compares them with getRemovalMode and getUnitIndex.
   */
  int MODE_ALL = 0;
  int MODE_OLDER = 1;
  int MODE_DATE = 2;
  /**
   * UNIT_DAY and UNIT_HOUR equal the positions at which localize inserts the day and hour entries,
   * so the combo index doubles as the unit code.
   */
  int UNIT_DAY = 0;
  int UNIT_HOUR = 1;
  private Frame parentFrame = null;
  private Window owner = null;
  private LocalizedResources messages = null;
  private ConfirmListener listener = null;

  public RemoveCookiesDialog(ConfirmListener listener, LocalizedResources messages, Frame parent) {
    super(parent);
    this.listener = listener;
    this.messages = messages;
    this.parentFrame = parent;
    localize(messages);
    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, parent, 6);
  }

  public void localize(LocalizedResources messages) {
      // The title and radio labels start from the undefined placeholder; CookieRemover replaces
      // them with its own label through setTitleText before opening.
      setTitleText(messages.getString("common.text.undefined"));
      // Entries are inserted at fixed indexes, so each further call to localize adds two more
      // items ahead of the earlier ones.
      unitCombo.insertItemAt(messages.getString("common.noun.day.pl"), 0);
      unitCombo.insertItemAt(messages.getString("common.noun.hour.pl"), 1);
      messages.localize(removeButton, "common.dialog.time.button.remove");
      messages.localize(cancelButton, "common.button.cancel");
  }

  public void close() {
    setVisible(false);
  }

  public void open() {
    // Every opening starts from the same defaults: days, the Older mode, today's date and an empty
    // amount. setVisible comes last because the dialog is modal, so the call blocks until the
    // dialog is hidden.
    unitCombo.setSelectedIndex(UNIT_DAY);
    olderRadio.setSelected(true);
    datePicker.setDate(new Date());
    amountField.setText("");
    amountField.requestFocus();
    setVisible(true);
  }

  public int getRemovalMode() {
    // Falls back to MODE_OLDER if no radio is selected, which the button group allows before any
    // selection is made.
    int mode = MODE_OLDER;
    if (allRadio.isSelected()) {
      mode = MODE_ALL;
    }
    else if (olderRadio.isSelected()) {
      mode = MODE_OLDER;
    }
    else if (dateRadio.isSelected()) {
      mode = MODE_DATE;
    }
    return mode;
  }

  public void setTitleText(String item) {
    // One argument array feeds the title and all three radio patterns, so any {0} in them becomes
    // the item text.
    Object[] args = new Object[] {item};
    setTitle(MessageFormat.format(messages.getString("common.dialog.time.title"), args));
    messages.localize(allRadio, "common.dialog.time.label.all");
    // The formatted text replaces whatever text localize set on the line above.
    allRadio.setText(MessageFormat.format(messages.getString("common.dialog.time.label.all"), args));
    messages.localize(olderRadio, "common.dialog.time.label.older");
    olderRadio.setText(MessageFormat.format(messages.getString("common.dialog.time.label.older"), args));
    messages.localize(dateRadio, "common.dialog.time.label.date");
    dateRadio.setText(MessageFormat.format(messages.getString("common.dialog.time.label.date"), args));
  }

  //--------------------------------------------------------------------------------------
  // Removal mode management
  //--------------------------------------------------------------------------------------

  // Three radio buttons select the removal mode:
  // Remove cookies All / Older-Than / SelectedDate-AllPreceding
  // Older-Than uses an amount and a time unit (Day / Hour)

  public void setMode(int mode) {
    // Any value other than the three mode constants leaves the current selection untouched.
    if (mode == MODE_ALL) {
      allRadio.setSelected(true);
    }
    else if (mode == MODE_OLDER) {
      olderRadio.setSelected(true);
    }
    else if (mode == MODE_DATE) {
      dateRadio.setSelected(true);
    }
  }

  // amount entered in the textfield for the Older-Than mode
  public String getAmount() {
    // Returned unparsed; CookieRemover converts it and reports text that is empty or not a number.
    return amountField.getText();
  }

  public void setAmount(String amount) {
    amountField.setText(amount);
  }

  // index of time unit combo

  public int getUnitIndex() {
    // JComboBox returns -1 when nothing is selected.
    return unitCombo.getSelectedIndex();
  }

  public String getUnitText() {
    return (String) unitCombo.getSelectedItem();
  }

  public void setUnitIndex(int unit) {
    unitCombo.setSelectedIndex(unit);
  }

  public Date getDate() {
    return datePicker.getDate();
  }

  public void setDate(Date date) {
    datePicker.setDate(date);
  }

  //--------------------------------------------------------------------------------------
  // Button event handler methods
  //--------------------------------------------------------------------------------------

  public void onRemove(ActionEvent e) {
    // Does not close the dialog itself; the listener closes it only after the user confirms.
    listener.removeCookies();
  }

  public void onCancel(ActionEvent e) {
    // Only hides the dialog; the listener is not told about the cancel.
    close();
  }

  public void onWindowClosing2(WindowEvent e) {
    listener.dismiss();
  }

  //--------------------------------------------------------------------------------------
  // ConfirmListener
  //--------------------------------------------------------------------------------------

  interface ConfirmListener extends DialogListener {
    /**
     * Called when Remove is pressed; the implementer pulls the form values from the dialog.
     */
    void removeCookies();
    void dismiss();
  }
}
