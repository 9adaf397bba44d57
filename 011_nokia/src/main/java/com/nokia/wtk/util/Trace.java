/*
 * Central static trace hub exposing four sinks, debug, status, warning and error, each a
 * PrefixedTrace front that forwards to a replaceable next sink. By default debug prints only in
 * verbose mode, while status, warning and error always print to System.out, the last two with
 * their own labels. The chain methods swap the sink behind a front and hand back the old one so a
 * caller can restore it. Because the public fields are the fronts themselves, a swap changes
 * output for every holder of them. The verbose and detail flags are read once when the class
 * loads. The Debug, Status, Warning and Error message logs write through the same fronts, and
 * setErrorLog puts a message log behind the error front.
 */
package com.nokia.wtk.util;

/**
  Standard trace interface.
  */
public abstract class Trace {

  public static final String VERBOSE_PROPERTY = "nokia.wtk.verbose";
  public static final String DETAIL_TRACE_PROPERTY = "nokia.wtk.detailTrace";

  private static boolean verbose;
  private static boolean detailTrace;

  static {
    // Both flags are assigned only here, so property changes after class loading have no effect.
    verbose = PropertyReader.getBoolean(VERBOSE_PROPERTY, false);
    detailTrace = PropertyReader.getBoolean(DETAIL_TRACE_PROPERTY, verbose);
  }

  public static boolean isVerbose() {
    return verbose;
  }

  /**
    Return true if the detail trace is enabled.
    Defaults to the verbose setting when 'nokia.wtk.detailTrace' is not set.
    */
  public static boolean isDetailTraceEnabled() {
    return detailTrace;
  }

  private Trace() {
    // Throws even if reached by reflection, so Trace is never instantiated.
    throw new InternalError("Trace is a container of static methods");
  }

  /**
    Insert a trace sink in chained debug trace.
    @param traceSink New sink to be added.
    @return original sink object.
    */
  public static TraceSink chainDebug(TraceSink traceSink) {
    // Replaces the sink behind the front rather than adding one: after chainDebug(s) messages go
    // only to s, and passing the returned sink back restores the earlier routing.
    return debugTrace.setNext(traceSink);
  }

  /**
    Insert a trace sink in chained status trace.
    @param traceSink New sink to be added.
    @return original sink object.
    */
  public static TraceSink chainStatus(TraceSink traceSink) {
    return statusTrace.setNext(traceSink);
  }

  /**
    Insert a trace sink in chained warning trace.
    @param traceSink New sink to be added.
    @return original sink object.
    */
  public static TraceSink chainWarning(TraceSink traceSink) {
    return warningTrace.setNext(traceSink);
  }

  /**
    Insert a trace sink in chained error trace.
    @param traceSink New sink to be added.
    @return original sink object.
    */
  public static TraceSink chainError(TraceSink traceSink) {
    // Passing null makes the front print by itself, with its ERROR: prefix, and only when verbose.
    return errorTrace.setNext(traceSink);
  }
  
  /**
    Use to log throwable.
    @param t Exception to be logged
    */
  public static void logThrowable(Throwable t) {
    // Routed through debug, so with the default chain the stack trace appears only in verbose
    // mode.
    debug.printThrowable(t);
  }

  /**
    Print a throwable's stack trace; like logThrowable, it goes to the debug trace.
    @param t Exception to be printed
    */
  public static void printStackTrace(Throwable t) {
    logThrowable(t);
  }

  /**
    Route the error trace to a message log.
    @param log New error log.
    @return the log that was written to before.
    */
  public static MessageLog setErrorLog(MessageLog log) {
    return new SinkLog(chainError(new LogSink(log)));
  }

  /**
   * The debug front has no prefix.
   */
  private static final PrefixedTrace debugTrace =
    new PrefixedTrace(new DebugTrace());

  /**
   * A front's prefix applies only when its next sink is null; by default status prints unlabelled
   * while the warning and error sinks add their own label, so warning.print("x") prints WARNING: x
   * once.
   */
  private static final PrefixedTrace statusTrace =
    new PrefixedTrace("STATUS: ", new StatusTrace());
  private static final PrefixedTrace warningTrace =
    new PrefixedTrace("WARNING: ", new WarningTrace());
  private static final PrefixedTrace errorTrace =
    new PrefixedTrace("ERROR: ", new ErrorTrace());

