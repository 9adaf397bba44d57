package com.nokia.wtk.util.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.HTTPHeaderImpl;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetAdapter;

/**
 * A table of HTTP headers (columns Name and Value) kept in a property set: row i is the
 * nested set "i" with the String properties "name" and "value". Edits go to the set, and
 * changes of the set show in the table.
 */
public class HeaderRowModel extends AbstractTableModel {

    public static final int NAME_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;
    private static final String[] COLUMNS = {"Name", "Value"};
    private static final String[] KEYS = {"name", "value"};

    private PropertySet props;
    private final PropertySetAdapter listener = new PropertySetAdapter() {
        public void propertySetChanged(PropertySet source) {
            fireTableDataChanged();
        }
    };

    public HeaderRowModel(PropertySet props) {
        setProperties(props);
    }

    /** Binds the model to another set; null lets go of the set. */
    public void setProperties(PropertySet props) {
        if (this.props != null) {
            this.props.removePropertySetListener(listener);
        }
        this.props = props;
        if (props != null) {
            props.addPropertySetListener(listener);
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        int n = 0;
        while (props != null && props.containsPropertySet(Integer.toString(n))) {
            n++;
        }
        return n;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int col) {
        return COLUMNS[col];
    }

    public Object getValueAt(int row, int col) {
        return props.getStringValue(row + "." + KEYS[col], "");
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void setValueAt(Object value, int row, int col) {
        props.setValue(row + "." + KEYS[col], (value != null) ? value.toString() : "");
        fireTableCellUpdated(row, col);
    }

    /** Adds a row at the end. */
    public void addHeader(String name, String value) {
        int row = getRowCount();
        props.addProperty(row + ".name", String.class, name, true);
        props.addProperty(row + ".value", String.class, value, true);
        fireTableRowsInserted(row, row);
    }

    /** The rows that have a name, as headers. */
    public HTTPHeader[] getHeaders() {
        List headers = new ArrayList();
        for (int i = 0, n = getRowCount(); i < n; i++) {
            String name = props.getStringValue(i + ".name", "").trim();
            if (name.length() > 0) {
                headers.add(new HTTPHeaderImpl(name, props.getStringValue(i + ".value", "")));
            }
        }
        return (HTTPHeader[]) headers.toArray(new HTTPHeader[headers.size()]);
    }
}
