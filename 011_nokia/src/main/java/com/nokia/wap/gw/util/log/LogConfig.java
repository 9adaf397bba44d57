package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.GatewayContext;

import java.util.Date;

/**
 * Configuration extension of Logger.
 * Includes methods for configuring the log system, reading its settings back
 * and modifying it at runtime.
 */
public interface LogConfig extends Logger {

    /** Configures the logging system. */
    public void configure(GatewayContext context) throws LoggingException;

    /**
    * Reloads the configuration.
    */
    public void reload();

    /** Method for setting the default log directory. */
    public void setLogDirectory(String dir) throws LoggingException;

    /** 
    * Sets the limit for the number of logs for a given log type. */
    public void setLogLimits(int type, int levels) throws LoggingException;

    /** 
    * Returns the index of the log type with the given name. */
    public int parseLogType(String name);

    /** 
    * Enables or disables the specified type of logging. */
    public void setEnabled(int type, boolean userDefined);

    /**
    * True if given log type is active.
    */
    public boolean isTypeEnabled(int type);

    /** Sets a named flag for the specified log type. */
    public void setTypeFlag(int type, String name, boolean value) 
        throws LoggingException;

   /** Sets number of days to retain logs */
    public void setRetention(int type, int days) throws LoggingException;

    /** 
    * Sets range of log levels */
    public void setRange(int type, int range) throws LoggingException;
    
    /** Filter logged data by level */
    public void setLevelFilter(int type,int filter) throws LoggingException;

    /** Sets maximum size allocated to a particular log type.  */
    public void setSizeLimit(int type,int sizeLimitInMegs) throws LoggingException;

    /** Set or clear a flag  */
    public void setFlag(int flag,boolean value);

    /** Gets default log directory */
    public String getLogDirectory();
    
    /** Get allocated log size */
    public int getMaxSize(int type) throws LoggingException;
	
    /** Get name of current file used for logging */
    public String getLogFile(int type) throws LoggingException;
	
    /** Get current log generation count */
    public int getLogCount(int type) throws LoggingException;
	
    /** Get days to retain log */
    public int getRetention(int type) throws LoggingException;
	
    /** Get filtering level for logs */
    public int getLogLevel(int type) throws LoggingException;
	
    /** Get maximum log age */
    public int getMaxAge(int type) throws LoggingException;
	    
    /** Gets flag, true or false  */
    public boolean isFlagSet(int flag);

    /** Clears all data from the specified log. */
    public void clearLog(int type) throws LoggingException;

    /** 
    * Clears the log entries of the specified log older than the given time stamp. */
    public void clearBefore(int type, Date timeFilter) 
        throws LoggingException;

    /**
    * Opens the specific log for reading. The method creates and
    * returns a new LogReader of the specific log type.
    */
    public LogReader openReader(int type) throws LoggingException;

}
