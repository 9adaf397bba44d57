package com.nokia.wtk.device;

/** Provides basic logging facilities to the device extensions */
public interface DeviceMessageHandler {
    /** return the state of debug mode */
    public boolean isDebugEnabled();

    /** output a debug message */
    public void debug(String message, Throwable t);
    
    /** output a warning message */
    public void warning(String message, Throwable t);
    
    /** output an error message */
    public void error(String message, Throwable t);
}
