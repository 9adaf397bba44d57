package com.nokia.wtk.editor;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * <p>A special purpose form free formatter for log messages
 * to be sent to default output streams.</p>
 */
class SimpleDefaultFormatter extends Formatter {

  public String format(final LogRecord rec) {
    String msg = rec.getMessage();
    if(msg == null) {
      msg = "";
    }//end: if(msg == null)
    // Logger.entering writes messages starting with ENTRY. These become "[Class] -> method()
    // ENTER", and all other messages pass through with a newline added.
    if(msg.startsWith("ENTRY")) {
      msg = "["+rec.getSourceClassName()+"]"+
            " -> "+
            rec.getSourceMethodName()+"()"+
            " ENTER";
    }//end: if(msg.startsWith("ENTRY"))
    return msg+"\n";
  }//end: format( LogRecord )

}//end: class SimpleDefaultFormatter
