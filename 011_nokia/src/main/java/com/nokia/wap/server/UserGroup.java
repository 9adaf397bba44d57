package com.nokia.wap.server;

import java.util.Iterator;

/**
 * A UserGroup is a collection of one or more User objects.
 */
public interface UserGroup {

/**
 * Get an array containing all the Users in this UserGroup.
 *
 * @return an array containing all the Users in this UserGroup.
 */
  public User[] getUsers();


/**
 * Get the group name.
 *
 * @return group name
 */
  public String getGroupName();

/**
 * Get an iterator of users in this group.
 *
 * @return an iterator to go through users.
 */
  public Iterator getUsersList();
  }
