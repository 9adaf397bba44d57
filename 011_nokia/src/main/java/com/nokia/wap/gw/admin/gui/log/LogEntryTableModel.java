/*
 * Presents extension log entries as a five-column table of date, severity, extension name, error
 * code and description. Column headers are built once from localized resources into columnNames2,
 * which replaces the superclass's column count and names. Row data comes from the inherited
 * entries array, and each cell value is produced on demand from the entry for that row.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ServerDate;
import com.nokia.wap.gw.util.log.ExtensionLogEntry;

import java.text.MessageFormat;

/**
 *  Table model for extension log entries, showing the date, severity,
 *  extension name, error code and description of each entry.
 */
public class LogEntryTableModel extends LogTableModel {
  public static final int DATE_COLUMN = 0;
  public static final int SEVERITY_COLUMN = 1;
  public static final int NAME_COLUMN = 2;
  public static final int CODE_COLUMN = 3;
  public static final int DESCRIPTION_COLUMN = 4;

  private LocalizedResources strings;
  
  /**
   * Fixed at five slots indexed by the column constants above; its length is the column count, and
   * a column index outside 0-4 throws ArrayIndexOutOfBoundsException in getColumnName.
   */
  private String[] columnNames2 = new String[5];
  
  /**
   * Construct a new table model whose column names are taken from
   * the specified resources.
   * @param resources The localized resources used for the column names.
   */
  public LogEntryTableModel(LocalizedResources resources) {
    super(resources);
    this.strings = resources;
    columnNames2[DATE_COLUMN] = this.strings.getString("log.view.table.date");
    // MessageFormat fills argument 0 of the log.view.table.name pattern with the localized servlet
    // noun, so the resource strings decide the header's wording.
    columnNames2[NAME_COLUMN] = MessageFormat.format(
        this.strings.getString("log.view.table.name"), 
        new String[] {this.strings.getString("common.noun.servlet.uc")});
    columnNames2[SEVERITY_COLUMN] = this.strings.getString("log.view.table.severity");
    columnNames2[CODE_COLUMN] = this.strings.getString("log.view.table.code");
    columnNames2[DESCRIPTION_COLUMN] = this.strings.getString("log.view.table.description");
  }

  /**
   * Return the number of columns in the model.
   * @return The number of columns in the model.
   */
  public int getColumnCount() {
    return columnNames2.length;
  }

  /**
   * Returns the column name.
   * @param column the index column
   * @return the name of the column
   */
  public String getColumnName(int column) {
    return columnNames2[column];
  }

  /**
   * Returns an attribute value for the cell at columnIndex
   * and rowIndex.
   *
   * @param     rowIndex    the row whose value is to be looked up
   * @param     columnIndex the column whose value is to be looked up
   * @return    the value Object at the specified cell
   *
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    String value = "";
    // A null entries array or a row index past its end yields null; a column number outside 0-4
    // yields an empty string.
    if ((entries != null) && (rowIndex < entries.length)) {
      switch (columnIndex) {
        case DATE_COLUMN :
          // Date and severity return objects rather than text; for severity this matches the
          // Integer class that getColumnClass reports.
          return new ServerDate(entries[rowIndex].getDate());
        case SEVERITY_COLUMN :
          return new Integer(entries[rowIndex].getLogLevel());
        case NAME_COLUMN :
          // The name and code columns cast the entry to ExtensionLogEntry, so the entries must be
          // of that type or these columns throw ClassCastException.
          value = ((ExtensionLogEntry) entries[rowIndex]).getExtensionName();
          break;
        case CODE_COLUMN :
          // Concatenating with the empty string turns the error code into its text form for
          // display.
          value = "" + ((ExtensionLogEntry) entries[rowIndex]).getErrorCode();
          break;
        case DESCRIPTION_COLUMN :
          value = normalizeWhitespace(entries[rowIndex].getMessageString());
          break;
      }
      return value;
    }
    return null;

  }

  /**
   * Return the class of the object that is expected for the 
   * specified column.
   * @param column The column for which to return the class.
   * @return The class that value to be displayed in the column must
   *         belong to.
   */
  public Class getColumnClass(int column) {
    if (column == SEVERITY_COLUMN) {
      // Reporting Integer for severity lets a JTable use its number renderer for that column; the
      // other columns use whatever the superclass reports.
      return (new Integer(0)).getClass();
    } else {
      return super.getColumnClass(column);
    }
  }
  
}
