/*
 * Holds the CookieProxy settings and one SqlCookieStore kept in a static field, shared by every
 * instance. loadConfig reads the settings, falling back to defaults when a value is missing or
 * malformed, and each setter stores its value in config and saves it at once. setTracking opens or
 * closes the store and passes the result to the CookieProxyFilter instance. The purge and trim
 * methods call ensureCookieProxyData first, which opens the store on demand, and halt and
 * stopGracefully close it. init must run before any setter, since only loadConfig assigns config.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.Logger;

import java.util.Date;

public class CookieProxyManager
  extends GenericServerComponent
  implements CookieProxyManagement
{
  private static final int DEFAULT_EXPIRATION_HOURS = 12;
  private static final int DEFAULT_CLEANUP_PERCENT = 10;
  
  private GatewayContext context10 = null;
  private Configuration config = null;
  
  /**
   * A null value means the store is closed, so callers check for null again after
   * ensureCookieProxyData.
   */
  private static SqlCookieStore cookieProxyData = null;
  private static Logger logger = null;
  private boolean enabled;
  private boolean requireUserAuthentication;
  private boolean autoCleanUp;
  private int expirationTime;
  private String terminals;
  /**
   * Set while trimCookies or clearCookies runs; while set, setMaxAge or reset returns without
   * doing anything.
   */
  private boolean percentCleanUpRunning = false;
  private boolean cleanUpRunning = false;
  
  public void init(GatewayContext aContext, String componentName)
    throws ServerException
  {
    super.init(aContext, componentName);
    setAttribute("com.nokia.wap.serverimpl.seha.filter.cookieproxy.I_CookieProxyManagement", this);
    this.context10 = aContext;
    logger = this.context10.getLogger();
    // This must come before setTracking, which reads enabled and writes through config.
    loadConfig();
    try
    {
      setTracking(this.enabled);
    }
    catch (CookieProxyException cpe) {}
  }
  
  public void start()
    throws ServerException
  {
    super.start();
    try
    {
      // When no store is open, this reapplies the configured tracking state, which reopens the
      // store when enabled is true.
      if (cookieProxyData == null) {
        setTracking(this.enabled);
      }
    }
    catch (CookieProxyException cpe) {}
  }
  
  public void stopGracefully()
    throws ServerException
  {
    if (cookieProxyData != null)
    {
      cookieProxyData.close();
      cookieProxyData = null;
    }
    super.stopGracefully();
  }
  
  public void halt()
    throws ServerException
  {
    if (cookieProxyData != null)
    {
      cookieProxyData.close();
      cookieProxyData = null;
    }
    super.halt();
  }
  
  public void destroy()
    throws ServerException
  {
    super.destroy();
  }
  
  public String getComponentType()
  {
    return "CookieProxyManager";
  }
  
  public synchronized void setTracking(boolean tracking)
    throws CookieProxyException
  {
    // This is cleared first, so if the SqlCookieStore constructor throws, enabled stays false, and
    // the exception skips the config write below.
    this.enabled = false;
    if (tracking)
    {
      if (cookieProxyData == null) {
        cookieProxyData = new SqlCookieStore(this.context10);
      }
      this.enabled = true;
    }
    else
    {
      if (cookieProxyData != null)
      {
        cookieProxyData.close();
        cookieProxyData = null;
      }
    }
    // The filter gets the current store, or null when tracking is off, so it works on the same
    // instance as this manager.
    CookieProxyFilter cp = CookieProxyFilter.getCookieProxy();
    if (cp != null) {
      cp.setCookieProxyData(cookieProxyData);
    }
    // The requested value is stored, and this line is reached only if no exception was thrown
    // above.
    String tmp = tracking == true ? "true" : "false";
    this.config.putProperty("CookieProxy.enabled", tmp);
    saveConfig();
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  protected SqlCookieStore getCookieProxyData()
  {
    // Returns null while tracking is off, even if a purge call has since opened the store on
    // demand.
    if (this.enabled) {
      return cookieProxyData;
    }
    return null;
  }
  
  public synchronized void setDebug(boolean aRequireUserAuthentication)
  {
    this.requireUserAuthentication = aRequireUserAuthentication;
    String tmp = aRequireUserAuthentication == true ? "true" : "false";
    this.config.putProperty("CookieProxy.requireUserAuthentication", tmp);
    saveConfig();
  }
  
  public boolean isSessionOnly()
  {
    return this.requireUserAuthentication;
  }
  
  public synchronized void setMaxAge(int anAge)
    throws CookieProxyException
  {
    if (this.percentCleanUpRunning) {
      return;
    }
    // anAge is taken as a percentage, so 0 or 101 throws error 15001.
    if ((anAge < 1) || (anAge > 100)) {
      throw new CookieProxyException(15001, "Illegal percentage for clean up.\nAllowed values are 1..100");
    }
    this.percentCleanUpRunning = true;
    // The store is opened even when tracking is off; if it cannot be opened, nothing is trimmed
    // and no error is raised.
    if (ensureCookieProxyData())
    {
      if (cookieProxyData != null) {
        cookieProxyData.trimCookies(anAge);
      }
    }
    this.percentCleanUpRunning = false;
  }
  
  public synchronized void setAutoSave(boolean save)
  {
    this.autoCleanUp = save;
    String tmp = save == true ? "true" : "false";
    this.config.putProperty("CookieProxy.autoCleanUp", tmp);
    saveConfig();
  }
  
  public boolean isReady()
  {
    return this.autoCleanUp;
  }
  
  public synchronized void setMaxCookies(int maxcnt)
    throws CookieProxyException
  {
    // maxcnt is stored as expirationTime in hours, which cleanUp multiplies by 3600; 0 throws
    // error 15002.
    if (maxcnt < 1)
    {
      throw new CookieProxyException(15002, "Illegal expiration time for cookies\nThe expiration time should be a positive number.");
    }
    this.expirationTime = maxcnt;
    this.config.setIntProperty("CookieProxy.expirationTime", this.expirationTime);
    saveConfig();
  }
  
  public int getCookieCount()
  {
    return this.expirationTime;
  }
  
  public String getTerminals()
  {
    return this.terminals;
  }
  
  private void loadConfig()
  {
    this.config = this.context10.getConfigManager().load("CookieProxy");
    if (this.config == null)
    {
      // If registering the new configuration fails, defaults are set here, but the reads below
      // still run and overwrite every field.
      this.config = new Configuration("CookieProxy");
      try
      {
        this.context10.getConfigManager().store(this.config);
      }
      catch (ConfigException ce)
      {
        this.enabled = false;
        this.requireUserAuthentication = false;
        this.autoCleanUp = false;
        this.expirationTime = 12;
        this.terminals = "Nokia7110";
      }
    }
    try
    {
      String tmp = this.config.getRequiredProperty("CookieProxy.enabled");
      // Any value other than "true", ignoring case, counts as false.
      this.enabled = tmp.equalsIgnoreCase("true");
    }
    catch (ConfigException ce)
    {
      this.enabled = false;
    }
    try
    {
      String tmp = this.config.getRequiredProperty("CookieProxy.requireUserAuthentication");
      this.requireUserAuthentication = tmp.equalsIgnoreCase("true");
    }
    catch (ConfigException ce)
    {
      this.requireUserAuthentication = false;
    }
    try
    {
      String tmp = this.config.getRequiredProperty("CookieProxy.autoCleanUp");
      this.autoCleanUp = tmp.equalsIgnoreCase("true");
    }
    catch (ConfigException ce)
    {
      this.autoCleanUp = false;
    }
    try
    {
      this.expirationTime = this.config.getIntProperty("CookieProxy.expirationTime");
      // A zero or negative stored value falls back to 12 hours, as a missing or non-numeric one
      // does.
      if (this.expirationTime < 1) {
        this.expirationTime = 12;
      }
    }
    catch (ConfigException ce)
    {
      this.expirationTime = 12;
    }
    catch (NumberFormatException ce)
    {
      this.expirationTime = 12;
    }
    try
    {
      this.terminals = this.config.getRequiredProperty("CookieProxy.terminals");
    }
    catch (ConfigException ce)
    {
      this.terminals = "Nokia7110";
    }
  }
  
  public synchronized void reset()
  {
    // This method is synchronized, and this flag also guards against a second clear running at
    // the same time.
    if (this.cleanUpRunning) {
      return;
    }
    this.cleanUpRunning = true;
    if (ensureCookieProxyData())
    {
      if (cookieProxyData != null) {
        cookieProxyData.clearCookies();
      }
    }
    this.cleanUpRunning = false;
  }
  
  public synchronized void setLimit(boolean isExpiry, long when)
    throws CookieProxyException
  {
    if (isExpiry)
    {
      // When isExpiry is set, the elapsed milliseconds since when must be positive; for example,
      // when = now - 5000 gives 5000, and 5 seconds is passed on.
      long lng = System.currentTimeMillis() - when;
      if (lng < 1L) {
        throw new CookieProxyException(15003, "The supplied date is in future.\nCookies are not deleted");
      }
      if (ensureCookieProxyData()) {
        if (cookieProxyData != null) {
          cookieProxyData.purgeAccessedBefore((int)(lng / 1000L));
        }
      }
    }
    else if (when > 0L)
    {
      if (ensureCookieProxyData()) {
        if (cookieProxyData != null) {
          cookieProxyData.purgeAccessedBefore((int)(when / 1000L));
        }
      }
    }
    else
    {
      if (when != 0L) {
        throw new CookieProxyException(15003, "The supplied date is in future.\nCookies are not deleted");
      }
      reset();
    }
  }
  
  public synchronized void setExpiryDate(Date d)
    throws CookieProxyException
  {
    if (ensureCookieProxyData()) {
      if (cookieProxyData != null)
      {
        // The future-date check runs only after the store has been opened, so a failed open
        // returns silently even when d is in the future.
        long lng = d.getTime();
        if (lng >= System.currentTimeMillis()) {
          throw new CookieProxyException(15003, "The supplied date is in future.\nCookies are not deleted");
        }
        // The milliseconds are divided down to seconds and cast to int, which drops any fraction.
        cookieProxyData.purgeAccessedBefore((int)(lng / 1000L));
      }
    }
  }
  
  public void cleanUp()
  {
    if (ensureCookieProxyData()) {
      if (cookieProxyData != null)
      {
        // Expired cookies are always purged; idle cookies and sessions are purged only when
        // autoCleanUp is set.
        cookieProxyData.purgeExpiredCookies();
        if (this.autoCleanUp)
        {
          // With an expirationTime of 12, the cutoff is CookieRule.currentTime() minus 43200.
          int oldDate = CookieRule.currentTime() - this.expirationTime * 3600;
          cookieProxyData.purgeAccessedBefore(oldDate);
          cookieProxyData.purgeSessionsAccessedBefore(oldDate);
        }
      }
    }
  }
  
  private void saveConfig()
  {
    try
    {
      // Any save error is ignored, so the setters never fail on saving, and the value stays
      // changed in memory only.
      this.config.save();
    }
    catch (Exception err) {}
  }
  
  private synchronized boolean ensureCookieProxyData()
  {
    // Returns false only when the constructor throws; a store that is already open gives true.
    boolean ok = true;
    if (cookieProxyData == null) {
      try
      {
        cookieProxyData = new SqlCookieStore(this.context10);
      }
      catch (CookieProxyException cpe)
      {
        ok = false;
      }
    }
    return ok;
  }
}