  /**
    Available trace instance.
    */
  public static final TraceSink debug = debugTrace;

  /**
    Available trace instance.
    */
  public static final TraceSink status = statusTrace;

  /**
    Available trace instance.
    */
  public static final TraceSink warning = warningTrace;

  /**
    Available trace instance.
    */
  public static final TraceSink error = errorTrace;

  /**
    Available trace instance.
    */
  public static final TraceSink nullTrace = new NullTrace();

  /**
    The four fronts as message logs.
    */
  public static final MessageLog Debug = new SinkLog(debug);
  public static final MessageLog Status = new SinkLog(status);
  public static final MessageLog Warning = new SinkLog(warning);
  public static final MessageLog Error = new SinkLog(error);

  /**
   * A message log written through a trace sink.
   */
  private static class SinkLog implements MessageLog {
    private final TraceSink sink;
    SinkLog(TraceSink sink) { this.sink = sink; }
    public boolean isEnabled() { return sink.isEnabled(); }
    public void println(String message) { sink.print(message); }
    public void printStackTrace(Throwable t) { sink.printThrowable(t); }
  }

  /**
   * A trace sink written to a message log.
   */
  private static class LogSink implements TraceSink {
    private final MessageLog log;
    LogSink(MessageLog log) { this.log = log; }
    public boolean isEnabled() { return log.isEnabled(); }
    public void print(String message) { log.println(message); }
    public void printThrowable(Throwable t) { log.printStackTrace(t); }
  }

  /**
   * Reports itself disabled and discards all output.
   */
  private static class NullTrace implements TraceSink {
    public boolean isEnabled() { return false; }
    public void print(String message) {}
    public void printThrowable(Throwable t) {}
  }

  private static class DebugTrace implements TraceSink {

    /**
     * Checked on every call rather than captured at construction.
     */
    public boolean isEnabled() {
      return isVerbose();
    }

    public void print(String message) {
      if (isEnabled()) {
        System.out.println(message);
      }
    }

    public void printThrowable(Throwable t) {
      if (isEnabled()) {
        t.printStackTrace(System.out);
      }
    }
  }

  /**
   * Always enabled, regardless of the verbose flag.
   */
  private static class StatusTrace implements TraceSink {

    public boolean isEnabled() { return true; }

    public void print(String message) {
        System.out.println(message);
    }

    public void printThrowable(Throwable t) {
      t.printStackTrace(System.out);
    }
  }

  private static class ErrorTrace implements TraceSink {

    public boolean isEnabled() { return true; }

    public void print(String message) {
        System.out.println("ERROR: " + message);
    }

    public void printThrowable(Throwable t) {
      t.printStackTrace(System.out);
    }
  }

  private static class WarningTrace implements TraceSink {

    public boolean isEnabled() { return true; }

    public void print(String message) {
        System.out.println("WARNING: " + message);
    }

    public void printThrowable(Throwable t) {
      t.printStackTrace(System.out);
    }
  }

  private static class PrefixedTrace implements TraceSink {

    private String prefix;
    private TraceSink next;

    PrefixedTrace(TraceSink trace) {
      this(null, trace);
    }
    
    PrefixedTrace(String msgPrefix, TraceSink trace) {

      super();
      prefix = msgPrefix;
      next = trace;
    }

    TraceSink setNext(TraceSink trace) {

      // Returns the replaced sink so the caller can reinstate it later.
      TraceSink oldSink = next;
      next = trace;
      return oldSink;
    }

    public boolean isEnabled() {

      if (next != null) {
        return next.isEnabled();
      }
      // With no next sink the front is enabled exactly when verbose is on, which matches when
      // print would produce output.
      return isVerbose();
    }

    public void print(String message) {
      
      if (next != null) {
        next.print(message);
      } else if (isVerbose()) {
        if (prefix != null) {
          System.out.println(prefix + message);
        } else {
          System.out.println(message);
        }
      }
    }

    public void printThrowable(Throwable t) {
      
      if (next != null) {
        next.printThrowable(t);
      } else if (isVerbose()) {
        t.printStackTrace(System.out);
      }
    }
  }
}
