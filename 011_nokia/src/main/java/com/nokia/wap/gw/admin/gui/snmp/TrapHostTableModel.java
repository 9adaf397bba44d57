/*
 * Supplies the three columns of the trap-destination table (address, version and port) from an
 * array of I_SnmpTrapHost given to setHosts. setHosts notifies listeners so the table redraws. The
 * column headings are localized once in the constructor, and the version column turns the numeric
 * version into one of two localized labels. getRowValue returns the host object behind a row.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/** Provides all the information and behaviors required 
 * to populate the table displayed for SNMP Trap Destinations.
 *
 * Handles column names and column ordering.
 */
public class TrapHostTableModel
  extends AbstractTableModel
  implements ValueTableModel
{
  /**
   * These indexes serve both columnNames and the switch in getValueAt, and must stay within the
   * three-element heading array.
   */
  public final static int COL_HOST = 0;
  public final static int COL_VERSION = 1;
  public final static int COL_PORT = 2;

  /** The headings which describe the data values in each row of this model */
  private String[] columnNames = new String[3];
 
  /** Used to localize strings displayed as values */
  private LocalizedResources resources;

  /** Holds the rows in this data model*/
  private I_SnmpTrapHost[] hosts;

  /**
   * Creates the model with localized column names.
   *
   * @param resources closure for localizating support
   */
  public TrapHostTableModel(LocalizedResources resources)
  {
    this.resources = resources;
    this.columnNames[COL_HOST] = 
      resources.getString("snmp.trap.table.host");
    this.columnNames[COL_VERSION] = 
      resources.getString("snmp.trap.table.version");
    this.columnNames[COL_PORT] = 
      resources.getString("snmp.trap.table.port");
  }

  /** 
   * Sets the list of hosts to display in the table and fires an 
   * update event to refresh the table's contents.
   *
   * @param newRows new list of configured SNMP Trap Destinations
   */
  public void setHosts(I_SnmpTrapHost[] newRows)
  {
    // The array is stored as given and replaces any earlier rows; null is allowed and shows no
    // rows.
    hosts = newRows;    
    // An event built from the source alone tells listeners that all rows changed, so the table
    // asks again for the row count and every value.
    fireTableChanged(
      new TableModelEvent(this));    
  }

  /** Access reference to object storing table rows. */
  public I_SnmpTrapHost[] getHosts()
  {
    return hosts;
  }
  

  ///////////////////////////////////////////////////////////////////
  // methods implementing TableModel interface                     //
  ///////////////////////////////////////////////////////////////////
  
  /**
   * Number of rows in the table.
   *
   * @return number of rows
   */
  public int getRowCount()
  {
    // Until setHosts is given an array, the table reports zero rows.
    if (hosts != null) {
      return hosts.length;
    } else {
      return 0;
    }
  }

  /** Number of columns in the table. */
  public int getColumnCount()
  {
    return columnNames.length;
  }

  /** Access column name at the given column index.*/
  public String getColumnName(int column)
  {
    // An index above 2 throws, since the array holds exactly three headings.
    return columnNames[column];
  }

  /**
   * Value shown at the given row and column.
   *
   * @param row index of the represented row
   * @param column index of the represented column
   * @return value of the referenced object.
   */
  public Object getValueAt(int row, int column)
  {
    // A row past the end of the array, or no array at all, yields null instead of an exception.
    if (hosts != null && row < hosts.length) {
      switch(column) {
        case (COL_HOST):
          return hosts[row].getAddress();
        case (COL_VERSION):
          // Version 0 shows the first label and any other value shows the second, matching the
          // combo box order in TrapHostDialog.
          if (hosts[row].getSNMPVersion() == 0) {
            return resources.getString("snmp.trap.version1");
          } else {
            return resources.getString("snmp.trap.version2");
          }
        case (COL_PORT):
          // The port is returned as an Integer, not as text.
          return new Integer(hosts[row].getPort());
        default:
          return null;
      } 
    } else {
      return null;
    }
  }


  ///////////////////////////////////////////////////////////////////
  // methods implementing ValueTableModel interface                //
  ///////////////////////////////////////////////////////////////////

  /** 
   * Access an object of the underlying data type from this list.
   * 
   * @param row the given row of this model
   * @return value of the row represented by this index
   */
  public Object getRowValue(int row)
  {
    // Rows outside 0 to length-1 return null; the array must have been set first.
    if (row >= 0 && row < hosts.length)
      return hosts[row];
    return null;
  }

}
