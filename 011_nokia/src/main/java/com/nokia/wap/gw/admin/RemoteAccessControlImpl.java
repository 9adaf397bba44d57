/*
 * Server-side RMI object that lets administrators work on the gateway's user database. Each remote
 * method first calls serverManager.validateSession with the caller's session id, then makes one
 * UserDatabase2 call. Methods that change the database also record an event in the shared session
 * logger. Query methods wrap the database's Terminal and UrlAccess entries in new
 * RemoteTerminalImpl or RemoteServerUrlImpl objects, which share this object's server manager and
 * gateway context.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Terminal;
import com.nokia.wap.gw.usermgmt.UrlAccess;
import com.nokia.wap.gw.usermgmt.UserDatabase2;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/* 
 * This class acts as a layer for remote access to the local user control
 * list in the server. Every call validates the session first.
 */
public class RemoteAccessControlImpl
    extends UnicastRemoteObject
    implements I_RemoteAccessControl
{
    /**
     * The database every method delegates to; getLocalAccessControl also returns it to
     * same-package code.
     */
    private UserDatabase2 accessControl;

    /**
     * Passed on to every wrapper object created here.
     */
    private GatewayContext serverConfig;
    /**
     * Read once from the server manager at construction; every change below logs through it with
     * the session id and an event code of its own.
     */
    private SessionLogger adminLog;
    private RemoteServerManagerImpl serverManager;

    public RemoteAccessControlImpl(RemoteServerManagerImpl serverManager,
                                   GatewayContext config,
				   UserDatabase2 aclist)
	throws RemoteException, ServerException
    {
	// The UnicastRemoteObject constructor exports this object, so it can take remote calls as soon
	// as construction finishes.
	super();
        this.serverManager = serverManager;
        // serverManager must be non-null and ready here, because its admin log is read straight
        // away.
        this.adminLog = serverManager.getAdminLog();
	this.accessControl = aclist;
        this.serverConfig = config;
    }


    public int authenticateUser(String sessionId, String username)
	throws RemoteException, ServerException {
        // Validation runs before the database is touched; if it throws, createUser is never
        // called.
        serverManager.validateSession(sessionId);
	return accessControl.createUser(username);
    }

    public boolean isAccessAllowed(String sessionId, int port, String username)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return(accessControl.hasTerminal(port, username));
    }

    public I_RemoteTerminal getTerminal(String sessionId, String username)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// A new wrapper is built on every call, around the entry that getUser returns for the name.
	return new RemoteTerminalImpl(this.serverManager,
                                      this.serverConfig,
				      accessControl.getUser(username));
    }

    public I_RemoteTerminal[] getTerminals(String sessionId)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	Vector terminals = accessControl.listUsers();
	// The array is sized from the Vector first, then filled in enumeration order with one wrapper
	// per Terminal. An empty database gives a zero-length array, and any element that is not a
	// Terminal makes the cast throw ClassCastException.
	I_RemoteTerminal[] remoteterminals = new I_RemoteTerminal[terminals.size()];
	Enumeration termiter = terminals.elements();
	int termcount = 0;
	while(termiter.hasMoreElements()) {
	    Terminal terminal = (Terminal) termiter.nextElement();
	    remoteterminals[termcount] = new RemoteTerminalImpl(this.serverManager,
                                                                this.serverConfig,
                                                                terminal);
	    termcount++;
	}
	return remoteterminals;
    }
    
    public boolean isOtherTerminalAllowed(String sessionId)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// The other-terminal setting is read through isOpen here and written through setAutoCommit in
	// the setter below.
	return accessControl.isOpen();
    }

    public void setOtherTerminalAllowed(String sessionId, boolean allowed)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	accessControl.setAutoCommit(allowed);
	// The new value is logged as the text "true" or "false".
	adminLog.logEvent(sessionId, 17825798, ""+allowed);
    }
    
    public void setTerminalAllowed(String sessionId,
                                   String username,
				   boolean allowed)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	accessControl.setUserEnabled(username, allowed);
	// Only the allowed flag is logged, not the user name.
	adminLog.logEvent(sessionId, 17829894, ""+allowed);
    }

    public void addTerminal(String sessionId,
			    String username,
			    boolean existsInLdapOnly,
			    boolean connectedOnly)
    throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// Passes connectedOnly to loadUser, then logs the user name.
	accessControl.loadUser(username, connectedOnly);
	adminLog.logEvent(sessionId, 17833990, username);
    }

    public void editTerminal(String sessionId, String username, String newUsername)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	accessControl.setUserProperty(username, newUsername);
	// Logs the old and new names together as a two-element array.
	adminLog.logEvent(sessionId, 17838086, new String[] {username, newUsername});
    }

    public void removeTerminal(String sessionId, String username)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	accessControl.removeUser(username);
	adminLog.logEvent(sessionId, 17842182, username);
    }
    
    public I_RemoteServerUrl[] getUrls(String sessionId)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// Same pattern as getTerminals, applied to the UrlAccess entries that listTerminals returns.
	Vector urls = accessControl.listTerminals();
	I_RemoteServerUrl[] remoteurls = new I_RemoteServerUrl[urls.size()];
	Enumeration urliter = urls.elements();
	int urlcount = 0;
	while(urliter.hasMoreElements()) {
	    UrlAccess url = (UrlAccess) urliter.nextElement();
	    remoteurls[urlcount] = 
                new RemoteServerUrlImpl(this.serverManager,
                                        this.serverConfig,
                                        url);
	    urlcount++;
	}
	return remoteurls;
    }

    public I_RemoteServerUrl getUrl(String sessionId, String url)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	return new RemoteServerUrlImpl(this.serverManager,
                                       this.serverConfig,
                                       accessControl.getTerminal(url));
    }

    public I_RemoteServerUrl addUrl(String sessionId,
                                    String userurl)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// The entry is looked up first; the event is logged before the wrapper is built and returned.
	UrlAccess urlacl = accessControl.findTerminal(userurl);
	adminLog.logEvent(sessionId, 17846278, userurl);
	return new RemoteServerUrlImpl(this.serverManager,
                                       this.serverConfig,
                                       urlacl);
    }
    
    public I_RemoteServerUrl editUrl(String sessionId,
                                     String detail,
				     String url)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	UrlAccess urlacl = accessControl.findTerminalByUser(detail, url);
	// The logged URL is read back from the returned entry, not taken from the url argument.
	adminLog.logEvent(sessionId, 17850374, new String[] {detail, urlacl.getUrl()});
	return new RemoteServerUrlImpl(this.serverManager,
                                       this.serverConfig,
                                       urlacl);
    }
    
    public void removeUrl(String sessionId, String url)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	accessControl.removeTerminal(url);
	adminLog.logEvent(sessionId, 17854470, url);
    }   
    
    public void moveUrlUp(String sessionId, String urlstring)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// Calls clearUserData with the string; moveUrlDown below calls unlockUser instead, and each
	// one logs its own event.
	accessControl.clearUserData(urlstring);
	adminLog.logEvent(sessionId, 17858566, urlstring);
    }

    public void moveUrlDown(String sessionId, String urlstring)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	accessControl.unlockUser(urlstring);
	adminLog.logEvent(sessionId, 17862662, urlstring);
    }
 
    public void setUrlAccessType(String sessionId, String[] urlstrings, int access) 
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
	// The database is changed first; the loop that follows only builds the log text.
	accessControl.assignTerminals(urlstrings, access);
	String separated = "";
	// Joins the strings with ", " and no trailing separator: {"a","b","c"} gives "a, b, c", one
	// element gives just that element, and an empty array gives "".
	for(int i=0; i<urlstrings.length; i++) {
	    separated += urlstrings[i];
	    if(i<(urlstrings.length-1)) separated+=", ";
	}
	// access is logged as decimal text, so 2 becomes "2".
	adminLog.logEvent(sessionId, 17891334, new Object[] {separated, access+""});
    }

    // Methods not defined in remote interface

    UserDatabase2 getLocalAccessControl()
	throws RemoteException, ServerException {
	// Accessor for same-package code; unlike the remote methods it performs no session check.
	return accessControl;
    }

}
