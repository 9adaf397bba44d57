/*
 * Server-side remote object that administers gateway authentication, validating the admin session
 * through the shared RemoteServerManagerImpl before every operation. Flags and the expiry time are
 * read from and written to the AuthStateHolder, and each change is written to the admin log with a
 * numeric event code and the new value as text. Module operations walk the AuthEntryPool and wrap
 * its entries in new RemoteAuthenticationModuleImpl objects for the client. Activation finds an
 * entry by id and hands it back to the pool through releaseEntry.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;

public class RemoteAuthenticationManagerImpl extends java.rmi.server.UnicastRemoteObject implements I_RemoteAuthenticationManager {
	private RemoteServerManagerImpl serverManager;
	private SessionLogger adminLog;
	private GatewayContext serverContext;
	/**
	 * No setting is cached in this class; every getter reads it from authSettings at the time of
	 * the call.
	 */
	private com.nokia.wap.gw.seha.auth.AuthStateHolder authSettings;
	private com.nokia.wap.gw.seha.auth.AuthEntryPool authModules;

	public RemoteAuthenticationManagerImpl(RemoteServerManagerImpl serverManager, GatewayContext serverContext,
		com.nokia.wap.gw.seha.auth.AuthStateHolder authSettings, com.nokia.wap.gw.seha.auth.AuthEntryPool authModules)
		throws java.rmi.RemoteException, ServerException{
		this.serverManager = serverManager;
		this.serverContext = serverContext;
		this.adminLog = serverManager.getAdminLog();
		this.authSettings = authSettings;
		this.authModules = authModules;
	}

	/**
	 * Set whether authentication is required
	 * @param sessionId The id of the admin session to use for this operation
	 * @param require Flag to indicate if authentication is required or not
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public void requireAuthentication(String sessionId, boolean require) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);

		// The log entry below is written only after the setting has been applied.
		this.authSettings.setDialogActive(require);
		// Concatenation with "" turns the flag into "true" or "false" for the log.
		this.adminLog.logEvent(sessionId, 26296326, "" + require);
	}

	/**
	 * Find out whether authentication is required
	 * @param sessionId The id of the admin session to use for this operation
	 * @return Flag indicating whether authentication is required or not
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public boolean isAuthenticationRequired(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		return this.authSettings.isDialogActive();
	}

	/**
	 * Set whether authentication results should expire
	 * @param sessionId The id of the admin session to use for this operation
	 * @param enable Flag to indicate if an expiration time is to be set or not
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public void enableExpirationTime(String sessionId, boolean enable) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		// The expiry flag is stored through setRedirect, and isExpirationTimeEnabled reports
		// authSettings.isValid().
		this.authSettings.setRedirect(enable);
		this.adminLog.logEvent(sessionId, 26300422, "" + enable);
	}

	/**
	 * Find whether authentication results should expire
	 * @param sessionId The id of the admin session to use for this operation
	 * @return Will return true if there is a timeout for authentication data
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public boolean isExpirationTimeEnabled(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		return this.authSettings.isValid();
	}

	/**
	 * Set the expiration time for any authentication data
	 * @param sessionId The id of the admin session to use for this operation
	 * @param timeout The length of time in milliseconds after which authentication becomes expired.
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public void setExpirationTime(String sessionId, long timeout) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		// The timeout is stored in milliseconds with no range check here; the log entry below
		// divides by 60000 and truncates, so 90000 ms logs "1" and 59999 ms logs "0".
		this.authSettings.setExpiry(timeout);
		// logged in minutes
		this.adminLog.logEvent(sessionId, 26304518, "" + (timeout / 60000L));
	}

	/**
	 * Return the expiration time for any authentication data
	 * @param sessionId The id of the admin session to use for this operation
	 * @return The expiration time in milliseconds
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public long getExpirationTime(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		// The result is in milliseconds, the unit setExpirationTime stored.
		return this.authSettings.getExpiry();
	}

	/**
	 * Set whether user id forwarding is enabled
	 * @param sessionId The id of the admin session to use for this operation
	 * @param enable Flag to indicate if the user id is to be included
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public void enableUserIdForwarding(String sessionId, boolean enable) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		// The forwarding flag is stored through setChanged, and isUserIdForwardingEnabled reports
		// hasChanged().
		this.authSettings.setChanged(enable);
		this.adminLog.logEvent(sessionId, 26308614, "" + enable);
	}

	/**
	 * Determine whether user id forwarding is enabled
	 * @param sessionId The id of the admin session to use for this operation
	 * @return Whether gateway sends the user id or not
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public boolean isUserIdForwardingEnabled(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		return this.authSettings.hasChanged();
	}

	/**
	 * Get a list of all configured authentication modules.
	 * @param sessionId The id of the admin session to use for this operation
	 * @return An array of the configured authentication modules
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public I_RemoteAuthenticationModule[] getAuthModules(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);

		// Every entry in the pool gets a new wrapper on each call, so two calls return different
		// objects, and an empty pool gives a zero-length array, not null.
		java.util.Enumeration entries = this.authModules.listEntries();
		java.util.Vector authents = new java.util.Vector();
		while (entries.hasMoreElements()){
			authents.add(new RemoteAuthenticationModuleImpl(this.serverManager, this.serverContext, (com.nokia.wap.gw.seha.auth.AuthModuleEntry)entries.nextElement()));
		}
		// From here the local array hides the authModules field; it is sized exactly to the vector
		// so that copyInto fits.
		I_RemoteAuthenticationModule[] authModules = new I_RemoteAuthenticationModule[authents.size()];
		authents.copyInto(authModules);
		return authModules;
	}

	/**
	 * Return the authentication module currently being used by the gateway.
	 * @param sessionId The id of the admin session to use for this operation
	 * @return The currently active authentication module, or null if there is none
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public I_RemoteAuthenticationModule getActiveAuthModule(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);

		// When acquireEntry gives null, the method returns null instead of a wrapper.
		com.nokia.wap.gw.seha.auth.AuthModuleEntry module = this.authModules.acquireEntry();
		if (module != null){
			return new RemoteAuthenticationModuleImpl(this.serverManager, this.serverContext, module);
		} else {
			return null;
		}
	}

	/**
	 * Activate one of the previously installed authentication modules.
	 * @param sessionId The id of the admin session to use for this operation
	 * @param authModuleName The name of the authentication module to activate
	 * @param active Whether the new module should be active
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid or the module is not found
	 */
	public void setActiveAuthModule(String sessionId, String authModuleName, boolean active) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);

		// Linear search by id, where the first entry whose getId equals the name is used and later
		// entries with the same id are never reached.
		java.util.Enumeration entries = this.authModules.listEntries();
		com.nokia.wap.gw.seha.auth.AuthModuleEntry config = null;
		while (entries.hasMoreElements()){
			config = (com.nokia.wap.gw.seha.auth.AuthModuleEntry)entries.nextElement();
			// A null authModuleName throws NullPointerException here when the pool has entries;
			// with an empty pool the loop is skipped and ServerException is thrown.
			if (authModuleName.equals(config.getId())){
				// The same active flag is passed for both boolean arguments of releaseEntry.
				this.authModules.releaseEntry(config, active, active);
				this.adminLog.logEvent(sessionId, 26312710, authModuleName);
				if (active){
					// Logged only when activating; the String cast picks the String overload of
					// logEvent, since a bare null would also match the Object[] overload and not
					// compile.
					this.adminLog.logEvent(sessionId, 26316806, (String) null);
				}
				// Returning here is what keeps the not-found exception below from being thrown
				// after a match.
				return;
			}
		}
		// Reached only when no entry matched; the missing name is both in the message and passed
		// as the detail argument.
		throw new ServerException(4600, "Authentication Module not found: " + authModuleName,
			authModuleName);
	}

}
