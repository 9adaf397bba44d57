/*
 * Takes a terminal id and an allow or deny choice on top of TerminalFormDialog's layout and passes
 * every button action to a TerminalAddListener. OK and Apply both submit through submitTerminal:
 * OK closes the dialog on success, while Apply clears the id field so another terminal can be
 * entered. Each handler shows a wait cursor and restores the default cursor in a finally block,
 * even when the listener throws.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

/**
 * Dialog for adding terminal to Access list
 */
public class TerminalAddDialog extends TerminalFormDialog 
{
  private TerminalAddListener listener = null;

  private LocalizedResources context;
  
  /**
   * TerminalAddListener handles submitting a terminal, closing the
   * dialog and showing help.
   */
  interface TerminalAddListener extends DialogListener
  {
    /**
     * Returns whether the terminal was accepted; the OK and Apply handlers decide whether to close
     * the dialog or clear the field based on this result.
     */
    public boolean submitTerminal(String id, boolean allow);
    public void closeDialog4();
    public void showHelp();
  }
  
  TerminalAddDialog(TerminalAddListener listener, LocalizedResources context, String title, Frame frame)
  {
    super(frame);
    setTitle(title);
    bindLabels(context);
    this.listener  = listener;
    // The ButtonGroup makes the two radios mutually exclusive; the base class starts with allow
    // selected.
    ButtonGroup group = new ButtonGroup();
    group.add(allowRadio);
    group.add(denyRadio);
    // Links the label to the field so that its 't' mnemonic moves focus into the id field.
    idLabel.setLabelFor(idField);
    idLabel.setDisplayedMnemonic('t');
    allowRadio.setMnemonic('a');
    denyRadio.setMnemonic('d');

    WindowUtils.decorateDialog(this);
    WindowUtils.centerOn(this,null);
  }
  
  /**
   * Binds localized strings and mnemonics to labels (text and buttons)
   * @param context Localized resource context keyed on current language.
   */
  private void bindLabels(LocalizedResources context)
  {
    this.context = context;
    
    context.localize(idLabel, "security.terminal.add.label.id");
    context.localize(accessTypeLabel, "security.terminal.add.label.access");
    context.localize(allowRadio, "security.terminal.add.radio.allow");
    context.localize(denyRadio, "security.terminal.add.radio.deny");
    context.localize(okButton, "common.button.ok");
    context.localize(cancelButton, "common.button.cancel");
    context.localize(applyButton, "common.button.apply");

 }
  
  /**
   * Shows this dialog
   */
  public void showDialog()
  {
    setVisible(true);
  }

  /**
   * Hides this dialog
   */
  public void hideDialog()
  {
    setVisible(false);
  }
  
  /**
   * Initializes the dialog with a terminal.
   * @param id The terminal's ID to initialize the field with.
   * @param allow Indicates whether access is set to "allowed" or "denied".
   */
  void setTerminal(String id, boolean allow)
  {
    idField.setText(id);
    if (allow)
    {
      allowRadio.setSelected(true);
    }
    else
    {
      denyRadio.setSelected(true);
    }
    
  }

  /**
   * Shows help through the listener.
   */
  void onHelp(ActionEvent ev)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      listener.showHelp();
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Overrides super class' implementation to cancel dialog.
   */
  void onCancel(ActionEvent ev)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      listener.closeDialog4();
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Overrides super class' implementation to handle Apply button.
   */
  void onApply(ActionEvent ap)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      String terminalId = idField.getText();
      boolean accessAllow = allowRadio.isSelected();
      // The field is cleared only when the listener accepts the terminal, but focus returns to it
      // either way. An exception from the listener is not caught here and passes to the caller
      // after the cursor is reset.
      if (listener.submitTerminal(terminalId, accessAllow))
      {
        idField.setText("");
      }
      idField.requestFocus();
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Overrides super class' implementation to handle OK button.
   */
  void onOk(ActionEvent ev)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      String terminalId = idField.getText();
      boolean accessAllow = allowRadio.isSelected();
    
      // When the listener rejects the input, the dialog stays open with focus on the field. Unlike
      // Apply, exceptions are caught here and shown in a message dialog.
      if (listener.submitTerminal(terminalId, accessAllow))
      {
        listener.closeDialog4();
      }
      else
      {
        idField.requestFocus();
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(this, e, "access.error.addTerminal");
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Overrides super class' implementation to handle Enter in the ID field.
   */
  void onEnter(ActionEvent ev)
  {
    System.out.println("Action Performed");
    // Enter acts as Apply when the Apply button is visible and as OK otherwise, using a synthetic
    // event whose source is that button.
    if (applyButton.isVisible())
    {
      onApply(new ActionEvent(applyButton, ActionEvent.ACTION_PERFORMED, 
        "ActionCommand"));
    }
    else
    {
      onOk(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, 
        "ActionCommand"));
    }
  }


}
