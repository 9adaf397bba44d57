/*
 * Collects a licence id and a checksum in a dialog built on LicenceDialog, whose labels and
 * buttons it fills from the localized resources. OK and Cancel reach onOk and onCancel, which hand
 * the work to the LicenceSupplyHandler under a wait cursor; the handler decides whether the dialog
 * closes, by calling hideDialog.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

// =======================================================================
// class LicenceSupplyDialog
// ---------------------------------------------------------------------------
/**
 * Licence supply dialog offers user an interface to add new product
 * licenses.
 *
 */
// =======================================================================
class LicenceSupplyDialog
  extends LicenceDialog
{
  /**
   * Implemented by LicenceAddController; addLicence receives the raw text of the two fields.
   */
  interface LicenceSupplyHandler extends DialogListener
  {
    /**
     * Handles the cancel function of the dialog.
     */
    void cancel();


    /**
     * Handles adding of a new licenses.
     *
     * @param id id
     * @param check checksum
     */
    void addLicence(String id, String check);
  }

  private LocalizedResources session;

  private LicenceSupplyHandler  listener = null;

  // =======================================================================
  // LicenceSupplyDialog
  // ---------------------------------------------------------------------------
  /**
   * Constructs and initializes a new dialog.
   *
   * @param listener action listener
   * @param resources resource access
   */
  // =======================================================================
  LicenceSupplyDialog(LicenceSupplyHandler listener,
      LocalizedResources resources, Frame frame)
  {
    super(frame);
    this.localize(resources);
    this.listener = listener;

    // alternative accelerator keys
    idLabel.setLabelFor(idField);
    // setLabelFor links each label to its field, so the displayed mnemonic moves focus to that
    // field.
    idLabel.setDisplayedMnemonic('l');
    checksumLabel.setLabelFor(checksumField);
    checksumLabel.setDisplayedMnemonic('c');

    WindowUtils.decorateDialog( this);
    // Centers with a null reference here; LicenceAddController.submit centers it again on the
    // calling window before each showing.
    WindowUtils.centerOn( this, null);
    // Pressing Enter anywhere in the dialog triggers the OK button.
    getRootPane().setDefaultButton( okButton);
  }

  // Sets the localized title and texts
  private void localize(LocalizedResources loc)
  {
    session = loc;
    setTitle(loc.getString("licence.supply.title"));

    loc.localize(idLabel, "licence.supply.label.id");
    loc.localize(checksumLabel, "licence.supply.label.check");
    loc.localize(okButton, "common.button.ok");
    loc.localize(cancelButton, "common.button.cancel");

  }

  /**
   * Shows the dialog.
   */
  public void showDialog()
  {
    setVisible(true);
  }


  /**
   * Hides the dialog (no confirmation if discarding input provided).
   */
  public void hideDialog()
  {
    setVisible(false);
  }


  /**
   * Ok event.
   */
  void onOk(ActionEvent e)
  {
    // The wait cursor covers the handler's remote call and any error dialog it raises; the finally
    // block restores the default cursor even when the handler throws.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try
    {
      // Field text is passed unchecked, so empty fields arrive as empty strings.
      listener.addLicence(idField.getText(), checksumField.getText());
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }


  /**
   * Cancel event.
   */
  void onCancel(ActionEvent e)
  {
    // Cancel gets the same cursor wrapping as OK, although the handler only closes the dialog.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try
    {
      listener.cancel();
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }


} // end of class LicenceSupplyDialog
