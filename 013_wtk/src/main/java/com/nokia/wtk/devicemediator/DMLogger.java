package com.nokia.wtk.devicemediator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DMLogger
{
    // logging levels
    private static final String DBG = "D:";
    private static final String INFO = "I:";
    private static final String WARN = "W:";
    private static final String ERR = "E:";
    private static final String FAT = "F:";

    private static String DEPLOY_DEBUG_PROPERTY = "nokia.deploy.debug";
    /**
     * These defaults apply when no configuration file is loaded. Only error and fatal messages are
     * logged, and they go both to stdout and to the file.
     */
    private static boolean _debugFlag = false;
    private static boolean _infoFlag = false;
    private static boolean _warningFlag = false;
    private static boolean _errorFlag = true;
    private static boolean _fatalFlag = true;
    private static boolean _sendToStdout = true;
    private static boolean _logToFile = true;


    // File and FileWriter for the logging facility
    private File _logFile = null;
    private FileWriter _logWriter = null;

    private static final String DM_LOG_NAME = "DeviceMediator.log";

    /**
     * Static fields initialize in textual order, so this must stay below the flag defaults. If it
     * were placed above them, the defaults would run after the constructor and overwrite the
     * configured values.
     */
    public static DMLogger _logger = new DMLogger();
    private DMConfig _config = null;



    /*
    ** getInstance() returns the only instance of this class, which must be a
    ** singleton.
    **
    */
    public static DMLogger getInstance()
    {
        // Returns the instance created when the class loaded. No other instance can exist, since
        // the constructor is private.
        return _logger;
    }


    /*
    ** logDebug() writes the argument to the log file and to stdout
    **
    */
    public static void logDebug( String logtext )
    {
        logtext = DBG + logtext;
        if( _debugFlag == true )
        {
            // _logger is null only while its own constructor runs. A log call made during
            // construction therefore goes straight to stdout and never to the file.
            if( _logger == null )
            {
                if( _sendToStdout == true )
                {
                    System.out.println( logtext );
                }
            }
            else
                _logger.privateLogDebug( logtext );
        }
    }


    /*
    ** logInfo() writes the argument to the log file and to stdout
    **
    */
    public static void logInfo( String logtext )
    {
        logtext = INFO + logtext;
        if( _infoFlag == true )
        {
            if( _logger == null )
            {
                if( _sendToStdout == true )
                {
                    System.out.println( logtext );
                }
            }
            else
                _logger.privateLogInfo( logtext );
        }
    }


    /*
    ** logWarning() writes the argument to the log file and to stdout
    **
    */
    public static void logWarning( String logtext )
    {
        logtext = WARN + logtext;
        if( _warningFlag == true )
        {
            if( _logger == null )
            {
                if( _sendToStdout == true )
                {
                    System.out.println( logtext );
                }
            }
            else
                _logger.privateLogWarning( logtext );
        }
    }


    /*
    ** logError() writes the argument to the log file and to stdout
    **
    */
    public static void logError( String logtext )
    {
        logtext = ERR + logtext;
        if( _errorFlag == true )
        {
            if( _logger == null )
            {
                if( _sendToStdout == true )
                {
                    System.out.println( logtext );
                }
            }
            else
                _logger.privateLogError( logtext );
        }
    }


    /*
    ** logFatal() writes the argument to the log file and to stdout
    **
    */
    public static void logFatal( String logtext )
    {
        logtext = FAT + logtext;
        if( _fatalFlag == true )
        {
            if( _logger == null )
            {
                if( _sendToStdout == true )
                {
                    System.out.println( logtext );
                }
            }
            else
                _logger.privateLogFatal( logtext );
        }
    }


    /*
    ** privateLogDebug() writes the text to the log file.  If an exception is
    ** thrown, it writes the error to stdout
    **
    */

    private void privateLogDebug( String logtext )
    {
        if( _logWriter != null )
        {
            try
            {
                // The length includes the appended newline: "D:x" is 3 characters, so 4 are
                // written. Flushing after each line keeps the file current if the process ends
                // abruptly.
                _logWriter.write( logtext + "\n", 0, logtext.length() + 1 );
                _logWriter.flush();
            }
            catch( IOException ioe )
            {
                System.out.println( "[DMLogger.logDebug()] - Error writing to log file, " +
                ioe.getMessage() );
            }
        }
        if( _sendToStdout == true )
        {
            System.out.println( logtext );
        }
    }


    /*
    ** privateLogInfo() writes the text to the log file.  If an exception is
    ** thrown, it writes the error to stdout
    **
    */
    private void privateLogInfo( String logtext )
    {
        if( _logWriter != null )
        {
            try
            {
                _logWriter.write( logtext + "\n", 0, logtext.length() + 1 );
                _logWriter.flush();
            }
            catch( IOException ioe )
            {
                System.out.println( "[DMLogger.logInfo()] - Error writing to log file, " +
                ioe.getMessage() );
            }
        }
        if( _sendToStdout == true )
        {
            System.out.println( logtext );
        }
    }


    /*
    ** privateLogWarning() writes the text to the log file.  If an exception is
    ** thrown, it writes the error to stdout
    **
    */
    private void privateLogWarning( String logtext )
    {
        if( _logWriter != null )
        {
            try
            {
                _logWriter.write( logtext + "\n", 0, logtext.length() + 1 );
                _logWriter.flush();
            }
            catch( IOException ioe )
            {
                System.out.println( "[DMLogger.logWarning()] - Error writing to log file, " +
                ioe.getMessage() );
            }
        }
        if( _sendToStdout == true )
        {
            System.out.println( logtext );
        }
    }


    /*
    ** privateLogError() writes the text to the log file.  If an exception is
    ** thrown, it writes the error to stdout
    **
    */
    private void privateLogError( String logtext )
    {
        if( _logWriter != null )
        {
            try
            {
                _logWriter.write( logtext + "\n", 0, logtext.length() + 1 );
                _logWriter.flush();
            }
            catch( IOException ioe )
            {
                System.out.println( "[DMLogger.logError()] - Error writing to log file, " +
                ioe.getMessage() );
            }
        }
        if( _sendToStdout == true )
        {
            System.out.println( logtext );
        }
    }


    /*
    ** privateLogFatal() writes the text to the log file.  If an exception is
    ** thrown, it writes the error to stdout
    **
    */
    private void privateLogFatal( String logtext )
    {
        if( _logWriter != null )
        {
            try
            {
                _logWriter.write( logtext + "\n", 0, logtext.length() + 1 );
                _logWriter.flush();
            }
            catch( IOException ioe )
            {
                System.out.println( "[DMLogger.logFatal()] - Error writing to log file, " +
                ioe.getMessage() );
            }
        }
        if( _sendToStdout == true )
        {
            System.out.println( logtext );
        }
    }


    private DMLogger()
    {
        // get an instance of the DMConfig class
        _config = DMConfig.getInstance();

        // Once a configuration file is loaded, LogToFile and SendToStdout are on only when set to
        // "yes". A missing or different value turns them off, unlike the level flags below.
        if( _config != null )
        {
            // get the property LogToFile
            if( ( _config.getValue("LogToFile") ).equalsIgnoreCase( "yes" ) )
                _logToFile = true;
            else
                _logToFile = false;
            if( ( _config.getValue("SendToStdout") ).equalsIgnoreCase( "yes" ) )
                _sendToStdout = true;
            else
                _sendToStdout = false;

            // get LogDebug property, if empty keep the default
            String temp = _config.getValue("LogDebug");
            // Only "yes", in any letter case, enables a level. Any other non-empty value, such as
            // "true", disables it.
            if( !temp.equals("") )
            {
                if( temp.equalsIgnoreCase("yes") )
                    _debugFlag = true;
                else
                    _debugFlag = false;
            }

            // get LogInfo property, if empty keep the default
            temp = _config.getValue("LogInfo");
            if( !temp.equals("") )
            {
                if( temp.equalsIgnoreCase("yes") )
                    _infoFlag = true;
                else
                    _infoFlag = false;
            }

            // get LogWarning property, if empty keep the default
            temp = _config.getValue("LogWarning");
            if( !temp.equals("") )
            {
                if( temp.equalsIgnoreCase("yes") )
                    _warningFlag = true;
                else
                    _warningFlag = false;
            }

            // get LogError property, if empty default to true
            temp = _config.getValue("LogError");
            if( temp.equalsIgnoreCase("yes") || temp.equalsIgnoreCase("") )
                _errorFlag = true;
            else
                _errorFlag = false;

            // get LogFatal property, if empty default to true
            temp = _config.getValue("LogFatal");
            if( temp.equalsIgnoreCase("yes") || temp.equalsIgnoreCase("") )
                _fatalFlag = true;
            else
                _fatalFlag = false;


            // get LogDepLib property
            temp = _config.getValue("LogDepLib");
            // The deploy debug property is only ever set here, never cleared, and it affects the
            // whole JVM.
            if( temp.equalsIgnoreCase("yes") )
            {
                System.setProperty( DEPLOY_DEBUG_PROPERTY, "true" ); 
            }
        }
        else
            System.out.println( "[DMLogger]-Error: unable to get logging " +
                                "configuration, using default values" );

        // When no configuration was loaded, _logToFile still holds its default of true.
        if( _logToFile == true )
        {
            String dir = DMConstants.APPL_INSTALL_DIR;

            if( dir != null )
            {
                String logfileName = dir + System.getProperty("file.separator") + DM_LOG_NAME;
                
                try
                {
                    _logFile = new File(logfileName);
                    // FileWriter without append truncates any log left from a previous run. If
                    // creation fails, _logWriter stays null and the privateLog methods skip the
                    // file.
                    _logWriter = new FileWriter(_logFile);
                }
                catch( IOException ioe )
                {
                    System.out.println("[DMLogger]-Error creating log file " + logfileName +
                                        ", messages will be written to standard output" );
                }
            }
            else
            {
                _logFile = null;
                _logWriter = null;
            }
        }
        else
        {
            _logFile = null;
            _logWriter = null;
        }
    }
}
