/*
 * Declares the RMI handle to one log message as seen by the log viewer. It exposes the message's
 * channel, message id, text, info object, date, log type and severity, plus a check flag that
 * callers can both read and set.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for log message. Used in Log viewer query.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteMessage extends Remote
{
	/**
	 * Channel as a byte, and the message id below as a short.
	 */
	public byte getChannel(String adminToken) throws ServerException, RemoteException;

	public short getMessageID(String adminToken)	throws ServerException, RemoteException;

	public String getMessage(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * Returned as a plain Object, so callers must test its type before casting.
	 */
	public Object getInfoObject(String adminToken) throws ServerException, RemoteException;

	/**
	 * The date is a long, not a java.util.Date.
	 */
	public long getDate(String adminToken)  throws ServerException, RemoteException;
	
	/**
	 * Log type as an int, selecting one of the logs also addressed by logType in
	 * I_RemoteLogManager.
	 */
	public int getLogType(String adminToken)  throws ServerException, RemoteException;

	public int getSeverity(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * getCheck and setCheck form the only read-and-write pair in this interface.
	 */
	public boolean getCheck(String adminToken) throws ServerException, RemoteException;
	
	public void setCheck(String adminToken, boolean flag) throws ServerException, RemoteException;

}
