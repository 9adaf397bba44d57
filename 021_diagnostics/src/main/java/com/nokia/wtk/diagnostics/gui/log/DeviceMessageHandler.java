package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.util.Trace;

/**
 * <p>
 *
 * Handler for WTK API-specific device exceptions.
 *
 */
class DeviceMessageHandler implements com.nokia.wtk.device.DeviceMessageHandler
{

  private final MessageLogView log_;

  /**
   * Create a {@link com.nokia.wtk.device.DeviceMessageHandler} which outputs
   * throwables communicated by the WTK API to the given Message Log.
   *
   * @param log
   * The Message Log to output to.
   */
  DeviceMessageHandler(final MessageLogView log)
  { log_ = log; }

  /**
   * Follows the global Trace verbosity. debug() below logs whatever this returns, so the check is
   * left to callers.
   */
  public boolean isDebugEnabled()
  { return Trace.isVerbose(); }

  public void debug(final String message, final Throwable throwable)
  {
    // The four levels are title, source class and kind, time, and stack trace. With a null
    // throwable the last level is empty, so the tree node stops after the time.
    log_.addMessage(new Message(
      MessageType.titleFormat(message, MessageType.DEBUG, throwable),
      MessageType.reportKindAndWhere(MessageType.DEBUG, throwable),
      MessageType.makeTimeString(),
      MessageType.formatThrowable(throwable)));
  }

  public void warning(final String message, final Throwable throwable)
  {
    log_.addMessage(new Message(
      MessageType.titleFormat(message, MessageType.WARNING, throwable),
      MessageType.reportKindAndWhere(MessageType.WARNING, throwable),
      MessageType.makeTimeString(),
      MessageType.formatThrowable(throwable)));
  }

  public void error(final String message, final Throwable throwable)
  {
    log_.addMessage(new Message(
      MessageType.titleFormat(message, MessageType.ERROR, throwable),
      MessageType.reportKindAndWhere(MessageType.ERROR, throwable),
      MessageType.makeTimeString(),
      MessageType.formatThrowable(throwable)));
  }

}
