package com.nokia.wtk.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * This class is used to control the appearance of cells in a
 *   JTable that contains a DeviceProfileTableModel.
 */

class DeviceProfileRenderer extends JTextArea implements TableCellRenderer 
{
    public DeviceProfileRenderer()
    {
        super("");
    }

    /**
     * Uses a text area so values joined with newlines show on several lines. The same component is
     * reused for every cell, and value must be a String.
     */
    public Component getTableCellRendererComponent(JTable table, 
        Object value, 
        boolean isSelected, boolean hasFocus, 
        int row, int col)
    {
        String str = (String) value;
        setText(str);
        return this;
    }
}
