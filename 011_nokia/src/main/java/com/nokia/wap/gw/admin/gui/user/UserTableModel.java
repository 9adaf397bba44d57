/*
 * Adapts an array of TerminalInfo to a two-column table: terminal id as text and trusted as a
 * checkbox value. The array is kept by reference, so edits through setValueAt change the caller's
 * objects directly, and every change fires a whole-table changed event.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class UserTableModel extends AbstractTableModel implements ValueTableModel
{
  public static final int ID_COLUMN = 0;
  public static final int TRUSTED_COLUMN = 1;
  /**
   * The column count is fixed at two; headers are read from resources once, in the constructor.
   */
  private String[] columnNames = new String[2];
  private LocalizedResources resources;
  private TerminalInfo[] users;

  public UserTableModel(LocalizedResources resources)
  {
    this.resources = resources;

    columnNames[0] = resources.getString("user.view.table.id");
    columnNames[1] = resources.getString("user.view.table.trusted");
  }

  public void setUsers (TerminalInfo[] users)
  {
    this.users = users;
    fireTableChanged(new TableModelEvent(this));
  }

  public TerminalInfo[] getUsers()
  {
    return users;
  }

  public int getRowCount()
  {
    if (users != null)
      return users.length;
    return 0;
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }
  public String getColumnName(int column)
  {
       return columnNames[column];
  }
  public Object getValueAt(int row, int column)
  {
    // A null array, a row past the end or an unknown column yields null.
    if (users != null && row < users.length) {
      switch(column) {
      case ID_COLUMN:
        return users[row].getTerminalId();
      case TRUSTED_COLUMN:
        return new Boolean(users[row].isTrusted());
      }
    }
    return null;
  }
  /**
   * Reporting Boolean for the trusted column makes JTable render and edit it as a checkbox; every
   * other column is reported as String.
   */
  public Class getColumnClass(int column)
  {
    try {
      if (column == TRUSTED_COLUMN)
        return (new Boolean(true).getClass());
      return "".getClass();
    } catch (Exception ex) {
      MessageDialogs.showException(null, ex, "common.error.unexpected");
    }
    return null;
  }
    
  public boolean isCellEditable(int row, int column)
  {
    return true;
  }
  public void setValueAt(Object value, int row, int column)
  {
    try {
      // The trusted cell flips the stored flag instead of reading value, so each edit toggles it
      // once. An id edit is applied only when value is a non-empty String; otherwise the row keeps
      // its old id, but the change event still fires.
      if (column == TRUSTED_COLUMN) {// Checkbox
        users[row].setTrusted(!users[row].isTrusted());
      } else if (column == ID_COLUMN && value instanceof String) { // ID
        String id = (String)value;

        if (id != null && id.length() > 0)
          users[row].setTerminalId(id);
      }
      fireTableChanged(new TableModelEvent(this));
    } catch (Exception ex) {
      MessageDialogs.showException(null, ex, "common.error.unexpected");
    }
  }

  public Object getRowValue (int row)
  {
    if (row >= 0 && row < users.length)
      return users[row];
    return null;
  }
}
