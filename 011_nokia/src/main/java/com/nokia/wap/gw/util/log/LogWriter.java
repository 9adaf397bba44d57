package com.nokia.wap.gw.util.log;

/**
 * The LogWriter interface is implemented by loggers that are able to
 * accept log entries and write them into a logging system.
 * <p>All these methods use a level parameter giving the severity of the entry.
 */
public interface LogWriter {

    /**
     * Returns true if the given severity level of messages will be logged by this logger.
     */
    public boolean isEnabled(int level);

    /**
     * Logs a message built from the given pattern and arguments.
     */
    public void logFormatted(int level, String pattern, Object[] args);


    /**
     * Logs a catalog message looked up by key, with one argument.
     */
    public void logMessage(int level, String key, Object exception);

    /**
     * Logs the given object.
     */
    public void logObject(int level, Object object);

    /**
     * Logs a message with two arguments.
     */
    public void logPair(int level, Object first, Object second);

    /**
     * Logs a message with three arguments.
     */
    public void logTriple(int level, Object first, Object second, Object third);

    /** 
     * Logs a message identified by key with the given parameters.
     */
    public void logWithParams(int level, Object key, Object[] params);

    /**
     * Logs a message from a pattern with the given values.
     */
    public void logTemplate(int level, String pattern, Object[] values);

    /**
     * Logs a catalog message looked up by key, with one entry argument.
     */
    public void logKeyed(int level, String key, Object entry);

    /**
     * Logs a catalog message looked up by key, with an argument array.
     */
    public void logKeyedArgs(int level, String key, Object[] args);

    /**
     * Logs a catalog message looked up by key, with one value argument.
     */
    public void logKeyedValue(int level, String key, Object arg);


}
