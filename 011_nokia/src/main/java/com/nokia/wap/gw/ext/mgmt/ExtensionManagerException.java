/*
 * Extension manager error built on ServerException's code and texts. The forms with a log
 * message id keep the text as the debug text and the id as the event code.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.common.ServerException;

public class ExtensionManagerException extends ServerException
{
  private int eventCode;

  public ExtensionManagerException(int code) { super(code); }
  public ExtensionManagerException(int code, String debugText) { super(code, debugText); }
  public ExtensionManagerException(int code, int logId, Object source) { super(code); eventCode = logId; }
  public ExtensionManagerException(int code, int logId, Object source, String debugText) { super(code, debugText); eventCode = logId; }

  /** The log message id given with the error, 0 for none. */
  public int getEventCode() { return eventCode; }
}
