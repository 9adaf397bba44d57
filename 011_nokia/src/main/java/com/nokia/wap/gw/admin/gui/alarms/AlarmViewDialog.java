/*
 * Shows the active alarms in a table and turns the user's actions into calls on an
 * AlarmViewListener, which is the controller. It swaps the base dialog's placeholder table for an
 * AlarmTable and keeps the Show and Acknowledge buttons enabled only while a row is selected.
 * Selection changes, double-clicks and button presses all end in updateButtons or in a listener
 * call, and a wait cursor is shown while that call runs. getSelectionInfo and moveSelection let
 * the entry viewer step through the rows.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * Dialog for displaying active WAP Gateway alarms.
 * Dialog is made up by two panels:
 * 
 *   1) a table with all alarms
 *   2) buttons to control the behavior of the dialog
 */
class AlarmViewDialog extends AlarmDialogBase
	{
	private LocalizedResources resources;

    
	/**
	 * Receives every user action; the constructor sets it, and all handlers call it without a null
	 * check.
	 */
	private AlarmViewListener 	listener 	= null;

 	/**
 	 * The table actually on screen; the base class field table is removed from view in the
 	 * constructor.
 	 */
 	private AlarmTable 				table2;
 	

	/**
	 * Constructor
	 * 
	 * @param listener
	 * @param resources
	 * @param owner
	 */
	AlarmViewDialog(
		AlarmViewListener 	listener,
		LocalizedResources	resources,
		Frame					owner
		)
		{
		super(owner);

		applyResources(resources);

		this.listener 			= listener;

		// Passing null alarms leaves the model with zero rows until setAlarms is called. The
		// dialog is given as the component the wrapping model works with.
		table2 = AlarmTable.create(resources, null, this);
		// Removes the placeholder JTable that the base class put into the viewport, so only table2
		// is displayed.
		this.tableScroll.getViewport().removeAll();
		this.tableScroll.getViewport().add(table2);
		table2.addMouseListener(new RowClickListener(this));
		
		WindowUtils.decorateDialog(this);
		WindowUtils.positionWindow(this, owner, 6);
		
		// Every selection change then reaches onSelectionChanged, which keeps the button states in
		// step with the selection.
		addTableSelectionListener(table2);
		
		// Pressing Enter fires the Close button, so it leads to listener.closeDialog.
		getRootPane().setDefaultButton(closeButton);
		}
	
	/**
	 * Sets text on all the buttons/labels using LocalizedResources
	 */
	private void applyResources(LocalizedResources resources)
		{
		this.resources = resources;
		
		this.setTitle(resources.getString	 (	    "alarm.view.title"));
		
		// table label
		resources.localize(this.messageLabel, 				"alarm.view.label.table");
		
		// buttons
		resources.localize(this.showButton, 				"alarm.view.button.show");
		resources.localize(this.acknowledgeButton, 		"alarm.view.button.acknowledge");
		resources.localize(this.closeButton, 				"common.button.close");
		resources.localize(this.helpButton, 				"common.button.help");
		}
 		
 	/**
	 * Updates buttons depending on the selection state of the alarm table
	 */	
	public void updateButtons()
		{
		// getSelectedRow is -1 when nothing is selected, and the row count check covers a table
		// that was just emptied by setAlarms.
		if ((table2.getSelectedRow() != -1) && (table2.getRowCount() != 0))
			{
			this.showButton.setEnabled(true);
			this.acknowledgeButton.setEnabled(true);
			}
		else
			{
			this.showButton.setEnabled(false);
			this.acknowledgeButton.setEnabled(false);
			}
		}
	
    /**
     * Shows the dialog.
     */
	public void showDialog()
		{
		this.setVisible(true);
		
		this.requestFocus();
		
		// The focus request is queued behind the events that showing the window creates, so it
		// runs after the dialog is on screen.
		SwingUtilities.invokeLater(
			new Runnable()
				{
				public void run()
					{
					closeButton.requestFocus();
					}
				}
			);
		}
	
    /**
     * Hides the dialog.
     */
	public void hideDialog()
		{
		this.setVisible(false);
		}

	/**
	 * Fills the alarm view table with alarms. Sets button states.
	 * 
	 * @param alarms
	 */
	void setAlarms(AlarmRecord[] alarms)
		{
		this.table2.setRecords(alarms);
		
		// New records can drop the selected row, so the buttons are recomputed after every reload.
		updateButtons();		
		}
	
	/**
	 * Returns current alarm list selection.
	 * 
	 * @return int array with current selection row in first and total number of items in second element.
	 */
    public int[] getSelectionInfo()
    	{
    	int[] result = new int[2];
    	
    	// The first element is -1 when no row is selected. For example, {2, 5} means the third of
    	// five rows is selected.
    	result[0] = this.table2.getSelectedRow();
    	result[1] = this.table2.getRowCount();
    	
    	return result;
    	}    	    

	/**
	 * Shifts selected entry.
	 * 
	 * @param increment
	 */
	public void moveSelection(int increment)
		{
		int					cursor;
		
		// There is no bounds check here, so the caller must keep the target row inside
		// 0..rowCount-1. With row 2 selected, an increment of -1 selects row 1.
		cursor = table2.getSelectedRow() + increment;    	    	
		table2.setRowSelectionInterval(cursor, cursor);
		// Scrolls the table so the newly selected row becomes visible.
		table2.scrollRectToVisible(table2.getCellRect(cursor, 0, false));
		}
	
	/**
	 * Returns currently selected alarm or null if none
	 * 
	 * @return
	 */
 	public AlarmRecord getSelectedAlarm()
 		{
		return table2.getSelectedRecord();
		}
 	
    /**
     * Calls the <code>showEntry</code> method in the listener for
     * the currently selected entry.
     *
     * @param evt The action event.
     */
    void onShow(ActionEvent evt)
    	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try
			{
        // Returns null when no row is selected, so a click with an empty selection does nothing.
        AlarmRecord	alarm = table2.getSelectedRecord();

        if (alarm != null)
	        {
				this.listener.showEntry(alarm);
	        }
	      }
	    finally
	    	{
			setCursor(Cursor.getDefaultCursor());
			}
    	}
    	
    /**
     * Calls the <code>openAlarmPage</code> method in the listener
     *
     * @param evt The action event.
     */
    void onHelp(ActionEvent evt)
    	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try
			{
			this.listener.openAlarmPage();
			}
		finally
			{
			setCursor(Cursor.getDefaultCursor());
			}
    	}

    /**
     * Calls the <code>closeDialog</code> method in the listener.
     *
     * @param evt The action event.
     */
    void onClose(ActionEvent evt)
    	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try
			{
	      this.listener.closeDialog();
	      }
	    finally
	    	{
			setCursor(Cursor.getDefaultCursor());
			}
    	}
    	
    /**
     * Calls the <code>acknowledge</code> method in the listener
     * for the currently selected alarms.
     *
     * @param evt The action event.
     */
    void onAcknowledge(ActionEvent evt)
    	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		AlarmRecord[]	selection	= null;

		try
			{
	      // Returns null when nothing is selected, which leads to the "nothing selected" message
	      // instead of a listener call.
	      selection = table2.getSelectedRecords();
	      
	      if ((selection != null) && (selection.length != 0))
	      	{
				selection = table2.getSelectedRecords();

				this.listener.acknowledge(selection);
	      	}
			else
				{
		   	MessageDialogs.showNothingSelected(this, "");
				}
	      }
	    finally
	    	{
			// Runs on every path; clearing the selection fires the selection listener, so
			// updateButtons disables Show and Acknowledge afterwards.
			table2.clearSelection();
			
			setCursor(Cursor.getDefaultCursor());
			}
    	}
    	
	/**
	 * Selection of the table changed.
	 */
	public void onSelectionChanged(ListSelectionEvent evt) 
		{
		updateButtons();		
		}
		
	/**
	 * Listener used to launch the show alarm operation when the user double-clicks on a row
	 * in the alarm view table.
	 */
	private static class RowClickListener extends MouseAdapter
		{
		private final AlarmViewDialog dialog;
		
		private RowClickListener(
			AlarmViewDialog	dialog
			)
			{
			this.dialog = dialog;
			}
			
		public void mouseClicked(MouseEvent e) 
			{
			if (e.getClickCount() == 2)
				{
				// A double-click takes the same path as the Show button; onShow ignores the event
				// it is given.
				dialog.onShow(new ActionEvent(dialog.showButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
				}
			}
		}
		
		
	/**
	 * Listener used to call methods inside the alarm view controller. 
	 */
	interface AlarmViewListener
		{
			/**
			 * Shows the juicy details about the selected alarm.
			 * 
			 * @param 	alarm
			 */
			public void showEntry(
				AlarmRecord	alarm
				);
				
	    /**
	     * Closes the alarm view dialog.
	     */
		  public void closeDialog();
		  
		  /** 
		   * Opens help page for the alarms
		   */
				
			public void openAlarmPage();
				
			/**
			 * Acknowledges selected alarms.
			 * 
			 * @param alarm
			 */
			public void acknowledge(
				AlarmRecord[]	alarm
				);
		}
	}
