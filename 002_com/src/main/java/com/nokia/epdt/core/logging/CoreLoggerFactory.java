package com.nokia.epdt.core.logging;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * 
 * Class to implement SINGLETON loggers.
 * 
 */
public class CoreLoggerFactory implements LoggerFactory
{
    /**
     * Constructor. 
     */
    public CoreLoggerFactory()
    {
        super();
    }
    
    /**
     * Returns new CoreLogger
     * 
     * @see org.apache.log4j.spi.LoggerFactory#makeNewLoggerInstance(java.lang.String)
     * @param name
     * @return
     */
    public Logger makeNewLoggerInstance(String name)
    {
        // log4j calls this only for a name it has not created yet, so each name gets one
        // CoreLogger.
        return new CoreLogger(name);
    }          
}
