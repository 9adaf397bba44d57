/*
 * Server-side remote wrapper around a single AlarmEvent. Each remote getter first asks the shared
 * RemoteServerManagerImpl to validate the caller's admin session, and only then reads one value
 * from the wrapped event. RemoteAlarmManagerImpl.getActiveAlarms creates one instance per active
 * alarm, and the UnicastRemoteObject constructor exports each so clients can call it directly.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.alarms.AlarmEvent;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * 
 * This class provides the remote interface definition for handling alarms.
 * Each alarm from the AlarmManager is turned into a special instance of this
 * class for retrieval by the remote interface.
 *
 */
public class RemoteAlarmImpl extends UnicastRemoteObject implements I_RemoteAlarm {

    /**
     * Marked transient, so serializing this object never carries the manager, log, context or
     * event with it.
     */
    private transient RemoteServerManagerImpl serverManager;
    private transient SessionLogger adminLog;
    private transient GatewayContext adminContext;
    private transient AlarmEvent localAlarm = null;

    /**
     * Constructor.
     * @param serverManager - the server manager instance
     * @param adminContext - the gateway context
     * @param localAlarm - the alarm event this instance is wrapping
     * @exception RemoteException - on RMI failure
     */
    public RemoteAlarmImpl(
        RemoteServerManagerImpl serverManager,
        GatewayContext adminContext,
        AlarmEvent localAlarm)
        throws RemoteException {
        // Exports this object on an anonymous port; a failure to export appears as the declared
        // RemoteException.
        super();

        this.localAlarm = localAlarm;
        this.serverManager = serverManager;
        this.adminContext = adminContext;

        // Read from serverManager, so a null serverManager makes construction fail with
        // NullPointerException.
        adminLog = serverManager.getAdminLog();
    }

    /**
     * Return the local alarm associated with this instance.
     * 
     * @return AlarmEvent - the local alarm associated with this instance
     */
    AlarmEvent getLocalAlarm() {
        // Package-private and not part of the remote interface; it gives code in this package the
        // underlying event.
        return this.localAlarm;
    }

    /**
     * Return the date/timestamp of the alarm.
     * 
     * @param session - the remote admin session id
     * @return long - the java formatted time
     * @throws ServerException
     * @throws RemoteException
     */
    public long getDate(String session) throws ServerException, RemoteException {

        // make sure we a have a valid admin session
        serverManager.validateSession(session);

        // The value is read only if validateSession returns without throwing. getTime turns the
        // timestamp into a primitive long for the remote reply.
        return this.localAlarm.getTimestamp().getTime();
    }

    /**
     * Returns the integer severity level.
     * 
     * @param session - the remote admin session id
     * @return int - the severity level
     * @throws ServerException
     * @throws RemoteException
     */
    public int getSeverity(String session) throws ServerException, RemoteException {

        // make sure we a have a valid admin session
        serverManager.validateSession(session);

        // The severity is returned exactly as the event holds it, with no mapping.
        return this.localAlarm.getSeverity();
    }

    /**
     * Returns the internal error code.
     * 
     * @param session - the remote admin session id
     * @return int - the error code
     * @throws ServerException
     * @throws RemoteException
     */
    public int getErrorCode(String session) throws ServerException, RemoteException {

        // make sure we a have a valid admin session
        serverManager.validateSession(session);

        // The error code comes straight from the event, after the same session check.
        return this.localAlarm.getErrorCode();
    }

    /**
     * Returns the text description of the alarm.
     * 
     * @param session - the remote admin session id
     * @return String - the description text
     * @throws ServerException
     * @throws RemoteException
     */
    public String getDescription(String session) throws ServerException, RemoteException {

        // make sure we a have a valid admin session
        serverManager.validateSession(session);

        return this.localAlarm.getDescription();
    }

    /**
     * Returns the internal id of this alarm, used for ID'ing during
     * acknowledge calls.
     * 
     * @param session - the remote admin session id
     * @return long - the alarm ID
     * @throws ServerException
     * @throws RemoteException
     */
    public long getId(String session) throws ServerException, RemoteException {

        // make sure we a have a valid admin session
        serverManager.validateSession(session);

        // The value reported as the id comes from getAcknowledgedTime on the wrapped event.
        return this.localAlarm.getAcknowledgedTime();
    }

}
