package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import java.util.Date;

/**
 * Management interface of the cookie proxy.
 */
public interface CookieProxyManagement {

  /**
   * Sets cookie tracking mode.
   *
   * @param enabled if <code>true</code> cookie tracking will be enabled
   *
   * @throws CookieProxyException if unable to set specified mode
   */
  public void setTracking(boolean enabled) throws CookieProxyException;

  /**
   * Gets tracking mode.
   *
   * @return <code>true</code> if cookie tracking is enabled
   */
  public boolean isEnabled();

  /**
   * Sets debug mode of cookie commands.
   *
   * @param debug if <code>true</code> debug mode is enabled
   */
  public void setDebug(boolean debug);

  /**
   * Gets cookie session mode. If <code>true</code> only bearer sessions will be tracked by the
   * proxy.
   */
  public boolean isSessionOnly();

  /**
   * Resets cookies associated with the stored sessions.
   */
  public void reset();

  /**
   * Sets expiration date of cookies associated with the stored sessions.
   *
   * @param date the expiration date
   * @throws CookieProxyException if unable to set specified mode
   */
  public void setExpiryDate(Date date) throws CookieProxyException;

  /**
   * Sets the space limit for cookie based sessions.
   *
   * @param unlimited the limit mode
   * @param limit the space limit
   * @throws CookieProxyException if unable to set specified mode
   */
  public void setLimit(boolean unlimited, long limit) throws CookieProxyException;

  /**
   * Enables automatic cookie save.
   *
   * @param stor if <code>true</code> automatic save is enabled
   */
  public void setAutoSave(boolean stor);

  /**
   * @return <code>true</code> if cookie manager is ready for use
   */
  public boolean isReady();

  /**
   * Sets max number of cookies associated with one session.
   *
   * @param num max number of cookies
   * @throws CookieProxyException if unable to set specified mode
   */
  public void setMaxCookies(int num) throws CookieProxyException;

  /**
   * @return number of stored cookies
   */
  public int getCookieCount();

  /**
   * Sets the default age of cookies.
   *
   * @param age the default age
   * @throws CookieProxyException if unable to set specified mode
   */
  public void setMaxAge(int age) throws CookieProxyException;


}
