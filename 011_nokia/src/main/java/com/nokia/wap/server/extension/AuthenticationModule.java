/*
 * Pluggable authenticator: authenticate receives an int context and the AuthenticationInfo to act
 * on, and it may throw AuthenticationException; getName identifies the module.
 */
package com.nokia.wap.server.extension;

/**
  Extension interface for implementing custom authentication methods in
  the user authentication framework.
  */
public interface AuthenticationModule {

  // Constants
  public static final int AUTH_NONE=0;
  /**
   * The AUTH_ status codes run from AUTH_NONE 0 to AUTH_EXPIRED 3; authenticate returns void, so
   * they are not its return value.
   */
  public static final int AUTH_SUCCESS=1;
  public static final int AUTH_FAIL=2;
  public static final int AUTH_EXPIRED=3;

  /**
    Authentication method. Authenticates the user described by the given
    AuthenticationInfo.
  */
  public void authenticate(int authContext, AuthenticationInfo info) throws AuthenticationException;

  /**
    Method to get the authentication module name.
  */
  public String getName();
}
