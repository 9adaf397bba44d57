/*
 * Declares the basic user-management contract: creating, updating, copying and removing users,
 * groups and their membership, terminals, administrators, and a few string settings such as login
 * name and group description. Users come back as UserDirectory2 and groups as UserGroup2. Lists
 * come back as untyped Vectors, so callers cast the elements themselves. Every operation may throw
 * ServerException.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.util.Vector;

/**
 * Users manager interface. Basic user management operations.
 */
public abstract interface UserManagerInterface {

  /**
   * Add user
   * @param username  user name
   * @param password password
   * @param first first name
   * @param last last name
   * @param number number
   * @return Newly created user details
   */
  public abstract UserDirectory2 addUser(String username, byte [] password,String first,
                                        String last, String number) throws ServerException;

  /**
   * Takes the same fields as addUser plus the id of the user to change. Both methods take the
   * first name before the last name, which is the reverse of UserManagerRemote.addUser and
   * updateUser.
   */
  public abstract UserDirectory2 updateUser(int id, String username, byte [] password, String first,
                                        String last, String number) throws ServerException;

  /**
   * Removes a user by numeric id, while deleteUser further down takes a username instead.
   */
  public abstract void removeUser(int id) throws ServerException;

  /**
   * The two overloads select a group either by UserGroup2 object or by its name, and both return
   * the members as an untyped Vector.
   */
  public abstract Vector getGroupMembers(UserGroup2 nativeGroup) throws ServerException;
  
  public abstract Vector getGroupMembers(String nativeGroup) throws ServerException;
  
  public abstract Vector getAllUsers() throws ServerException;
  
  /**
   * A user can be fetched by numeric id here or by username in the overload below.
   */
  public abstract UserDirectory2 getUser(int id) throws ServerException;

  public abstract UserDirectory2 getUser(String username) throws ServerException;

  /**
   * Looks a user up by MSISDN rather than by id or username, with an extra int of flags.
   */
  public abstract UserDirectory2 findUser(String msisdn,int flags) throws ServerException;
  
  public abstract UserGroup2 addGroup(String groupName)  throws ServerException;
  
  public abstract UserGroup2 renameGroup(String oldGroupName,String newGroupName) throws ServerException;
  
  public abstract void copyGroup(String from,String to) throws ServerException;
  
  public abstract void removeGroup(String groupName) throws ServerException;

  public abstract Vector getGroups() throws ServerException;
  
  public abstract String[] getGroupNames() throws ServerException;
  
  public abstract UserGroup2 getGroup(String group) throws ServerException;
  
  public abstract void addUserToGroup(int userId,String groupName) throws ServerException;
  /**
   * Batch form of addUserToGroup that takes an array of user ids for one group name.
   */
  public abstract void addUsersToGroup(int[] users,String groupName) throws ServerException;
  
  public abstract void addTerminal(int userId,String osName,boolean directory2,boolean canModify) throws ServerException;
  
  /**
   * Unlike addTerminal, this variant returns a boolean outcome and has no directory2 argument.
   */
  public abstract boolean registerTerminal(int userId,String osName,boolean canModify) throws ServerException;
  
  public abstract UserDirectory2 copyUser(UserDirectory2 nativeUser) throws ServerException;
  
  public abstract Vector getAdministrators() throws ServerException;
  
  public abstract String[] getCountries() throws ServerException;
  
  public abstract String[] getLanguages() throws ServerException;

  public abstract void addAdministrator(String name) throws ServerException;
  
  /**
   * The credential is passed as bytes, while isValidAdmin below takes the password as a String.
   */
  public abstract Attachment createAdmin(String username,byte[] credential,String first,String last) throws ServerException;
  
  public abstract void removeAdmin(String username) throws ServerException;

  public abstract Attachment getAdmin(String username) throws ServerException;

  public abstract String getUsername(int userId) throws ServerException;

  public abstract void setUserProperty(int key,String value) throws ServerException;

  public abstract void deleteUser(String username) throws ServerException;

  public abstract String getLoginName() throws ServerException;

  public abstract void resetGroup(String groupName) throws ServerException;

  public abstract String getDefaultAdminName() throws ServerException;

  public abstract void setLoginName(String name) throws ServerException;

  public abstract String getAdminPassword() throws ServerException;

  public abstract void setGroupDescription(String name) throws ServerException;

  public abstract String getGroupDescription() throws ServerException;
  
  public abstract void removeTerminal(String name) throws ServerException;

  public abstract String getAdminGroup() throws ServerException;
  
  public abstract void reset() throws ServerException;

  /**
   * The parameter order here is last name then first name, the opposite of createAdmin.
   */
  public abstract boolean isValidAdmin(String username,String password,String last,String first) throws ServerException;
  
}
