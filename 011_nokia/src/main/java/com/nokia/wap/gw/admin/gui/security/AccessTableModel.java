/*
 * Table model that shows PrincipalEntry rows in two columns and turns an edit of the second column
 * into an access change sent to the AccessListDialog's handler for the URLs currently selected in
 * that dialog. It never changes its own rows; updated data has to arrive through setRows. Every
 * cell returns the whole entry, leaving renderers to choose what to display.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;

import javax.swing.event.TableModelEvent;

/**
 * The AccessTableModel lists users and groups with their access. Changes to
 * the access column are forwarded to the access list handler.
 * 
 */
public class AccessTableModel extends javax.swing.table.AbstractTableModel {
	public final static int ACCESS_FULL = 0;
	public final static int ACCESS_NONE = 1;

	public final static String FULL_ACCESS_LABEL = "Full access";
	public final static String NO_ACCESS_LABEL = "No access";
	public final static String EMPTY_LABEL = "";

	/**
	 * The column count is fixed at two; only the header texts come from the resources.
	 */
	AccessTableModel(AccessListDialog.AccessListHandler handler,
			LocalizedResources strings, AccessListDialog source) {
		this.accessListener = handler;
		this.strings = strings;
		selectionSource = source;

		// initialize column headers
		columnNames[0] = strings.getString("security.access.table.target");
		columnNames[1] = strings.getString("security.access.table.access");
	}

	/**
	 * Sets rows to model.
	 * 
	 * @param rows
	 *            Rows to set.
	 */
	public void setRows(PrincipalEntry[] rows) {
		this.rows = rows;
		// A plain TableModelEvent tells listeners that all row data may have changed.
		this.fireTableChanged(new TableModelEvent(this));
	}
	
	/**
     * getRows.
     * @return PrincipalEntry[]
     */
    public PrincipalEntry[] getRows(){
    	return this.rows;
    }

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return (rows != null) ? rows.length : 0;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getRow(rowIndex);
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 1 can be edited, and only while editable is true; the flag is read on every
		// call, so setEditable takes effect at the next edit attempt.
		if (columnIndex == 1)
			return editable;
		else
			return false;
	}

	/**
	 * Returns whether the cells in the table are currently editable.
	 * 
	 * @return The current editable state. true as default.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the editable state.
	 * 
	 * @param editable
	 *            Flag to set.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex != 1)
			return;

		String selection = (String) value;
		boolean wanted;
		// Maps the chosen label to the flag passed on: FULL_ACCESS_LABEL on a row whose type is
		// not ACCESS_FULL gives false, NO_ACCESS_LABEL on a row whose type is not ACCESS_NONE
		// gives true. Choosing the current value, or any other string, returns without a call.
		if ((selection.equals(FULL_ACCESS_LABEL))
				&& (rows[rowIndex].getType() != AccessTableModel.ACCESS_FULL))
			wanted = false;
		else if ((selection.equals(NO_ACCESS_LABEL))
				&& (rows[rowIndex].getType() != AccessTableModel.ACCESS_NONE))
			wanted = true;
		else
			return;

		try {
			String[] urlNames = selectionSource.selectedUrls();
			// Users are addressed by numeric id through setUserAccess; any other principal is cast
			// to a group and addressed by name through setUrlAccess. Failures, including a
			// principal of another type, are shown with no parent window.
			if (rows[rowIndex].principal instanceof I_RemoteUser) {
				int userId = ((I_RemoteUser) rows[rowIndex].principal)
						.getUserId(strings.getContext());
				accessListener.setUserAccess(userId, wanted, urlNames);
			} else {
				String name = ((I_RemoteUserGroup) rows[rowIndex].principal)
						.getName(strings.getContext());
				accessListener.setUrlAccess(name, wanted, urlNames);
			}
		} catch (Exception e) {
			MessageDialogs.showException(null, e, "common.error.unexpected");
		}
	}

	public PrincipalEntry getRow(int rowIndex) {
		// Out-of-range indexes, including -1, give null instead of throwing.
		if (rowIndex >= 0 && rowIndex < rows.length)
			return rows[rowIndex];
		else
			return null;
	}

	private String[] columnNames = new String[2];
	private AccessListDialog.AccessListHandler accessListener;
	private AccessListDialog selectionSource;
	private PrincipalEntry[] rows;
	private LocalizedResources strings;

	private boolean editable = true;
}
