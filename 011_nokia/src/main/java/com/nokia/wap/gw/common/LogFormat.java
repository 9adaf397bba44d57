/*
 * Number formatting for the transaction log entries, the same as NumberUtil's.
 */
package com.nokia.wap.gw.common;

public class LogFormat extends NumberUtil
{
}
