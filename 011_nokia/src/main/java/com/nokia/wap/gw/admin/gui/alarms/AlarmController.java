/*
 * Drives the alarm viewer: it opens the view dialog, loads active alarms from the remote alarm
 * manager, and while the dialog is open a background thread reloads them every refreshInterval
 * milliseconds. The controller is the dialog's listener: it opens the entry viewer for a selected
 * alarm, moves the selection when that viewer navigates, and acknowledges alarms by id. The
 * running and autoRefresh flags are shared with the refresh thread; running ends its loop, and
 * autoRefresh makes it, and shutdown, skip loading during an acknowledgement.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.admin.I_RemoteAlarmManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * MANAGE ALARMS: controller
 */
public class AlarmController implements AlarmViewDialog.AlarmViewListener, AlarmEntryController.EntryNavigator, ManagementService
	{
	private AlarmEntryController 		entryController					= null;

	private AlarmViewDialog 			dialog								= null;

	private AlarmControllerHost			host					= null;
	
	private I_RemoteAlarmManager		alarmManager;
	private Frame					owner;
	
	private Vector						entries;
	
	/**
	 * True while the dialog is open; the refresh thread loops only while it stays true.
	 */
	private boolean					running;
	/**
	 * Set to false only while acknowledge runs, so the periodic reload does not overlap the
	 * acknowledgement.
	 */
	private boolean					autoRefresh;
	/**
	 * Time between reloads, in milliseconds (3000 is three seconds).
	 */
	private int							refreshInterval;
	
    private RefreshThread 			refreshThread;
    private Window						dialogOwner				= null;
    
    private LocalizedResources		resources;
    

	/**
	 * Constructor
	 * 
	 * @param	host
	 * @param	resources
	 * @param	alarmManager
	 * @param 	owner
	 */
	public AlarmController(
		AlarmControllerHost			host,
		LocalizedResources			resources,
		I_RemoteAlarmManager		alarmManager,
		Frame 							owner
		)
		{
		this.running 				= false;
		this.autoRefresh 			= true;
		this.refreshInterval 	= 3000;
		// Gives closeDialog a thread to interrupt even before the first submit.
		this.refreshThread		= new RefreshThread(this);
		
		this.host						= host;
		this.owner						= owner;
		
		this.alarmManager			= alarmManager;
		
		this.entries 					= new Vector();
		
		this.resources				= resources;
		}
	
	/**
	 * Starts viewer.
	 * 
	 * @param 	parameter	array holding the window that opened the viewer
	 */
	public void submit(
		Object	parameter
		)
		{			
		Object[]		params	= (Object[])parameter;
		boolean		start 	= true;
		
		// The dialog is created on first use and kept for later openings.
		if (dialog == null)
			{
			this.dialog = new AlarmViewDialog(
				this,
				this.resources,
				this.owner				
				);

			}
		
		this.dialogOwner = (Window)params[0];			
		
		// If the dialog is already showing, its refresh thread is still running, so no second
		// thread is started.
		if (dialog.isVisible())
			{
			start = false;
			}
						
		dialog.showDialog();
								
		this.running 		= true;
		this.autoRefresh 	= true;
		
		// Loads the alarms right away instead of waiting for the first interval.
		refresh();
		
		if (start == true)
			{
			// a thread can only be started once, so each opening gets a new one
			refreshThread = new RefreshThread(this);
			refreshThread.start();
			}
		}

	/**
	 * Closes alarm view dialog.
	 */ 
	public void closeDialog()
		{
		if (this.dialog != null)
			{
			this.dialog.hideDialog();
			}
		
		if (this.dialogOwner != null)
			{
			this.dialogOwner.requestFocus();
			this.dialogOwner.repaint();
			}
	
		this.running = false;
    	// interrupt wakes the thread from its sleep, and the InterruptedException ends run;
    	// setting running to false also stops the loop at its next check.
    	this.refreshThread.interrupt();
		}

	/**
	 * Selection in dialog is moved.
	 */
	public void moveSelection(
		int	shift
		)
		{
		this.dialog.moveSelection(shift);
		
		// After the selection moves, the entry viewer is refilled with the newly selected alarm
		// and its updated position.
		showEntry(this.dialog.getSelectedAlarm());
		}
		
	/**
	 * Opens alarm page in help system.
	 */
	public void openAlarmPage()
		{
		host.getHelpBroker().setCurrentID("alarms");
		}
	
	/** 
	 * Refreshes data in the alarm view dialog.
	 */
	public void refresh()
		{
		try
			{
			// shutdown is the method that actually fetches and shows the alarms.
			this.shutdown();
			}
		catch (Exception ex)
			{
			MessageDialogs.showException(this.dialog, ex, "alarm.error.refresh");
	
			// After a failure the table is emptied, so the list never shows alarms that may be out
			// of date.
			this.dialog.setAlarms((AlarmRecord[])null);
			}
		}
		
	/**
	 * Loads the active alarms into the dialog unless automatic refresh is suspended.
	 * 
	 * @throws RemoteException
	 * @throws ServerException 
	 */
	public void shutdown() throws RemoteException, ServerException
		{
		// Skipped while an acknowledgement is running; both this direct path and the refresh
		// thread pass through this check.
		if (this.autoRefresh == false)
			{
			return;
			}
			
		I_RemoteAlarm[]	alarms;
		AlarmRecord[]		records;
		
		if (this.dialog != null)
			{
			alarms = alarmManager.getActiveAlarms(
				resources.getServerId()
				);
				
			// Every record is read with a remote call before the table changes, so a failure
			// leaves the old rows until refresh clears them.
			records = AlarmRecord.fromAlarms(alarms, resources.getServerId());
				
			dialog.setAlarms(records);
			}
		}
		
	/** 
	 * Shows result entry.
	 */
	public void showEntry(
		AlarmRecord	item
		)
		{
		I_RemoteAlarm alarm = item.getAlarm();
		
		try
			{
			if (entryController == null)
				{
				this.entryController = new AlarmEntryController(
					this,
					resources,
					this.owner
					);
				}
			
			// The order {dialog, alarm, selection info} is the one AlarmEntryController.showEntry
			// expects.
			this.entryController.showEntry(new Object[] {this.dialog, alarm, this.dialog.getSelectionInfo()});
			}
		catch(Exception re)
			{
			MessageDialogs.showException(this.dialog, re, "alarm.error.showEntry");
			}
		}
		
	/**
	 * Acknowledges given set of alarms using back-end tools.
	 * 
	 * @param records
	 */
	public void acknowledge(
		AlarmRecord[]	records
		)
		{
		long[]						alarmIds;
		boolean						acknowledged;
		
		alarmIds	= new long[records.length];
		
		for (int i=0; i<records.length; i++)
			{
			alarmIds[i] = records[i].getId();
			}
		
		// acknowledged starts as true, so the "all acknowledged" message is chosen unless the
		// manager reports false.
		this.autoRefresh 	= false;
		acknowledged 			= true;
				
		try
			{
			acknowledged = this.alarmManager.acknowledgeAlarms(
				this.resources.getServerId(),
				alarmIds
				);
			}
		catch (Exception ex)
			{
			MessageDialogs.showException(this.dialog, ex, "alarm.error.acknowledge");
			}
		
		MessageDialogs.showMessageWithTitle(
			this.dialog, 
			acknowledged == true ? "alarm.message.ackAll" : "alarm.message.ackNotAll",
			"alarm.message.acknowledge"
			);
			
		// Reloading is turned back on before refresh, otherwise shutdown would skip the reload.
		this.autoRefresh 	= true;

		refresh();
				
		// The host is told after the reload, whatever the acknowledgement result was.
		this.host.onAlarmsChanged();				
		}
		
		
	/**
	 * Thread for refreshing alarm view.
	 */
	private static class RefreshThread extends Thread
		{
		private final AlarmController controller;
		
		private RefreshThread(
			AlarmController	controller
			)
			{
			this.controller = controller;
			}
			
    	public void run()
    		{
    		try
    			{
		    	// running is checked once per cycle, so after closeDialog the loop ends within one
		    	// interval even if the interrupt arrives between sleeps.
		    	while (this.controller.running)
		    		{
		    		Thread.sleep(this.controller.refreshInterval);
		    		
		    		if (this.controller.autoRefresh)
		    			{
		    			this.controller.refresh();
		    			}
		    		}
		    	}
		    catch (InterruptedException ex)
		    	{
		    	}  				
			}
		}
		
	/**
	 * Interface used to access alarm controller from its host.
	 */
	public interface AlarmControllerHost
		{
		/**
		 * Called when acknowledged alarms
		 */
		public void onAlarmsChanged();

		public HelpBroker getHelpBroker();
		}
	}
