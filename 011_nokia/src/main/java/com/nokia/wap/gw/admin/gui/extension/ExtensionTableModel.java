/*
 * Shows an ExtensionInfo array as a four-column table of name, class, load state and mapped state,
 * with headers taken from localized resources once at construction. setExtensions replaces the
 * whole array and fires a full table-changed event so attached tables redraw; a null array counts
 * as zero rows.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for extensions.
 * Uses ExtensionInfo to represent extensions.
 *
 * @see ExtensionInfo
 */
public class ExtensionTableModel extends AbstractTableModel implements ValueTableModel {

  public static final int COLUMN_NAME     = 0;
  public static final int COLUMN_CLASS    = 1;
  public static final int COLUMN_LOADED   = 2;
  public static final int COLUMN_MAPPED   = 3;

  /**
   * Indexed by the COLUMN_ constants, so its length sets the column count.
   */
  private String[] columnNames = new String[4];

  private LocalizedResources resources;
  
  private ExtensionInfo[] extensions;
    
  /**
   * Construct the table model.
   */
  public ExtensionTableModel( LocalizedResources resources ) {
    this.resources = resources;
    columnNames[ COLUMN_NAME ]      = this.resources.getString( "extension.mgmt.table.name" );
    columnNames[ COLUMN_CLASS ]     = this.resources.getString( "extension.mgmt.table.class" );
    columnNames[ COLUMN_LOADED ]    = this.resources.getString( "extension.mgmt.table.loaded" );
    columnNames[ COLUMN_MAPPED ]    = this.resources.getString( "extension.mgmt.table.mapped" );
  }


  public void setExtensions( ExtensionInfo[] extensions) {
    this.extensions = extensions;
    fireTableChanged(new TableModelEvent(this));
  }

  public ExtensionInfo[] getExtensions() {
    return extensions;
  }



  
  /**
   * @see javax.swing.table.TableModel#getRowCount
   */
  public int getRowCount() {
    if (extensions != null) {
      return extensions.length;
    }
    return 0;
  }

  /**
   * @see javax.swing.table.TableModel#getColumnCount
   */
  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * @see javax.swing.table.TableModel#getColumnName
   */
  public String getColumnName( int columnIndex)
  {
    return columnNames[ columnIndex ];
  }

  /**
   * @see javax.swing.table.TableModel#getValueAt
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // A null array, a row past the end or an unknown column all give null.
    if ((extensions != null) && (rowIndex < extensions.length) ) {
      switch ( columnIndex ) {
	case COLUMN_NAME:
	  return extensions[rowIndex].getName();
	case COLUMN_CLASS:
	{
	  String type = extensions[rowIndex].getType();
	  // An extension with no type shows the localized internal label instead of an empty cell.
	  if (type == null) {
	    type = resources.getString("extension.mgmt.table.internal" );
	  }
	  return type;
	}
	case COLUMN_LOADED:
	  return ExtensionLabels.getLoadedStateText( extensions[rowIndex].getLoadState() );
         case COLUMN_MAPPED:
           return ExtensionLabels.getMappedStateText( extensions[rowIndex].getMappedState() );
        }

    }
      return null;
  }

  public Object getRowValue(int rowIndex) {
    // Returns the ExtensionInfo itself rather than a cell value; an index below 0 or past the end
    // gives null.
    if ( (rowIndex < 0) || (rowIndex >= extensions.length) ) {
      return null;
    }
    return extensions[rowIndex];
  }

}
