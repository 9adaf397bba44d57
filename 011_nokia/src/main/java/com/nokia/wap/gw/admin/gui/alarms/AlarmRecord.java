/*
 * Holds a snapshot of one remote alarm for the alarm table: the constructor reads date, severity,
 * error code, description and id from the remote object once, passing the server id to every call,
 * and the getters return those stored values. fromAlarms converts a whole array the same way, and
 * the remote object itself is kept so a detail view can read from it again later.
 */
package com.nokia.wap.gw.admin.gui.alarms;

import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * Class defining one record displayed inside the alarm view dialog.
 */
public class AlarmRecord
	{
	/**
	 * Kept so AlarmController.showEntry can hand the live remote object to the entry viewer, which
	 * reads the values again.
	 */
	private I_RemoteAlarm alarm;
	
	private long date;
	private int severity;
	private int errorCode;
	private String description;
	private long id;
	

	/**
	 * Constructor
	 * 
	 * @param item
	 * @param serverId
	 * @throws RemoteException
	 * @throws ServerException
	 */
	AlarmRecord(
		I_RemoteAlarm			item,
		String serverId
		) throws RemoteException, ServerException
		{
		// A RemoteException or ServerException from any remote getter escapes here, so no
		// half-filled record is ever returned.
		fill(this, item, serverId);
		}
		
	/**
	 * Returns AlarmRecord instances made of the specified array of alarms. 
	 * 
	 * @param alarms
	 * @param serverId
	 * @return
	 * @throws RemoteException
	 * @throws ServerException
	 */
	static AlarmRecord[] fromAlarms(
		I_RemoteAlarm[]		alarms,
		String					serverId
		) throws RemoteException, ServerException
		{
		// A null input gives null rather than an empty array, while an empty input gives an empty
		// array.
		if (alarms == null)
			{
			return null;
			}
			
		AlarmRecord[]	records;
		
		records = new AlarmRecord[alarms.length];

		for (int i=0; i<alarms.length; i++)
			{
			// Records are built in input order, so the record at index i always matches alarm i;
			// one failing remote call aborts the whole conversion.
			records[i] = new AlarmRecord(alarms[i], serverId);
			}

		return records;
		}
		
	long getDate()
		{
		return date;
		}
	
	int getSeverity()
		{
		return severity;
		}
	
	int getErrorCode()
		{
		return errorCode;
		}
	
	String getDescription()
		{
		return description;
		}
	
	long getId()
		{
		return id;
		}
		
	I_RemoteAlarm getAlarm()
		{
		return alarm;
		}
		
	/**
	 * Helper method - does the actual filling of the instance fields
	 * 
	 * @param record
	 * @param item
	 * @param serverId
	 * @throws RemoteException
	 * @throws ServerException
	 */
	private static void fill(
		AlarmRecord				record,
		I_RemoteAlarm			item,
		String					serverId
		) throws RemoteException, ServerException
		{
		record.alarm = item;
		
		// Five separate remote calls are made in turn, and each value is copied into the record at
		// the moment it is read.
		record.date = item.getDate(serverId);
		record.severity = item.getSeverity(serverId);
		record.errorCode = item.getErrorCode(serverId);
		record.description = item.getDescription(serverId);
		record.id = item.getId(serverId);
		}
	}
