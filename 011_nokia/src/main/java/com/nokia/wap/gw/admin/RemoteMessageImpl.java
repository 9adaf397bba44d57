/*
 * Wraps one gateway Message as an RMI remote object so admin clients can read its channel, number,
 * text and payload. Each accessor first validates the caller's session through serverManager,
 * which throws ServerException for a bad session, and only then reads the wrapped Message or local
 * state. The checked flag lives in this object and starts false. It is read and written only
 * through getCheck and setCheck, so it is never stored on the Message.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.messaging.Message;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

/**
 *  The <code>RemoteMessageImpl</code> class implements the I_RemoteMessage interface.
 *  This class supports accessing the attributes of a gateway log alerts entry.
 * <p>
 * Includes the following structural elements:
 * <ul>
 * <li>public class RemoteMessageImpl extends UnicastRemoteObject implements I_RemoteMessage</li>
 * <li>private RemoteServerManagerImpl serverManager;</li>
 * <li>private SessionLogger adminLog;</li>
 * <li>private GatewayContext serverConfig;</li>
 * <li>private Message logMessage;</li>
 * <li>private boolean checked = false;</li>
 * </ul>
 * </p>
 */

public class RemoteMessageImpl extends UnicastRemoteObject 
                               implements I_RemoteMessage {   
    private RemoteServerManagerImpl serverManager;
    private SessionLogger adminLog;   
    private GatewayContext serverConfig;
    private Message logMessage;
    /**
     * One flag per wrapper, shared by every client holding its stub: a value set from one session
     * is seen by getCheck from any other.
     */
    private boolean checked;
 
 
 /**
   * Constructs a <code>RemoteMessageImpl</code> object from a <code>Message</code> object.
   * @param serverManager server manager instance.
   * @param serverConfig server configuration reference.
   * @param message <code>Message</code> object reference.
   */
 public RemoteMessageImpl(RemoteServerManagerImpl serverManager, GatewayContext serverConfig, Message message) 
                          throws ServerException, RemoteException
 {
      this.logMessage = message;
      this.checked = false;
      this.serverManager = serverManager;
      this.serverConfig = serverConfig;
      // The admin logger is taken from serverManager once, at construction.
      this.adminLog = serverManager.getAdminLog(); 
 }
  
 /**
   * This method returns the log entry channel code.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return channel code.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public byte getChannel(String sessionID) throws ServerException, java.rmi.RemoteException {
    // Validation comes first in every accessor, so an unknown session gets an exception and no
    // message data.
    serverManager.validateSession(sessionID);
    return logMessage.getChannel();
}
  
 /**
   * This method returns the message log entry messageNumber
   * @param sessionID a unique identifier used for validating administrator access.
   * @return messageNumber. The log entry messageNumber. 
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public short getMessageID(String sessionID) throws ServerException, java.rmi.RemoteException {
    serverManager.validateSession(sessionID);
    return logMessage.getId();
}

 /**
   * This method returns the log entry message.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return message. The log's messageString.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public String getMessage(String sessionID) throws ServerException, java.rmi.RemoteException {
    serverManager.validateSession(sessionID);
    return logMessage.getText();
}
 
 /**
   * This method returns the message's info object.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return info object.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public Object getInfoObject(String sessionID) throws ServerException, java.rmi.RemoteException {
    serverManager.validateSession(sessionID);
    // The payload is returned as-is; over RMI a return value must be serializable or remote to
    // reach the client.
    return logMessage.getPayload();
}
 
 /**
   * This method returns the current date.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return current time in milliseconds since January 1, 1970, 00:00:00 GMT.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public long getDate(String sessionID) throws ServerException,java.rmi.RemoteException { 
    serverManager.validateSession(sessionID);
    // The value is the time of this call, not a time taken from logMessage, so two calls on the
    // same entry return different values.
    return (new Date().getTime());
}  

 /**
   * This method returns the log type, which is always 1.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return log type.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public int getLogType(String sessionID) throws ServerException, java.rmi.RemoteException { 
     serverManager.validateSession(sessionID);
	 return 1;
}  

 /**
   * This method returns the severity, which is always 1.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return severity.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public int getSeverity(String sessionID) throws ServerException, java.rmi.RemoteException {
    serverManager.validateSession(sessionID);
	return 1;
}

/**
   * This method returns the log entry check.
   * @param sessionID a unique identifier used for validating administrator access.
   * @return check.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public boolean getCheck(String sessionID) throws ServerException, java.rmi.RemoteException {
    serverManager.validateSession(sessionID);
    return checked;
    } 
    
/**
   * This method allows the setting of local check flag.
   * @param sessionID a unique identifier used for validating administrator access.
   * @param check.
   * @throws RemoteException.
   * @throws ServerException.
   */ 
 public void setCheck(String sessionID, boolean check) throws ServerException, java.rmi.RemoteException {
    serverManager.validateSession(sessionID);
    // Changes only this wrapper; the Message itself and the log are untouched, and no audit event
    // is recorded.
    this.checked = check;
    }

} //end class
