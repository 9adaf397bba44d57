/*
 * Remote view of the active alarms, which the administrator can acknowledge by id.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteAlarmManager extends Remote {

    public I_RemoteAlarm[] getActiveAlarms(String session)
	throws ServerException, RemoteException;

    public boolean acknowledge(String session, long id)
	throws ServerException, RemoteException;

    public boolean acknowledgeAlarms(String session, long[] ids)
	throws ServerException, RemoteException;
}
