/*
 * Callback pair that is notified when an Alarm is generated and when it is acknowledged.
 */
package com.nokia.wap.server.extension;

import com.nokia.wap.server.Alarm;

/**
  Alarm handling

*/
public interface AlarmHandler {
        public void alarmGenerated(Alarm alarm);
        public void alarmAcknowledged(Alarm alarm);
}
