package com.nokia.phone.tool.ncf.core.monitor;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Monitor allows each component to report objects of the data type LogObject.
 * The reported objects are numbered and written to the global logger.
 */
public class Monitor
{
    // == class members ====================================================
    private static Monitor INSTANCE;
    /**
     * Ids start at 1 and are shared by all writers through the single instance; the counter is
     * guarded by the instance lock in writeLog.
     */
    private static int eventIdCounter = 1;
    private static Vector listeners = new Vector();

    // == constants ========================================================
    public static final int CONST_LOG_LEVEL_INFO = 0;
    /**
     * writeLog maps every value other than CONST_LOG_LEVEL_INFO to SEVERE, not only this one.
     */
    public static final int CONST_LOG_LEVEL_ERROR = 1;

    /**
     * These strings match the types LogObject recognises when building descriptions.
     */
    public static final String CONST_MESSAGE_TYPE_SMS = "SMS";
    public static final String CONST_MESSAGE_TYPE_MMS = "MMS";
    public static final String CONST_MESSAGE_TYPE_BT = "Bluetooth";
    public static final String CONST_MESSAGE_TYPE_SYSTEM = "System";

    // == constructor for class variables ===================================
    static
    {
        INSTANCE = new Monitor();
        eventIdCounter = 1;
    }

    // == constructor =======================================================
    /**
     * Standard constructor.
     */
    private Monitor()
    {
    }

    // == static get methods =================================================
    /**
     * Method in order to return instance of this class.
     *
     * @return Monitor 
     *     instance of this class
     */
    public static Monitor getInstance()
    {
        return Monitor.INSTANCE;
    }

    // == public methods refering dynamics ===================================
    /**
     * This method assigns the next event id to the log object and writes it
     * to the global logger.
     *      
     * @param obj 
     *          Log to be written.
     */
    public synchronized void writeLog(LogObject obj)
    {
        if(obj == null) {
            return;
        }
        // The id is set before logging so handlers already see it; the first record gets "1", the
        // next "2".
        obj.setEventId(eventIdCounter + "");
        Logger.global.log(obj);
        // The counter advances even if the logger's level or filters drop the record.
        eventIdCounter++;
    }
   
    /**
     * This method creates a log object from the given values and writes it.
     *      
     * @param levelParam
     *          The message log level
     * @param srcAliasIdParam
     * 			The message source alias id
     * @param targetAliasIdParam
     * 			The message target alias id
     * @param typeParam
     * 			The message type
     * @param descriptionParam
     * 			The message description
     * @param contentParam 
     *   		The content of the message to be written.
     */
    public void writeLog(
        int levelParam,
        String srcAliasIdParam,
        String targetAliasIdParam,
        String typeParam,
        String descriptionParam,
        byte[] contentParam)
    {
        Level curLogLevel;
        // Any level other than 0 becomes SEVERE, which also marks the LogObject as failed.
        if (levelParam == Monitor.CONST_LOG_LEVEL_INFO)
            curLogLevel = Level.INFO;
        else
            curLogLevel = Level.SEVERE;
        LogObject curLogObj =
            new LogObject(
                curLogLevel,
                srcAliasIdParam,
                targetAliasIdParam,
                typeParam,
                descriptionParam,
            	contentParam);
        writeLog(curLogObj);
    }
}
