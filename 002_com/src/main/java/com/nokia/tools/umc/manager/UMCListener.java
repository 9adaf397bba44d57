package com.nokia.tools.umc.manager;

/**
 * Interface <code>UMCListener</code> specifies routines that get notified by UMCManager events. 
  */

public interface UMCListener {

    /**
     * Gets called by <code>UMCManager</code>while new Error has been occurred.
     * @param errorType Type of the error
     * @param errorCode Code of the error
     * @param errorMessage Detail message of the error
     */
    void UMCError(int errorType, int errorCode, String errorMessage, Exception e);
    
    /**
     * Gets called by <code>UMCManager</code>while new Warning has been occurred.
     * @param warningCode Code of the warning
     * @param warningMessage Detail message of the warning
     */
    void UMCWarning(int warningCode, String warningMessage);

    /**
     * Gets called by <code>UMCManager</code>while new Debug Message has been posted.
     * @param debugLevel DebugLevel 
     * @param debugMessage Detail message of the debug
     */
    void UMCDebug(int debugLevel, String debugMessage);

    
    /**
     * Gets called by <code>UMCManager</code>while the status of manager has been changed
     * @param completedPercentage Current status of manager
     * @param description Description about status of manager
     */
  
    void UMCStatus(double completedPercentage, String description);
}
