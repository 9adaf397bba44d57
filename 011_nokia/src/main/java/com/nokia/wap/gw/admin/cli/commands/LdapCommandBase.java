/*
 * Provides LDAP helpers for CLI commands. setSearchOptions stores a scope word and a filter as
 * server-side parameters 17 and 18 of the management session. search later reads those back,
 * together with the root (parameter 3), host (2) and authentication mode (5), to open a JNDI
 * directory context and run the search. Bind credentials are held in static fields, so every
 * subclass and every instance shares them, and they must be set through the setters before search
 * opens a context.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

/**
 * Base class for LDAP commands.
 */
public abstract class LdapCommandBase extends CommandBase
{
	// credentials used to bind to the LDAP server
	private static String bindUser = "";
	/**
	 * bindUser and this password both start empty, and openContext leaves empty values out of the
	 * environment, so until the setters run the bind carries no principal or credentials.
	 */
	private static String bindPassword = "";
	private static String bindSecret = "";
	
	/**
	 * Returns the bind user name.
	 * @return The bind user name
	 */
	protected static String getBindUser()
	{
		return bindUser;
	}
	
	/**
	 * Sets the bind user name.
	 * @param bindUser The user name to bind
	 */
	protected static void setBindUser(String bindUser)
	{
		// Assigns the static field, so the new user applies to every later search call from any
		// LDAP command, not just this instance.
		LdapCommandBase.bindUser = bindUser;
	}
	
	/**
	 * Returns the bind user password.
	 * @return The bind user password
	 */
	protected static String getBindPassword()
	{
		return bindPassword;
	}
	
	/**
	 * Sets the bind user password.
	 * @param bindPassword The password of the user to bind
	 */
	protected static void setBindPassword(String bindPassword)
	{
		LdapCommandBase.bindPassword = bindPassword;
	}
	
	/**
	 * Returns the bind secret.
	 * @return The bind secret
	 */
	protected static String getBindSecret()
	{
		return bindSecret;
	}
	
	/**
	 * Sets the bind secret.
	 * @param bindSecret The bind secret to use
	 */
	protected static void setBindSecret(String bindSecret)
	{
		LdapCommandBase.bindSecret = bindSecret;
	}
	
	/**
	 * Sets the given LDAP search options as current search options.
	 * @param options The search options to use (depth, filter)
	 * @param ldap Remote LDAP manager
	 * @param sessionId Management session id
	 * @throws ServerException 
	 * @throws RemoteException 
	 */
	protected void setSearchOptions(String[] options, I_RemoteUserManagement ldap, String sessionId) throws ServerException, RemoteException
	{
		// Search scope (parameter 17)
		if (options.length > 0)
		{
			// Translates the CLI word into the stored form that buildSearchControls compares
			// against: "onelevel" becomes "one level", and any unrecognised word, for example
			// "base", falls back to "object", which later maps to OBJECT_SCOPE.
			if (options[0].equals("onelevel"))
				ldap.setParameter(sessionId, 17, "one level");
			else if (options[0].equals("subtree"))
				ldap.setParameter(sessionId, 17, "subtree");
			else
				ldap.setParameter(sessionId, 17, "object");	
		}
		// Search filter (parameter 18)
		if (options.length > 1)
		{
			// The filter is stored exactly as typed. With only one option, only the scope changes
			// and the previously stored filter stays in effect; with no options nothing is written
			// at all.
			ldap.setParameter(sessionId, 18, options[1]);
		}
	}
	
	// ==================================================================================================================
	//	LDAP conveniences
	// ==================================================================================================================
	
	/**
	 * Searches the LDAP database according to current settings.
	 * @param ldap Remote LDAP manager
	 * @param sessionId Management session id
	 * @return The search result
	 * 
	 */
	protected NamingEnumeration search(I_RemoteUserManagement ldap, String sessionId) throws Exception
	{
		// Fails before any connection is attempted when no root is configured. The filter read
		// next is whatever parameter 18 currently holds.
		String root = ldap.getParameter(sessionId, 3);
		if (root == null || root.length() == 0)
		{
			throw new ServerException(1, "LDAP root is not set.");
		}
		String filter = ldap.getParameter(sessionId, 18);
		DirContext context = openContext(ldap, sessionId);
		// The scope is derived from parameter 17 on every call, so the search uses whatever
		// settings are stored at that moment, and the enumeration is read through the context
		// opened just above.
		try
		{
			return context.search(root, filter, buildSearchControls(ldap, sessionId));
		}
		finally
		{
			context.close();
		}
	}
	
	/**
	 * Reads the specified parameter and parses it as boolean.
	 * @param id Id of the parameter
	 * @param ldap A remote LDAP manager
	 * @param sessionId Management session id
	 * @return The boolean value of the parameter
	 * @throws Exception In case something goes wrong
	 */
	protected boolean getBooleanParameter(int id, I_RemoteUserManagement ldap, String sessionId) throws Exception
	{
		String value = ldap.getParameter(sessionId, id);
		// Only the exact lowercase string "true" gives true; null, "TRUE" or "yes" all give false.
		return (value != null && value.equals("true")) ? true : false;
	}
	
	// ==================================================================================================================
	//	Private helpers
	// ==================================================================================================================
	
	/**
	 * Creates a search scope for the LDAP search according to current settings.
	 * @param ldap Remote LDAP manager
	 * @param sessionId Management session id
	 * @return The new search controls
	 * @throws Exception
	 */
	private SearchControls buildSearchControls(I_RemoteUserManagement ldap, String sessionId) throws Exception
	{
		// Reads back the word stored by setSearchOptions. "one level" and "object" select their
		// own scopes, while anything else gives SUBTREE_SCOPE, including "subtree", an unknown
		// word or a null parameter.
		String scope = ldap.getParameter(sessionId, 17);
		SearchControls controls = new SearchControls();
		if (scope != null)
		{
			if (scope.equals("one level"))
				controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			else if (scope.equals("object"))
				controls.setSearchScope(SearchControls.OBJECT_SCOPE);	
			else controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		}
		else controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		return controls;
	}
	
	/**
	 * Opens the LDAP context according to the host URL and
	 * other login information.
	 * @param ldap Remote LDAP manager
	 * @param sessionId Management session id
	 * @return The opened directory context
	 * @throws Exception In case something goes wrong
	 */
	private DirContext openContext(I_RemoteUserManagement ldap, String sessionId) throws Exception
	{
		// The host becomes the provider URL; an empty or missing value stops here with
		// ServerException code 1, the same code used for a missing root.
		String host = ldap.getParameter(sessionId, 2);
		if (host == null || host.length() == 0)
		{
			throw new ServerException(1, "LDAP host URL is not set.");
		}
		String authMode = ldap.getParameter(sessionId, 5);
		String user = getBindUser();
		String pwd = getBindPassword();
		// Authentication mode, user and password are added only when non-empty, so missing
		// settings are left out of the environment rather than passed as empty strings.
		Hashtable environment = new Hashtable(5);
		// Names the JDK's LDAP service provider explicitly instead of relying on a system-wide
		// default factory.
		environment.put(
				Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, host);
		if (authMode != null && authMode.length() > 0)
			environment.put(Context.SECURITY_AUTHENTICATION, authMode);
		if (user != null && user.length() > 0)
			environment.put(Context.SECURITY_PRINCIPAL, user);
		if (pwd != null && pwd.length() > 0)
			environment.put(Context.SECURITY_CREDENTIALS, pwd);
		// A new context is built on every call; nothing here caches or reuses one between
		// searches.
		return new InitialDirContext(environment);
	}
}
