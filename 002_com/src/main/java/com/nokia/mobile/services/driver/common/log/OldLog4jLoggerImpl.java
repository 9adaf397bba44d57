package com.nokia.mobile.services.driver.common.log;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Log4j implementation of the Logger class based on log4j Category
 */
public class OldLog4jLoggerImpl extends Logger {

  /**
   * Passed to log4j so location data names the caller of this wrapper, not the wrapper. Unlike
   * Log4jLoggerImpl, loading this class applies no log4j configuration.
   */
  private static final String FQCN = OldLog4jLoggerImpl.oldLog4jLoggerImplClass == null ? ( oldLog4jLoggerImplClass = classLiteral( "com.nokia.mobile.services.driver.common.log.OldLog4jLoggerImpl" ) ).getName() : OldLog4jLoggerImpl.oldLog4jLoggerImplClass.getName();
    /** log4j logger instance to which logging messages shall be forwarded */
    private Category m_log4jCategory = null;
    
    /**
     * default constructor
     */
    public OldLog4jLoggerImpl() {
    }

    /**
     * constructs logger instance from log4j Category
     * 
     * @param   category  log4j category instance
     */
    public OldLog4jLoggerImpl(Category category) {
        // Null when built by the default constructor. Such an instance only creates categories
        // through getCatLogger.
        m_log4jCategory = category;
    }
    
    /**
     * logs a debug message
     *
     * @param   message debug message to be logged
     */
    public void debug(String message) {
      m_log4jCategory.log( FQCN, Priority.DEBUG, message, null );
    }

    /**
     * logs a debug message and stack trace
     *
     * @param   message debug message to be logged
     * @param   t               exception to be logged
     */
    public void debug(String message, Throwable t) {
      m_log4jCategory.log( FQCN, Priority.DEBUG, message, t );
    }

    /**
     * logs an error message
     *
     * @param   message error message to be logged
     */
    public void error(String message) {
      m_log4jCategory.log( FQCN, Priority.ERROR, message, null );
    }

    /**
     * logs an error message and stack trace
     *
     * @param   message error message message to be logged
     * @param   t               exception to be logged
     */
    public void error(String message, Throwable t) {
      m_log4jCategory.log( FQCN, Priority.ERROR, message, t );
    }

    /**
     * logs an info message
     *
     * @param   message info message to be logged
     */
    public void info(String message) {
      m_log4jCategory.log( FQCN, Priority.INFO, message, null );
    }

    /**
     * retrieves an instance of the log4j Logger class
     * @param   name    name of the logger instance
     *
     * @return  log4j logger implementation of Logger interface
     */
    public Logger getCatLogger(String name) {
        // log4j returns the same Category for the same name; only the wrapper is new.
        return new OldLog4jLoggerImpl(Category.getInstance(name));
    }

    /**
     * loads the class with the given name
     *
     * @param s fully qualified class name
     * @return  loaded class
     */
    static Class classLiteral( String s ) {

        try {
            // The checked exception is wrapped in an Error, so static field initializers can call
            // this.
            return Class.forName( s );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Cached Class object, set on first use by the FQCN initializer.
     */
    static Class oldLog4jLoggerImplClass;
}
