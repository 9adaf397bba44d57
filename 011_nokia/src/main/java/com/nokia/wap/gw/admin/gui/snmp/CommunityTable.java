/*
 * Shows SNMP communities in a two-column, single-selection table whose rows come from a
 * SnmpCommunityTableModel wrapped in a ComponentTableModel. Callers must build the table through
 * create. That method links the wrapper back to the table, sets column widths and renderers, sorts
 * by the first column and installs the selection model. The private constructor only fills the
 * per-column tooltip map. getCommunities and setCommunities go straight to the inner model, while
 * getSelectedCommunity reads the row object through the wrapping model.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * The table used to show SNMP Communities.  Most of the table editing
 * functionality is handled by {@link ComponentTableModel}.
 *
 * @see SnmpCommunityTableModel
 */
public class CommunityTable 
  extends GridColorTable
{
  /** The data model for the communities table */
  private SnmpCommunityTableModel model;
  
  /** Helper for localization */
  private LocalizedResources resources;
  
  /** Table tooltips, indexed by column */
  private Hashtable tooltips;

  /**
   * Create a new table and initialize table properties.  These cannot be set
   * until the table has been created.
   *
   * @param resources Helper for localization during setup.
   * @param tableModel table model providing data to populate the table
   */
  private CommunityTable(LocalizedResources resources, 
                         ComponentTableModel tableModel)
  {
    super(tableModel);
    this.resources = resources; // for later, e.g. getToolTipText()
        
    // initialize tooltips once for all subsequent calls to getToolTipText()
    tooltips = new Hashtable();
    // The keys 0 and 1 match the two column indexes set up in create. A column with no entry in
    // this map gets no tooltip.
    tooltips.put(new Integer(0), 
      resources.getString("snmp.community.table.name.tt"));
    tooltips.put(new Integer(1), 
      resources.getString("snmp.community.table.access.tt"));
  }


  /**
   * Create a new table with default rendering.
   *
   * @param communities initial list of SNMP communities to show
   * @param resources Helper for localization during setup.
   * @return new, ready-to-use table instance.
   *
   * @see SnmpCommunityTableModel#SnmpCommunityTableModel(com.nokia.wap.gw.admin.gui.common.LocalizedResources)
   * @see #CommunityTable(com.nokia.wap.gw.admin.gui.common.LocalizedResources,
   *                      com.nokia.wap.gw.admin.gui.common.ComponentTableModel)
   */
  public static CommunityTable create(I_SnmpCommunity[] communities, 
                                      LocalizedResources resources,
                                      Component parent)
  {
    SnmpCommunityTableModel communityModel = 
      new SnmpCommunityTableModel(resources);
    communityModel.setCommunities(communities);

    ComponentTableModel tableModel = 
      new ComponentTableModel(communityModel, parent);

    // Create the table and set non-local properties.
    CommunityTable table = new CommunityTable(resources, tableModel);
    // The inner model is kept in its own field because getModel returns the wrapping
    // ComponentTableModel. getCommunities, setCommunities and the row-count check in
    // getSelectedCommunity all need the unwrapped model.
    table.model       = communityModel;
    
    // The wrapper can only be given the table after the table exists, because the table's
    // constructor needs the wrapper first. This two-step wiring is why the constructor is private
    // and create is the only way to build the table.
    tableModel.install(table);

    // Set table models and column properties
    CellRenderer renderer = new CellRenderer();
    // Both columns share one renderer instance. The model must expose at least two columns,
    // otherwise getColumn throws.
    TableColumn nameCol = table.getColumnModel().getColumn(0);
    nameCol.setPreferredWidth(200);
    nameCol.setCellRenderer(renderer);

    TableColumn accessCol = table.getColumnModel().getColumn(1);
    accessCol.setPreferredWidth(100);
    accessCol.setCellRenderer(renderer);

    // The rows are sorted once here, ascending on the first column, after both columns are
    // configured.
    tableModel.sortBy(0, true);

    // set a selection model that only allows single selection.
    ListSelectionModel sm = new DefaultListSelectionModel();
    // With single selection, getSelectedRow names the one row that getSelectedCommunity returns.
    sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // default = MULTIPLE
    table.setSelectionModel(sm);
    
    return table;
  }

  /**
   * Obtain the table model's list of SNMP Communities.
   *
   * @return list of SNMP Communities instances.
   */
  public I_SnmpCommunity[] getCommunities()
  {
    return model.getCommunities();
  }


  /**
   * Update the model with the given list of SNMP Communities.
   * Aborts an active edit session to make sure changes are not lost.
   *
   * @param currentRows model's list of SNMP Communities instances.
   */
  public void setCommunities(I_SnmpCommunity[] currentRows)
  {
    // editingStopped commits the editor's value and ends the session before the rows are replaced.
    // This way no editor stays attached to a row of the old data.
    if (isEditing()) {
      // Stop editing and keep the edited value.
      editingStopped(new ChangeEvent(this));
    }

    model.setCommunities(currentRows);
  }

  /**
   * Identify the selected row in the table.
   *
   * @return currently selected row within the table.  Null if no selection 
   *   has been made.
   */
  public I_SnmpCommunity getSelectedCommunity()
  {

    int row = getSelectedRow();
    // With no selection, getSelectedRow gives -1, so null is returned before the wrapper is asked
    // for a row object.
    if (getSelectionModel().isSelectionEmpty() ||
      row < 0 || row > model.getRowCount())
    {
      return null;
    } else {
      ComponentTableModel vt = (ComponentTableModel)getModel();
      return (I_SnmpCommunity)vt.getModelValue(row);
    }
    
  }


  /**
   * Override the JComponent default to implement a context-specific tooltip.
   *
   * @param event The mouse event which prompted the request for a tooltip.
   * @return the tooltip text to display, if any.
   */

public String getToolTipText(MouseEvent event)
{
  String result = null;
  Point p = new Point(event.getX(), event.getY());
  // rowAtPoint returns -1 over the blank area below the last row, so no tooltip appears there.
  // Otherwise the column comes from ColumnHitTester, and a column index missing from the map
  // yields null.
  if (rowAtPoint(p) != -1) {
    ComponentTableModel model = (ComponentTableModel)getModel();
    int column = ColumnHitTester.modelColumnAt(event);
    result = (String)tooltips.get(new Integer(column));
  }
  return result;
}


}
