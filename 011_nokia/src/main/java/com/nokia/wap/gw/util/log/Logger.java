/*
 * Logging contract extending LogWriter: each call takes an int level plus some mix of message,
 * message array, access log entry, numeric code, name and Exception. Access log writers can also
 * be registered and removed.
 */
package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.BaseAccessLogEntry;
import com.nokia.wap.server.extension.AccessLogWriter;

public abstract interface Logger extends LogWriter {

  /**
   * Type constants numbered 1 to 7; no method in this interface takes a type parameter.
   */
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_6 = 6;
  public static final int TYPE_7 = 7;

  /**
   * Level constants 1 to 5; the level parameters are plain ints, so the interface itself does not
   * restrict them to this range.
   */
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;
  public static final int LEVEL_4 = 4;
  public static final int LEVEL_5 = 5;

  /**
   * Log message <code>string</code> with log level <code>level</code>.
   */
  public abstract void logMessage(int level, String string);

  /**
   * Log all message in <code>strings</code> with log level <code>level</code>.
   */
  public abstract void logMessages(int level, String[] strings);

  /**
   * Log detail message <code>dlr</code> with log level <code>level</code>. 
   */
  public abstract void logDetail(int level, BaseAccessLogEntry dlr);

  /**
   * Register access log writer
   */
  public abstract boolean registerAccessLogWriter(AccessLogWriter writer);

  /**
   * Remove access log writer
   */
  public abstract boolean removeAccessLogWriter(AccessLogWriter writer);

  /**
   * These variants are undocumented: the coded methods pair a numeric code with parameter strings,
   * and the named ones add a name or label before the text.
   */
  public abstract void logLine(int level, String string);

  public abstract void logCoded(int level, int nCode, String strParam);

  /**
   * logCodedException, logNamedCodedException and logCodedError are the only methods that accept
   * an Exception.
   */
  public abstract void logCodedException(int level, int nCode, String strParam, Exception e);

  public abstract void logCodedMessages(int level, int nCode, String[] strings);

  public abstract void logNamed(int level, String label, String strMsg);

  public abstract void logNamedCoded(int level, String name, int code, String value); 

  public abstract void logNamedCodedException(int level, String name, int code, String value, Exception ex);

  public abstract void logNamedMessage(int level, String name, String msg);

  public abstract void logNamedCodedText(int level, String name, int code, String value);

  public abstract void logCodedLine(int level, int code, String value);

  public abstract void logCodedError(int level, int code, String value, Exception e);

  public abstract void logCodedMessageArray(int level, int code, String[] values);

}
