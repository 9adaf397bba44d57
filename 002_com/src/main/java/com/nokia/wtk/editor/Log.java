package com.nokia.wtk.editor;

import com.nokia.wtk.gui.ErrorLogDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Writer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

/**
 * A "global" logging mechanism of the application.
 *
 */
public class Log
{

  //===DATA===

  private static Logger gDebugLog = new InternalLog("log.debug");
  private static Logger gStatusLog = new InternalLog("log.status");
  private static Logger gErrorLog = new InternalLog("log.error");

  // status/progress message lasts this long
  private static final int STATUS_DISPLAY_RESET_PERIOD = 15000; // 15 seconds
  private static Timer gStatusClearTimer = new Timer(STATUS_DISPLAY_RESET_PERIOD,
    new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        // Writing a single space replaces the shown status text, which clears it without leaving
        // the status line empty.
        gStatusLog.log(Level.FINE, " ");
      }
    });

  static
  {
    // One shot only: each start() gives a single clear, 15 seconds after it, not a repeating one.
    gStatusClearTimer.setRepeats(false);
  }

  //===LOGIC===

  /** logs the message with the finest level */
  public static void debug(String msg)
  {
    debug(null, msg);
  }

  /** logs the message with the finest level, prefixed by the source's class */
  public static void debug(Object src, String msg)
  {
    // With a null source there is no prefix, so only the message is logged.
    String srcKlassName = "";
    if (src != null)
      srcKlassName = "[" + src.getClass().toString() + "] ";

    gDebugLog.log(Level.FINEST, srcKlassName + msg);
  }

  /** log the entering of a method */
  public static void entering(Object src, String method)
  {
    String srcKlassName = "";
    if (src != null)
      srcKlassName = "[" + src.getClass().toString() + "] ";

    // Logger.entering logs "ENTRY" at FINER; SimpleDefaultFormatter turns it into "[class] ->
    // method() ENTER".
    gDebugLog.entering(srcKlassName, method);
  }

  public static void addDebugWriter(Writer wr)
  {
    // The handler is set to FINEST so it passes everything the logger lets through.
    Handler h = new DefaultWriterHandler(wr);
    h.setLevel(Level.FINEST);
    gDebugLog.addHandler(h);
  }


  /** logs them as status, cleared after a while */
  public static void status(String msg)
  {
    gStatusLog.log(Level.FINE, msg);
    gStatusClearTimer.restart();
  }

  /**
   * Unlike status(), this starts no timer, but a clear already pending from an earlier status()
   * call can still remove the message.
   */
  public static void statusHold(String msg)
  {
    gStatusLog.log(Level.FINE, msg);
  }

  public static void statusClear()
  {
    gStatusLog.log(Level.FINE, " ");
  }

  public static void addStatusWriter(Writer wr)
  {
    Handler h = new DefaultWriterHandler(wr);
    h.setLevel(Level.FINEST);
    gStatusLog.addHandler(h);
  }


  /** logs them as error */
  public static void error(String msg)
  {
    gErrorLog.severe(msg);
  }

  public static void addErrorWriter(Writer wr)
  {
    Handler h = new DefaultWriterHandler(wr);
    h.setLevel(Level.FINEST);
    gErrorLog.addHandler(h);
  }



  /**
   * call to ensure there is a default log formatters, handlers...
   */
  public static void initDefaults()
  {
    // to have everything passed
    gDebugLog.setLevel(Level.FINEST);
    gStatusLog.setLevel(Level.FINEST);
    gErrorLog.setLevel(Level.FINEST);

    // default log to console
    ConsoleHandler globalHandler = new ConsoleHandler();
    globalHandler.setLevel(Level.FINEST);
    globalHandler.setFormatter(new SimpleDefaultFormatter());
    gDebugLog.addHandler(globalHandler);
    // One ConsoleHandler is shared by all three logs. Each call adds new handlers, so calling this
    // twice prints every message twice.
    gStatusLog.addHandler(globalHandler);
    gErrorLog.addHandler(globalHandler);
    // Errors also go to an ErrorLogDialog, besides the console.
    gErrorLog.addHandler(new DefaultWriterHandler(new ErrorLogDialog()));
  }

  //static test
  public static void main(String[] args)
  {
    System.out.println("Test log");
    Log.initDefaults();
    Integer obj = new Integer(1);

    Log.status("test status");

    Log.debug("test debug");
    Log.debug(obj, "test debug w obj");
    Log.entering(obj, "method-name");
    Log.error("test error");
    System.out.println("Done");
  }
}
