/*
 * Converts a mouse event's x position on a JTable, its source, into the model column index,
 * undoing any reordering of view columns.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Finds the model column under a mouse event on a table.
 */
public class ColumnHitTester {
    public static int modelColumnAt(MouseEvent e) {
    JTable table = (JTable)e.getSource();
    return table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
    }
}
