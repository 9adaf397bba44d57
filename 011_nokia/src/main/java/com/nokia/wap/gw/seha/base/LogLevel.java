package com.nokia.wap.gw.seha.base;

/**
 * Simple class holding the log levels.
 */
public class LogLevel
{
    /** Error log level. */
    public static final int LEVEL_ERROR   = 1;

    /** Warning log level. */
    public static final int LEVEL_WARN    = 2;
    
    /** Information log level. */
    public static final int LEVEL_INFO    = 3;
    
    /** Debug log level. */
    public static final int LEVEL_DEBUG   = 4;
    
    /** Trace log level. */
    public static final int LEVEL_TRACE   = 5;
    
    /** Verbose log level. */
    public static final int LEVEL_VERBOSE = 6;


    /** Highest log level. */
    public static final int LEVEL_ALL     = 7;

    /** Same value as LEVEL_ALL. */
    public static final int LEVEL_NONE    = LEVEL_ALL;

}
