package com.nokia.epdt.core.logging;

import org.apache.log4j.Logger;

/**
 * This is a special Epdt log4j Logger inherited class 
 * to implement "SINGLETON" loggers.
 */
public class CoreLogger extends Logger
{
    /**
     * Shared by every getLogger call, so log4j creates each new name as a CoreLogger.
     */
    private static CoreLoggerFactory coreLoggerFactory = new CoreLoggerFactory();
        
    /**
     * Constructor.
     * @param name 
     */
    protected CoreLogger(String name)
    {
        super(name);
    }    
    
    /**
     * Returns the logger with the given name, created through the CoreLoggerFactory.
     * @see org.apache.log4j.Logger#getLogger(java.lang.String, org.apache.log4j.spi.LoggerFactory)
     * @param name
     * @return
     */
    public static Logger getLogger(String name)
    {
        // log4j keeps one logger per name and asks the factory only for an unknown name, so
        // repeated calls return the same instance.
        return Logger.getLogger(name, coreLoggerFactory);        
    }    

    /**
     * Returns the core logger named after the given class.
     */
    public static Logger getInstance(Class clazz)
    {
        return getLogger(clazz.getName());
    }
}
