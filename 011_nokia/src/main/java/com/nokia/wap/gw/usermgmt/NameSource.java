/*
 * Declares getters for the database data source, user name and password, each of which may throw
 * ServerException.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

/**
 * Supplies the database data source, user name and password.
 */
public abstract interface NameSource {

  public abstract String getDataSource() throws ServerException;

  public abstract String getUserName() throws ServerException;

  public abstract String getPassword() throws ServerException;
}
