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
  
  public abstract Vector listUsers()  throws ServerException;
  
  public abstract String[] getUserNames() throws ServerException;
  /**
   * Change user enabled.
   *
   * @param name   Name of the user
   * @param enabled User enabled or disabled.
   */
  public abstract void setUserEnabled(String name,boolean enabled) throws ServerException;
  
  public abstract Vector listGroups() throws ServerException;
  
  /**
   * Change terminal enabled.
   *
   * @param terminal User's terminal.
   * @param enabled Terminal enabled or not.
   */
  public abstract void setTerminalEnabled(Terminal terminal,boolean enabled) throws ServerException;
  
  /**
   * Removes by name, whereas UserManagerInterface.removeUser takes a numeric id.
   */
  public abstract void removeUser(String name) throws ServerException;
  
  public abstract String getName();
  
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
