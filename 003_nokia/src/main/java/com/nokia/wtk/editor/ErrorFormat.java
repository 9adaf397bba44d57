package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;

import java.text.MessageFormat;

/**
 * Try to format huginn ErrorInfo messages into something that might 
 * make sense to the user.
 *
 */
public class ErrorFormat {

  //=========================================================
  // format()

  /**
   * Formats a string resource using the MessageInfo key and argument.
   */
  public static String format(String key, String arg) {
    return format(key, new Object[] { arg});
  }

  //=========================================================
  // format()

  /**
   * Formats a string resource using the MessageInfo key and argument.
   */
  public static String format(String key, String arg1, String arg2) {
    return format(key, new Object[] { arg1, arg2});
  }

  //=========================================================
  // format()

  /**
   * Formats a string resource using the MessageInfo key and argument.
   */
  public static String format(String key, int arg) {
    // Boxed as Integer so that MessageFormat applies number formatting, for example 1234 as
    // "1,234" in an English locale.
    return format(key, new Object[] { new Integer(arg)});
  }

  //=========================================================
  // format()

  /**
   * Formats a string resource using the MessageInfo key and argument.
   */
  public static String format(String key, 
			      int line,
			      int col) {
    return format(key, new Object[] { 
      new Integer(line),
      new Integer(col),
    });
  }

  //=========================================================
  // format()

  /**
   * Formats a string resource using the MessageInfo key and argument.
   */
  public static String format(String key, Object[] args) {
    String s = AppEnvironment.getString(key);

    // A missing resource key yields an empty string, not null or the key, so callers can append
    // the result directly.
    if (s == null) {
      return "";
    }

    // The resource is a MessageFormat pattern: {0} and {1} take the args in order, and single
    // quotes act as escapes, so a literal apostrophe must be doubled.
    return MessageFormat.format(s, args);
  }
}
