package com.nokia.wap.server;

/**
 * A UserDirectory gives access to the user directory, a collection of
 * Users. UserDirectory provides access to specific users and user groups.
 *
 */
public interface UserDirectory {

  public int [] getUsers();

  public UserGroup[] getUserGroups();

  public User getUserByTerminal(String terminalName);

  public User getUserById(int id);

  public UserGroup getUserGroupByName(String name);

  public User getUserByName(String name);

  public User[] getUsersByTerminal(String terminalName);

  }
