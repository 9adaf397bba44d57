/*
 * Describes one user's data (id, username, name, full name, display name, email and password
 * bytes) alongside directory-wide operations. Those operations list users and groups, enable or
 * disable a user by name or a terminal, and remove a user by name. Only the list and change
 * methods throw ServerException; the plain getters do not.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.util.Vector;

/**
 * Interface for user information.
 */
public abstract interface UserDirectory2 {
  
  public abstract Vector getUserGroups()  throws ServerException;
  
  public abstract String[] getGroupNames() throws ServerException;
  /**
   * Removes the user from a group.
   *
   * @param name   Name of the group
   * @param enabled Also from the group for everyone.
   */
  public abstract void removeFromGroup(String name,boolean enabled) throws ServerException;
  
  public abstract Vector getTerminals() throws ServerException;
  
  /**
   * Adds a terminal to the user.
   *
   * @param terminal User's terminal.
   * @param enabled Store the terminal too.
   */
  public abstract void addTerminal(Terminal terminal,boolean enabled) throws ServerException;
  
  /**
   * Removes a terminal of the user by its name.
   */
  public abstract void removeTerminal(String name) throws ServerException;
  
  public abstract String getDepartment();
  
  public abstract String getFullName();
  
  public abstract String getEmail();
  
  public abstract int getId();
  
  public abstract String getUsername();
  
  /**
   * The password is returned as raw bytes, matching the byte array that addUser accepts.
   */
  public abstract byte[] getPassword();
  
  public abstract String getDisplayName();

}
