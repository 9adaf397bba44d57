/*
 * Mutable holder for a cookie's mode (MODE_NONE, MODE_SESSION or MODE_PERSISTENT) together with
 * its priority, count and flags.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

public class CookieMode
{
  public static final int MODE_NONE = 0;
  public static final int MODE_SESSION = 1;
  public static final int MODE_PERSISTENT = 2;
  public int mode = 0;
  public int priority = 1;
  public int count = 0;
  public int flags = 0;
  
  public CookieMode(int cookieMode)
  {
    this.mode = cookieMode;
  }
}
