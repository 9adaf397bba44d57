package com.nokia.mobile.services.driver.common.log;

import java.io.InputStream;

import org.apache.log4j.Priority;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Log4j implementation of the Logger class
 */
public class Log4jLoggerImpl extends Logger {

  /**
   * Fully qualified name passed to log4j, so caller location data names the code calling this
   * wrapper rather than the wrapper itself.
   */
  private static final String FQCN = Log4jLoggerImpl.log4jLoggerImplClass == null ? ( log4jLoggerImplClass = classLiteral( "com.nokia.mobile.services.driver.common.log.Log4jLoggerImpl" ) ).getName() : Log4jLoggerImpl.log4jLoggerImplClass.getName();
    /** log4j logger instance to which logging messages shall be forwarded */
    private org.apache.log4j.Logger m_log4jLogger = null;
    
    static {
        // The bundled configurations are read only when the log.configuration system property is
        // unset. They are applied one after another to the same root repository.
        if (System.getProperty("log.configuration") == null) {
            loadLog4jConfiguration("com/nokia/mobile/services/driver/common/log4j.xml");
            loadLog4jConfiguration("com/nokia/mobile/services/driver/mms/log4j.xml");
            loadLog4jConfiguration("com/nokia/mobile/services/driver/dls/log4j.xml");
            loadLog4jConfiguration("com/nokia/mobile/services/driver/ntms/log4j.xml");
            loadLog4jConfiguration("com/nokia/mobile/services/driver/location/log4j.xml");
            loadLog4jConfiguration("com/nokia/mobile/services/driver/sms/log4j.xml");
            loadLog4jConfiguration("com/nokia/mobile/services/driver/presence/log4j.xml");
        }
    }

    
    /**
     * default constructor
     */
    public Log4jLoggerImpl() {
    }

    /**
     * constructs logger instance from log4j Logger
     * 
     * @param   logger  log4j logger instance
     */
    public Log4jLoggerImpl(org.apache.log4j.Logger logger) {
        // Instances made by the default constructor hold no log4j logger. They only create loggers
        // through getCatLogger.
        m_log4jLogger = logger;
    }
    
    /**
     * logs a debug message
     *
     * @param   message debug message to be logged
     */
    public void debug(String message) {
      m_log4jLogger.log( FQCN, Priority.DEBUG, message, null );
    }

    /**
     * logs a debug message and stack trace
     *
     * @param   message debug message to be logged
     * @param   t               exception to be logged
     */
    public void debug(String message, Throwable t) {
      m_log4jLogger.log( FQCN, Priority.DEBUG, message, t );
    }

    /**
     * logs an error message
     *
     * @param   message error message to be logged
     */
    public void error(String message) {
      m_log4jLogger.log( FQCN, Priority.ERROR, message, null );
    }

    /**
     * logs an error message and stack trace
     *
     * @param   message error message message to be logged
     * @param   t               exception to be logged
     */
    public void error(String message, Throwable t) {
      m_log4jLogger.log( FQCN, Priority.ERROR, message, t );
    }

    /**
     * logs an info message
     *
     * @param   message info message to be logged
     */
    public void info(String message) {
      m_log4jLogger.log( FQCN, Priority.INFO, message, null );
    }

    /**
     * retrieves an instance of the log4j Logger class
     * @param   name    name of the logger instance
     *
     * @return  log4j logger implementation of Logger interface
     */
    public Logger getCatLogger(String name) {
        // Each call returns a new wrapper, but log4j hands back the same logger for the same name.
        return new Log4jLoggerImpl(org.apache.log4j.Logger.getLogger(name));
    }

   /**
    * loads the given log4j.xml configuration file found in classpath
    * parameters need not be checked as this code is static
    *
    * @param cfg Path to XML Configuration File (log4j.xml)
   */
   private static void loadLog4jConfiguration(String cfg) {
     try {
       // A missing resource is skipped. Any read or parse error is swallowed, so class
       // initialization still succeeds. Resources are resolved through the class loader of
       // DebugFlags.
       if ((debugFlagsClass == null ? ( debugFlagsClass = classLiteral( "com.nokia.mobile.services.driver.common.DebugFlags" ) ) : debugFlagsClass).getClassLoader().getResource(cfg) != null) {
         InputStream file = (debugFlagsClass == null ? ( debugFlagsClass = classLiteral( "com.nokia.mobile.services.driver.common.DebugFlags" ) ) : debugFlagsClass).getClassLoader().getResourceAsStream(cfg);
         try {
           DOMConfigurator conf = new DOMConfigurator();
           conf.doConfigure(file, org.apache.log4j.Logger.getRootLogger().getLoggerRepository());
         } finally {
           if (file != null) {
             file.close();
           }
         }
       }
     } catch (Exception e) { }
   }

    /**
     * loads the class with the given name
     *
     * @param s fully qualified class name
     * @return  loaded class
     */
    static Class classLiteral( String s ) {

        try {
            // The checked exception is rethrown as an Error, so static field initializers can call
            // this.
            return Class.forName( s );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Cached Class objects, filled on first use by the expressions above.
     */
    static Class log4jLoggerImplClass;
    static Class debugFlagsClass;
}
