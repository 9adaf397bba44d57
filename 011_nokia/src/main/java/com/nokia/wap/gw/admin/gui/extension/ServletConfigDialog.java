/*
 * Fills in and drives a dialog for a servlet's settings: a status icon and text, a key/value
 * parameter table, and buttons whose handlers pass each action to a ServletConfigHost. The
 * constructor localizes the inherited controls, builds the PropertyTable with separate editors for
 * the key and value columns, and reports key edits that the host rejects. Every host call runs
 * under a wait cursor that a finally block restores. Any finished cell edit enables Apply, which
 * stays enabled until Apply succeeds or the dialog is opened again.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.PropertyTable;
import com.nokia.wap.gw.admin.gui.common.TextCellEditor;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.StatusDisplay;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * GUI Panel for creating or updating servlet parameters in the server
 * configuration.
 */

public class ServletConfigDialog extends ServletConfigDialog2
                                 implements Lifecycle {

  //------------------------------------------------------------------------------------
  // Private Data
  //------------------------------------------------------------------------------------
  
  /** The server host */
  private ServletConfigHost host = null;

  /** Our resource bundle */
  private LocalizedResources resources = null;

  /** Table of servlet parameters */
  private PropertyTable table = null;

  /** Icons used for various servlet status conditions */
  private Hashtable icons = null;

  // ------------------------------------------------------------------------------------
  // Host Interface
  // ------------------------------------------------------------------------------------

  interface ServletConfigHost extends DialogListener {
    void onRefresh();
    void showConfig();
    
    /**
     * Checked by onOk and onApply after any pending cell edit is committed; a false result keeps
     * the dialog open and Apply enabled.
     */
    public abstract boolean isValid();

    /**
     * Called from onMappings.
     */
    public abstract void load();
    
    /**
     * Called from onReload.
     */
    public abstract void add();
    
    /**
     * Called from onAdd.
     */
    public abstract void edit();
    
    /**
     * Called from onCancel.
     */
    public abstract void reset();

    /**
     * Receives the column-0 key of the selected row from onRemove.
     */
    public abstract void removeEntry(String key);

    /** Tests the validity of a parameter */
    public abstract boolean isValidParameter(String parameter);
    
  }
  
  // ------------------------------------------------------------------------------------
  // Constructor
  // ------------------------------------------------------------------------------------

  /**
   * Creates a new ServletConfig panel
   *
   * @param host The host of this service
   * @param resources Our resource bundle
   * @param frame The parent frame of this dialog
   */
  ServletConfigDialog(ServletConfigHost host,
                      LocalizedResources resources,
                      Frame frame) {

    // The superclass builds the controls that initLabels localizes next, so it must run before
    // them.
    super(frame);
    
    // Localize the gui text
    initLabels(resources);

    // Initialize the icons
    icons = StatusDisplay.getServletIcons();

    // Save the host
    this.host = host;

    // Setup the table
    table = PropertyTable.create(null, this);
    super.setTable(table);

    // Create validating and non-validating text field editors
    final ActionTextField field = new ActionTextField();
    // Column 0 (parameter keys) uses this editor, whose field the host checks when Enter is
    // pressed; column 1 (values) gets a plain editor with no check.
    final TextCellEditor validatingEditor = new TextCellEditor(field);
    TextCellEditor valueEditor = new TextCellEditor(new ActionTextField());

    // Create an action handler

    field.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {

        // A rejected key discards the edit, so the old cell text is kept, and then the user is
        // told why.
        if (!ServletConfigDialog.this.host.isValidParameter(field.getText())) {
          validatingEditor.cancelCellEditing();
          MessageDialogs.showText(ServletConfigDialog.this, "extension.error.parameter");
        }

      }
    });

    // Install a table cell editor for editing a key/value pair in the table

    validatingEditor.addCellEditorListener(new CellEditingHandler());
    valueEditor.addCellEditorListener(new CellEditingHandler());

    table.getColumnModel().getColumn(0).setCellEditor(validatingEditor);
    table.getColumnModel().getColumn(1).setCellEditor(valueEditor);

    // Apply is made the default here, but the later call below replaces it, so Cancel is the
    // default button once construction ends.
    getRootPane().setDefaultButton(applyButton);

    // Decorate the dialog and make the cancel button the default
    WindowUtils.decorateDialog(this);
    WindowUtils.positionWindow(this, frame, 6);
    getRootPane().setDefaultButton(cancelButton);

  }

  /** Sets all the strings */
  private void initLabels(LocalizedResources resources) {

    this.resources = resources;

    // Set button labels

    resources.localize(statusLabel, "extension.config.label.status");
    // The reload button starts with the load label; updateStatus switches it to unload for a
    // loaded servlet.
    resources.localize(reloadButton, "extension.config.button.load");
    resources.localize(addButton, "extension.config.button.add");
    resources.localize(editButton, "extension.config.button.edit");
    resources.localize(removeButton, "extension.config.button.remove");
    resources.localize(mappingsButton, "extension.config.button.mappings");
    resources.localize(okButton, "common.button.ok");
    resources.localize(cancelButton, "common.button.cancel");
    resources.localize(helpButton, "common.button.help");
    resources.localize(applyButton, "common.button.apply");

    // Set header labels

    resources.localize(generalLabel, "extension.config.label.general");
    resources.localize(propertiesLabel, "extension.config.label.properties");

  }

  // ------------------------------------------------------------------------------------
  // Lifecycle Implementation
  // ------------------------------------------------------------------------------------

  public void open() {
    // Each opening starts with Apply disabled, so only edits made since this opening enable it.
    setApplyEnabled(false);
    setVisible(true);
    // The focus request is queued on the event thread so it runs after the show has been
    // processed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        cancelButton.requestFocus();
      }
    });
  }

  public void close() {
    setVisible(false);
  }

  //-----------------------------------------------------------------------------------
  // Public Access Shortcuts
  //-----------------------------------------------------------------------------------

  /** Sets the table's content */
  void setProperties(Properties props) {
    table.setProperties(props);
  }
  
  /** Returns the table's current content */
  Properties getProperties() {
    return table.getProperties();
  }

  /** Sets the servlet name in the title of the dialog */
  void setServletTitle(String servletName) {
    // The localized title pattern receives servletName as its argument {0}.
    String message = MessageFormat.format(resources.getString("extension.config.title"),
                                          new String[] { servletName });
    setTitle(message);
  }

  /** Sets the servlet status */
  void updateStatus(int mappedState,
                    int loadedState) {
 
    // Update status label
    Icon icon = (Icon) icons.get(ExtensionLabels.getCombinedStateText(mappedState, loadedState));
    // The icon is found by the combined mapped/loaded state text; a text with no entry in the icon
    // table gives null, which clears the icon.
    statusLabel.setIcon(icon);
    loadedField.setText(ExtensionLabels.getLoadedStateText(loadedState));
    mappedField.setText(ExtensionLabels.getMappedStateText(mappedState));
    // Toggle the action button
    if (loadedState == 0) {
      // A load state of 0 means loaded, so the button offers unload; any other value offers load,
      // matching how ExtensionController.toggleLoad reads the same value.
      resources.localize(reloadButton, "extension.config.button.unload");
    } else {
      resources.localize(reloadButton, "extension.config.button.load");
    }
  
  }

  /** Sets the proper text description for an extension */
  void setStatusText(String text) {
    descriptionArea.setText(text);
    // Moving the caret to 0 scrolls the description back to its start after new text is set.
    descriptionArea.setCaretPosition(0);
  }
  
  public void setApplyEnabled(boolean enabled) {
    applyButton.setEnabled(enabled);
  }

  public boolean isApplyEnabled() {
    return applyButton.isEnabled();
  }

  // ------------------------------------------------------------------------------------
  // Focus and Event Handling
  // ------------------------------------------------------------------------------------

  /** {@inheritDoc} */
  void onHelp(ActionEvent e) {

    // Every handler restores the default cursor in finally, so an exception from the host cannot
    // leave the wait cursor showing.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      host.showConfig();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

  }

  /** {@inheritDoc} */
  void onCancel(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      host.reset();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

  }

  /** {@inheritDoc} */
  void onApply(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // An open cell edit is committed first so host.isValid sees the value being typed.
    if (table.isEditing()) {
      table.editingStopped(new ChangeEvent(this));
    }

    boolean valid = false;

    try {
      valid = host.isValid();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

    // Apply stays enabled when validation fails, so the user can correct the values and try again.
    if (valid) {
      setApplyEnabled(false);
    }

  }

  /** {@inheritDoc} */
  void onOk(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      
      if (table.isEditing()) {
        table.editingStopped(new ChangeEvent(this));
      }

      // The dialog is closed through the host only when validation passes.
      if (host.isValid()) {
        host.onRefresh();
      }

    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

  }

  /** {@inheritDoc} */
  void onMappings(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      host.load();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

  }

  /** {@inheritDoc} */
  void onReload(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      host.add();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  
  }

  /** {@inheritDoc} */
  void onAdd(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      host.edit();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  
  }

  /** {@inheritDoc} */
  void onEdit(ActionEvent e) {

    // With no row selected the user is told so, and the cursor is not changed.
    if (table.getSelectedRow() == -1) {
      
      MessageDialogs.showNothingSelected(this, "");

    } else {

      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      try {

        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();

        table.requestFocus();
        // editCellAt returns false and starts nothing if the selected column is -1 or the cell is
        // not editable.
        table.editCellAt(row, column);
        table.updateUI();

      } finally {
        setCursor(Cursor.getDefaultCursor());
      }

    }

  }

  /** {@inheritDoc} */
  void onRemove(ActionEvent e) {

    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {

      int row = table.getSelectedRow();

      if (row == -1) {
        MessageDialogs.showNothingSelected(this, "");
      } else {
        // Column 0 holds the parameter key; the host performs the removal, and the table is not
        // changed directly here.
        String key = (String) table.getValueAt(row, 0);
        host.removeEntry(key);
      }

    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

  }

  /** {@inheritDoc} */
  void onEditingCanceled(ChangeEvent e) {

    // A cancelled edit changes nothing, so Apply keeps its current state.
    return;

  }

  /** {@inheritDoc} */
  void onEditingStopped(ChangeEvent e) {

    // The source must be a DefaultCellEditor; any other source fails with a ClassCastException.
    DefaultCellEditor editor = (DefaultCellEditor) e.getSource();
    String value = (String) editor.getCellEditorValue();
    
    // A null or empty value cancels the edit, so the cell keeps its previous text.
    if (value == null || value.length() == 0) {
      
      editor.cancelCellEditing();
    
      String oldValue = (String) table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
    
    }
    
    // Reached for empty values too, so even a discarded edit enables Apply.
    setApplyEnabled(true);
    
  }

}
