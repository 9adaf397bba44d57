package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.views.support.PopLabel;

/*
 *  provides log summarization using the view's podbay
 */

public class LogSummaryView extends PopLabel 
{
  /**
   * Create the view, this is where the latest log message will be displayed.
   */
  public LogSummaryView(Browser browser)
  { 
    // The label subscribes to all four logs and shows whichever message came last. Debug and
    // status text gets no prefix.
    MultiplexingMessageLog.DebugLog.addMessageLog(new OneMessageLog(this, ""));
    MultiplexingMessageLog.StatusLog.addMessageLog(new OneMessageLog(this, ""));
    MultiplexingMessageLog.WarningLog.addMessageLog(new OneMessageLog(this, "Warning:"));
    MultiplexingMessageLog.ErrorLog.addMessageLog(new OneMessageLog(this, "Error:"));
    setText("");
  }
  
}
