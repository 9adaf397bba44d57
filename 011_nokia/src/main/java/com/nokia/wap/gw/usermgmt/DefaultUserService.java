/*
 * Answers every user-management call with fixed data: one admin UserAccount, one adminGroup
 * UserGroup3 and one admin Attachment, all built in the constructor, with the account and group
 * each also held in a one-element Vector. Methods that would change state do nothing, and lookups
 * return those same objects whatever arguments they get. Almost every method first calls
 * checkNotFailing, which throws ServerException with code 0 when failing is true, so that one flag
 * turns the guarded methods into errors. No call order is required; configure only runs the check.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;

import java.util.Vector;

public class DefaultUserService implements UserManagerInterface, NameSource
{

	public static final String EVERYONE = "Everyone";
	private static final String ADMIN_NAME = "admin";
	private static final String ADMIN_GROUP_NAME = "adminGroup";
	/**
	 * A one-byte key array passed to both the admin user and the admin profile constructors.
	 */
	private byte[] defaultKey = {(byte) 0x0 };
	/**
	 * When true, checkNotFailing makes every guarded method throw; it starts false.
	 */
	private boolean failing = false;
	private UserAccount adminUser = null;
	
	private Attachment adminProfile = null;
	
	private Vector users = null;
	
	private UserGroup3 adminGroup = null;
	private Vector groups = null;
	
	public DefaultUserService()
	{
		// Id 1 and the other arguments are fixed; every user lookup and add below returns this
		// same object.
		adminUser = new UserAccount( 1, ADMIN_NAME, defaultKey, "Mr.", "Fake", "nowhere");
		adminProfile = new Attachment(ADMIN_NAME, defaultKey, "USA", "EN");
		users = new Vector();
		users.add(adminUser);

		adminGroup = new UserGroup3(ADMIN_GROUP_NAME);
		groups = new Vector();
		groups.add(adminGroup);
	}
	
	/**
	 * Shared guard: throws ServerException(0) when failing is set and does nothing otherwise.
	 */
	private void checkNotFailing() throws ServerException
	{
		if (failing)
		{
			throw new ServerException(0);
		}
	}

	public void configure(UserDatabase2 db, ConfigStore configStore, GatewayContext gatewayContext) throws ServerException
	{
		checkNotFailing();
    }

	public UserDirectory2 addUser(String name, byte[] key, String country, String language, String comment) throws ServerException
	{
		checkNotFailing();
		// The arguments are ignored; no user is created and the same admin account is returned
		// each time.
		return adminUser;
	}

	public UserDirectory2 updateUser(int id, String name, byte[] key, String country, String language, String comment) throws ServerException
	{
		checkNotFailing();
		return adminUser;
	}
	public void removeUser(int id) throws ServerException
	{
		checkNotFailing();
	}

	public Vector getGroupMembers(UserGroup2 ugroup) throws ServerException 
	{
		checkNotFailing();
		// Returns the live one-element users Vector, so a caller that adds to it changes what
		// later calls return.
		return users;
	}

	public Vector getGroupMembers(String username) throws ServerException 
	{
		checkNotFailing();
		return users;
	}

	public Vector getAllUsers() throws ServerException 
	{
		checkNotFailing();
		return users;
	}

	public UserDirectory2 getUser(int uid) throws ServerException 
	{
		checkNotFailing();
		return adminUser;
	}

	public UserDirectory2 getUser(String name) throws ServerException 
	{
		checkNotFailing();
		return adminUser;
	}

	public UserDirectory2 findUser(String terminal, int pvmode) throws ServerException
	{
	        checkNotFailing();
	        // terminal and pvmode are ignored; every terminal maps to the admin account.
	        return adminUser;
	}

	public UserDirectory2 copyUser(UserDirectory2 user) throws ServerException
	{
		checkNotFailing();
		return adminUser;
	}

	public boolean registerTerminal(int uid, String url, boolean operations) throws ServerException
	{
		checkNotFailing();
		// Every uid and url is granted once the guard passes.
		return true;
	}

	public void addTerminal(int uid, String url, boolean operations, boolean permit) throws ServerException
	{
		checkNotFailing();
	}

	public UserGroup2 addGroup(String username) throws ServerException
	{
		checkNotFailing();
		return adminGroup;
	}

	public UserGroup2 renameGroup(String note, String groupname) throws ServerException
	{
		checkNotFailing();
		return adminGroup;
	}

	public void copyGroup(String userName, String groupName) throws ServerException
	{
		checkNotFailing();
	}

	public void removeGroup(String username) throws ServerException {
		checkNotFailing();
	}

	public Vector getGroups() throws ServerException {
		checkNotFailing();
		return groups;
	}

	public String[] getGroupNames() throws ServerException {
		// The array is built before the guard, but the guard still throws before it is returned
		// when failing is set.
		String[] ret = {ADMIN_GROUP_NAME};
		checkNotFailing();
		return ret;
	}

	public UserGroup2 getGroup(String name) throws ServerException {
		checkNotFailing();
		return adminGroup;
	}

	public void addUserToGroup(int uid, String username) throws ServerException {
		checkNotFailing();
	}

	public void addUsersToGroup(int[] uids, String groupName) throws ServerException {
		checkNotFailing();
	}

	public Vector getAdministrators() throws ServerException {
		checkNotFailing();
		Vector admins = new Vector();
		admins.add(adminProfile);
		return admins;
	}

	public String[] getCountries() throws ServerException {
		checkNotFailing();
		// A new empty array, never null.
		return new String[0];
	}

	public String[] getLanguages() throws ServerException {
		checkNotFailing();
		return new String[0];
	}

	public void addAdministrator(String groupname) throws ServerException {
		checkNotFailing();
	}

	public Attachment createAdmin(String name, byte[] key, String script, String version) throws ServerException {
		checkNotFailing();
		return adminProfile;
	}

	public void removeAdmin(String name) throws ServerException {
		checkNotFailing();
	}

	public Attachment getAdmin(String name) throws ServerException {
		checkNotFailing();
		return adminProfile;
	}

	public String getUsername(int uid) throws ServerException {
		checkNotFailing();
		// Returns null for every uid, so callers must handle a null name.
		return null;
	}

	public void setUserProperty(int uid, String terminal) throws ServerException {
		checkNotFailing();
	}

	public void deleteUser(String terminal) throws ServerException {
		checkNotFailing();
	}

	/**
	 * Like getDefaultAdminName and getGroupDescription, this skips checkNotFailing and returns a new empty
	 * string even when failing is set.
	 */
	public String getLoginName() throws ServerException {
		return new String("");
	}

	public void resetGroup(String name) throws ServerException {
		checkNotFailing();
	}

	public String getDefaultAdminName() throws ServerException {
		return new String();
	}

	public void setLoginName(String url) throws ServerException {
		checkNotFailing();
	}

	public String getAdminPassword() throws ServerException {
		checkNotFailing();
		// A new String on each call, so comparing it to ADMIN_NAME with == fails; equals matches.
		return new String(ADMIN_NAME);
	}

	public void setGroupDescription(String attachmentName) throws ServerException {
		checkNotFailing();
	}

	public String getGroupDescription() throws ServerException {
		return new String("");
	}
	
	public void removeTerminal(String groupname) throws ServerException {
		checkNotFailing();
	}

	public String getAdminGroup() throws ServerException {
		checkNotFailing();
		return new String("");
	}

	// The database settings as NameSource gives them to the protocol handler.
	public String getDataSource() throws ServerException {
		return getAdminGroup();
	}

	public String getUserName() throws ServerException {
		return getAdminPassword();
	}

	public String getPassword() throws ServerException {
		return getGroupDescription();
	}

	public void reset() throws ServerException {
		checkNotFailing();
	}

	public boolean isValidAdmin(String username, String body, String protocol, String client) throws ServerException
	{
		checkNotFailing();
		// Any username, body, protocol and client is accepted once the guard passes.
		return true;
	}




}
