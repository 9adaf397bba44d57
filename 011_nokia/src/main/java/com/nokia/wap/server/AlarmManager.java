/*
 * Lists current alarms and lets callers acknowledge one alarm.
 */
package com.nokia.wap.server;

public interface AlarmManager {

  public Alarm[] getAlarms();

  public void acknowledgeAlarm(Alarm alarm);

}
