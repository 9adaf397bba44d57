/*
 * Declares getters for a primary, a secondary and a display name, each of which may throw
 * ServerException.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

/**
 * Supplies the primary, secondary and display names.
 */
public abstract interface NameSource {

  public abstract String getPrimaryName() throws ServerException;

  public abstract String getSecondaryName() throws ServerException;

  public abstract String getDisplayName() throws ServerException;
}
