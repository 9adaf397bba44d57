/*
 * A user group as the user management hands it out; UserGroup3 implements it.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

import java.util.Vector;

public interface UserGroup2
{
  public String getName();
  public Vector getUsers() throws ServerException;
  public void addUser(int user) throws ServerException;
  public void addUsers(int[] users) throws ServerException;
  public void setUserAdmin(int user, boolean admin) throws ServerException;
}
