/*
 * Table model over an array of BearerNetworkInfo with four columns: network type, bearer type,
 * address type and a Boolean enabled flag. Only the enabled column is editable. Editing writes
 * straight into each item's selected flag, so getEnabledItems later returns the items the user
 * left checked. Column headers are localized once, in the constructor.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class implements a table model for the Bearer Network Statuses.
 *  
 */
public class BearerNetworkTableModel extends AbstractTableModel implements
        ValueTableModel
{
    /**
     * Column indexes shared with the table and its tooltips. COLUMN_ENABLED must stay last,
     * because isCellEditable treats every column at or above it as editable.
     */
    public static final int COLUMN_NAME = 0;

    public static final int COLUMN_TYPE = 1;

    public static final int COLUMN_STATUS = 2;

    public static final int COLUMN_ENABLED = 3;

    private LocalizedResources messages;

    private String[] columnNames;

    /** The network types **/
    private BearerNetworkInfo[] items;

    private Boolean checkedFlags[];

    public BearerNetworkTableModel(LocalizedResources messages)
    {
        this.messages = messages;
        this.columnNames = new String[]
        {messages.getString("bearer.networktype.first"),
                messages.getString("bearer.networktype.second"),
                messages.getString("bearer.networktype.third"),
                messages.getString("bearer.networktype.fourth")};
    }

    /**
     * Set the items in the model.
     * 
     * @param networkTypes
     *            The array of network types. If this is null, the table will be
     *            blanked.
     */
    public void setItems(BearerNetworkInfo[] networkTypes)
    {
        // The array is kept by reference, so edits change the caller's objects. The whole-table
        // change event makes attached views reload every row.
        this.items = networkTypes;
        this.fireTableChanged(new TableModelEvent(BearerNetworkTableModel.this));
    }

    /**
     * Get the enabled network types in this table.
     * 
     * @return The array of network types enabled.
     */
    public BearerNetworkInfo[] getEnabledItems()
    {
        // Requires items to be non-null. It makes two passes: first it collects the matches, then
        // it copies them into an exactly sized array. For three items with only the second one
        // selected, the result has length 1.
        Vector tempItems = new Vector();
        for (int i = 0; i < items.length; i++)
        {
           if(items[i].isSelected())
           {
               tempItems.add(items[i]);
           }
        }
        
        BearerNetworkInfo sItems[] = new BearerNetworkInfo[tempItems.size()];
        for(int i = 0; i < tempItems.size();i++)
        {
           sItems[i] = (BearerNetworkInfo)tempItems.elementAt(i);
        }
      
        return sItems;
    }

    /** Counts the rows in this table.
     * @return The row count.
     */
    public int getRowCount()
    {
        if (items != null)
            return items.length;
        else
            return 0;
    }

    /** Counts the columns in this table.
     * @return The column count.
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /** Get the name of a column.
     * @param column The column.
     * @return The column name.
     */
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    /** Get the table value at a given (row,column).
     * @param row The table row.
     * @param column The table column.
     * @return The value.
     */
    public Object getValueAt(int row, int column)
    {
        // A null array or a row past the end gives null instead of throwing.
        if (items != null && row < items.length)
        {
            switch (column)
            {
            case COLUMN_NAME:
                return items[row].getNetworkType();
            case COLUMN_TYPE:
                return items[row].getBearerType();
            case COLUMN_STATUS:
                return items[row].getAddressType();
            case COLUMN_ENABLED:
                return new Boolean(items[row].isSelected());
            default:
                return null;
            }
        }
        return null;
    }

    /** Get the table column class.
     * @param column The column.
     * @return The class of objects in this column.
     */
    public Class getColumnClass(int column)
    {
        // The class is taken from row 0's value, so the model needs at least one row. For
        // COLUMN_ENABLED the class is Boolean, which makes JTable use its check-box renderer and
        // editor.
        return getValueAt(0, column).getClass();
    }

    /** Return a BearerNetworkInfo object for a row.
     * @param row The table row.
     * @return The object in the row.
     */
    public Object getRowValue(int row)
    {
        // Rows out of range, including negative ones, return null.
        if (row >= 0 && row < items.length)
        {
            return items[row];
        }
        return null;
    }

    /** Test whether a column in a row is editable.
     * @param row The table row.
     * @param column The table column.
     * @return True if editable.
     */
    public boolean isCellEditable(int row, int column)
    {
        // Only COLUMN_ENABLED and any higher index are editable.
        if (column < COLUMN_ENABLED)
        {
            return false;
        } else
        {
            return true;
        }
    }

    /** Set the enabled flag of a row.
     * @param newValue The new Boolean value.
     * @param row The table row.
     * @param column The table column.
     */
    public void setValueAt(Object newValue, int row, int column)
    {
        // Only the enabled column is editable, so the value is unboxed to a boolean without
        // checking the column. The update event repaints just that cell.
        items[row].setSelected(((Boolean)newValue).booleanValue());
        fireTableCellUpdated(row, column);
    }
}
