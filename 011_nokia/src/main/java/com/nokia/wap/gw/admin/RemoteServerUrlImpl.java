/*
 * Exposes the access-control list of a single URL over RMI, held in a UrlAccess, so callers can
 * read and change its access type and its allowed and denied users and groups. Every public method
 * first passes the caller's session string to the shared RemoteServerManagerImpl for validation,
 * then reads or changes accessControl. Each change is then written to the manager's admin log,
 * with the URL and the affected user or group as parameters. Lists returned to callers are rebuilt
 * on every call by wrapping the UrlAccess entries in new remote user or group objects that share
 * this object's manager and config.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.UrlAccess;
import com.nokia.wap.gw.usermgmt.UserAccount;
import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.gw.usermgmt.UserGroup2;
import com.nokia.wap.gw.usermgmt.UserGroup3;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class RemoteServerUrlImpl extends UnicastRemoteObject implements I_RemoteServerUrl {
	private RemoteServerManagerImpl 	serverManager;
    private SessionLogger 				adminLog;
	private GatewayContext 				config;
    /**
     * The single URL rule set that every method works on; its getUrl() value is always the first
     * parameter of every admin log entry written here.
     */
    private UrlAccess 					accessControl;
	
  // ------------------------------------------------------ constructor

	public RemoteServerUrlImpl (RemoteServerManagerImpl serverManager, GatewayContext config, UrlAccess accessControl) 
	throws RemoteException, ServerException {
		this.accessControl = accessControl;
		this.serverManager = serverManager;
		this.config = config;
        // The admin log is fetched from the manager only once, here, so every event from this
        // object goes to the log the manager returned at construction time.
        this.adminLog = serverManager.getAdminLog();
	}
  // ------------------------------------------------------ Public methods
    public String getUrl(String sess) throws RemoteException, ServerException{
        // Validation runs before any read or change; if validateSession throws, accessControl is
        // left untouched and nothing is logged.
        serverManager.validateSession(sess);
		return accessControl.getUrl();
    }
    
    public int getAccessType(String sess) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
        return accessControl.getType();
    }

	public void setAccessType(String sess, int accessType) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.setType(accessType);
		// The entry is logged only after setType returns, with the new type turned into text by
		// concatenation, so 2 is logged as "2".
		adminLog.logEvent(sess, 17891334, 
		  new Object[]{accessControl.getUrl(), accessType + ""});
	}

    public I_RemoteUser[] getAllowedUsers(String sess) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		return toRemoteUsers(accessControl.getAllowedUsers());
    }

    public I_RemoteUserGroup[]  getAllowedUserGroups(String sess) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		return toRemoteUserGroups(accessControl.getAllowedGroups());
    }

    public void addAllowed(String sess, int user) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.allowUser(user);
		adminLog.logEvent(sess, 17895430, 
		   new Object[]{accessControl.getUrl(), user + ""});
    }

    public void addAllowed(String sess, int[] users) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.allowUsers(users);
		// Only the first user id goes into the log entry: null or empty gives "", {42} gives "42",
		// and {42, 7, 9} gives "42, ...". The full list is never logged.
		String param2 = "";
		if (users==null || users.length==0) {
			param2 = "";
		} else if (users.length==1) {
			param2 = users[0] + "";
		} else {
			param2 = users[0] + ", ...";
		}
		adminLog.logEvent(sess, 17895430, 
		   new String[]{accessControl.getUrl(), param2 + ""});
    }

    public void addAllowed(String sess, String group) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.allowGroup(group);
		adminLog.logEvent(sess, 17899526, 
		   new Object[]{accessControl.getUrl(), group});
    }

    public void addAllowed(String sess, String[] groups) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.allowGroups(groups);
		// Same summary as the int[] form, but a single group name is logged as it stands, so
		// {"staff"} gives "staff" and {"staff", "ops"} gives "staff, ...".
		String param2 = "";
		if (groups==null || groups.length==0) {
			param2 = "";
		} else if (groups.length==1) {
			param2 = groups[0];
		} else {
			param2 = groups[0] + ", ...";
		}
		adminLog.logEvent(sess, 17899526, 
		   new String[]{accessControl.getUrl(), param2});
    }

	public void removeAllowed(String sess, int user) throws RemoteException, ServerException {
    	serverManager.validateSession(sess);
		accessControl.removeAllowedUser(user);
		adminLog.logEvent(sess, 17903622, 
		  new Object[]{accessControl.getUrl(), user + ""});
    }

	public void removeAllowed(String sess, String group) throws RemoteException, ServerException {
    	serverManager.validateSession(sess);
		accessControl.removeAllowedGroup(group);
		adminLog.logEvent(sess, 17907718, 
		  new Object[]{accessControl.getUrl(), group});
    }

    /**
     * Calls denyExistingUser rather than denyUser, yet logs the same event code as addDenied(int),
     * so the log entry alone does not show which of the two was called.
     */
    public void moveToDenied(String sess, int user) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.denyExistingUser(user);
		adminLog.logEvent(sess, 17911814, 
		   new Object[]{accessControl.getUrl(), user + ""});
    }

    /**
     * Shares its event code with addDenied(String), just as the user form shares one with
     * addDenied(int).
     */
    public void moveToDenied(String sess, String group) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.denyExistingGroup(group);
		adminLog.logEvent(sess, 17915910, 
		   new Object[]{accessControl.getUrl(), group});
    }

    public I_RemoteUser[] getDeniedUsers(String sess) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		return toRemoteUsers(accessControl.getDeniedUsers());
    }

    public I_RemoteUserGroup[] getDeniedUserGroups(String sess) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		return toRemoteUserGroups(accessControl.getDeniedGroups());
    }

    public void addDenied(String sess, int user) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.denyUser(user);
		adminLog.logEvent(sess, 17911814, 
		   new Object[]{accessControl.getUrl(), user + ""});
    }

    public void addDenied(String sess, int[] users) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.denyUsers(users);
		// Summarised the same way as in addAllowed(int[]): only the first id, plus ", ..." when
		// there are more.
		String param2 = "";
		if (users==null || users.length==0) {
			param2 = "";
		} else if (users.length==1) {
			param2 = users[0] + "";
		} else {
			param2 = users[0] + ", ...";
		}
		adminLog.logEvent(sess, 17911814, 
		   new String[]{accessControl.getUrl(), param2 + ""});
    }

    public void addDenied(String sess, String group) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.denyGroup(group);
		adminLog.logEvent(sess, 17915910, 
		   new Object[]{accessControl.getUrl(), group});
    }

    public void addDenied(String sess, String[] groups) throws RemoteException, ServerException {
        serverManager.validateSession(sess);
		accessControl.denyGroups(groups);
		// Summarised the same way as in addAllowed(String[]).
		String param2 = "";
		if (groups==null || groups.length==0) {
			param2 = "";
		} else if (groups.length==1) {
			param2 = groups[0];
		} else {
			param2 = groups[0] + ", ...";
		}
		adminLog.logEvent(sess, 17915910, 
		   new String[]{accessControl.getUrl(), param2});
    }

	public void removeDenied(String sess, int user) throws RemoteException, ServerException {
    	serverManager.validateSession(sess);
		accessControl.removeDeniedUser(user);
		adminLog.logEvent(sess, 17920006, 
		  new Object[]{accessControl.getUrl(), user + ""});
    }

	public void removeDenied(String sess, String group) throws RemoteException, ServerException {
    	serverManager.validateSession(sess);
		accessControl.removeDeniedGroup(group);
		adminLog.logEvent(sess, 17924102, 
		  new Object[]{accessControl.getUrl(), group});
    }

	/**
	 * Calls allowExistingUser but logs the same event code as addAllowed(int).
	 */
	public void moveToAllowed(String sess, int user) throws RemoteException, ServerException {
    	serverManager.validateSession(sess);
		accessControl.allowExistingUser(user);
		adminLog.logEvent(sess, 17895430, 
		  new Object[]{accessControl.getUrl(), user + ""});
	}

	public void moveToAllowed(String sess, String group) throws RemoteException, ServerException {
    	serverManager.validateSession(sess);
		accessControl.allowExistingGroup(group);
		adminLog.logEvent(sess, 17899526, 
		  new Object[]{accessControl.getUrl(), group});
    }

	/**
	 * Wraps each entry of vec that passes the type test in a new RemoteUserImpl and drops the rest
	 * without notice, so the result can be shorter than vec. The order of vec is kept, and an
	 * empty vec gives an empty array, never null.
	 */
	private I_RemoteUser[] toRemoteUsers(Vector vec) throws RemoteException, ServerException{
		Vector ruv = new Vector();
		Enumeration e = vec.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof UserDirectory2) {
				ruv.add(new RemoteUserImpl(serverManager, config, (UserAccount)o));
			}
		}
		// The array is sized from ruv, not vec, because skipped entries would otherwise leave null
		// slots; Vector.copyInto then fills it in order.
		I_RemoteUser[] rua = new I_RemoteUser[ruv.size()];
		ruv.copyInto(rua);
		return rua;
	}
	
	/**
	 * Works like toRemoteUsers: entries that pass the type test become new RemoteUserGroupImpl
	 * objects, all others are dropped, and the result is never null.
	 */
	private I_RemoteUserGroup[] toRemoteUserGroups(Vector vec) throws RemoteException, ServerException{
		Vector ruv = new Vector();
		Enumeration e = vec.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof UserGroup2) {
				ruv.add(new RemoteUserGroupImpl(serverManager, config, (UserGroup3)o));
			}
		}
		I_RemoteUserGroup[] rua = new I_RemoteUserGroup[ruv.size()];
		ruv.copyInto(rua);
		return rua;
	}
}
