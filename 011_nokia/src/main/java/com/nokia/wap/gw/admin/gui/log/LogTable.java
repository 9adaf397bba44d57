/*
 * Shows log entries in a two-column, single-selection table of date/time and description, with a
 * tooltip for each column. The static create method fills a LogTableModel with the entries, wraps
 * it in a LogTableModel2 controller that is handed to the base table, and links the controller
 * back to the finished table. Later loads go through setEntries, which switches the controller's
 * pass-through around the model update. getEntries and getSelectedEntry read LogEntry objects back
 * through the ComponentTableModel interface. Column fitting fills the available width once; after
 * that only the last column is stretched.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.util.log.LogEntry;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * The main table container for log entries.
 */

public class LogTable extends GridColorTable {

  /**
   * Model for this table.
   */
  protected LogTableModel tableModel;

  /**
   * Text localization services.
   */
  private LocalizedResources resources;

  /**
   * Tooltips for each of the columns.
   * 
   */
  private String[] tooltips = null;

  /**
   * Primary event controller for this class.
   */
  private LogTableModel2 controller = null;

  /**
   * The table columns can be fitted to fill the available space, but
   * only once.  Thereafter the last column will be allowed to be resized.
   */
  protected boolean columnsFitted = false;

  /**
   * Protected constructor for subclasses.
   * 
   */
  protected LogTable(LogTableModel2 controller, LocalizedResources resources) {
    // Sets only the controller and resources; tableModel and tooltips stay null until a subclass
    // assigns them, and setEntries and getToolTipText read both.
    super(controller);
    this.resources = resources;
    this.controller = controller;
  }

  /**
   * Protected constructor for subclasses.
   * 
   */
  protected LogTable(LogTableModel2 controller, LocalizedResources resources, LogTableModel tableModel) {
    super(controller);
    this.resources = resources;
    this.controller = controller;
    this.tableModel = tableModel;

    // There is one tooltip slot per model column, but only the first two are filled, so any
    // further column has a null tip and shows no tooltip. The model must report at least two
    // columns or the assignments below go out of bounds.
    tooltips = new String[tableModel.getColumnCount()];
    tooltips[0] = this.resources.getString("log.view.table.date.tt");
    tooltips[1] = this.resources.getString("log.view.table.description.tt");
  }

  /**
   * Factory method to instantiate the LogTable container with an event
   * controller and model.  Buildout of the model with data is done here.
   */
  public static LogTable create(LogEntry[] entries, LocalizedResources resources, Component container) {
    // The model is filled before the controller wraps it, so the table starts out holding these
    // entries.
    LogTableModel model = new LogTableModel(resources);
    model.setEntries(entries);
    LogTableModel2 controller = new LogTableModel2(model, container);
    LogTable table = new LogTable(controller, resources, model);
    table.tableModel = model;
    table.controller = controller;
    // The controller gets the table only after construction, because the constructor itself needs
    // the controller.
    controller.install(table);

    controller.sortBy(0, true);

    // single row selection
    //
    DefaultListSelectionModel dlsm = new DefaultListSelectionModel();
    // With SINGLE_SELECTION at most one row is selected, which getSelectedEntry relies on when it
    // reads getSelectedRow.
    dlsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setSelectionModel(dlsm);

    // Date Time column
    //
    CellRenderer cellRenderer = new CellRenderer();
    TableColumn column = table.getColumnModel().getColumn(0);
    // One renderer instance is shared by both columns.
    column.setCellRenderer(cellRenderer);
    column.setPreferredWidth(30);

    // Description column
    //
    column = table.getColumnModel().getColumn(1);
    column.setCellRenderer(cellRenderer);
    // Preferred widths of 30 and 250 are the starting proportions that the first full fit in
    // sizeColumnsToFit works from.
    column.setPreferredWidth(250);

    // allow the table manager to size the columns
    //
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // The AUTO_RESIZE_LAST_COLUMN mode set just above is what routes sizeColumnsToFit(-1) into its
    // last-column branch.
    return table;
  }

  /**
   * Get an array of LogEntry rows.
   * 
   */
  public LogEntry[] getEntries() {
    // Builds a new array sized to the current row count, so an empty table yields a zero-length
    // array. Every row component is cast to LogEntry, so the model must hold only LogEntry rows.
    ComponentTableModel model = (ComponentTableModel) getModel();
    int count = model.getRowCount();
    LogEntry[] rv = new LogEntry[count];
    for (int i = 0; i < count; i++) {
      LogEntry l = (LogEntry) model.getModelValue(i);
      rv[i] = l;
    }
    return rv;
  }

  /**
   * Add a set of LogEntry rows to the table.
   * 
   * @param entries
   *          LogEntry[] an array of log entries.
   */
  public void setEntries(LogEntry[] entries) {
    // Any active cell edit is ended first; JTable.editingStopped stores the editor value into the
    // model and removes the editor before the rows are replaced.
    if (isEditing()) {
      editingStopped(new ChangeEvent(this));
    }
    // The reload runs with pass-through off, and the controller is left with pass-through on
    // afterwards, whatever it was before.
    controller.setPassThrough(false);
    tableModel.setEntries(entries);
    controller.setPassThrough(true);
  }

  /**
   * Extend the base class to produce tooltip texts according the cell that
   * the pointer is hovering over.
   */
  public String getToolTipText(MouseEvent e) {
    String tip = null;
    Point p = new Point(e.getX(), e.getY());
    int colIndex = -1;
    // rowAtPoint gives -1 below the last row, and then no tooltip is returned.
    int rowIndex = rowAtPoint(p);

    if (rowIndex != -1) {
      ComponentTableModel model = (ComponentTableModel) getModel();
      // The column comes from ColumnHitTester rather than columnAtPoint, and it indexes the
      // tooltips array directly.
      colIndex = ColumnHitTester.modelColumnAt(e);
      tip = tooltips[colIndex];
    }
    return tip;
  }

  /**
   * Return the log entry that is currently selected.
   * 
   */
  public LogEntry getSelectedEntry() {
    ComponentTableModel model = (ComponentTableModel) getModel();
    // getSelectedRow gives -1 when nothing is selected. The range check also rejects a selection
    // left over after the row count shrank, and both cases return null.
    int index = getSelectedRow();
    if (index >= 0 && index < model.getRowCount()) {
      return (LogEntry) model.getModelValue(index);
    }
    else {
      return null;
    }
  }

  /**
   * This table implements auto column resizing but the behaviour is different
   * from the JTable default because the last column is not resized until
   * after the colums has fitted once.
   */
  public void sizeColumnsToFit(int lastColumIndex) {
    // Only a -1 argument in AUTO_RESIZE_LAST_COLUMN mode gets the custom handling; every other
    // call goes straight to JTable.
    if (lastColumIndex == -1 && getAutoResizeMode() == JTable.AUTO_RESIZE_LAST_COLUMN) {
      if (columnsFitted) {
        // the last column is allowed to be resized.
        TableColumn tc = columnModel.getColumn(getColumnCount() - 1);
        int delta = getWidth() - columnModel.getTotalColumnWidth();
        int width = tc.getWidth() + delta;
        if (width < 0) {
          width = 0;
        }
        tc.setWidth(width);
      }
      else {
        // initially fit all the columns into the available space
        super.sizeColumnsToFit(lastColumIndex);
      }
    }
    else {
      super.sizeColumnsToFit(lastColumIndex);
    }
    // This is set after every call, whichever branch ran, so the very first call of any kind is
    // the only full fit.
    columnsFitted = true;
  }

}
