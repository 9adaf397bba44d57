/*
 * Builds the alarm table and reads selections from it. create wraps an AlarmTableModel in a
 * ComponentTableModel, links the two, sorts by the date column, and sets a renderer and preferred
 * width for each column. The table keeps a direct reference to the inner model for replacing
 * records, but reads selected rows through the wrapper with getRowValue. Tooltips are chosen by
 * which column the mouse is over.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.gui.common.CellRenderer;
import com.nokia.wap.gw.admin.gui.common.ColumnHitTester;
import com.nokia.wap.gw.admin.gui.common.ComponentTableModel;
import com.nokia.wap.gw.admin.gui.common.GridColorTable;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.log.SeverityRenderer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * Table which contains alarms used in Alarm viewer dialog!
 */
public class AlarmTable extends GridColorTable
	{
	private LocalizedResources resources;
	
	/**
	 * The inner model; create sets it, and setRecords and getRecords rely on it being set.
	 */
	private AlarmTableModel model;
	
	/**
	 * Constructor
	 * 
	 * @param resources
	 * @param model2
	 */
	private AlarmTable(
		LocalizedResources		resources,
		ComponentTableModel	model2 
		)
		{		
		// The table's own model is the wrapper, so getModel returns a ComponentTableModel and not
		// this.model.
		super(model2);
		
		this.resources = resources;
		}
		
	/**
	 * Creates table into parameter component.
	 * 
	 * @param resources
	 */
	public static AlarmTable create(
		LocalizedResources	resources,
		AlarmRecord[]			alarms,
		Component				component
		)
		{		
		AlarmTableModel		model 				= null;
		ComponentTableModel	componentModel 	= null;
		AlarmTable				alarmTable			= null;
		
		model 			= new AlarmTableModel(resources);
		
		// Null alarms are allowed and give an empty table.
		model.setRecords(alarms);
		
		componentModel = new ComponentTableModel(
				model,
				component
				);
			
		alarmTable = new AlarmTable(resources, componentModel);
		
		// Set after construction because the private constructor only receives the wrapper.
		alarmTable.model = model;
		
		// Gives the wrapper a reference back to the table; this must happen after the table
		// exists, so it cannot be done in the constructor.
		componentModel.install(alarmTable);

		componentModel.sortBy(
			AlarmTableModel.COL_DATE, 
			true
			);
			
		// selection model
		ListSelectionModel selectionModel = new DefaultListSelectionModel();
		
		// This single-selection model is replaced later by the setSelectionMode call near the end
		// of this method, so the table ends up allowing multiple intervals.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		alarmTable.setSelectionModel(selectionModel);
			
		// renderers
		CellRenderer bodyRenderer = new CellRenderer();

		// date time
		TableColumn column = alarmTable.getColumnModel().getColumn(AlarmTableModel.COL_DATE);
		column.setCellRenderer(bodyRenderer);
		column.setPreferredWidth(40);
		
		// severity
		column = alarmTable.getColumnModel().getColumn(AlarmTableModel.COL_SEVERITY);
		column.setPreferredWidth(30);
		column.setCellRenderer(new SeverityRenderer(resources));

		// code
		column = alarmTable.getColumnModel().getColumn(AlarmTableModel.COL_CODE);
		column.setCellRenderer(bodyRenderer);
		column.setPreferredWidth(30);

		// description
		column = alarmTable.getColumnModel().getColumn(AlarmTableModel.COL_DESCRIPTION);
		column.setCellRenderer(bodyRenderer);
		column.setPreferredWidth(100);
		
		// Allow selecting several alarms at once
		alarmTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		return alarmTable;										
		}

	/**
	 * Returns array of alarms currently in the table (or null).
	 * 
	 * @return
	 */
	public AlarmRecord[] getRecords()
		{
		return this.model.getRecords();
	  }
    
	/** 
	 * Replaces array of alarms with parameter one.
	 */
	public void setRecords(
		AlarmRecord[] records
		)
		{
		// First stop any editing of the components in the cells 
		if (isEditing())
			{
			// Any cell edit in progress is stopped first, so an editor never remains over a row
			// that has been replaced.
			editingStopped(new ChangeEvent(this));
			}
				
		this.model.setRecords(records);
		}
		
	/** 
	 * Returns selected row record parameters
	 */
	public AlarmRecord getSelectedRecord()
		{
		ComponentTableModel	model = null;
		int							selected;
		
		model = 	(ComponentTableModel)getModel();

		selected = getSelectedRow();

		// -1 for no selection, or a row the wrapper no longer has, gives null.
		if ( (selected < 0) || (selected >= model.getRowCount()))
			{
			return null;
			}
			
		// The view row index is handed to the wrapper, which returns the matching record.
		return (AlarmRecord)model.getModelValue(selected);
		}
		
	/** 
	 * Returns selected rows record parameters (or null if none)
	 */
	public AlarmRecord[] getSelectedRecords()
		{
		ComponentTableModel	model	= (ComponentTableModel)getModel();
		AlarmRecord				result[] = null;
		Vector				tmpResult = new Vector();
		int[]					selected;
		
		selected = getSelectedRows();
		
		// Returns null instead of an empty array, and callers test for null.
		if ((selected == null) || (selected.length == 0))
			{
			return null;
			}
			
		// Put the selected rows into an array of records
		int len = selected.length;
		
		for (int i=0; i < len; i++)
			{
			// Records are collected in the order JTable reports the selected rows, lowest row
			// first.
			tmpResult.addElement((AlarmRecord)model.getModelValue(selected[i]));
			}
		
		result	= new AlarmRecord[tmpResult.size()];
		tmpResult.copyInto(result);

		return result;									
		}

	public String getToolTipText(MouseEvent evt)
		{
		String tip = null;
		Point p = new Point(evt.getX(), evt.getY());

		// rowAtPoint gives -1 when the pointer is below the last row, so no tooltip is shown
		// there.
		int hitColumnIndex = this.rowAtPoint(p);

		if (hitColumnIndex != -1)
			{
			// The column comes from ColumnHitTester; a value that is not one of the four column
			// constants leaves the tooltip null.
			int hitColumnIndex2 = ColumnHitTester.modelColumnAt(evt);

			ComponentTableModel model = (ComponentTableModel)this.getModel();

			switch (hitColumnIndex2)
				{
				case AlarmTableModel.COL_DATE:
					tip =	resources.getString("log.view.table.date.tt");
					break;
				
				case AlarmTableModel.COL_SEVERITY:
					tip =	resources.getString("log.view.table.log.tt");
					break;

				case AlarmTableModel.COL_CODE:
					tip =	resources.getString("log.view.table.severity.tt");
					break;

				case AlarmTableModel.COL_DESCRIPTION:
					tip	=	resources.getString("log.view.table.description.tt");
					break;
				}
			}
		return tip;
		}
	}
