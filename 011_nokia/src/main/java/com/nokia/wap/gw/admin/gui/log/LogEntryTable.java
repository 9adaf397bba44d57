/*
 * Builds the log entry table and shows a tooltip for each column while the pointer is over a row.
 * create3 is the only way to make one. It fills a LogEntryTableModel, wraps it in a LogTableModel2
 * controller, links table and controller, sorts on column 0, then sets single selection, renderers
 * and widths for the five columns. The tooltip texts are built once in the constructor and looked
 * up by column index.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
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

public class LogEntryTable extends LogTable {

    private LocalizedResources resources3;
    /**
     * Tooltip text by column index: 0 date, 1 severity, 2 name, 3 code, 4 description.
     */
    private String[] headers;


    private LogEntryTable(LogTableModel2 controller, LocalizedResources resources, LogEntryTableModel tableModel) {

        super(controller, resources);

        this.resources3 = resources;
        this.tableModel = tableModel;
        // Sized from the model, so the model must report at least five columns for the fixed
        // indexes below.
        headers = new String[tableModel.getColumnCount()];
        headers[0] = resources3.getString("log.view.table.date.tt");
        // The name tooltip is a localized pattern filled in with the servlet noun.
        headers[2] = MessageFormat.format(
                resources3.getString("log.view.table.name.tt"),
                new String[]{
                    resources3.getString("common.noun.servlet"),
                });
        headers[4] = resources3.getString("log.view.table.description.tt");
        headers[3] = resources3.getString("log.view.table.code.tt");
        headers[1] = resources3.getString("log.view.table.severity.tt");
    }


    public static LogEntryTable create3(LogEntry[] entries,
                                        LocalizedResources resources,
                                        Component parent) {

        LogEntryTableModel tableModel = new LogEntryTableModel(resources);
        tableModel.setEntries(entries);
        LogTableModel2 controller = new LogTableModel2(tableModel, parent);
        LogEntryTable table = new LogEntryTable(controller, resources, tableModel);
        // Table and controller refer to each other, and this link is made before the first sort on
        // column 0.
        controller.install(table);
        controller.sortBy(0, true);

        // One renderer instance is shared by every column except severity, which gets its own
        // SeverityRenderer.
        CellRenderer cellRenderer = new CellRenderer();

        ListSelectionModel selectionModel = new DefaultListSelectionModel();
        // Only one row can be selected at a time.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionModel(selectionModel);

        TableColumn column = table.getColumnModel().getColumn(0);
        column.setCellRenderer(cellRenderer);
        column.setPreferredWidth(30);

        TableColumn column2 = table.getColumnModel().getColumn(1);
        column2.setPreferredWidth(10);
        column2.setCellRenderer(new SeverityRenderer(resources));

        TableColumn column3 = table.getColumnModel().getColumn(2);
        column3.setCellRenderer(cellRenderer);
        column3.setPreferredWidth(10);

        TableColumn column4 = table.getColumnModel().getColumn(3);
        column4.setCellRenderer(cellRenderer);
        column4.setPreferredWidth(10);

        TableColumn column5 = table.getColumnModel().getColumn(4);
        column5.setCellRenderer(cellRenderer);
        // The preferred widths act as proportions: description asks for 250 against 10 to 30 for
        // the others. AUTO_RESIZE_LAST_COLUMN makes column resizing adjust only this last column.
        column5.setPreferredWidth(250);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        return table;
    }

    public String getToolTipText(MouseEvent event) {
        String tip = null;
        Point p = new Point(event.getX(), event.getY());

        // A value of -1 means the pointer is below the last row, so no tooltip is shown.
        int rowIndex = rowAtPoint(p);
        if (rowIndex != -1) {
            ComponentTableModel model = (ComponentTableModel) getModel();
            // The column comes from ColumnHitTester rather than from the table, and its index
            // picks the tooltip text.
            int columnIndex = ColumnHitTester.modelColumnAt(event);
            tip = headers[columnIndex];
        }

        return tip;
    }
}
