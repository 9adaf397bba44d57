/*
 * Remote view of one active alarm: date, severity, error code, description and id.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteAlarm extends Remote {

    public long getDate(String session)
	throws ServerException, RemoteException;

    public int getSeverity(String session)
	throws ServerException, RemoteException;

    public int getErrorCode(String session)
	throws ServerException, RemoteException;

    public String getDescription(String session)
	throws ServerException, RemoteException;

    public long getId(String session)
	throws ServerException, RemoteException;
}
