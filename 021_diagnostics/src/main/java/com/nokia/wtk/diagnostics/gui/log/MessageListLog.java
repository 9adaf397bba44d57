package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.util.MessageLog;

/**
 * <p>
 *
 * Message log implementation to support the Debug/Warning/Error Logs.
 * Essentially it just extracts various attributes from the exception and
 * outputs them to the Message Log. All these logs have to be able to handle
 * the case where the log documents an exception so that many features may
 * be in use.
 *
 */
class MessageListLog implements MessageLog
{

  private final MessageType type_;
  private final MessageLogView log_;

  /**
   * Create the log. The type of the message is used at the very least
   * to colour code a message.
   *
   * @param log
   * The log to output to.
   */
  MessageListLog(final MessageLogView log, final MessageType type)
  {
    type_ = type;
    log_ = log;
  }

  public boolean isEnabled()
  { return true; }

  public void println(final String message)
  {
    // There is no throwable here, so there is no "Thrown in" line and the fourth level is empty.
    // The node ends at the time.
    final Message latest = new Message(
      MessageType.titleFormat(message, type_, null),
      MessageType.reportKindAndWhere(type_, null),
      MessageType.makeTimeString(),
      "");
    log_.addMessage(latest);
  }


  public void printStackTrace(final Throwable throwable)
  {
    // The empty message makes the title fall back to "Exception: " plus the throwable's localized
    // message.
    final Message latest = new Message(
      MessageType.titleFormat("", type_, throwable),
      MessageType.reportKindAndWhere(type_, throwable),
      MessageType.makeTimeString(),
      MessageType.formatThrowable(throwable));

    log_.addMessage(latest);
  }

}
