package com.nokia.wtk.editor;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * a simple default formatter that writes only the message, one per line
 *
 */
class SimpleDefaultFormatter extends Formatter
{
  public String format(LogRecord rec)
  {
    String msg = rec.getMessage();
    // A null message prints as an empty line.
    if (msg == null)
      msg = "";
    // For example, entering(obj, "m") with an Integer gives "[[class java.lang.Integer] ] -> m()
    // ENTER".
    if (msg.startsWith("ENTRY"))
      msg = "[" + rec.getSourceClassName() + "] -> " + rec.getSourceMethodName() + "() ENTER";
    String s = msg + "\n";
    return s;
  }
}
