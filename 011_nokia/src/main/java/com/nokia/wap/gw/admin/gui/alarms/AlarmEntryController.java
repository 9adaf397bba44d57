/*
 * Shows one alarm in a LogEntryDialog2 and handles its callbacks. showEntry unpacks the parent
 * window, the remote alarm and the selection info, builds an AlarmLogEntry by reading the alarm
 * from the server, enables previous and next buttons from the row position, then fills and opens
 * the dialog. Created once, the dialog is reused for every entry. Navigation calls go to the
 * EntryNavigator, which moves the table selection and calls showEntry again.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.log.LogEntryDialog2;
import com.nokia.wap.gw.admin.gui.log.LogStrings;
import com.nokia.wap.gw.util.log.LogEntry;

import java.awt.Frame;
import java.awt.Window;
import java.util.Date;

/**
 * Alarm entry viewer controller.
 */
public class AlarmEntryController implements LogEntryDialog2.EntryListener
	{
	/**
	 * Created on the first showEntry and reused afterwards; closeEntry expects it to exist.
	 */
	private LogEntryDialog2 		entryDialog 			= null;
	
	private LocalizedResources 	resources;
	
	// Components needed by the results dialog.
	private Frame				owner									= null;
		
	// Parent window - the window that owns the entry dialog. This window may be modeless.
	private Window				parentWindow					= null;
	/**
	 * Supplied by the constructor; navigateTo passes every step on to it.
	 */
	private EntryNavigator		navigator						= null;

	
	/**
	 * Constructor
	 * 
	 * @param navigation
	 * @param resources
	 * @param owner
	 */
	public AlarmEntryController(
		EntryNavigator			navigation,
		LocalizedResources	resources,
		Frame						owner
		)
		{
		this.navigator = navigation;
		this.owner 		= owner;
		this.resources	= resources;
		}

	/**
	 * Shows an entry.
	 * 
	 * @param 	input	parent window, alarm and selection info
	 */
	public void showEntry(
		Object	input
		)
		{
		// The array must be {Window, I_RemoteAlarm, int[] {selectedRow, rowCount}}, which is the
		// order AlarmController.showEntry builds it in.
		Object[]		parameters = (Object[])input;
		
		this.parentWindow = (Window)parameters[0];
		
		AlarmLogEntry	entry = new AlarmLogEntry((I_RemoteAlarm)parameters[1]);		
		if (!entry.complete)
			{
			return;
			}
		int[] 	info	= (int[])parameters[2];
		
		boolean	movePrev = false;
		boolean	moveNext = false;
		
		// Previous is enabled unless this is the first row. With info {0, 5}, previous is off and
		// next is on; with {4, 5} only previous is on; with {0, 1} both are off.
		if (info[0] != 0)
			{
			movePrev = true;
			}
			
		if (info[0] != (info[1] - 1))
			{
			moveNext = true;
			}

		String logName = resources.getString("alarm.entry.logName");
		
		if (this.entryDialog == null)
			{
			this.entryDialog = new LogEntryDialog2(
				this,
				this.resources,
				this.owner
				);

			entryDialog.setTitle(this.resources.getString("alarm.entry.title"));
			}

		entryDialog.setNavigationEnabled(movePrev, moveNext);

		// Three rows of label and value pairs: entry type, date and severity.
		Object[][] details = new Object[3][];
		details[0]	= new Object[2];
		details[1]	= new Object[2];
		details[2]	= new Object[2];

		details[0][0] = resources.getString("alarm.entry.entryType");
		details[1][0] = resources.getString("alarm.entry.date");
		details[2][0] = resources.getString("alarm.entry.severity");

		details[0][1] = resources.getString("alarm.entry.entryValue");
		// Date and severity come from the new AlarmLogEntry; the error code it reads is not shown
		// here.
		details[1][1] = DateFormats.formatDateTime(entry.getDate());
		details[2][1] = LogStrings.getSeverityName(entry.getLogLevel());

		entryDialog.setEntries(details);
		entryDialog.setDetails(entry.getMessageString());

		entryDialog.open();
		}		
		
	/**
	 * Moves selection pointer to selected number of rows.
	 * 
	 * @param increment
	 */
	public void navigateTo(
		int increment
		)
		{
		// The navigator also shows the newly selected entry, so one click both moves the table
		// selection and refreshes this dialog.
		this.navigator.moveSelection(increment);
		}
		
	/**
	 * Closes the log entry dialog.
	 */
	public void closeEntry()
		{
		// Throws if called before any entry has been shown, because entryDialog is still null
		// then.
		this.entryDialog.close();
		
		if (
			(this.parentWindow != null) && 
			(this.parentWindow.isVisible())
			)
			{
			this.parentWindow.requestFocus();
			}
		}		
	
	/**	
	 * called when the log entry dialog is dismissed.
	 */
	public void closeDialog() 
		{
		}
	
	public void close()
		{
		closeEntry();
		}
	
	/**
	 * Log entry built from a remote alarm
	 */
	private class AlarmLogEntry extends LogEntry
		{
		private Date date;
		private int errorCode;
		private boolean complete = false;
		
		/**
		 * Each remote getter gets the current server id. If any call fails, the fields read so far
		 * are kept, the others keep their defaults, and an error dialog is shown.
		 */
		AlarmLogEntry(
			I_RemoteAlarm	alarm
			)
			{
			try
				{
				this.date 				= new Date(alarm.getDate(resources.getServerId()));
				this.m_nLogLevel	= alarm.getSeverity(resources.getServerId());
				this.errorCode		= alarm.getErrorCode(resources.getServerId());
				this.m_strMessageString	= alarm.getDescription(resources.getServerId());		
				this.complete = true;
				}
			catch (Exception re)
				{
				// entryDialog is the dialog owner here, and it is still null while the first entry
				// is being built.
				MessageDialogs.showException(entryDialog, re, "alarm.error.showEntry");
				}
			}
			
		
		public Date getDate()
			{
			return this.date;
			}

		public int getErrorCode()
			{
			return this.errorCode;
			}
		}

	/**
	 * Interface for Alarm entry navigator
	 */
	public interface 	EntryNavigator
		{
		public void moveSelection(
			int	shift
			);
		}
	}
