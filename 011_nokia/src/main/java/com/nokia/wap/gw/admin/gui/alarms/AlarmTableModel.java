/*
 * Table model for the alarm table: it holds an array of AlarmRecord and turns each record into
 * four read-only columns for date, severity, error code and description. The header texts are
 * looked up from the resources when the model is created. setRecords replaces the whole array and
 * tells listeners that all rows changed, and getRowValue gives the record behind a row to the
 * table wrapper that uses this model.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ServerDate;
import com.nokia.wap.gw.admin.gui.common.ValueTableModel;

import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class is responsible for maintaining the list of alarms
 * being shown by a table in the AlarmViewDialog. All the modification methods
 * funnel through this class (allowing it to be responsible for
 * state changes) or are public methods which allow detail query
 * of the data.
 *
 * The class is an implementation of both the ValueTableModel interface
 * and the Swing TableModel interface.
 */
public class AlarmTableModel extends AbstractTableModel implements ValueTableModel
	{

	// Column number constants
	public static final int COL_DATE = 0;
	/**
	 * Column indexes must match the order of columnNames and the cases in getValueAt and
	 * getColumnClass.
	 */
	public static final int COL_SEVERITY = 1;
	public static final int COL_CODE = 2;
	public static final int COL_DESCRIPTION = 3;
	public static final int COLUMN_COUNT = 4;

	// Column descriptions
	private String columnNames[] = null;
	
	/**
	 * Null counts as an empty table for the row count and cell values; it comes from a null alarm
	 * array or a failed refresh.
	 */
	private AlarmRecord[] records = null;
	
	private LocalizedResources resources;

	/**
	 * Happy constructor!
	 */
	public AlarmTableModel(LocalizedResources resources)
		{
		this.resources = resources;

		// Initialize the headers
		columnNames = new String[]
			{
			resources.getString(	"log.view.table.date"),
			resources.getString(	"log.view.table.severity"),
			resources.getString(	"log.view.table.code"),
			resources.getString(	"log.view.table.description")
			};
		}
    
    public void setRecords(
	    AlarmRecord[] 	records
	    )
	    {    	
	    this.records = records;
	    
	    // An event with only a source tells every listener that all row data may have changed, so
	    // the rows are fetched again.
	    fireTableChanged(new TableModelEvent(this));
	    }
	    
    public AlarmRecord[] getRecords()
	    {
	    return this.records;
	    }
	    
    /**
     * Returns the number of rows in the table.
     */
    public int getRowCount()
    	{
    	if	(this.records != null)
    		{
    		return this.records.length;
    		}
    		
    	return 0;
    	}
    	
    /**
     * Returns the number of columns in the table.
     */
	public int getColumnCount()
		{
		// This is always four, the length of the header array built in the constructor.
		return	this.columnNames.length;
		}
    	
	/**
	 * Returns the name of the given column (i.e. column headers).
	 */
	public String getColumnName(int column)
		{
		return columnNames[column];
		}
	
	/**
	 * Returns the value in the table at the given row and column position.
	 */
	public Object getValueAt(int row, int column)
		{
		// Rows past the end, or column numbers with no case, give null instead of an exception.
		if	((this.records != null) && (row < this.records.length))
			{
			switch (column)
				{
				case COL_DATE:
					// The stored long is read as milliseconds for java.util.Date, then wrapped in
					// ServerDate, matching the class reported for this column.
					return new ServerDate(new Date(this.records[row].getDate()));
				
				case COL_SEVERITY:
					// Severity is boxed as an Integer, which matches getColumnClass for this
					// column.
					return new Integer(this.records[row].getSeverity());
				
				case COL_CODE:
					// The error code is turned into text, so this column has String values and
					// String is its column class.
					return Integer.toString(this.records[row].getErrorCode());
				
				case COL_DESCRIPTION:
					return this.records[row].getDescription();
				}
			}
			
		return null;
		}
	
	/**
	 * All cells are read-only
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
		{ 
		return false;
		}
							  
	/**
	 * This is a dummy method. All cells are read-only.
	 */
	public void setValueAt(Object value, int row, int cell)
		{
		}
			
	/**
	 * Returns class in certain column
	 */
	public Class getColumnClass(int column)
		{
		// These classes match the objects getValueAt returns, and a JTable uses them to choose
		// default renderers.
		switch (column)
			{
			case COL_DATE:
				return (new ServerDate()).getClass();

			case COL_SEVERITY:
				return (new Integer(0)).getClass();

			default:
				return "".getClass();
			}
		}
			
	/**
	 * Returns alarm on row
	 */
	public Object getRowValue(int row)
		{
		// Any index outside 0..length-1, including -1 for no selection, returns null.
		if	(
			(row >= 0) &&
			(row < this.records.length)
			)
			{
			return this.records[row];
			}

		return null;
		}
	}
