/*
 * Receives push events from the protocol side and feeds them back into the manager. The two ack
 * callbacks complete confirmed pushes: each takes its PendingAck from the manager's registry,
 * notifies that ack's listener and logs the finished entry. onMessage turns an incoming connection
 * into a PushSessionImpl that is announced to every registered session listener. All shared state
 * is fetched through the manager's getters on each call.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.gw.b.Connection2;
import com.nokia.wap.gw.b.EventListener2;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.bearermgmt.BearerManagerException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.server.push.PushSessionListener;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements the protocols EventListener2 to receive the WSP events
 * related to push.
 *
 */
public class PushProtocolListener implements EventListener2 {

/**
 * The Push Manager.
 */
  private PushManagerImpl manager;

/**
 * Logger.
 */
  private Logger log;

  PushProtocolListener(PushManagerImpl manager, Logger log) {
    this.manager = manager;
    this.log = log;
  }

/**
 * Reports the outcome of a confirmed push to its listener through
 * pushError, and logs the ack status.
 * @param cptr Push id.
 * @param bearerId Status passed to the listener; 0 means delivered.
 * @param flags Passed to the listener.
 */
  public void onProgress(int cptr, int bearerId, int flags) {

    // take removes the entry first, so a second event for the same id, or an unknown id, throws
    // and is logged with the failure code. A listener exception is caught the same way, after the
    // entry is already gone and before the detail log is written.
    try{
      PendingAck pa = manager.getPendingAcks().take(cptr);
      // The local log is the push entry and shadows the logger field, which is why the logger is
      // reached as this.log.
      PushLogEntry log = pa.getEntry();
      log.markAckTime();
      pa.getListener().pushError(pa.getTag(),bearerId, flags);
      this.log.logPair(57409543,null , new Integer(cptr));
      int status;
      // bearerId 0 records ack status 2 and any other value records 1, replacing the default of 4.
      switch (bearerId){
        case 0:
          status = 2;
          break;
        default:
          status = 1;
          break;
      }

      log.setAckStatus(status);
      this.log.logDetail(5, log);

    }catch(Exception e){
      this.log.logPair(57409555,null , new Integer(cptr));
    }
  }

/**
 * Reports a confirmed push to its listener and logs the ack.
 */
  public void onError(int id, String headers) {

    try{
      PendingAck pa = manager.getPendingAcks().take(id);
      PushLogEntry log = pa.getEntry();
      log.markAckTime();
      // Unlike onProgress, this path calls pushConfirmed with the raw headers and always records
      // ack status 0.
      pa.getListener().pushConfirmed(pa.getTag(),headers);
      this.log.logPair(57413639,null , new Integer(id));
      log.setAckStatus(0);
      this.log.logDetail(5, log);

    }catch(Exception e){
      this.log.logPair(57413651,null , new Integer(id));
    }
  }

/**
 * Inject the message.
 * It will create the <code>PushSessionImpl</code>,
 * compute the <b>Accept-Application</b> header values,
 * and get the bearer port.
 * Then it notify the registered Push Session listeners,
 * by calling the method <code>sessionNotification</code> of each one.
 * @param conn The session data from the protocol.
 */
  public void onMessage(Connection2 conn) {
    String bearerName = "";
    try{
      BearerManager2 bm = manager.getBearerManagement();
      // Both the port list and the bearer are looked up by conn.getBearerId(). The bearer name
      // given to the session is that bearer's name.
      int bearerId[] = bm.getBearerPorts(conn.getBearerId());
      bearerName = bm.getBearerAt(conn.getBearerId()).getName();

      PushSessionImpl psi = new PushSessionImpl(conn, parseAcceptApplications(conn.getClientHeaders()),bearerName, bearerId);
      // Listeners are notified in registration order on the calling thread. Only
      // BearerManagerException is caught, so a listener exception stops the remaining
      // notifications and propagates.
      Enumeration listeners = manager.getSessionListeners().elements();
      while(listeners.hasMoreElements()){
        ((PushSessionListener)listeners.nextElement()).sessionNotification(psi);
      }
    }
    catch (BearerManagerException bmExcepion){
      log.logPair(57417747, null, bearerName);
    }
  }

/**
 * Parses the Accept-Application header values, or returns null if there are none.
 */
  private String[] parseAcceptApplications(String headers){
    String response[] = null;

    // StringTokenizer treats CR and LF each as a delimiter and skips empty tokens. For example,
    // "Accept-Application: 2\r\nX: y\r\naccept-application: 4" gives {"2", "4"}, and lines without
    // a colon are logged by parseHeader and skipped.
    StringTokenizer strk = new StringTokenizer(headers,"\r\n");
    Vector applicatios = new Vector(20);
    while(strk.hasMoreTokens()){
      String header = strk.nextToken();
      String[] split = manager.parseHeader(header);
      if (split != null && split[0].equalsIgnoreCase("Accept-Application"))
        applicatios.add(split[1]);
    }
    // When nothing matches, the result is null rather than an empty array.
    if (applicatios.size() != 0){
      response = new String[applicatios.size()];
      Enumeration en = applicatios.elements();
      for (int i = 0 ;i < applicatios.size() ;i++ ){
        response[i] = (String)en.nextElement();
      }
    }
    return response;
  }

} // PushProtocolListener
