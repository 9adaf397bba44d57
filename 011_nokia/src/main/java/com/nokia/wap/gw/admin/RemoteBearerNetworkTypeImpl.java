/*
 * Describes one bearer network type to remote administrative clients using four values fixed at
 * construction. The constructor exports the object through UnicastRemoteObject and stores the
 * values once, and no method changes them. Each getter first passes the caller's session id to the
 * shared RemoteServerManagerImpl. It returns its field only if validateSession returns without
 * throwing.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

//====================================================================
// Description: 
//    Contains description of a bearer network type
// 
//====================================================================

public class RemoteBearerNetworkTypeImpl extends UnicastRemoteObject implements I_RemoteBearerNetworkType {

  /**
   * Every getter calls validateSession on this before returning anything.
   */
  private RemoteServerManagerImpl   serverManager;

  private GatewayContext      bearerInfo;

  /** number identifying the network type */
  private int             networkTypeId;

  /** the network type */
  private String          networkType;

  /** the bearer type */
  private String          bearerType;

  /** the address type */
  private String          addressType;



  /** Main constructor
   *
   * @param serverManager remote server manager instance
   * @param bearerInfo bearer info instance
   * @param networkTypeId network type id
   * @param networkType network type name
   * @param bearerType bearer type name
   * @param addressType address type name
   * @exception RemoteException remote object export error
   */
  RemoteBearerNetworkTypeImpl(RemoteServerManagerImpl serverManager, GatewayContext bearerInfo, int networkTypeId, String networkType, String bearerType, String addressType) throws RemoteException {
    // Exporting through UnicastRemoteObject happens here, which is why the constructor can throw
    // RemoteException.
    super();
    this.serverManager = serverManager;
    this.bearerInfo = bearerInfo;
    this.networkTypeId = networkTypeId;
    this.networkType = networkType;
    this.bearerType = bearerType;
    this.addressType = addressType;
  }



  /** Get network type id
   * 
   * @param sessionId session id
   * @return network id 
   * @exception RemoteException remote invocation error
   * @exception ServerException server error
   */
  public int getNetworkTypeId(String sessionId) throws RemoteException, ServerException {
    /** check that current session is authorized */
    serverManager.validateSession(sessionId);
    // Reached only when validateSession returns normally; an exception from it reaches the remote
    // caller instead of the id.
    return networkTypeId;
  }



  /** Get network type name
   *
   * @param sessionId session id
   * @return the network type
   */
  public String getNetworkType(String sessionId) throws RemoteException, ServerException {
    /** check that current session is authorized */
    serverManager.validateSession(sessionId);
    // Returned only after the session check above succeeds.
    return networkType;
  }



  /** Get bearer type name
   *
   * @param sessionId session id
   * @return the bearer type
   */
  public String getBearerType(String sessionId) throws RemoteException, ServerException {
    /** check that current session is authorized */
    serverManager.validateSession(sessionId);
    // Returned only after the session check above succeeds.
    return bearerType;
  }



  /** Get address type name
   *
   * @param sessionId session id
   * @return the address type
   */
  public String getAddressType(String sessionId) throws RemoteException, ServerException {
    /** check that current session is authorized */
    serverManager.validateSession(sessionId);
    // Returned only after the session check above succeeds.
    return addressType;
  }


}
