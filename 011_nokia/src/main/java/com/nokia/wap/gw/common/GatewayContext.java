/*
 * Declares what a gateway component can obtain from its host: a name, a running state, a shared
 * attribute store and accessors for several service objects.
 */
package com.nokia.wap.gw.common;

public interface GatewayContext
{
  public String getName();
  public com.nokia.wap.gw.util.alarms.AlarmManagerImpl getCacheManager();
  public com.nokia.wap.gw.util.confmgmt.ConfigStore getConfigManager();
  public com.nokia.wap.gw.util.statistics.StatisticsRegistry getStatistics();
  public com.nokia.wap.gw.util.messaging.MessageRouter getAlarmManager();
  public com.nokia.wap.gw.util.log.Logger getLogger();
  public com.nokia.wap.gw.util.license.LicenseService getLicense();
  public int getState();
  public boolean isRunning();
  /**
   * GenericServerComponent reads and writes attributes only through this store.
   */
  public AttributeHolder getAttributes();
  public com.nokia.wap.gw.util.scheduling.Scheduler getMonitor();
}
