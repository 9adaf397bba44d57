/*
 * Common type of the gateway's loggers; the service handler's Logger extends it.
 */
package com.nokia.wap.gw.util.log;

public interface BaseLogger
{
}
