package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.RCEMSTextField;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Text field cell editor that keeps track of the row/col being
 * edited and writes a changed value back to the table model
 * when editing stops.
 */
class AttributeCellEditor extends RCEMSTextField implements TableCellEditor {
	private int _row = -1;
	private int _col = -1;
	private JTable _table = null;
	private Vector _listeners;
	private String _oVal = null;

	/**
	 * Creates a new AttributeCellEditor
	 */

	public AttributeCellEditor() {
		_listeners = new Vector(5);
	}
	// Implements TableCellEditor
	/**
	 * AttributeCellEditor implementation
	 * Sets an initial <code>value</code> for the editor.
	 */
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		setTable(table);
		setRow(row);
		setCol(col);
		// The cell value must be a String or null, or this cast throws.
		setText((String) value);
		// The original text is kept so that cancel can restore it and stop can skip unchanged
		// values.
		setOriginalValue(((String) value));
		return this;
	}

	private void reset() {
		setRow(-1);
		setCol(-1);
		setTable(null);
		setOriginalValue(null);
	}

	public void cancelCellEditing() {
		String oVal = getOriginalValue();
		if (oVal != null) {
			setText(oVal);
		}
		// State is cleared before listeners are told, so they never see a half-finished edit.
		reset();
		fireEditingCanceled();
	}

	public boolean stopCellEditing() {
		// With no active edit this does nothing but still reports success.
		if (getTable() != null) {
			JTable table = getTable();
			String oVal = getOriginalValue();
			// The model is written only if the text changed and the edit began with a non-null
			// value, so an unchanged cell fires no property change.
			if (oVal != null && oVal.equals(getText()) == false) {
				getTable().getModel().setValueAt(getText(), getRow(), getCol());
			}
			reset();
			// The table drops the editor here; its editingStopped would write the value again.
			table.removeEditor();
		}
		return true;
	}

	public Object getCellEditorValue() {
		return getText();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public void addCellEditorListener(CellEditorListener l) {
		_listeners.addElement(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		_listeners.removeElement(l);
	}

	protected void fireEditingCanceled() {
		ChangeEvent ev = new ChangeEvent(this);
		// Listeners are called last-added first; walking backwards also lets a listener remove
		// itself during the call.
		for (int l = _listeners.size() - 1; l >= 0; l--) {
			((CellEditorListener) _listeners.elementAt(l)).editingCanceled(ev);
		}
	}

	protected void fireEditingStopped() {
		ChangeEvent ev = new ChangeEvent(this);
		for (int l = _listeners.size() - 1; l >= 0; l--) {
			((CellEditorListener) _listeners.elementAt(l)).editingStopped(ev);
		}
	}

	/**
	 * This is a TableCellEditor implementation working with 
	 * AttributeEditTable helper functions to get and update
	 * table attributes.
	 */
	protected int getRow() {
		return _row;
	}
	protected void setRow(int row) {
		_row = row;
	}
	protected int getCol() {
		return _col;
	}
	protected void setCol(int col) {
		_col = col;
	}
	protected void setTable(JTable t) {
		_table = t;
	}
	protected JTable getTable() {
		return _table;
	}
	protected void setOriginalValue(String oVal) {
		_oVal = oVal;
	}
	protected String getOriginalValue() {
		return _oVal;
	}
}
