/*
 * Lets extensions write to the server error log, forwarding only error codes inside one fixed
 * window and silently dropping all others. The four overloads differ only in how many parameters
 * they carry and which LogWriter method they call.
 */
package com.nokia.wap.gw.ext.services;

import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.server.Logging;

public class LoggingAdapter implements Logging
{
    /**
     * Shared by all overloads; the constructor does not reject a null writer.
     */
    private LogWriter errorLogger=null;

    public LoggingAdapter(LogWriter errorLogger){
        this.errorLogger=errorLogger;
    }

    /**
     * Logs messages sent by extensions to error log.
     *
     * @param errorCode the error message is logged only if the error code is above 81920001 and at most 102404095.
     * @param param1
     */
    public void logError(int errorCode, Object param1){
        // The lower bound is exclusive and the upper bound inclusive: 81920001 is dropped,
        // 81920002 and 102404095 are logged, and 102404096 is dropped.
        if((errorCode > 81920001) && (errorCode <= 102404095)){
           errorLogger.logObject(errorCode,param1);
        }
    }

    /**
     * Logs messages sent by extensions to error log.
     *
     * @param errorCode the error message is logged only if the error code is above 81920001 and at most 102404095.
     * @param param1
     * @param param2
     */
    public void logError(int errorCode, Object param1, Object param2){
        if((errorCode > 81920001) && (errorCode <= 102404095)){
            errorLogger.logPair(errorCode,param1,param2);
        }
    }

    /**
     * Logs messages sent by extensions to error log.
     *
     * @param errorCode the error message is logged only if the error code is above 81920001 and at most 102404095.
     * @param param1
     * @param param2
     * @param param3
     */
    public void logError(int errorCode,Object param1, Object param2, Object param3){
        if((errorCode > 81920001) && (errorCode <= 102404095)){
            errorLogger.logTriple(errorCode,param1,param2,param3);
        }
    }

    /**
     * Logs messages sent by extensions to error log.
     *
     * @param errorCode the error message is logged only if the error code is above 81920001 and at most 102404095.
     * @param param1
     * @param param2
     */
    public void logError(int errorCode, Object param1, Object[] param2){
        if((errorCode > 81920001) && (errorCode <= 102404095)){
            // The parameter array goes to the writer as a single argument alongside param1.
            errorLogger.logWithParams(errorCode,param1,param2);
        }
    }
}
