package com.nokia.wap.server;

public interface User {
/**
 * Get full name (display name) for this user.
 *
 * @return The full name of this user.
 */
  public String getFullName();

/**
 * Get user id - uniquely identifies the user at the server-level.
 *
 * @return User Id managed by WAP Server Engine
 */
  public int getUserId();

/**
 * Get user's terminal list.
 */
  public String[] getTerminalList();

/**
 * Get user's Terminal List for Trusted Bearers.
 *
 * @return Terminal List for Trusted Bearers.
 */
  public String[] getTrustedTerminalList();

}
