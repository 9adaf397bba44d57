/*
 * Number formatting for the access log entries.
 */
package com.nokia.wap.gw.common;

public class NumberUtil
{
  public static String format(int value)
  {
    return Integer.toString(value);
  }
}
