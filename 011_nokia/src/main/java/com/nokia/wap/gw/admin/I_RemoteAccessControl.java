/*
 * Remote view of terminal access control and the URL access list: terminals allowed by user name
 * and URL rules with their access type and order.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Each method takes the session id first, the value CopyUserCommand gets from
 * I_ManagementSession.getSessionId. As on any java.rmi.Remote interface, every method declares
 * RemoteException for transport failures, while ServerException is the gateway's own error, built
 * with a code and a message in CopyUserCommand.
 */
public interface I_RemoteAccessControl extends Remote {

    public int authenticateUser(String sessionId, String username)
	throws RemoteException, ServerException;

    public boolean isAccessAllowed(String sessionId, int port, String username)
	throws RemoteException, ServerException;

    /**
     * A terminal is named by its user name in getTerminal, setTerminalAllowed, editTerminal and
     * removeTerminal; editTerminal takes both the old and the new name.
     */
    public I_RemoteTerminal getTerminal(String sessionId, String username)
	throws RemoteException, ServerException;

    public I_RemoteTerminal[] getTerminals(String sessionId)
	throws RemoteException, ServerException;

    public boolean isOtherTerminalAllowed(String sessionId)
	throws RemoteException, ServerException;

    public void setOtherTerminalAllowed(String sessionId, boolean allowed)
	throws RemoteException, ServerException;

    public void setTerminalAllowed(String sessionId, String username, boolean allowed)
	throws RemoteException, ServerException;

    public void addTerminal(String sessionId, String username, boolean existsInLdapOnly, boolean connectedOnly)
	throws RemoteException, ServerException;

    public void editTerminal(String sessionId, String username, String newUsername)
	throws RemoteException, ServerException;

    public void removeTerminal(String sessionId, String username)
	throws RemoteException, ServerException;

    /**
     * URLs are named by their string form; addUrl and editUrl hand back the resulting entry.
     */
    public I_RemoteServerUrl[] getUrls(String sessionId)
	throws RemoteException, ServerException;

    public I_RemoteServerUrl getUrl(String sessionId, String url)
	throws RemoteException, ServerException;

    public I_RemoteServerUrl addUrl(String sessionId, String userurl)
	throws RemoteException, ServerException;

    public I_RemoteServerUrl editUrl(String sessionId, String detail, String url)
	throws RemoteException, ServerException;

    public void removeUrl(String sessionId, String url)
	throws RemoteException, ServerException;

    /**
     * The URL list has an order, which moveUrlUp and moveUrlDown change for the named entry.
     */
    public void moveUrlUp(String sessionId, String urlstring)
	throws RemoteException, ServerException;

    public void moveUrlDown(String sessionId, String urlstring)
	throws RemoteException, ServerException;

    /**
     * One call sets the same access value on every URL named in the array. RMI sends the array as
     * a serialized copy, so changing it on the caller's side afterwards has no effect.
     */
    public void setUrlAccessType(String sessionId, String[] urlstrings, int access)
	throws RemoteException, ServerException;
}
