/*
 * Rows of the bearer adapter table: one BearerInfo per row, with the columns name, type, state
 * and quality of service. The state and quality columns show the texts BearerLabels gives for
 * their codes.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;

import javax.swing.table.AbstractTableModel;

public class BearerTableModel extends AbstractTableModel implements ValueTableModel
{
    private static final String[] COLUMN_KEYS = { "bearer.mgmt.name", "bearer.mgmt.type",
        "bearer.mgmt.status", "bearer.mgmt.qos" };

    private LocalizedResources messages;
    private BearerInfo[] rows = new BearerInfo[0];

    public BearerTableModel(LocalizedResources messages)
    {
        this.messages = messages;
    }

    /** A null array empties the table. */
    public void setRows(BearerInfo[] adapters)
    {
        rows = (adapters == null) ? new BearerInfo[0] : adapters;
        fireTableDataChanged();
    }

    public BearerInfo[] getRows()
    {
        return rows;
    }

    public Object getRowValue(int row)
    {
        return rows[row];
    }

    public int getRowCount()
    {
        return rows.length;
    }

    public int getColumnCount()
    {
        return COLUMN_KEYS.length;
    }

    public String getColumnName(int column)
    {
        return messages.getString(COLUMN_KEYS[column]);
    }

    public Object getValueAt(int row, int column)
    {
        BearerInfo info = rows[row];
        switch (column) {
            case 0:
                return info.getName();
            case 1:
                return info.getType();
            case 2:
                return BearerLabels.stateText(info.getState());
            default:
                return BearerLabels.qosText(info.getQualityOfService());
        }
    }
}
