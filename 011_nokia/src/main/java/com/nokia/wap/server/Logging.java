/*
 * Logs an error of a numeric type with a message and none, one, two or an array of details; two
 * constants bound external error codes.
 */
package com.nokia.wap.server;

public interface Logging {

  public static final int MIN_EXTERNAL_ERROR_CODE = 81920001;

  public static final int MAX_EXTERNAL_ERROR_CODE = 102404095;

  public void logError(int errorType, Object msg);

  public void logError(int errorType, Object msg, Object detail);

  public void logError(int errorType, Object msg, Object detail, Object detail2);

  public void logError(int errorType, Object msg, Object[] detail);

}
