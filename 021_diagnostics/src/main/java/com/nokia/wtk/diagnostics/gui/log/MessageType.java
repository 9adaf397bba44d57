/*
 * Builds the HTML strings that the log classes place in a Message's four levels: a coloured title,
 * a "Thrown in / Reported as" line, a timestamp and an escaped stack trace. The four shared
 * constants are the only instances, since the constructor is private. Each pairs a display name
 * with a font attribute that every formatter splices into its markup.
 */
package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * <p>
 *
 * Messages can be of a variety of kinds: ERROR, WARNING, DEBUG, STATUS so far.
 * Some example code is present here for rendering. It doesn't become at all
 * elegant in the presence of Swing HTML Support.
 *
 */
final class MessageType
{

  /**
   * The second argument is a whole font attribute, appended straight after "<font ", not a bare
   * colour value.
   */
  static final MessageType ERROR = new MessageType("Error",
      "color=#C02020");

  static final MessageType WARNING = new MessageType("Warning",
      "color=#000000");

  static final MessageType DEBUG = new MessageType("Debug",
      "color=#404040");

  static final MessageType STATUS = new MessageType("Status",
      "color=#404040");

  // Elements
  private final String name_;
  private final String color_;

  private MessageType(final String name, final String color)
  {
    super();
    name_ = name;
    color_ = color;
  }


  String getColor()
  { return color_; }


  String getName()
  { return name_; }



  /**
   * Prints the stack trace into an in-memory buffer and HTML-escapes it. It wraps the text in pre
   * tags so that line breaks and indentation survive HTML rendering; a null throwable yields "".
   */
  static String formatThrowable(final Throwable throwable)
  {
    if (throwable != null)
    {
      final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      final PrintWriter pw = new PrintWriter(buffer);
      throwable.printStackTrace(pw);
      // Closing flushes the writer, so the buffer holds the full trace before it is read.
      pw.close();
      final StringBuffer tmp = new StringBuffer("<html><pre>");
      tmp.append(StringUtils.htmlEscape(buffer.toString()));
      tmp.append("</pre></html>");
      return tmp.toString();
    }
    return "";
  }


  static String makeTimeString()
  {
    final StringBuffer time = new StringBuffer("<html>");
    time.append("<font ").append(">");
    time.append(
        DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).
        format(new Date()));
    time.append("</html>");
    return time.toString();
  }


  /**
   * Returns "" when there is neither a non-empty message nor a throwable. A message takes
   * precedence over the throwable; for example, an empty message with a throwable whose localized
   * message is "boom" gives "Exception: boom" in the type's colour.
   */
  static String titleFormat(
      final String message,
      final MessageType type,
      final Throwable throwable,
      final boolean device)
  {
    final boolean gotMessage = message != null && message.length() > 0;
    if (!gotMessage && throwable == null)
    { return ""; }

    final StringBuffer ret = new StringBuffer("<html>");

    if (device)
    {
      ret.append("<font ").append("color=#202060").append(">");
      ret.append("From device: ");
      ret.append("</font>");
    }
    ret.append("<font ").append(type.getColor()).append(">");
    if (gotMessage)
    { ret.append(message); }
    else if (throwable != null)
    {
      ret.append("Exception: ");
      ret.append(throwable.getLocalizedMessage());
    }
    ret.append("</font></html>");
    return ret.toString();
  }


  static String titleFormat(
      final String message,
      final MessageType type,
      final Throwable throwable)
  {
    // Non-device callers get no "From device" prefix.
    return titleFormat(message, type, throwable, false);
  }

  /**
   * The "Thrown in" line appears only when the throwable has stack frames, and it names the class
   * of the top frame. The "Reported as" line with the type's name is always added.
   */
  static String reportKindAndWhere(
      final MessageType type,
      final Throwable throwable)
  {
    final StringBuffer buffer = new StringBuffer("<html>");
    // The length check guards the stack[0] access against an empty trace.
    if (throwable != null && throwable.getStackTrace().length > 0)
    {
      final StackTraceElement[] stack = throwable.getStackTrace();
      StackTraceElement trace = stack[0];

      // What was being executed when the exception happened?
      buffer.append("<font ").append("color=#606020").append(">");
      buffer.append("Thrown in: </font>").
          append(trace.getClassName().toString());
      buffer.append("<br>");
    }

    // How is the message to be handled?
    buffer.append("<font ").append("color=#606020").append(">");
    buffer.append("Reported as: </font><font ");
    buffer.append(type.getColor()).append(">");
    buffer.append(type.getName()).append("</font>");
    buffer.append("</html>");
    return buffer.toString();
  }
}
