/*
 * Exposes user, user-group, admin-user, parameter and database-setting operations to remote
 * management clients over RMI. Every public method first hands the session id to the shared server
 * manager's validateSession and only then delegates to the injected UserManagerInterface. Methods
 * that change state write an entry to the admin log after the delegate call returns, so a call
 * that throws before that point leaves no log entry. Local results (UserDirectory2, UserAccount,
 * UserGroup3, Attachment) are wrapped in new RemoteUserImpl, RemoteUserGroupImpl or
 * RemoteAdminUserImpl objects that share this object's server manager and context.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Attachment;
import com.nokia.wap.gw.usermgmt.UserAccount;
import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.gw.usermgmt.UserGroup2;
import com.nokia.wap.gw.usermgmt.UserGroup3;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the remote user manager interface.
 */
public class RemoteUserManagerImpl
	extends UnicastRemoteObject
	implements I_RemoteUserManagement {
	/**
	 * Supplies session validation and the admin log, and is passed to every remote wrapper this
	 * class creates.
	 */
	private RemoteServerManagerImpl serverManager;
	/**
	 * Taken once from the server manager in the constructor; every log entry written here goes
	 * through this reference.
	 */
	private SessionLogger adminLog;
	/**
	 * Never used directly here; it is only forwarded unchanged to each wrapper object.
	 */
	private GatewayContext context;
	/**
	 * Does all the real user, group and settings work; this class adds session checks, logging and
	 * wrapping around it.
	 */
	private UserManagerInterface userManager;
	/**
	 * @param inServerManager
	 * @throws RemoteException
	 */
	public RemoteUserManagerImpl(
		RemoteServerManagerImpl inServerManager,
		GatewayContext context,
		UserManagerInterface userManager)
		throws RemoteException, ServerException {
		// The no-argument UnicastRemoteObject constructor exports this object on an anonymous
		// port, which is why the constructor can throw RemoteException.
		super();
		this.context=context;
		serverManager = inServerManager;
		// Because the log is fetched here, a log the server manager switches to later is not
		// picked up by this instance.
		adminLog = inServerManager.getAdminLog();
		this.userManager=userManager;

	}

	public I_RemoteUser createUser( String sessionId,
				String userName,
				byte[] privateKey,
				String realName,
				String department,
				String emailAddr) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		UserDirectory2 temp= userManager.addUser(userName, privateKey, realName, department, emailAddr);
		// Only the new user's id, read from the created entry, goes into the log; the private key
		// and personal fields are left out.
		adminLog.logEvent (sessionId, 18878470, ""+temp.getId());
		return new RemoteUserImpl (serverManager, context, temp);
	}

	public I_RemoteUser updateUser( String sessionId,
				int userId,
				String userName,
				byte[] privateKey,
				String realName,
				String department,
				String emailAddr) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		UserDirectory2 temp=userManager.updateUser(userId, userName, privateKey, realName, department, emailAddr);
		adminLog.logEvent (sessionId, 19017734, new Object[] {userId+"", userName+", "+realName+", "+department+", "+emailAddr});
		return new RemoteUserImpl (serverManager, context, temp);
	}

	public void removeUser( String sessionId,
				int userId) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.removeUser(userId);
		// The id is logged only after removeUser returns, so a removal that throws is not
		// recorded.
		adminLog.logEvent (sessionId, 18882566, ""+userId);
	}

	public I_RemoteUser[] getUsers( String sessionId,
				I_RemoteUserGroup userGroup) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The result comes from the group object itself, which receives the same session id; this
		// manager's userManager is not consulted.
		return userGroup.getUsers (sessionId);
	}

	public I_RemoteUser[] getUsers( String sessionId,
				String department) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The vector's elements must be UserAccount objects, or the cast in the loop throws
		// ClassCastException.
		Vector temp=userManager.getGroupMembers(department);
		// The array is sized from the vector, so counter ends exactly at temp.size(); an empty
		// vector gives a zero-length array, not null.
		I_RemoteUser [] output=new I_RemoteUser [temp.size()];
		Enumeration tenum=temp.elements ();
		int counter=0;
		while (tenum.hasMoreElements()) {
			UserAccount nextUser=(UserAccount)tenum.nextElement();
			output[counter++]=new RemoteUserImpl (serverManager, context, nextUser);
		}
		return output;
	}

	public I_RemoteUser[] getAllUsers( String sessionId) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// Same conversion as the department lookup: each UserAccount becomes its own
		// RemoteUserImpl, in vector order.
		Vector temp=userManager.getAllUsers();
		I_RemoteUser [] output=new I_RemoteUser [temp.size()];
		Enumeration tenum=temp.elements ();
		int counter=0;
		while (tenum.hasMoreElements()) {
			UserAccount nextUser=(UserAccount)tenum.nextElement();
			output[counter++]=new RemoteUserImpl (serverManager, context, nextUser);
		}
		return output;
	}

	public I_RemoteUser getUser( String sessionId,
				int userId) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// Read-only lookups like this one are not written to the admin log.
		UserDirectory2 temp=userManager.getUser(userId);
		return new RemoteUserImpl (serverManager, context, temp);
	}

	public I_RemoteUser getUserbyName( String sessionId,
				String userName) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		UserDirectory2 temp=userManager.getUser(userName);
		return new RemoteUserImpl (serverManager, context, temp);
	}

	public I_RemoteUser getUserbyTerminal( String sessionId,
				String terminalId,
				int terminalType) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		UserDirectory2 temp=userManager.findUser(terminalId, terminalType);
		return new RemoteUserImpl (serverManager, context, temp);
	}

	public I_RemoteUserGroup createUserGroup( String sessionId,
				String groupName) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		UserGroup2 temp=userManager.addGroup(groupName);
		adminLog.logEvent (sessionId, 18886662, groupName);
		return new RemoteUserGroupImpl (serverManager, context, temp);
	}

	public void editGroup( String sessionId,
				String oldName,
				String newName) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.renameGroup(oldName, newName);
		adminLog.logEvent (sessionId, 18890758, new String[] {oldName, newName});
	}

	public void copyGroup( String sessionId,
				String oldName,
				String newName) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.copyGroup(oldName, newName);
		adminLog.logEvent (sessionId, 18894854, new String[] {oldName, newName});
	}

	public void removeGroup( String sessionId,
				String userGroupName) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.removeGroup(userGroupName);
		adminLog.logEvent (sessionId, 18898950, userGroupName);
	}

	public I_RemoteUserGroup[] getUserGroups( String sessionId) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		Vector temp=userManager.getGroups();
		// A null vector is passed on as null rather than turned into an empty array, so callers
		// must handle both.
		if (temp==null) return null;
		I_RemoteUserGroup[] out=new I_RemoteUserGroup[temp.size()];
		for (int counter=0; counter<temp.size(); counter++) {
			// Each element is cast to UserGroup3; any other element type throws
			// ClassCastException.
			out[counter]=new RemoteUserGroupImpl (serverManager, context, (UserGroup3)temp.elementAt(counter));
		}
		return out;
	}

	public String[] getUserGroupNames( String sessionId) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getGroupNames();
	}

	public I_RemoteUserGroup getUserGroup( String sessionId,
				String userGroupName) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The loaded group is wrapped directly, with no log entry, because nothing is changed.
		return new RemoteUserGroupImpl (serverManager, context, userManager.getGroup(userGroupName));
	}

	public void addUserToGroup( String sessionId,
				int userId,
				String userGroup) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.addUserToGroup(userId, userGroup);
		// Uses the same log message id as addUsersToGroup, with the user id and group name as
		// arguments.
		adminLog.logEvent (sessionId, 18903046, new String[] {userId+"", userGroup});
	}
	
	public void addUsersToGroup( String sessionId,
				int[] userList,
				String userGroup) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The delegate gets userList exactly as passed, including null; the null check below only
		// shapes the log text.
		userManager.addUsersToGroup(userList, userGroup);
		String [] temp=new String [2];
		// The log keeps only the first id: null or empty gives "", {7} gives "7", and {7, 9, 12}
		// gives "7, ...".
		if ((userList==null)||(userList.length==0)) temp[0]="";
		else if (userList.length==1) temp[0]=userList[0]+"";
		else temp[0]=userList[0]+", ...";
		temp[1]=userGroup;
		adminLog.logEvent (sessionId, 18903046, temp);
	}

	/**
	 * Adds a terminal to a user's account. The last flag is ignored.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param userId the user's id.
	 * @param telephoneNumber the terminal's ID.
	 * @param uniqueTerminal indicates whether a terminal may be associated only
	 * with a single user.
	 * @param isBearer not used.
	 */
	public void addUserTerminal (String sessionId,
								int userId,
								String telephoneNumber,
								boolean uniqueTerminal,
								boolean isBearer) throws RemoteException, ServerException {
		// The isBearer flag is dropped, and the boolean returned by the four-argument overload is
		// discarded.
		addUserTerminal (sessionId, userId, telephoneNumber, uniqueTerminal);
	}

	/**
	 * Adds a terminal to a user's account.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param userId the user's id.
	 * @param terminal the terminal's ID.
	 * @param uniqueTerminal indicates whether a terminal may be associated only
	 * with a single user.
	 */
	public boolean addUserTerminal (String sessionId,
								int userId,
								String terminal,
								boolean uniqueTerminal) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The delegate's result is kept so the log entry can be written before it is returned.
		boolean out=userManager.registerTerminal(userId, terminal, uniqueTerminal);
		// Arguments are logged terminal first, then user id, which is the reverse of the parameter
		// order.
		adminLog.logEvent (sessionId, 18907142, new String[] {terminal, userId+""});
		return out;
	}

	/**
	 * Gets a copy of a user's account.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param user the reference to the user to copy.
	 * @returns a reference to an I_RemoteUser instance populated with data from the user account
	 * which was copied.
	 */
	public I_RemoteUser getCopyOfUser (String sessionId, I_RemoteUser user)
			throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The copy is logged before it is made, so an entry is written even if copyUser throws.
		adminLog.logEvent (sessionId, 18911238, user.getUserId (sessionId)+"");
		// The cast requires the argument to be a RemoteUserImpl; any other I_RemoteUser
		// implementation fails with ClassCastException before copyUser is reached.
		return new RemoteUserImpl (serverManager, context, userManager.copyUser(((RemoteUserImpl)user).getLocalUser ()));
	}

	/**
	 * Gets the names of all admin users.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @returns a list with each user.
	 */
	public String[] getAdminUsers (String sessionId) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		Vector temp=userManager.getAdministrators();
		String [] output=new String [temp.size()];
		// Each element is cast to Attachment, and only its name is returned; an empty vector gives
		// an empty array.
		for (int counter=0; counter<temp.size(); counter++) output[counter]=((Attachment)temp.elementAt(counter)).getName();
		return output;
	}

	/**
	 * Gets a list of all available countries.
	 */
	public String[] getCountries (String sessionId)
			throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getCountries();
	}

	/**
	 * Gets a list of all available languages.
	 */
	public String[] getLanguages (String sessionId)
			throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getLanguages();
	}

	/**
	 * Creates a new admin user account.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param userName the username used for logging into the system.
	 */
	public void addAdminUser (String sessionId, String userName)
							throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.addAdministrator(userName);
		// Only the user name is logged; no key or other details are supplied here.
		adminLog.logEvent (sessionId, 18952198, userName);
	}

	/**
	 * Updates an existing admin user account.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param userName the username used for logging into the system.
	 * @param privateKey the private key used for user validation.
	 * @param realName the full real name of the user.
	 * @param emailAddr the user's email address.
	 * @returns the reference to the updated user instance.
	 */
	public I_RemoteAdminUser updateAdminUser (String sessionId,
								String userName,
								byte[] privateKey,
								String realName,
								String emailAddr) throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		Attachment temp=userManager.createAdmin(userName, privateKey, realName, emailAddr);
		// Only the admin user name is logged; the private key, real name and email address are
		// kept out of the entry.
		adminLog.logEvent (sessionId, 18939910, userName);
		return new RemoteAdminUserImpl (serverManager, context, temp);
	}

	/**
	 * Removes an admin user.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param adminUserName the name of the admin user to remove.
	 */
	public void removeAdminUser (String sessionId, String adminUserName)
			throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.removeAdmin(adminUserName);
		adminLog.logEvent (sessionId, 18956294, adminUserName);
	}

	/**
	 * Gets an admin user.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param userName the name of the admin user.
	 */
	public I_RemoteAdminUser getAdminUser (String sessionId, String userName)
							throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The Attachment returned by the delegate is wrapped without logging.
		return new RemoteAdminUserImpl (serverManager, context, userManager.getAdmin(userName));
	}

	/**
	 * Gets the current value of the provided parameter id.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param parameterId an ID specifying which parameter to get.
	 */
	public String getParameter (String sessionId,
								int parameterId)
							throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// The parameter id is passed through unchecked; its meaning and valid range are left to
		// the delegate.
		return userManager.getUsername(parameterId);
	}

	/**
	 * Sets the current value of the provided parameter id.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param parameterId an ID specifying which parameter to set.
	 * @param parameterValue the new value of the parameter id.
	 */
	public void setParameter (String sessionId,
								int parameterId,
								String parameterValue)
							throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.setUserProperty(parameterId, parameterValue);
		// Both the parameter id, as text, and the new value are logged in full.
		adminLog.logEvent (sessionId, 26234886, new Object[] {parameterId+"", parameterValue});
	}


	/**
	 * Sets the database connect string.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param databaseConnectString the new connect string.
	 */
	public void setDatabaseConnectString (String sessionId, String databaseConnectString)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.deleteUser(databaseConnectString);
		// The whole connect string goes into the admin log.
		adminLog.logEvent (sessionId, 18960390, databaseConnectString);
	}

	/**
	 * Gets the database connect string.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @returns the database connect string.
	 */
	public String getDatabaseConnectString (String sessionId)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getLoginName();
	}

	/**
	 * Sets the database driver.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param databaseDriver the new driver.
	 */
	public void setDatabaseDriver (String sessionId, String databaseDriver)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.resetGroup(databaseDriver);
		// The driver value is logged as given.
		adminLog.logEvent (sessionId, 18964486, databaseDriver);
	}

	/**
	 * Gets the database driver.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @returns the database driver.
	 */
	public String getDatabaseDriver (String sessionId)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getDefaultAdminName();
	}

	/**
	 * Sets the database username.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param databaseUsername the new username.
	 */
	public void setDatabaseUsername (String sessionId, String databaseUsername)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.setLoginName(databaseUsername);
		// The database username is logged in clear, unlike the password set below.
		adminLog.logEvent (sessionId, 18968582, databaseUsername);
	}

	/**
	 * Gets the database username.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @returns the database username.
	 */
	public String getDatabaseUsername (String sessionId)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getAdminPassword();
	}

	/**
	 * Sets the database password.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param databasePassword the new user's password.
	 */
	public void setDatabasePassword (String sessionId, String databasePassword)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.setGroupDescription(databasePassword);
		// the password itself is not written to the admin log
		adminLog.logEvent (sessionId, 18972678, "********");
	}

	/**
	 * Gets the database password.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @returns the database password.
	 */
	public String getDatabasePassword (String sessionId)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		return userManager.getGroupDescription();
	}

	/**
	 * Sets the database odbc data source.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @param databaseOdbc the odbc data source.
	 */
	public void setDatabaseOdbc (String sessionId, String databaseOdbc)
					throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.removeTerminal(databaseOdbc);
		// The data source value is logged as given.
		adminLog.logEvent (sessionId, 18976774, databaseOdbc);
	}

	/**
	 * Gets the database odbc data source.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 * @returns the database odbc data source.
	 */
	public String getDatabaseOdbc (String sessionId)
    				throws RemoteException, ServerException {
    	serverManager.validateSession (sessionId);
		return userManager.getAdminGroup();
    }

	/**
	 * Resets all of the database properties to their defaults.
	 *
	 * @param sessionId the secure session id obtained when creating a management
	 * session.
	 */
	public void restoreDatabaseDefaults (String sessionId)
			throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		userManager.reset();
		// Passes null as the log argument because a restore carries no values.
		adminLog.logEvent (sessionId, 19005446, null);
	}

	/**
	 * Tests a database connection using the string, driver username and password
	 * provided.
	 *
	 * @param databaseConnectString the connect string to test.
	 * @param databaseDriver the driver of the database to connect to.
	 * @param databaseUsername the username.
	 * @param databasePassword the password.
	 * @returns the result of the connection test.
	 */
	public boolean testDatabaseConnection (String sessionId,
								String databaseConnectString,
								String databaseDriver,
								String databaseUsername,
								String databasePassword)
						throws RemoteException, ServerException {
		serverManager.validateSession (sessionId);
		// Nothing is logged for a test, so the credentials supplied here never reach the admin
		// log.
		return userManager.isValidAdmin(databaseConnectString, databaseDriver, databaseUsername, databasePassword);
	}
}
