package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.util.MessageLog;

/**
 * A message log which queues each message as an error dialog.
 */
class ErrorMessageLog implements MessageLog
{
  public boolean isEnabled()
  { return true; }

  public void println(String message)
  { ErrorLogDialog.queueDialog("Error", message); }

  /**
   * Only the throwable's toString() reaches the dialog; its stack trace is not shown.
   */
  public void printStackTrace(Throwable throwable)
  { ErrorLogDialog.queueDialog("Error", throwable.toString()); }
}
