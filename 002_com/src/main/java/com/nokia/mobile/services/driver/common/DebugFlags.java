package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.driver.common.log.Logger;

/**
 * Debugging flags collection. Logging enable/disable for release testing or debugging
 */
public class DebugFlags {

    //Enable/disable debug log output
    public static boolean isLogEnabled = false;

    static {
        //Check for option to turn on log. Just run jvm with parameter -Dnmslib.isLogEnabled=true
        try {
            String debugLogMode;
            if ( (debugLogMode = System.getProperty("nmslib.isLogEnabled")) != null ) {
                if ( debugLogMode.equals("true") ) {
                    isLogEnabled = true;
                    //for debugging logger implementation is specified
                    String loggerImpl = System.getProperty("nmslib.loggerImpl");
                    Logger.setImplementation(loggerImpl);
                }
            }
        }
        catch(Exception e) {

        }
    }
}
