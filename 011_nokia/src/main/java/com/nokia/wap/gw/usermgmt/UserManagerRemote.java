/*
 * Declares a wider user-management contract than UserManagerInterface. It covers users, groups,
 * terminals, URL access entries, credential attachments and connection state through reload,
 * isOpen and setAutoCommit. Results come back as UserDirectory2, UserGroup2, Terminal, UrlAccess
 * or Attachment objects, and lists are untyped Vectors. Every method except reload may throw
 * ServerException.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.util.Vector;

/**
 * Used for user management, provides methods for adding/removing/searching for users, as well as
 * manipulating the access lists.
 */
public abstract interface UserManagerRemote {

  public abstract void reload();

  /**
   * The last name comes before the first name here, the reverse of UserManagerInterface.addUser;
   * the fifth argument is an MSISDN.
   */
  public abstract UserDirectory2 addUser(String username, byte [] password, String last,
                                        String first, String msisdn) throws ServerException;

  /**
   * Uses the same field order as addUser, with the id selecting which user to change.
   */
  public abstract UserDirectory2 updateUser(int id, String username, byte [] password, String last,
                                        String first, String msisdn) throws ServerException;

  public abstract void lockUser(int userId) throws ServerException;

  /**
   * Returns user details for given user id.
   * @param   userId           unique user identifier
   * @return                User details.
   */

  public abstract UserDirectory2 getUser(int userId) throws ServerException;

  /**
   * Returns user details for user based on the user address.
   * @param   userAddress           user address
   * @return                User details.
   */

  public abstract UserDirectory2 getUser(String userAddress) throws ServerException;

  /**
   * Returns user details.
   * @param   username        User name.
   * @return                User details.
   */

  public abstract UserDirectory2 getUserByName(String username) throws ServerException;

  /**
   * Like findUserIdsInGroup below, this returns the ids of a group's members as an int array given
   * the group name.
   */
  public abstract int[] getUserIds(String group) throws ServerException;

  public abstract Vector listUsers() throws ServerException;

  /**
   * The groups of one user are available three ways: as this Vector, as names from
   * getUserGroupNames, or from getUserGroupList.
   */
  public abstract Vector listUserGroups(int user) throws ServerException;

  public abstract String[] getUserGroupNames(int user) throws ServerException;

  public abstract void addMember(int user, Terminal terminal) throws ServerException;

  public abstract void renameUser(int user,String name) throws ServerException;

  public abstract Vector getUserGroupList(int user) throws ServerException;

  /**
   * Both getGroup and getGroupByName take a group name and return a UserGroup2.
   */
  public abstract UserGroup2 getGroup(String groupName) throws ServerException;

  public abstract void removeGroup(String name) throws ServerException;

  public abstract UserGroup2 getGroupByName(String groupName) throws ServerException;

  public abstract Vector listGroups() throws ServerException;

  public abstract String[] getGroupNames() throws ServerException;

  public abstract void addUserToGroup(int user,String group) throws ServerException;

  public abstract void setUserName(int user,String username) throws ServerException;

  /**
   * Unlike removeGroup, creating a group also takes a description string.
   */
  public abstract UserGroup2 createGroup(String name, String desc) throws ServerException;

  public abstract int[] findUserIdsInGroup(String groupname) throws ServerException;

  public abstract Vector getGroupMembers(String group) throws ServerException;

  /**
   * Looks up a terminal by address, and the boolean selects whether that address is an MSISDN.
   */
  public abstract Terminal findTerminal(String address,boolean useMsisdn) throws ServerException;

  public abstract void removeTerminal(String name) throws ServerException;

  public abstract Terminal getTerminal(String address) throws ServerException;

  public abstract Vector listTerminals() throws ServerException;

  /**
   * One overload builds a terminal from a name and type string, and the other takes a ready
   * Terminal object.
   */
  public abstract void addTerminal(String terminalName, String type) throws ServerException;

  public abstract void addTerminal(Terminal terminal) throws ServerException;

  public abstract boolean isOpen() throws ServerException;

  public abstract void setAutoCommit(boolean autoCommit) throws ServerException;

  public abstract UrlAccess findUrl(String url) throws ServerException;

  public abstract UrlAccess getUrl(String path) throws ServerException;

  public abstract Vector listUrls() throws ServerException;

  public abstract void removeUrl(UrlAccess url) throws ServerException;

  /**
   * Takes the target position as an int index for an existing UrlAccess entry.
   */
  public abstract void moveUrl(UrlAccess url,int newPos) throws ServerException;

  public abstract void setLimit(int urlsPerList) throws ServerException;

  public abstract void setDefaultName(String defname) throws ServerException;

  public abstract void setUserProperty(String keyStr, String valueStr) throws ServerException;

  public abstract void addUrl(UrlAccess url) throws ServerException;

  /**
   * This method and the four below all take a searchUrls flag that chooses between URL entries and
   * the other entry kind.
   */
  public abstract Vector listEntries(String name, boolean searchUrls) throws ServerException;

  public abstract Vector listRecordsFiltered(String commandWord, boolean searchUrls) throws ServerException;

  public abstract int[] getEntryIds(String name, boolean searchUrls) throws ServerException;

  public abstract Vector listUsersByName(String username, boolean searchUrls) throws ServerException;

  public abstract void addEntry(String entryName,int userId,String aclSpec,boolean searchUrls) throws ServerException;

  public abstract void setAttribute(String name, Object data) throws ServerException;

  public abstract void setFlag(String key, int uemw, boolean newUser) throws ServerException;

  public abstract void setOption(String key, String srckey, boolean newUser) throws ServerException;

  /**
   * The login is passed as bytes and the password as a String, while storeCredential takes the
   * password as bytes.
   */
  public abstract Attachment createCredential(String name,byte[] login,String password,String username) throws ServerException;

  public abstract Attachment getCredential(String username) throws ServerException;

  public abstract Vector listCredentials() throws ServerException;

  public abstract void addCredential(Attachment creds) throws ServerException;

  public abstract Attachment storeCredential(String username, byte[] password, String name, String comp) throws ServerException;

  public abstract String getUsername(int user) throws ServerException;

  /**
   * The int argument is named userId here, whereas UserManagerInterface.setUserProperty names it
   * key; the overload above takes both key and value as Strings.
   */
  public abstract void setUserProperty(int userId, String value) throws ServerException;

}
