/*
 * Shows a table of extension mappings inside the inherited ServletMappingDialog2 layout and passes
 * each button press to a MappingActions callback supplied by the caller. The constructor localizes
 * the inherited buttons, replaces the content of the inherited table panel with a scrolling
 * ExtensionMappingTable2, and binds that table so selection changes reach onSelectionChanged. Rows
 * only come in through setMappings, and after any change to the rows or the selection,
 * updateButtons works out which buttons can be used. Each handler shows a wait cursor around its
 * callback and restores the default cursor in a finally block, so an exception from the callback
 * never leaves the cursor stuck.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * The map editor dialog.
 */
class ExtensionMappingDialog2 extends ServletMappingDialog2 {

  private LocalizedResources resources;

  /** Action interface. */
  interface MappingActions {
    void addMapping();
    void editMapping( ExtensionMapping mapping );
    void removeMapping( ExtensionMapping mapping );
    void reloadMappings();
    void resetMappings();
    boolean moveMappingUp( ExtensionMapping mapping );
    boolean moveMappingDown( ExtensionMapping mapping );
  }
    
  private MappingActions actions;
  private ExtensionMappingTable2 mappingTable;
  
  /**
   * Construct the dialog.
   */
  ExtensionMappingDialog2( MappingActions actions,
                           LocalizedResources resources,
                           Frame owner ) {
    super( owner );

    localize( resources );
    
    this.actions = actions;

    // Passes this dialog as the table's host; the table must exist before bindTable below attaches
    // to it.
    mappingTable = ExtensionMappingTable2.create( null, resources, owner, this );

    // add table
    JScrollPane pane = new JScrollPane( mappingTable );
    // Clears whatever the inherited panel held, so only the new scroll pane fills the center.
    tablePanel.removeAll();
    tablePanel.add( pane, BorderLayout.CENTER );

    WindowUtils.decorateDialog( this );
    WindowUtils.positionWindow( this, owner, 6 );

    bindTable( mappingTable );

    // Pressing Enter activates Close, which runs onClose.
    getRootPane().setDefaultButton( closeButton );
  }

  private void localize( LocalizedResources resources )
  {
    this.resources = resources;
    setTitle( resources.getString("extension.mapping.title") );
    resources.localize(addButton,      "extension.mapping.button.add");
    resources.localize(editButton,     "extension.mapping.button.edit");
    resources.localize(removeButton,   "extension.mapping.button.remove");
    resources.localize(moveUpButton,   "extension.mapping.button.moveUp");
    resources.localize(moveDownButton, "extension.mapping.button.moveDown");
    resources.localize(closeButton,    "common.button.close");
    resources.localize(helpButton,     "common.button.help");
  }

  /**
   * Enables the buttons according to the current selection.
   */
  public void updateButtons() {
    // With no selection, or with an empty table, every button that needs a selected mapping is
    // disabled.
    if(mappingTable.getSelectedRowCount() == 0 || mappingTable.getRowCount() == 0) {
      editButton.setEnabled(false);
      removeButton.setEnabled(false);
      this.moveUpButton.setEnabled(false);
      this.moveDownButton.setEnabled(false);
    }
    else {
      editButton.setEnabled(true);
      removeButton.setEnabled(true);

      // With a selection, Move Up is off at the first row and Move Down is off at the last. For
      // example, row 0 of 3 enables only Down, row 2 of 3 enables only Up, and a single row
      // disables both.
      int row = mappingTable.getSelectedRow();
      if(row == 0)
        this.moveUpButton.setEnabled(false);
      else
        this.moveUpButton.setEnabled(true);
      if(row == (mappingTable.getRowCount() - 1))
        this.moveDownButton.setEnabled(false);
      else
        this.moveDownButton.setEnabled(true);
    }
  }

  public void showDialog() {
    setVisible(true);
    // focus the close button once the dialog is shown
    SwingUtilities.invokeLater(
        new Runnable() {public void run() {closeButton.requestFocus();}}
    );

  }

  public void hideDialog() {
    setVisible(false);
  }

  /**
   * Set the mappings and descriptions.
   *
   * @param mappings the array of mappings
   * @param extensions the array of ExtensionInfo
   */
  void setMappings( ExtensionMapping[] mappings, ExtensionInfo[] extensions ) {
    // Button states are worked out again because new rows can change the row count or drop the
    // selection.
    mappingTable.setMappings( mappings, extensions );
    updateButtons();
  }

  //
  // ActionListener
  //


  void onAdd( ActionEvent event ) {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    try {
      actions.addMapping();
    } finally {
      setCursor( Cursor.getDefaultCursor() );
    }
  }

  public void onSelectionChanged( ListSelectionEvent event ) {
    updateButtons();
  }

  void onEdit( ActionEvent event ) {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    try {
      // With no selection, getSelectedMapping returns null and the edit callback is skipped
      // without a message.
      ExtensionMapping mapping = mappingTable.getSelectedMapping();
      if ( mapping != null )
        actions.editMapping( mapping );
    } finally {
      setCursor( Cursor.getDefaultCursor() );
    }
  }

  void onRemove( ActionEvent event ) {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    try {
      ExtensionMapping mapping = mappingTable.getSelectedMapping();
      if ( mapping != null )
        actions.removeMapping( mapping );
    } finally {
      setCursor( Cursor.getDefaultCursor() );
    }
  }

  void onHelp( ActionEvent event ) {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    try {
      actions.reloadMappings();
    } finally {
      setCursor( Cursor.getDefaultCursor() );
    }
  }
    
  void onClose( ActionEvent event )
  {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    try {
      // Closing is handed to the resetMappings callback; the dialog does not hide itself here.
      actions.resetMappings();
    } finally {
      setCursor( Cursor.getDefaultCursor() );
    }
  }

  void onMoveUp( ActionEvent event)
  {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    // Stays false when nothing is selected or the callback throws, so the selection is left where
    // it was.
    boolean success = false;
    try {
      ExtensionMapping mapping = mappingTable.getSelectedMapping();
      if ( mapping != null ) 
        success = actions.moveMappingUp(mapping); 
      else {
        // Unlike edit and remove, a move with no selection is reported to the user.
        MessageDialogs.showNothingSelected(this,"");
      }
    } finally {
      setCursor( Cursor.getDefaultCursor() );
      if(success) {
        // The selection is read after the move and shifted one row up, so the highlight stays on
        // the mapping just moved and scrolling keeps that row in view. The row > 0 check prevents
        // selecting row -1.
        int row = mappingTable.getSelectedRow();
        if(row > 0) {
          mappingTable.setRowSelectionInterval(row-1,row-1);
          mappingTable.scrollRectToVisible(mappingTable.getCellRect(row-1,0,false));
        }
      }
    }
  }
  
  void onMoveDown( ActionEvent event)
  {
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    boolean success = false;
    try {
      ExtensionMapping mapping = mappingTable.getSelectedMapping();
      if ( mapping != null ) 
        success = actions.moveMappingDown(mapping);
      else {
        MessageDialogs.showNothingSelected(this,"");
      }
    } finally {
      setCursor( Cursor.getDefaultCursor() );
      if(success) {
        int row = mappingTable.getSelectedRow();
        int count = mappingTable.getRowCount();
        // Rejects "no selection" (-1) and any step past the last row; for example, moving row 1 of
        // 4 selects row 2.
        if(row != -1 && row < (count - 1)) {
          mappingTable.setRowSelectionInterval(row+1,row+1);
          mappingTable.scrollRectToVisible(mappingTable.getCellRect(row+1,0,false));
        }
      }
    }
  }
}
