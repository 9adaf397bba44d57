/*
 * Extension manager error built on ServerException's code and texts. The forms with a log
 * message id keep the text as the debug text.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.common.ServerException;

public class ExtensionManagerException extends ServerException
{
  public ExtensionManagerException(int code) { super(code); }
  public ExtensionManagerException(int code, String debugText) { super(code, debugText); }
  public ExtensionManagerException(int code, int logId, Object source) { super(code); }
  public ExtensionManagerException(int code, int logId, Object source, String debugText) { super(code, debugText); }
}
