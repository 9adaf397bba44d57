/*
 * Declares callbacks for progress, errors and a Connection2 message. The EVENT_ constants run 0, 1
 * and 2 in start, data, end order.
 */
package com.nokia.wap.gw.b;

/**
 * Listener interface for progress, errors and messages.
 * 
 */

public interface EventListener2
{
  final static int EVENT_START = 0;
  final static int EVENT_DATA = 1;
  final static int EVENT_END = 2;  
  
  void onProgress(int event, int size, int total);
  
  void onError(int error, String message);
  
  void onMessage(Connection2 conn);
}
