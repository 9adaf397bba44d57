/*
 * Specializes the servlet mapping dialog for binding a URL to an extension. It localizes the
 * labels, lets its owner fill and preselect the extension list and set the URL, and passes OK and
 * Cancel to an ExtensionMappingListener. That listener stores the mapping and decides when the
 * dialog closes. The dialog never hides itself on OK or Cancel; the owner drives showDialog,
 * hideDialog and the setters.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 *  Dialog to edit extension mapping information.
 */

/*package*/ class ExtensionMappingDialog extends ServletMappingDialog
{

  private LocalizedResources messages;
  private ExtensionMappingListener owner = null;


  /*
   *  Constructor
   */
  ExtensionMappingDialog(ExtensionMappingListener owner, LocalizedResources messages, Frame parent)
  {
    // super builds the modal dialog and all its components, which bindLabels then relabels.
    super(parent);

    bindLabels(messages);

    this.owner = owner;

    WindowUtils.decorateDialog(this);
    WindowUtils.positionWindow(this, parent, 6);
    // With OK as the root pane's default button, Enter pressed in a component that does not
    // consume it clicks OK.
    getRootPane().setDefaultButton(okButton);
  }


  /*
   *  Localizes labels and button labels
   */
  private void bindLabels(LocalizedResources messages)
  {
    this.messages = messages;
    messages.localize(urlLabel, "extension.mapping.create.label.url");
    messages.localize(servletLabel, "extension.mapping.create.label.extension");
    messages.localize(okButton, "common.button.ok");
    messages.localize(cancelButton, "common.button.cancel");
  }


  /*
   *  Shows the extension dialog
   */
  public void showDialog()
  {
    // The dialog is modal, so this call does not return until the dialog is hidden again.
    this.setVisible(true);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        urlField.requestFocus();
      }
    });
    
  }


  /*
   *  Hides the extension dialog
   */
  public void hideDialog()
  {
    okButton.requestFocus();
    this.setVisible(false);
  }


  /*
   *  Sets the default url
   */
  void setUrl(String defaultUrl)
  {
    urlField.setText(defaultUrl);
  }


  /**
   *  Sets whether servlet list is enabled
   */
  void setExtensionEnabled(boolean enabled)
  {
    servletCombo.setEnabled(enabled);
  }


  /*
   *  Sets edit or create mode title
   */
  public void setEditMode(boolean edit)
  {
    if (edit)
      setTitle(messages.getString("extension.mapping.edit.title"));
    else
      setTitle(messages.getString("extension.mapping.create.title"));
  }


  /*
   *  Sets the list of available servlets
   */
  void setExtensions(String[] extensions)
  {
    // remove current extensions
    if (servletCombo.getItemCount() > 0)
      servletCombo.removeAllItems();

    // add the new items
    for (int i = 0; i < extensions.length; i++)
      servletCombo.addItem(extensions[i]);
  }


  /*
   *  Selects an extension
   */
  void selectExtension(String extension)
  {
    // The combo is not editable, so a name that is not in the list leaves the current selection as
    // it is.
    servletCombo.setSelectedItem(extension);
  }


  // ------------------------
  //  ACTION LISTENERS
  // ------------------------

  /*
   *  Called to handle ok button press
   */
  void onOkPressed(ActionEvent event)
  {
    // A wait cursor shows while the listener saves; the finally block restores the default cursor
    // even if saveMapping throws.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      // A false return keeps the dialog open with the entered values; getSelectedItem is null when
      // the extension list is empty.
      if (owner.saveMapping(urlField.getText(), (String)servletCombo.getSelectedItem()))
        owner.closeDialog();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }


  /*
   *  Called to handle cancel button press
   */
  void onCancelPressed(ActionEvent event)
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      // Closing is left to the listener; this dialog only reports the cancel.
      owner.onCancelled();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }


  // ----------------------
  //  INNER CLASSES
  // ----------------------

  interface ExtensionMappingListener
  {
    public void closeDialog();
    /**
     * Returning true makes the dialog call closeDialog next; returning false leaves it open.
     */
    public boolean saveMapping(String url, String extension);
    public void onCancelled();
  }


}
