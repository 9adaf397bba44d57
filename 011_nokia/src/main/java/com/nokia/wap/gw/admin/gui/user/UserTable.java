/*
 * Builds a single-selection table of terminals on top of UserTableModel, wrapped in a
 * ComponentTableModel that also holds an editor component. The create factory is the only way to
 * build it, because the wrapper needs a back reference to the finished table through setTable. The
 * id column gets its own renderer and a text-field cell editor and is marked fixed; tooltips are
 * chosen per column under the mouse.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.TextCellEditor;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

public class UserTable extends GridColorTable {
  private UserTableModel tableModel;
  private LocalizedResources resources;
  private String[] columnTooltips;

  private UserTable(ComponentTableModel tableModel, LocalizedResources resources, UserTableModel dataModel)
  {
    super(tableModel);
    this.resources = resources;
    this.tableModel = dataModel;
    
    // Tooltip indices follow ID_COLUMN and TRUSTED_COLUMN; the array length is the data model's
    // column count, two.
    columnTooltips = new String[dataModel.getColumnCount()];
    columnTooltips[0] = resources.getToolTip("user.view.table.id");
    columnTooltips[1] = resources.getToolTip("user.view.trusted");
  }
  
  public static UserTable create(TerminalInfo[] users, LocalizedResources resources, Component editor)
  {
    UserTableModel tableModel = new UserTableModel(resources);
    CellRenderer cellRenderer = new CellRenderer();

    tableModel.setUsers(users);
    ComponentTableModel ctableModel = new ComponentTableModel(tableModel, editor);
    UserTable retval= new UserTable(ctableModel, resources, tableModel);
    ctableModel.install(retval);
    ctableModel.sortBy(UserTableModel.ID_COLUMN, true);
    retval.getColumnModel().getColumn(UserTableModel.ID_COLUMN).setCellRenderer(cellRenderer);


    retval.setBackground(WindowUtils.activeBackground());
    retval.setSelectionBackground(WindowUtils.highlightColor());
    ListSelectionModel lsm = new DefaultListSelectionModel();

    // Single selection keeps getSelectedUser to exactly one row.
    lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    retval.setSelectionModel(lsm);

    retval.getColumnModel().getColumn(UserTableModel.ID_COLUMN).setCellEditor(new TextCellEditor(new ActionTextField()));
    return retval;
  }

  public TerminalInfo[] getUsers()
  {
    return tableModel.getUsers();
  }

  public void setUsers (TerminalInfo[] users)
  {
    // The editor needs to be canceled before setting the data; otherwise, the editor 
    // will set the value of the previous row into the current one.
    if (isEditing()) {
      ChangeEvent ev = new ChangeEvent(this);
      editingStopped(ev);
    }
    tableModel.setUsers(users);
  }

  public String getToolTipText(MouseEvent event)
  {
    String tip = null;
    // Tooltips appear only over an existing row; below the last row rowAtPoint returns -1 and no
    // tip is shown.
    int r = rowAtPoint(new Point(event.getX(), event.getY()));

    if (r != -1) {
      int c = ColumnHitTester.modelColumnAt(event);

      tip = columnTooltips[c];
    }
    return tip;
  }

  public TerminalInfo getSelectedUser()
  {
    // No selection gives -1, which the range check turns into null; the row value is read through
    // the wrapper model installed as this table's model.
    int row = getSelectedRow();
    
    if (row >= 0 && row < tableModel.getRowCount())
      return (TerminalInfo)((ComponentTableModel)getModel()).getModelValue(row);
    return null;
  }
}
