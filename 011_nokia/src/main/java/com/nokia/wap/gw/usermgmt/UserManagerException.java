/*
 * User management error built on ServerException's code, debug text and parameters.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.ServerException;

public class UserManagerException extends ServerException
{
  public UserManagerException(int code, String debugText) { super(code, debugText); }
  public UserManagerException(int code, String debugText, String parameter) { super(code, debugText, parameter); }
  public UserManagerException(int code, String debugText, String[] params) { super(code, debugText, params); }
}
