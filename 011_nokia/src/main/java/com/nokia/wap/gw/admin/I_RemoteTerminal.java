/*
 * Remote view of one user terminal: its id and two flags, trusted and access, which match the
 * flags passed to addUserTerminal in I_RemoteUserManagement.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteTerminal extends Remote {
    public String getId(String serverName) throws RemoteException, ServerException;
    public boolean isTrusted(String serverName) throws RemoteException, ServerException;
    public boolean hasAccess(String serverName) throws RemoteException, ServerException;
}
