/*
 * Remote view of one server certificate, giving its name and its description as one string or as
 * an array; each getter takes the server alias.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteServerCertificate extends Remote {
    
    	public String getName(String alias) throws RemoteException, ServerException;

	public String getDescription(String alias) throws RemoteException, ServerException;

	public String[] getDescriptionArray(String alias) throws RemoteException, ServerException;

}
