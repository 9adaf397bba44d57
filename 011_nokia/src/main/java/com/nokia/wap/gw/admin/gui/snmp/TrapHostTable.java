/*
 * Shows SNMP trap hosts in a single-selection table with three columns, each with its own
 * localized tooltip. The static create method builds the layers: a TrapHostTableModel that holds
 * the host array, wrapped by a ComponentTableModel that also knows a target component and the
 * table, while the table keeps a direct reference to the inner model. getHosts and setHosts go
 * through that inner model, and getSelectedHost reads the selected row through the wrapper.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/*
** This class represents a table that is
** used to display and select from the available
** trap hosts.
*/

public class TrapHostTable extends GridColorTable {
	/**
	 * Assigned by create right after construction; the constructor is private and create is the
	 * only caller shown, so it is set before any table leaves create.
	 */
	private TrapHostTableModel hostTableModel;
	private LocalizedResources resources;
	private Hashtable columnTooltips;
	
	/*
	** Create a trap host table.
	**
	** @param hosts The hosts to populate the table with.
	** @param resources Localized resources.
	** @param target The target component to where property changes
	** will be sent.
	*/
	public static TrapHostTable create(I_SnmpTrapHost[] hosts,
										  LocalizedResources resources,
										  Component target) {
	    TrapHostTableModel hostTableModel = new TrapHostTableModel(resources);
	    hostTableModel.setHosts(hosts);
	    // The wrapper, not the inner model, becomes the table's model, so getModel always returns
	    // a ComponentTableModel and the casts below depend on that.
	    ComponentTableModel tableModel = new ComponentTableModel(hostTableModel, target);
	    TrapHostTable table = new TrapHostTable(resources, tableModel);
	    table.hostTableModel = hostTableModel;
	    // The back link can be set only after the table exists, because the table's constructor
	    // needs the wrapper first.
	    tableModel.install(table);
	    
	    // One renderer is shared by all three columns.
	    CellRenderer cellRenderer = new CellRenderer();
	    
	    // Columns 0 to 2 must exist in the model; getColumn throws for a missing index.
	    TableColumn zerothColumn = table.getColumnModel().getColumn(0);
	    zerothColumn.setPreferredWidth(100);
	    zerothColumn.setCellRenderer(cellRenderer);
	    
	    TableColumn firstColumn = table.getColumnModel().getColumn(1);
	    firstColumn.setPreferredWidth(100);
	    firstColumn.setCellRenderer(cellRenderer);
	    
	    TableColumn secondColumn = table.getColumnModel().getColumn(2);
	    secondColumn.setPreferredWidth(100);
	    secondColumn.setCellRenderer(cellRenderer);
	    
	    // Enable sorting on the first column.
	    tableModel.sortBy(0, true);
	    
	    // Set the selection model to single selection mode.
	    ListSelectionModel model = new DefaultListSelectionModel();
	    model.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // Single selection means getSelectedRow always names the only selected host.
	    table.setSelectionModel(model);
	    
	    return table;
		}
	
	/*
	** Create a trap host table.
	**
	** @param resources Localized resources.
	** @param model The table model that backs the table.
	*/
	private TrapHostTable(LocalizedResources resources,
							 ComponentTableModel model) {
		super(model);
		this.resources = resources;
	    
	    columnTooltips = new Hashtable();
	    // Tooltips are keyed by column index boxed as Integer, which matches the lookups made in
	    // getToolTipText.
	    columnTooltips.put(new Integer(0), this.resources.getString("snmp.trap.table.host.tt"));
	    columnTooltips.put(new Integer(1), this.resources.getString("snmp.trap.table.version.tt"));
	    columnTooltips.put(new Integer(2), this.resources.getString("snmp.trap.table.port.tt"));
		}
	
	/*
	** Obtain the hosts held by the table model.
	**
	** @return All of the hosts in the table model.
	*/
	public I_SnmpTrapHost[] getHosts() {
		return hostTableModel.getHosts();
		}
	
	/*
	** Set the hosts that are to be displayed in the table.
	** Any edit in progress is stopped first.
	**
	** @param hosts Table contents.
	*/
	public void setHosts(I_SnmpTrapHost[] hosts) {
		// editingStopped takes the open editor's value, writes it into the current data and
		// removes the editor, so a pending edit is not left open on rows that are about to be
		// replaced.
		if (isEditing())
			this.editingStopped(new ChangeEvent(this));
		hostTableModel.setHosts(hosts);
		}
	
	/*
	** Get the currently selected host.
	**
	** @return The host or null if none are selected.
	*/
	public I_SnmpTrapHost getSelectedHost() {
		I_SnmpTrapHost selectedHost = null;
		int viewRow = getSelectedRow();
		
		// Check that there is a selection.
		if (!getSelectionModel().isSelectionEmpty()
			&& viewRow >= 0
			&& viewRow <= hostTableModel.getRowCount()) {
			// There is only a single selection, get the host
			// in the selected row.
			ComponentTableModel tableModel = (ComponentTableModel)getModel();
			// The row index comes from the view and is passed straight to the wrapper model's
			// getRowValue.
			selectedHost = (I_SnmpTrapHost)tableModel.getModelValue(viewRow);
			}
		
		return selectedHost;
		}
	
	/*
	** Overridden method to get the tooltip text for the column
	** under the mouse.
	**
	** @return The tooltip text, or null if the mouse is not over a row.
	*/
	public String getToolTipText(MouseEvent e) {
		String tip = null;
		Point p = new Point(e.getX(), e.getY());
		// rowAtPoint returns -1 below the last row, so empty table space shows no tooltip.
		int row = rowAtPoint(p);
		
		if (row != -1) {
			ComponentTableModel model = (ComponentTableModel)getModel();
			int col = ColumnHitTester.modelColumnAt(e);
			// A column with no entry, such as index -1, yields null from the Hashtable, so no
			// tooltip is shown.
			tip = (String)columnTooltips.get(new Integer(col));
			}
		
		return tip;
		}
}
