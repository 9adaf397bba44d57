/*
 * Declares the RMI contract for configuring and reading the gateway's logs. Most settings are
 * chosen per log type through an int logType, while the log directory is shared by all types.
 * Entries are fetched with query, which another call can cut short with stopQuery, and removed
 * with either form of clearLog. LOG_NULL_DATE is an int, but query's startDate and endDate are
 * long, so Java widens -1 to -1L when it is passed.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.log.LogEntry;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * The interface which enables querying of the server log.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteLogManager extends Remote 
{
	/**
	 * This constant should be used, when querying the log file
	 * as a replacement for the maximum number of entries to receive.
	 */
	public final static int LOG_NO_LIMIT = -1;
	
	/** 
	 * In case of no predetermined date range, we can pass any negative values
	 * here. Default -1 is provided to make sure that this is the case.
	 */
	public final static int LOG_NULL_DATE = -1;
	
	/**
	 * One directory for all log types, unlike the name, size and levels below, which take a
	 * logType.
	 */
	public void setLogDirectory(String adminToken, String dirName) throws RemoteException, ServerException;

	/**
	 * Maximum size in kilobytes for one log type, so 1024 means one megabyte.
	 */
	public void setLogFileMaxSize(String adminToken, int maxSizeInKb, int logType) throws RemoteException, ServerException;

	/**
	 * Takes logType first, then the name, then oldFilesReplaced. isLogFileNameValid returns 1 for
	 * an acceptable name and can be called first.
	 */
	public void setLogFileName(String adminToken, int logType, String dirName, boolean oldFilesReplaced) throws RemoteException, ServerException;

	/**
	 * -1 incorrect char happened in index..., 1 String is ok
	 **/
	public int isLogFileNameValid	(String adminToken, String logFileName) throws RemoteException, ServerException;
	
	/**
	 * Severity threshold for sending alerts. It is kept per log type, separately from the store
	 * threshold below.
	 */
	public void setSendAlertLevel(String adminToken, int logType, int severity) throws RemoteException, ServerException;
	
	/**
	 * Severity threshold for writing entries to the log of the given type.
	 */
	public void setStoreToLogLevel(String adminToken, int logType, int severity) throws RemoteException, ServerException;
	
	/**
	 * Read side of the shared log directory.
	 */
	public String getLogDirectory(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns the maximum size in kilobytes for the given log type.
	 */
	public int getLogFileMaxSize(String adminToken, int logType) throws RemoteException, ServerException;

	/**
	 * Returns the file name configured for the given log type.
	 */
	public String getLogFileName(String adminToken, int logType) throws RemoteException, ServerException;

	/**
	 * Returns the alert threshold for the given log type.
	 */
	public int getSendAlertLevel(String adminToken, int logType) throws RemoteException, ServerException;
	
	/**
	 * Returns the store threshold for the given log type.
	 */
	public int getStoreToLogLevel(String adminToken, int logType) throws RemoteException, ServerException;

	/**
	 * Clears the WAP Server log. If the date parameter is null, the call results the whole log
	 * technically to be purged. But in most cases this is not really wanted to happen.
	 * In case the date parameter is provided, only entries older than the date parameter
	 * is deleted.<p>
	 * <strong>Implementation guide</strong><br>
	 * In the implementation, whole file is purged, if the date parameter is null.
	 * Otherwise only entries (by sequence number) whose date is before provided
	 * date is deleted. <p>
	 * Clearing of the traffic log (for WTP-packets) is not provided. This is because
	 * the traffic log is also supposed to be truncated in the normal manner
	 * (by max amount of entries).
	 * @param adminToken Secret password to lock access to administration properties
	 * @param logType constants of I_StorableLogEntry: LOG_TYPE_GENERAL, LOG_TYPE_WTP, LOG_TYPE_SECURITY, LOG_TYPE_ACCT
	 * @param deleteLogsBefore The date untill which log entries shall be removed.
	 * @throws RemoteException if rmi related exception happens
	 * @throws ServerException if anything related to Server Core happens
	 */
	public void clearLog(String adminToken, int logType, Date deleteLogsBefore) throws RemoteException, ServerException;

	/**
	 * Clears wap-server related logs. The expirePeriod stands for the expiration of
	 * the logs, given in millis.If whole log file should be deleted, then mandatoryOnly
	 * is ingnored and the expirePeriod is set to zero.
	 */	
	public void clearLog(String adminToken, int logType, long expirePeriod, boolean mandatoryOnly) throws RemoteException, ServerException;

	/**
	 * Queries the WAP Server log.
	 I_RemoteLogManager.LOG_NULL_DATE should be given for date numbers, when you want to have no time fences.
	 Custom comparison has one problem: you must know the name of the field you want to query in advance.
	 For the clients of the log viewer, only the useful entries are shown and therefore maintaining some mapping
	 in client implementation is OK. The clients need to know only the selection values.
	 
	 @param maxEntries maximum number of log entries that are sufficient for the client, LOG_NO_LIMIT = no limit
	 */
	public LogEntry[] query(String adminToken, int logType, int maxEntries, int showAlways, long startDate, long endDate, 
									 String customSearch, int comparison) 		throws RemoteException, ServerException;


	/**
	 * Stops the current query. Queries can run in multiple of milliseconds and some of them in over 
	 * a minute, depending on complexed a query that being used. Using this method, it is possible at
	 * least theoretically split up the query call by time, let it run for a while and then call 
	 * this when enough entries have fetched. But the query method also throws DeadlockException,
	 * which end the query. The client needs to catch this.
	 * @param adminToken Secret password to lock access to administration properties
	 * @throws ServerException if anything related to a query process not having started happens.
	 */

	public void stopQuery(String adminToken) 				throws RemoteException, ServerException;

	/**
	 * Turns automatic archiving on or off for one log type.
	 */
	public void setAutoArchiving(String adminToken, int logType, boolean set) 				throws RemoteException, ServerException;

	/**
	 * Reads the automatic archiving flag of one log type.
	 */
	public boolean isAutoArchiving(String adminToken, int logType) 				throws RemoteException, ServerException;

	/**
	 * Turns logging of one type on or off without changing its other settings.
	 */
	public void enableLogging(String adminToken, int logType, boolean enabled) 				throws RemoteException, ServerException;

	/**
	 * Reads the logging switch of one log type.
	 */
	public boolean isLoggingEnabled(String adminToken, int logType) 				throws RemoteException, ServerException;

	/**
	 * Writes the entries identified by logIds and entryIds to saveFileName. It is the only method
	 * here that also declares IOException, so callers must handle file errors as well as RMI and
	 * server failures.
	 */
	public void saveFile(
		String adminToken
		, String saveFileName
		, String[]  logIds
		, String[] entryIds) 				throws RemoteException, ServerException, IOException;

}
