/*
 * Presents a Properties object as a two-column Name/Value Swing table, with rows in the order
 * propertyNames enumerates the keys. Each cell lookup walks that enumeration from the start up to
 * the row, so the cost grows with the row index. setValueAt writes edits straight into the same
 * Properties and then fires a whole-table change, since renaming a key can reorder rows.
 * Editability is set per column through the two setters.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PropertiesTableModel extends AbstractTableModel {

    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;
    /**
     * Equals the number of columns, which getColumnCount returns.
     */
    private static final int COLUMN_EXTRA = 2;

    private String[] columnNames = {"Name", "Value"};
    /**
     * Indexed by COLUMN_NAME and COLUMN_VALUE; both columns start editable.
     */
    private boolean[] columnEditable = {true, true};
    private Properties properties;
    
    
    public void setProperties(Properties properties) {
        this.properties = properties;
        // An event built from the source alone tells listeners that all rows changed, so row count
        // and contents are re-read.
        fireTableChanged(new TableModelEvent(this));
    }

    public java.util.Properties getProperties() {
        return properties;
    }
    
    public void setNameEditable(boolean editable) {
        columnEditable[COLUMN_NAME] = editable;
    }
    
    public void setValueEditable(boolean editable) {
        columnEditable[COLUMN_VALUE] = editable;
    }
    
    public int getRowCount() {
        if (properties != null) {
            return properties.size();
        } else {
            return 0;
        }
        
    }

    public int getColumnCount() {
        return COLUMN_EXTRA;
    }
    
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    public Object getValueAt(int row, int column) {
    
        if (properties == null) {
            return null;
        }
        
        int rowCounter = 0;
        Enumeration myEnum = properties.propertyNames();

        // For row 2 the loop skips two names, leaving the third name as the next element.
        while ((myEnum.hasMoreElements()) && (rowCounter < row)) {
            myEnum.nextElement();
            rowCounter++;
        }
        
        // A row past the last name, or a null model, yields null.
        if (rowCounter == row && myEnum.hasMoreElements()) {
            if (column == COLUMN_NAME) {
                return myEnum.nextElement();
            } else {
                // Any column other than COLUMN_NAME returns the value stored for that row's name.
                return properties.getProperty((String)myEnum.nextElement());
            }
        } 

        return null;
        
    }

    public void setValueAt(Object object, int row, int column) {
        
        // Finds the row's current key first, since both edit kinds need it.
        String name = (String)getValueAt(row,COLUMN_NAME);
        String value = properties.getProperty(name);
        
        switch (column) {
            case COLUMN_NAME:
                // Renaming removes the old key and stores the same value under the new one, so
                // "a"="1" renamed to "b" becomes "b"="1", possibly at a different row.
                if (name.equals(object) || !properties.containsKey(object)) {
                    properties.remove(name);
                    properties.put((String)object, value);
                }
                break;
            
            case COLUMN_VALUE:
                properties.put(name,(String)object);
                break;
            
            default:
                // Should not come here
                break;
        }        
        fireTableChanged(new TableModelEvent(this));
    }

    public boolean isCellEditable(int row, int column) 
    { 
        return columnEditable[column]; 
    }

}
