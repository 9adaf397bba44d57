/*
 * Builds a log table over bearer log entries and supplies a tool tip for each column. create2 is
 * the only way to get an instance. It fills a BearerLogTableModel, wraps it in a LogTableModel2,
 * constructs the table and links the model back to it. It then sets single selection, cell
 * renderers and column widths. getToolTipText maps the column under the mouse to a tooltip string
 * prepared in the constructor.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.util.log.LogEntry;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Table of bearer log entries, with header tool tips per column.
 * 
 * This version creates the table model and the table, and links them
 * together.
 */
public class LogTable2 extends LogTable {

    private LocalizedResources resources2;
    /**
     * Tooltip texts indexed by model column: 0 date, 1 name, 2 code, 3 description.
     */
    private String[] headerNames;

    /**
     * Create a log table. Use create2 to create instances.
     */
    private LogTable2(LogTableModel2 logModel, LocalizedResources messages, BearerLogTableModel tableModel) {
        super(logModel, messages);

        this.resources2 = messages;
        this.tableModel = tableModel;

        headerNames = new String[tableModel.getColumnCount()];

        headerNames[0] = resources2.getString("log.view.table.date.tt");
        // The name tooltip is a pattern whose argument is filled with the localized word for
        // bearer.
        headerNames[1] = MessageFormat.format(resources2.getString("log.view.table.name.tt"), new String[]{resources2.getString("common.noun.bearer")});
        headerNames[3] = resources2.getString("log.view.table.description.tt");
        headerNames[2] = resources2.getString("log.view.table.code.tt");
    }

    /**
     * Order matters here because each object refers to the other. The wrapping model exists before
     * the table, and the table is handed to the model with setTable only after its constructor
     * returns.
     */
    public static LogTable2 create2(LogEntry[] entries, LocalizedResources messages, Component dialogParent) {

        BearerLogTableModel tableModel = new BearerLogTableModel(messages);
        tableModel.setEntries(entries);
        LogTableModel2 model = new LogTableModel2(tableModel, dialogParent);
        LogTable2 table = new LogTable2(model, messages, tableModel);
        model.install(table);

        model.sortBy(0, true);

        // A fresh selection model that allows at most one selected row.
        ListSelectionModel selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(selectionModel);

        // One renderer instance is created and reused for all columns.
        CellRenderer cellRenderer = new CellRenderer();
        TableColumn column;
        column = table.getColumnModel().getColumn(0); // DATE
        column.setCellRenderer(cellRenderer);
        // Preferred widths act as relative shares, so the description column gets most of the
        // space.
        column.setPreferredWidth(30);

        column = table.getColumnModel().getColumn(1); // NAME
        column.setCellRenderer(cellRenderer);
        column.setPreferredWidth(10);

        column = table.getColumnModel().getColumn(2); // Code
        column.setCellRenderer(cellRenderer);
        column.setPreferredWidth(10);

        // Make the last column the largest one.
        column = table.getColumnModel().getColumn(3); // DESCRIPTION
        column.setCellRenderer(cellRenderer);
        column.setPreferredWidth(250);

        // Set initial resize mode to last column.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        return table;
    }

    /**
     * Returns text only when the mouse is over a row. Below the last row rowAtPoint returns -1,
     * and the null result shows no tooltip. The text depends only on the column, so every row in a
     * column shows the same tip.
     */
    public String getToolTipText(MouseEvent evt) {
        String tt = null;
        Point p = new Point(evt.getX(), evt.getY());
        int rowIndex = rowAtPoint(p);


        if(rowIndex != -1) {
            ComponentTableModel model = (ComponentTableModel) getModel();
            int columnIndex = ColumnHitTester.modelColumnAt(evt);

            tt = headerNames[columnIndex];

        }
        return tt;
    }
}
