package com.nokia.mobile.services.driver.common.log;

/**
 * abstract class for logging purposes
 * 
 * This class provides the general means to log output into files or databases or ... 
 * It is used for debugging purposes as well as for productional environment.
 */
abstract public class Logger {
    
    /** the Logger singleton implementatiion instance */
    private static Logger m_Logger = null;
    
    /** default Logger implementation */
    public static String DEFAULT_IMPLEMENTATION = "com.nokia.mobile.services.driver.common.log.Log4jLoggerImpl";
    
    /**
     * initializes the underlying Logger implementation 
     *
     * @param   loggerClassName   name of the Logger implementation class
     */
    public static void setImplementation(String loggerClassName) {
      // The named class needs a public no-argument constructor and must extend Logger. Otherwise
      // DEFAULT_IMPLEMENTATION is tried instead.
      try {
        m_Logger = (Logger) Class.forName(loggerClassName).newInstance();
      } catch (Exception e) {
        try {
          // If this fails too, m_Logger keeps its previous value, which is null if no call ever
          // succeeded.
          m_Logger = (Logger) Class.forName(DEFAULT_IMPLEMENTATION).newInstance();
        } catch (Exception ee) {
          // ignored; the Logger implementation stays unset
        }
      }
    }

    /**
     * retrieves the logger instance from the singleton Logger implementation
     *
     * @param   name    name of the logger instance
     *
     * @return  logger implementation of Logger interface
     */
    public static Logger getLogger(String name) {
        // setImplementation must have succeeded first. While m_Logger is null, this throws
        // NullPointerException.
        return m_Logger.getCatLogger(name);
    }

    /**
     * retrieves an instance of the Logger implementation
     * @param   name    name of the created logger instance
     *
     * @return  Logger implementation
     */
    public abstract Logger getCatLogger(String name);

    /**
     * logs a debug message
     *
     * @param   message debug message to be logged
     */
    public abstract void debug(String message);

    /**
     * logs a debug message and stack trace
     *
     * @param   message debug message to be logged
     * @param   t               exception to be logged
     */
    public abstract void debug(String message, Throwable t);

    /**
     * logs an error message
     *
     * @param   message error message to be logged
     */
    public abstract void error(String message);

    /**
     * logs an error message and stack trace
     *
     * @param   message error message message to be logged
     * @param   t               exception to be logged
     */
    public abstract void error(String message, Throwable t);

    /**
     * logs an info message
     *
     * @param   message info message to be logged
     */
    public abstract void info(String message);

}
