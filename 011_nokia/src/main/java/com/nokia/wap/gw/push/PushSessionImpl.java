/*
 * Holds one incoming push session, filled once from a Connection2 plus the application ids, bearer
 * name and bearer ports computed by PushProtocolListener. It is read through the PushSession
 * getters. Its package-private session id is what PushManagerImpl checks before accepting the
 * session for connection-oriented or confirmed pushes.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.gw.b.Connection2;
import com.nokia.wap.server.push.PushSession;

/**
 * Implementation of a PushSession.
 *
 */
public class PushSessionImpl implements PushSession {

/***********/
/* Members */
/***********/
/**
 * Client Address.
 */
  private String clientAddress;
/**
 * Client's port.
 */
  private int clientPort;

/**
 * < network bearer types
 */
  private int[] networkBearerTypes;

/**
 * < Bearer's name that must be used to route the push
 */
  private String bearerName;

/**
 * < Applicaiton id's supported by this session
 */
  private String[] applicationIds;

/**
 * < true if the push session supports confirmed push
 */
  private boolean confirmedSupported;

/**
 * < true if the push session is secure
 */
  private boolean secure;

/**
 * < Session id
 */
  int sessionId;


/**************
 * WAP Push Session constructor.
 **************/
  PushSessionImpl(){}

  /**
   * Fields come from the Connection2 accessors of the same names. The arrays are stored as given
   * and returned by the getters as the same references, so callers share them.
   */
  PushSessionImpl(Connection2 conn, String[] applications, String bn, int[] nbt){
    clientAddress = conn.getClientAddress();
    clientPort = conn.getClientPort();
    bearerName = bn;
    networkBearerTypes = nbt;
    sessionId = conn.getSessionId();
    applicationIds = applications;
    confirmedSupported = conn.isConfirmedSupported();
    secure = conn.isSecure();
  }

/**
 * See PushSession.getClientAddress .
 */
  public String getClientAddress() {
    return clientAddress;
  }

/**
 * See PushSession.getClientPort .
 */
  public int getClientPort() {
    return clientPort;
  }

/**
 * See PushSession.getNetworkBearerType .
 */
  public int[] getNetworkBearerType() {
    return networkBearerTypes;
  }

/**
 * See PushSession.getBearerName .
 */
  public String getBearerName() {
    return bearerName;
  }

/**
 * See PushSession.getApplicationIDs .
 */
  public String[] getApplicationIDs() {
    return applicationIds;
  }

/**
 * See PushSession.supportsConfirmedPush .
 */
  public boolean supportsConfirmedPush() {
    return confirmedSupported;
  }

/**
 * See PushSession.isSecure .
 */
  public boolean isSecure() {
    return secure;
  }

  /**
   * 0, which the no-argument constructor leaves in place, makes sendPush reject the session with
   * -10.
   */
  int getSessionId(){ return sessionId; }

}
