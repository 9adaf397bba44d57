/*
 * Remote entry point for listing and acknowledging gateway alarms. Every method first validates
 * the admin session through the RemoteServerManagerImpl given at construction, then works on the
 * AlarmManagerImpl obtained from the gateway context. Listing wraps each current AlarmEvent in a
 * fresh RemoteAlarmImpl, and acknowledging removes alarms by id. Batch acknowledgement switches
 * off the server manager's static alarm-message handling for the duration of its loop.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.alarms.AlarmEvent;
import com.nokia.wap.gw.util.alarms.AlarmManagerImpl;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class provides the remote interface definition for handling alarms.
 */
public class RemoteAlarmManagerImpl extends UnicastRemoteObject implements I_RemoteAlarmManager
{


  private RemoteServerManagerImpl serverManager;
  private GatewayContext adminContext;
  private AlarmManagerImpl alarmManager  = null;
  private SessionLogger adminLog;


  public RemoteAlarmManagerImpl( RemoteServerManagerImpl serverManager, GatewayContext adminContext )
    throws RemoteException, ServerException
  {
    super();
    this.serverManager = serverManager;
    // Fetched once from the context's getCacheManager and reused by every call.
    this.alarmManager = adminContext.getCacheManager();
    this.adminLog = serverManager.getAdminLog();
    this.adminContext = adminContext;
  }


/**
 * Returns the currently active alarms as an array of RemoteAlarmImpl objects
 * which are the raw AlarmEvents wrapped in remote interfaces for easy
 * retrieval.
 */
  public I_RemoteAlarm[] getActiveAlarms( String session )
    throws ServerException, RemoteException
  {
    // make sure we a have a valid admin session
    serverManager.validateSession( session );

    AlarmEvent[] alarms = alarmManager.getAlarmArray();
    // Sized from the alarm array, so no active alarms gives an empty result array.
    I_RemoteAlarm[] remoteAlarmArray = new I_RemoteAlarm[ alarms.length ];

    for ( int i = 0; i < alarms.length; i++ )
    {
      // Each call creates and exports a new remote object per alarm, so two calls return different
      // remote references for the same event.
      remoteAlarmArray[i] = new RemoteAlarmImpl( this.serverManager, this.adminContext, alarms[i] );
    }

    return remoteAlarmArray;
  }


/**
 * Acknowledges (deletes) the alarm from the list of active alarms.
 */
  public boolean acknowledge( String session, long id )
    throws ServerException, RemoteException
  {
    // make sure we a have a valid admin session
    serverManager.validateSession( session );

    // Returns whatever removeAlarmById reports for this id.
    return alarmManager.removeAlarmById( id );
  }

/**
 * Acknowledges (deletes) the alarms from the list of active alarms.
 */
  public boolean acknowledgeAlarms( String session, long[] ids )
    throws ServerException, RemoteException
  {
    // Starts true and can only turn false. Example: for ids {5, 7}, where 5 is removed and 7 is
    // not, the result is false, and 7's failure does not stop the loop.
    boolean allRemoved = true;

    // make sure we a have a valid admin session
    serverManager.validateSession( session );

    // stop handling alarm messages while the alarms are acknowledged
    RemoteServerManagerImpl.setHandleAlarmMessages(false);
    // The session is validated before handling is switched off, so a rejected session never
    // changes that flag. Inside this try, even a null ids array or a failing acknowledge is
    // followed by the reset below.
    try
      {
        for ( int i = 0; i < ids.length; i++ )
          {
            // Calls the public acknowledge, so the session is validated again for each id.
            if ( ! acknowledge( session, ids[i] ) ) allRemoved = false;
          }
      }
    finally
      {
        // always reset to handle alarm messages again
        // even on an exception
        RemoteServerManagerImpl.setHandleAlarmMessages(true);
      }

    return allRemoved;
  }


}
