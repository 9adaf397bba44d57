/*
 * Shows only the latest message in the summary label: each println or printStackTrace call
 * replaces the label text rather than appending to it.
 */
package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.util.MessageLog;

class OneMessageLog implements MessageLog
{

  private final LogSummaryView logSummaryView_;
  private String messageType_ = "";
  
  OneMessageLog(LogSummaryView msl, String messageType)
  {
    logSummaryView_ = msl;
    messageType_ = messageType;
  }

  /**
   * @see MessageLog#printStackTrace(Throwable)
   */
  public void printStackTrace(Throwable throwable)
  {
    // The prefix is joined without a space, so "Error:" and "x" show as "Error:x".
    logSummaryView_.setText(messageType_ + throwable.toString());
  }
  
  /**
   * @see MessageLog#println(String)
   */
  public void println(String message)
  {
    logSummaryView_.setText(messageType_ + message);
  }

  /**
   * @see MessageLog#isEnabled()
   */
  public boolean isEnabled()
  {
    return true;
  }
}
