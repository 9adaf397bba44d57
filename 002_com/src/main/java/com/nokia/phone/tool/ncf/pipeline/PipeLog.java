package com.nokia.phone.tool.ncf.pipeline;

/**
 * Holds the switches for the debug log of the pipeline classes.
 */
public class PipeLog
{
    private static boolean  serviceLog;   // switch for the log written by the services themselves

    //the following switches are for controlling the content written to the log
    private static boolean  schedulerLog;   // set it to true to write log about Scheduler activity  
    private static boolean  pipelineLog;    // set it to true to write log about Pipeline activity
    private static boolean  connectionLog;  // set it to true to write log about Connection activity
    private static boolean  dataLog = false; // set it to true to write log about Data activity on which the pipe acts
    
    /**
     * Sets the serviceLog switch.
     **/
    public static synchronized void setServiceLog(boolean param)
    { serviceLog = param; }
    
    /**
     * Tells whether the services should write their log.
     **/
    public static synchronized boolean isServiceLog()
    { return serviceLog; }

    /**
     * Sets the schedulerLog switch.
     **/
    public static synchronized void setSchedulerLog(boolean param)
    { schedulerLog = param; }

    /**
     * Tells whether the scheduler logging must proceed.
     **/
    public static synchronized boolean getSchedulerLog()
    { return schedulerLog; }

    /**
     * Sets the pipelineLog switch.
     **/
    public static synchronized void setPipelineLog(boolean param)
    { pipelineLog = param; }
    
    /**
     * Tells whether the pipeline logging must proceed.
     **/
    public static synchronized boolean getPipelineLog()
    { return pipelineLog; }

    /**
     * Sets the connectionLog switch.
     **/
    public static synchronized void setConnectionLog(boolean param)
    { connectionLog = param; }
    
    /**
     * Tells whether the connection logging must proceed.
     **/
    public static synchronized boolean getConnectionLog()
    { return connectionLog; }

    /**
     * Writes nothing; the log output is disabled.
     **/
    public static synchronized void writeLog(String message)
    {
    }

    public static void setDataLog(boolean data){
        dataLog=data;
    }
    public static boolean getDataLog(){
        return dataLog;
    }


}
