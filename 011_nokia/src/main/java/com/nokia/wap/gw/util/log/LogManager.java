/*
 * Keeps five append-mode log files (access, admin, error, extension and bearer, numbered 1 to 5),
 * writes each entry as a time stamp, a level and text, and filters every write by per-log store,
 * flush and alert levels. A single shared instance is set up by configure or initForTesting, which
 * read the Logging configuration section and then open the streams; each setter changes the shared
 * state and saves it back to that section. Every write ends in logCodedLine, which tracks file
 * sizes and, when a log grows past its limit, starts a RemoveLogEntriesThread that drops the
 * oldest entries. That thread sends logging to a temporary file, copies the kept entries and then
 * restores the original file name. It works with writers through the manager's monitor and the
 * static clearing flag, and it notifies open LogReaders before and after the file swap.
 */
package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.BaseAccessLogEntry;
import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.alarms.AlarmEvent;
import com.nokia.wap.gw.util.alarms.AlarmManagerImpl;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.FileConfigStore;
import com.nokia.wap.server.extension.AccessLogWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Writes the access, admin, error, extension and bearer logs.
 * Log types are numbered 1 (access) to 5 (bearer).
 */
public final class LogManager
implements LogConfig {
    
    // File names
    private static String logDirectory = null;
    /**
     * Bare file names that are joined to logDirectory when a file is opened. setTypeFlag replaces
     * them, and loadConfig may override them from the stored FileName keys.
     */
    private static String accessLogFileName = "access.log";
    private static String adminLogFileName = "admin.log";
    private static String errorLogFileName = "error.log";
    private static String extensionLogFileName = "servlet.log";
    private static String bearerLogFileName = "bearer.log";
    
    // The log streams
    private static BufferedOutputStream accessStream = null;
    /**
     * Buffered append streams, one per log type, which stay null until createLogStreams runs.
     * logCodedLine writes to them and setTypeFlag swaps them, both while holding the manager's
     * monitor.
     */
    private static BufferedOutputStream adminStream = null;
    private static BufferedOutputStream errorStream = null;
    private static BufferedOutputStream extensionStream = null;
    private static BufferedOutputStream bearerStream = null;
    
    // Sizes of the files (dynamic), and maximum allowed sizes (static)
    private static long maxFileSizes[] = new long[6];
    /**
     * Indexed by log type 1 to 5, with index 0 unused. logSizes starts at the file length when the
     * file is opened and then grows by the characters of each line written. It is compared with
     * the byte limit in maxFileSizes to decide when a removal starts.
     */
    private static long logSizes[] = new long[6];
    
    // Arrays with information about levels of logging statements
    private static int storeLevels[] = new int[6];
    /**
     * Level thresholds per log type, where a lower number means a more important entry. An entry
     * is stored if its level is at most the store level, flushed at once if it is at most the
     * flush level, and raises an alarm if it is at most the alert level.
     */
    private static int flushLevels[] = new int[6];
    private static int alertLevels[] = new int[6];
    
    // Format used in the time stamps
    private static DateFormat dateFormat = new LogDateFormat();
    
    // Flag indicating whether data is being removed from a log
    private static boolean clearing = false;
    
    // Flag indicating if removed lines are stored in an archive file.
    private static boolean[] autoArchiving = new boolean[6];
    
    /**
     * Flag indicating logging has been disabled.
     */
    private static boolean[] loggingDisabled = new boolean[6];
    
    // Vector of currently alive readers
    private Vector logReaders = new Vector(5);
    
    /**
     * The removal thread that is running, or null. Together with clearing it keeps at most one
     * removal active, and the thread sets it back to null on each of its exit paths.
     */
    private RemoveLogEntriesThread clearingThread = null;
    
    // Singleton
    private static LogManager instance = null;
    
    // Manager reference
    private static AlarmManagerImpl eventSink = null;
    
    // Formatter
    private static LogMessages formatter = new LogMessages();
    
    // Config stuff
    private ConfigStore configManager = null;
    /**
     * The Logging section of the configuration store. Every setter writes its change here and
     * saves it, so loadConfig reads the values back on the next configure.
     */
    private Configuration configSection = null;
    
    // Names of the log types used in the configuration keys
    private static String[] typeNames = {" ", "AccessLog", "AdminLog", "ErrorLog", "ExtensionLog", "BearerLog"};
    
    // Access log writers
    private Vector accessWriters = new Vector();
    
    /**
     * Sets defaults for types 1 to 5: a limit of 10485760 bytes, store level 7 so every valid
     * level is kept, flush level 3 and alert level 2, with archiving off and logging enabled. The
     * arrays are static, so creating a second object would reset the shared settings.
     */
    protected LogManager() {
        // Initialize the default limits and levels of the logs
        maxFileSizes[1] = 10*1024*1024;
        maxFileSizes[2] = 10*1024*1024;
        maxFileSizes[3] = 10*1024*1024;
        maxFileSizes[4] = 10*1024*1024;
        maxFileSizes[5] = 10*1024*1024;
        
        storeLevels[1] = 7;
        storeLevels[2] = 7;
        storeLevels[3] = 7;
        storeLevels[4] = 7;
        storeLevels[5] = 7;
        
        flushLevels[1] = 3;
        flushLevels[2] = 3;
        flushLevels[3] = 3;
        flushLevels[4] = 3;
        flushLevels[5] = 3;
        
        alertLevels[1] = 2;
        alertLevels[2] = 2;
        alertLevels[3] = 2;
        alertLevels[4] = 2;
        alertLevels[5] = 2;
        
        autoArchiving[1] = false;
        autoArchiving[2] = false;
        autoArchiving[3] = false;
        autoArchiving[4] = false;
        autoArchiving[5] = false;
        
        loggingDisabled[1] = false;
        loggingDisabled[2] = false;
        loggingDisabled[3] = false;
        loggingDisabled[4] = false;
        loggingDisabled[5] = false;
    }
    
    // Clean up
    protected void finalize() {
        // Flushes and closes the five streams when the instance is collected.
        closeStreams();
    }
    
    // Closes the log streams
    public synchronized void reload() {
        // Only closes the streams and does not reopen them. A later call to createLogStreams or
        // setLogDirectory opens new ones.
        closeStreams();
    }
    
    /**
     * Each stream is flushed before it is closed so buffered entries reach the disk. One
     * IOException ends the whole sequence silently, and the streams after it are left open.
     */
    protected void closeStreams() {
        // Close old streams
        try {
            accessStream.flush();
            accessStream.close();

            adminStream.flush();
            adminStream.close();

            errorStream.flush();
            errorStream.close();

            extensionStream.flush();
            extensionStream.close();
            
            bearerStream.flush();
            bearerStream.close();
        } catch (IOException e) {
        }
    }
    
    // Flushes and closes one stream, going on to the close even if the flush fails
    private static void flushAndClose(BufferedOutputStream stream) {
        try {
            stream.flush();
        } catch (IOException e) {
        }
        try {
            stream.close();
        } catch (IOException e) {
        }
    }
    
    /**
     * Method getInstance.
     * @return LogManager
     */
    public static LogManager getInstance() {
        // Single instance needed
        if ( instance == null )
            instance = new LogManager();
        // Creates the shared instance on the first call and returns that same object on every
        // later call.
        return instance;
    }
    
    /**
     * Method configure.
     * @param ctx
     * @throws LoggingException
     */
    public synchronized void configure(GatewayContext ctx)
    throws LoggingException {
        // Only the first configuration takes effect. Once logDirectory is set, here or by
        // initForTesting, later calls return without reloading anything.
        if ( logDirectory != null )
            return;
        
        // Default directory under the context name. loadConfig below may replace it with the
        // stored LogDirectory value before the streams are opened.
        logDirectory = ctx.getName() + "/logs/";
        // logEvent and logEventObject send their alarms to this sink.
        eventSink = ctx.getCacheManager();
        
        // Initialize the config section for logging
        
        this.configManager = ctx.getConfigManager();
        if ( this.configManager == null )
            throw new LoggingException(2001, "Cannot get config manager");
            
        // A stored section is applied on top of the constructor defaults. When no section exists,
        // an empty one is created and stored so the setters have somewhere to save. A failure to
        // store it is only printed to the console, and configuration goes on.
        this.configSection = this.configManager.load("Logging");
        if ( this.configSection != null )
            loadConfig();
        else {
            this.configSection = new Configuration("Logging");
            try {
                this.configManager.store(this.configSection);
            } catch (ConfigException e) {
                Console.out.println("Cannot create logging configuration");
                e.printStackTrace(Console.out);
            }
        }
        
        // Make sure the message resources are initialized
        formatter.initialize(ctx);
        
        // Create the new log files
        createLogStreams();
        return;
    }
    
    /**
     * Method initForTesting.
     * @return boolean true when success, false otherwise.
     */
    public synchronized boolean initForTesting() {
        // Sets up the manager without a gateway context. Logs go to ./logs/, there is no alarm
        // sink, and the configuration comes from a file store built from config and
        // config.default. Unlike configure, it runs in full every time it is called and reports
        // failure by returning false.
        logDirectory = "./logs/";
        
        // Open the message file
        eventSink = null;
        // The message formatter is initialized before any configuration is read. If that fails,
        // nothing else is set up.
        try {
            formatter.loadConfigMessages();
        } catch (LoggingException e) {
            Console.out.print("initForTesting : Logging exception : ");
            Console.out.println(e.getMessage());
            e.printStackTrace(Console.out);
            return false;
        }
        
        // Initialize the config section for logging
        configManager = new FileConfigStore("config", "config.default");
        
        // The same load-or-create step as in configure, applied to the file store.
        configSection = configManager.load("Logging");
        if ( configSection != null )
            loadConfig();
        else {
            configSection = new Configuration("Logging");
            try {
                configManager.store(configSection);
            } catch (ConfigException e) {
                Console.out.println("Cannot create logging configuration");
                e.printStackTrace(Console.out);
            }
        }
        
        // The streams are opened last so they use the directory and file names loaded from the
        // configuration.
        try {
            createLogStreams();
            return true;
        } catch (LoggingException e) {
            Console.out.println("initForTesting : createLogStreams : Logging exception");
            e.printStackTrace(Console.out);
            return false;
        }
    }
    
    /**
     * Method currentTimestamp.
     * @return String
     */
    protected static String currentTimestamp() {
        // Formats the current time with the shared LogDateFormat. The result starts every stored
        // line.
        Date aDate = new Date();
        return dateFormat.format(aDate);
    }
    
    /**
     * Method createLogStreams.
     * Creates the log directory if needed and opens all the log streams.
     * Shouldn't be called outside this object.
     * @throws LoggingException
     */
    protected static void createLogStreams()
    throws LoggingException {
        // Create the log directory
        File dirFF = new File(logDirectory);
        // name always holds the path being opened, so the outer IOException handler can report
        // which file failed.
        FileOutputStream fileStream = null;
        File file;
        String name = "";
        
        try {
            // mkdir creates only the last directory level, not missing parents. If it fails, the
            // method throws before any stream is replaced.
            if ( !dirFF.isDirectory() ) {
                if ( dirFF.mkdir() == false ) {
                    throw new LoggingException(2007,
                            "Cannot create log directory " + logDirectory, logDirectory);
                }
            }
            
            // Open the AccessLog
            name = logDirectory + accessLogFileName;
            // The file is opened in append mode so existing entries are kept, and the size counter
            // starts from the current file length so earlier content counts toward the limit. The
            // same open-and-measure steps repeat for each log. A failure part way through leaves
            // the earlier logs already switched to their new streams.
            fileStream = new FileOutputStream(name, true);
            accessStream = new BufferedOutputStream(fileStream);
            file = new File(name);
            try {
                logSizes[1] = file.length();
            } catch (SecurityException e) {
                throw new LoggingException(2001,
                "Cannot get log file size");
            }
            
            // Open the AdminLog
            name = logDirectory + adminLogFileName;
            fileStream = new FileOutputStream(name, true);
            adminStream = new BufferedOutputStream(fileStream);
            file = new File(name);
            try {
                logSizes[2] = file.length();
            } catch (SecurityException e) {
                throw new LoggingException(2001,
                "Cannot get log file size");
            }
            
            // Open the ErrorLog
            name = logDirectory + errorLogFileName;
            fileStream = new FileOutputStream(name, true);
            errorStream = new BufferedOutputStream(fileStream);
            file = new File(name);
            try {
                logSizes[3] = file.length();
            } catch (SecurityException e) {
                throw new LoggingException(2001,
                "Cannot get log file size");
            }
            
            // Open the ExtensionLog
            name = logDirectory + extensionLogFileName;
            fileStream = new FileOutputStream(name, true);
            extensionStream = new BufferedOutputStream(fileStream);
            file = new File(name);
            try {
                logSizes[4] = file.length();
            } catch (SecurityException e) {
                throw new LoggingException(2001,
                "Cannot get log file size");
            }
            
            // Open the BearerLog
            name = logDirectory + bearerLogFileName;
            fileStream = new FileOutputStream(name, true);
            bearerStream = new BufferedOutputStream(fileStream);
            file = new File(name);
            try {
                logSizes[5] = file.length();
            } catch (SecurityException e) {
                throw new LoggingException(2001,
                "Cannot get log file size");
            }
        } catch (IOException e) {
            // A file that cannot be created or opened raises FileNotFoundException, which is an
            // IOException and lands here with the failing path as the extra parameter.
            throw new LoggingException(2010,
            "Cannot create or open log file " + name, name);
        }
    }
    
    /**
     * Method isEnabled.
     * @param type
     * @return boolean
     */
    public boolean isEnabled(int type) {
        // Only the low four bits of the argument, the level part of a packed code, are compared,
        // and always against the store level of log type 3. For example, 0x25 gives level 5, which
        // counts as enabled while that store level is 5 or more.
        if ( (type & 0xf)
        > storeLevels[3] )
            return false;
        return true;
    }
    
    /**
     * Method setEnabled.
     * @param type
     * @param flag
     */
    public void setEnabled(int type, boolean flag) {
        int iflag;
        
        // A true flag is stored as the log's disabled flag, which makes that log's public logging
        // methods return without writing. It is saved as 1 or 0 under DisableLogging followed by
        // the type name, for example DisableLoggingAccessLog.
        if ( flag )
            iflag = 1;
        else
            iflag = 0;
        
        // Types outside 1 to 5 are ignored without an error, before anything is changed or saved.
        if ( type < 1 || type > 5 )
            return;
        
        // Store the disabled flag of the log type
        loggingDisabled[type] = flag;
        
        // Save the config change
        configSection.setIntProperty("DisableLogging" + typeNames[type], iflag);
        // A failed save only prints a message. The in-memory flag has already changed and stays
        // changed.
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config (DisableLogging)");
        }
    }
    
     /**
     * Method isTypeEnabled.
     * @param type
     * @return boolean
     */
    public boolean isTypeEnabled(int type) {
        // Returns the stored disabled flag for the type, and false for any type outside 1 to 5.
        if ( type < 1 || type > 5 ) {
            return false;
        }
        return loggingDisabled[type];
    }
    
    
    /**
     * Method logCodedLine.
     * @param type (access, admin, etc.. )
     * @param aLevel
     * @param aLine
     */
    public void logCodedLine(int type, int aLevel, String aLine) {
        BufferedOutputStream ostream;
        // The line is built and time stamped before the lock is taken, so formatting does not hold
        // up other writers.
        StringBuffer buf = new StringBuffer(250);
        
        // Levels outside 1 to 7 are dropped without any report.
        if ( aLevel < 1 || aLevel > 7 )
            return;
        
        // If the event has been disabled, don't log anything
        if ( aLevel > storeLevels[type] )
            return;
        
        // Save the event to a buffer
        buf.append(currentTimestamp());
        // The stored form is time stamp, level and text separated by " | ", and it ends with the
        // three characters \r\r\n. The removal thread counts each line as its length plus 3 to
        // cover this ending.
        buf.append(" | ");
        buf.append(aLevel);
        buf.append(" | ");
        buf.append(aLine);
        buf.append("\r\r\n");
        
        String storedLine = buf.toString();
        
        // Only one thread can write to the stream at the same time
        synchronized( this )  {
            // Get the correct stream
            if (type == 1)
                ostream = accessStream;
            else if (type == 2)
                ostream = adminStream;
            else if (type == 3)
                ostream = errorStream;
            else if (type == 4)
                ostream = extensionStream;
            else if (type == 5)
                ostream = bearerStream;
            else
                return;
            
            // Save the event to the log file
            try {
                // getBytes uses the platform default encoding. The stream is flushed only for
                // levels at or below the flush level: with the default flush level 3, a level 2
                // line reaches the file at once, while a level 5 line waits in the buffer.
                ostream.write(storedLine.getBytes());
                // Flush the event if it's important
                if ( aLevel <= flushLevels[type] )
                    ostream.flush();
            } catch (IOException e) {
                // Write failures are printed but not rethrown, and the size counter is still
                // advanced.
                e.printStackTrace(Console.out);
            }
            // Update the file size
            logSizes[type] = logSizes[type] + storedLine.length();
            
            // If the log file is too large, clear some entries
            if (( logSizes[type] > maxFileSizes[type] ) &&
            !clearing && clearingThread == null)
                try {
                    // A removal is started only when none is active. It asks the thread to drop
                    // the oldest logSizes minus half-the-limit bytes, which leaves about half the
                    // limit. With the 10485760 byte default and a size of 10500000, it drops
                    // 10500000 - 5242880 = 5257120 bytes. startRemoveLogEntries synchronizes on
                    // this same monitor, which this thread already holds, so the call does not
                    // block.
                    startRemoveLogEntries( type, null, logSizes[type] - (maxFileSizes[type]/2) );
                } catch (LoggingException e2) {
                    // If the removal cannot be started, this is only printed; the entry itself has
                    // already been written.
                    Console.out.print("log : removeLogEntries : Logging exception ");
                }
        }
    }
    
    /**
     * Method logCodedError.
     * Logs an Exception object. The Exception object's message and the stack
     * trace is logged.
     * @param type
     * @param aLevel
     * @param message
     * @param ex
     */
    public void logCodedError(int type, int aLevel, String message, Exception ex) {
        // The caller's message and the exception message are joined with no separator, followed by
        // the full stack trace. The whole text becomes a single entry that contains newlines.
        StringBuffer buf = new StringBuffer(250);
        StringWriter eposWriter = new StringWriter();
        
        buf.append(message);
        buf.append(ex.getMessage());
        buf.append("\n");
        ex.printStackTrace(new PrintWriter(eposWriter));
        buf.append(eposWriter.getBuffer().toString());
        buf.append("\n");
        logCodedLine(type, aLevel, buf.toString());
    }
    
    /**
     * Method logCodedMessageArray.
     * @param type
     * @param aLevel
     * @param messages
     */
    public void logCodedMessageArray(int type, int aLevel, String[] messages) {
        String oneLine;
        // Joins the strings with newlines into one entry so they share one time stamp and level.
        // An empty array still writes an entry with empty text.
        int length = messages.length;
        int i;
        StringBuffer buf = new StringBuffer(250);
        
        i=0;
        while( i < length ) {
            oneLine = messages[i];
            buf.append(oneLine);
            buf.append("\n");
            i++;
        }
        logCodedLine(type, aLevel, buf.toString());
    }
    
    
    /**
     * Method logEvent.
     * @param type
     * @param aLevel
     * @param errorCode
     * @param aLine
     */
    private void logEvent(int type, int aLevel, int errorCode, String aLine) {
        // Whether the line is written depends on the disabled flag of log type 3, whatever the
        // type. The alarm step below does not depend on that flag, so an alarm can be raised even
        // when the write is skipped.
        if ( !loggingDisabled[3] ) {
            StringBuffer buf = new StringBuffer(250);
            
            if ( type < 1 || type > 5 )
                return;
            
            // The error code is put in front of the text, so the stored line reads time stamp |
            // level | code | text.
            buf.append( String.valueOf(errorCode) );
            buf.append(" | ");
            buf.append(aLine);
            logCodedLine(type, aLevel, buf.toString());
        }
        
        // Raise an alarm if the event is important enough
        if ( aLevel <= alertLevels[type] ) {
            // With the default alert level 2, entries at levels 1 and 2 also go to the alarm sink.
            // The alarm carries the code as its own field and the text without the code prefix.
            AlarmEvent event = new AlarmEvent(errorCode, null, aLevel, aLine);
            eventSink.addAlarm(event);
        }
    }
    
    /**
     * Method logEventException.
     * Logs an Exception object. The Exception object's base message and the
     * stack trace is logged.
     * @param type
     * @param aLevel
     * @param code
     * @param message
     * @param ex
     */
    private void logEventException(int type, int aLevel, int code, String message, Exception ex) {
        // Builds the text the same way as logCodedError, then passes it through logEvent so the
        // code is added and an alarm may be raised.
        StringBuffer buf = new StringBuffer(250);
        StringWriter eposWriter = new StringWriter();
        
        buf.append(message);
        buf.append(ex.getMessage());
        buf.append("\n");
        ex.printStackTrace(new PrintWriter(eposWriter));
        buf.append(eposWriter.getBuffer().toString());
        buf.append("\n");
        logEvent(type, aLevel, code, buf.toString());
    }
    
    /**
     * Method logEventLines.
     * Logs an array of base messages (strings).
     * @param type
     * @param aLevel
     * @param code
     * @param messages
     */
    private void logEventLines(int type, int aLevel, int code, String[] messages) {
        // Joins the lines the same way as logCodedMessageArray, but passes them through logEvent
        // so the code is added and the alarm threshold applies.
        String oneLine;
        int length = messages.length;
        int i;
        StringBuffer buf = new StringBuffer(250);
        
        i=0;
        while( i < length ) {
            oneLine = messages[i];
            buf.append(oneLine);
            buf.append("\n");
            i++;
        }
        logEvent(type, aLevel, code, buf.toString());
    }
    
    /**
     * Method logEventObject.
     * Same as logEvent, but the argument object is passed to the alarm.
     * If isEvent is false, the alarm is always passed on.
     * @param type
     * @param aLevel
     * @param code
     * @param aMsg
     * @param argsObject
     * @param isEvent
     */
    private void logEventObject(int type, int aLevel, int code, String aMsg, Object argsObject, boolean isEvent) {
        // The write step matches logEvent. The difference is the alarm, which here also carries
        // argsObject.
        if ( !loggingDisabled[3] ) {
            StringBuffer buf = new StringBuffer(250);
            
            if ( type < 1 || type > 5 )
                return;
            
            buf.append( String.valueOf(code) );
            buf.append(" | ");
            buf.append(aMsg);
            logCodedLine(type, aLevel, buf.toString());
        }
        
        // Raise an alarm if the event is important enough
        if ( isEvent ) {
            // Events are checked against the alert level and go to addAlarm. Non-events skip that
            // check and always go to addAlarm.
            if ( aLevel <= alertLevels[type] ) {
                AlarmEvent event = new AlarmEvent(code, null, aLevel, aMsg, argsObject);
                eventSink.addAlarm(event);
            }
        } else {
            AlarmEvent event = new AlarmEvent(code, null, aLevel, aMsg, argsObject);
            eventSink.addAlarm(event);
        }
    }
    
    /**
     * Method logMessage.
     * Logs a line to the access log if the access log logging has not been
     * disabled.
     * @param aLevel
     * @param aLine
     */
    public void logMessage(int aLevel, String aLine) {
        // Entries are written only while the access log is not disabled. The level filter is
        // applied later, in logCodedLine.
        if ( loggingDisabled[1] )
            return;
        
        logCodedLine(1, aLevel, aLine);
    }
    
    /**
     * Method logMessages.
     * Same as logMessage, but logs a list of lines.
     * @param aLevel
     * @param messages
     */
    public void logMessages(int aLevel, String[] messages) {
        if ( loggingDisabled[1] )
            return;
        
        logCodedMessageArray(1, aLevel, messages);
    }
    
    /**
     * Method logDetail.
     * Logs a BaseAccessLogEntry object to the access log and passes the object to
     * all the registered AccessLogWriter objects.
     * @param aLevel
     * @param entry
     */
    public void logDetail(int aLevel, BaseAccessLogEntry entry) {
        // Only the getEntryType value of the entry is written to the file, while the registered
        // writers receive the whole entry.
        if ( loggingDisabled[1] )
            return;
        
        logCodedLine(1, aLevel, entry.getEntryType() );
        
        // Tell the objects registered to listen to this object
        Enumeration someData = accessWriters.elements();
        // Writers are called in the order they were registered, on the thread that is logging.
        while ( someData.hasMoreElements() ) {
            AccessLogWriter alw = (AccessLogWriter) someData.nextElement();
            alw.logAccess(entry);
        }
    }
    
    /**
     * Method registerAccessLogWriter.
     * @param writer
     * @return boolean
     */
    public boolean registerAccessLogWriter(AccessLogWriter writer) {
        // A writer already in the list, judged by equals through Vector.contains, is refused and
        // false is returned, so each writer is called once per entry.
        if ( accessWriters.contains(writer) )
            return false;
        accessWriters.add(writer);
        return true;
    }
    
    /**
     * Method removeAccessLogWriter.
     * @param writer
     * @return boolean
     */
    public boolean removeAccessLogWriter(AccessLogWriter writer) {
        // Returns whether the writer was in the list.
        return accessWriters.remove(writer);
    }
    
    /**
     * Method logLine.
     * Logs a line to the admin log if the admin log logging has not been
     * disabled.
     * @param aLevel
     * @param aLine
     */
    public void logLine(int aLevel, String aLine) {
        if ( loggingDisabled[2] )
            return;
        
        logCodedLine(2, aLevel, aLine);
    }
    
    /**
     * Method logFormatted.
     * Logs a formatted message to the admin log.
     * @param aCode
     * @param aStr
     * @param argsObject
     */
    public void logFormatted(int aCode, String aStr, Object argsObject[]) {
        if ( loggingDisabled[2] )
            return;
        
        StringBuffer buf = new StringBuffer(250);
        
        // aCode packs a level in its low four bits and a message number in bits 4 to 27. For
        // example, 0x1A3 gives level 3 and message number 0x1A, which is 26; the formatter turns
        // that number and the arguments into text.
        int logLevel = aCode & 0xf;
        int intCode = (aCode & 0xffffff0) >> 4;
        
        // The stored text is aStr, a colon and the formatted message, written to the admin log at
        // the level taken from aCode.
        buf.append(aStr);
        buf.append(": ");
        buf.append(formatter.formatMessage(intCode, argsObject));
        
        logCodedLine(2, logLevel, buf.toString() );
    }
    
    /**
     * Method logMessage.
     * Logs a formatted message with one argument to the admin log.
     * @param aCode
     * @param aStr
     * @param argsObject
     */
    public void logMessage(int aCode, String aStr, Object argsObject) {
        if ( loggingDisabled[2] )
            return;
        
        // The disabled check repeats the one in logFormatted. The single argument is wrapped in a
        // one-element array.
        logFormatted(aCode, aStr, new Object[] { argsObject });
    }
    
    // ERROR LOG _______________________________________________________________
    
    /**
     * Method logCoded.
     * Logs a coded line to the error log.
     * @param aLevel
     * @param code
     * @param aString
     */
    public void logCoded(int aLevel, int code, String aString) {
        // Error log entries go through logEvent, so besides being stored they raise an alarm when
        // their level is at or below the error log's alert level.
        logEvent(3, aLevel, code, aString);
    }
    
    /**
     * Method logCodedException.
     * @param aLevel
     * @param code
     * @param aStr
     * @param ex
     */
    public void logCodedException(int aLevel, int code, String aStr, Exception ex) {
        logEventException(3, aLevel, code, aStr, ex);
    }
    
    /**
     * Method logCodedMessages.
     * @param aLevel
     * @param code
     * @param argsArr
     */
    public void logCodedMessages(int aLevel, int code, String[] argsArr) {
        logEventLines(3, aLevel, code, argsArr);
    }
    
    /**
     * Method logWithParams.
     * @param aCode
     * @param errorObject
     * @param argsObject
     */
    public void logWithParams(int aCode, Object errorObject, Object[] argsObject) {
        boolean isEvent = false;
        
        // Pick the components out of aCode
        int logLevel = aCode & 0xf;
        // Example: aCode 0x12345 gives level 5 from the low four bits, intCode 0x1234 for the
        // formatter, and event code 0x12 (intCode shifted right by 8) for the log line and the
        // alarm.
        int intCode = (aCode & 0xffffff0) >> 4;
        
        // Any non-zero bit in bits 4 to 7 marks the entry as an event. In 0x12345 those bits hold
        // 4, so it is an event and the alert level decides whether an alarm is raised. When those
        // bits are zero, the alarm always goes to addAlarm.
        if ( (aCode & 0xf0) != 0 )
            isEvent = true;
        
        // The formatted message, not caller text, is both logged and put into the alarm.
        // errorObject travels with the alarm as its argument object.
        logEventObject(3, logLevel, intCode >> 8, formatter.formatMessage(intCode, argsObject), errorObject, isEvent);
    }
    
    /**
     * Method logObject.
     * @param aCode
     * @param errorObject
     */
    public void logObject(int aCode, Object errorObject) {
        // Passes null arguments to the formatter.
        logWithParams(aCode, errorObject, null);
    }
    
    /**
     * Method logPair.
     * @param aCode
     * @param errorObject
     * @param argsObject
     */
    public void logPair(int aCode, Object errorObject, Object argsObject) {
        logWithParams(aCode, errorObject, new Object[] { argsObject });
    }
    
    /**
     * Method logTriple.
     * @param aCode
     * @param errorObject
     * @param argsObject
     * @param argsObject2
     */
    public void logTriple(int aCode, Object errorObject, Object argsObject, Object argsObject2) {
        logWithParams(aCode, errorObject, new Object[] { argsObject, argsObject2} );
    }
    
    // EXTENSION LOG ___________________________________________________________
    
    /**
     * Method logNamed.
     * Logs a simple message string to the extension log.
     * @param aLevel
     * @param extName
     * @param aMsg
     */
    public void logNamed(int aLevel, String extName, String aMsg) {
        if ( loggingDisabled[4] )
            return;
        
        // Extension entries start with " | " before the name, so the stored line has an empty
        // field after the level. logNamedCoded leaves this out because logEvent puts the code in
        // that field, which keeps the name and message in the same columns.
        StringBuffer buf = new StringBuffer(250);
        buf.append(" | ");
        buf.append(extName);
        buf.append(" | ");
        buf.append(aMsg);
        logCodedLine(4, aLevel, buf.toString());
    }
    
    /**
     * Method logNamedCoded.
     * @param aLevel
     * @param extName
     * @param errorCode
     * @param aMsg
     */
    public void logNamedCoded(int aLevel, String extName, int errorCode, String aMsg) {
        if ( loggingDisabled[4] )
            return;
        
        // The name and message become the text after the code, and logEvent may raise an alarm at
        // the extension log's alert level.
        StringBuffer buf = new StringBuffer(250);
        buf.append(extName);
        buf.append(" | ");
        buf.append(aMsg);
        logEvent(4, aLevel, errorCode, buf.toString());
    }
    
    /**
     * Method logNamedCodedException.
     * @param aLevel
     * @param extName
     * @param errorCode
     * @param aMsg
     * @param ex
     */
    public void logNamedCodedException(int aLevel, String extName, int errorCode, String aMsg, Exception ex) {
        if ( loggingDisabled[4] )
            return;
        
        StringBuffer buf = new StringBuffer(250);
        buf.append(extName);
        buf.append(" | ");
        buf.append(aMsg);
        logEventException(4, aLevel, errorCode, buf.toString(), ex);
    }
    
    /**
     * Method logTemplate.
     * Logs a formatted message to the extension log.
     * @param aLevel
     * @param extName
     * @param argsObjects
     */
    public void logTemplate(int aLevel, String extName, Object[] argsObjects) {
        if ( loggingDisabled[4] )
            return;
        
        StringBuffer buf = new StringBuffer(250);
        // aLevel is packed like aCode in logFormatted: the low four bits are the level and bits 4
        // to 27 pick the message. For example, 0x54 stores message 5 at level 4.
        int level = aLevel & 0xf;
        int num = (aLevel & 0xffffff0) >> 4;
        buf.append(" | ");
        buf.append(extName);
        buf.append(" | ");
        buf.append(formatter.formatMessage(num, argsObjects));
        logCodedLine(4, level, buf.toString());
    }
    
    /**
     * Method logKeyed.
     * @param aLevel
     * @param extName
     * @param argsObject
     */
    public void logKeyed(int aLevel, String extName, Object argsObject) {
        if ( loggingDisabled[4] )
            return;
        
        logTemplate(aLevel, extName, new Object[] { argsObject });
    }
    
    // BEARER LOG ______________________________________________________________
    
    /**
     * Method logNamedMessage.
     * Logs a message
     * @param level
     * @param key
     * @param message
     */
    public void logNamedMessage(int level, String key, String message) {
        if ( loggingDisabled[5] )
            return;
        
        // Bearer entries use the same field layout as extension entries, with key in place of the
        // extension name.
        StringBuffer buf = new StringBuffer(250);
        buf.append(" | ");
        buf.append(key);
        buf.append(" | ");
        buf.append(message);
        logCodedLine(5, level, buf.toString());
    }
    
    /**
     * Method logNamedCodedText.
     * Logs a coded message with a name string
     * @param level
     * @param key
     * @param code
     * @param message
     */
    public void logNamedCodedText(int level, String key, int code, String message) {
        if ( loggingDisabled[5] )
            return;
        
        StringBuffer buf = new StringBuffer(250);
        buf.append(key);
        buf.append(" | ");
        buf.append(message);
        logEvent(5, level, code, buf.toString());
    }
    
    /**
     * Method logKeyedArgs.
     * Logs a formatted message with a name string.
     * @param level
     * @param key
     * @param argsObject
     */
    public void logKeyedArgs(int level, String key, Object[] argsObject) {
        if ( loggingDisabled[5] )
            return;
        
        StringBuffer buf = new StringBuffer(250);
        // The level is unpacked the same way as in logTemplate.
        int logLevel = level & 0xf;
        int num = (level & 0xffffff0) >> 4;
        buf.append(" | ");
        buf.append(key);
        buf.append(" | ");
        buf.append(formatter.formatMessage(num, argsObject));
        logCodedLine(5, logLevel, buf.toString());
    }
    
    /**
     * Method logKeyedValue.
     * @param level
     * @param key
     * @param aValue
     */
    public void logKeyedValue(int level, String key, Object aValue) {
        if ( loggingDisabled[5] )
            return;
        
        logKeyedArgs(level, key, new Object[] { aValue });
    }
    
    // CONFIGURATION MANAGEMENT METHODS ________________________________________
    
    /**
     * Method setLogDirectory.
     * @param newDir
     * @throws LoggingException
     */
    public synchronized void setLogDirectory(String newDir)
    throws LoggingException {
        // See if data is being removed from a log
        if ( clearing == true )
            throw new LoggingException(2002,
            "Currently clearing a log file");
        
        // Close the old files and try to create the new ones
        // Refused while a removal is running, because that thread builds its file paths from
        // logDirectory. All five streams are flushed and closed first, each on its own, so an
        // IOException on one stream neither leaves the others open nor stops the switch.
        flushAndClose(accessStream);
        flushAndClose(adminStream);
        flushAndClose(errorStream);
        flushAndClose(extensionStream);
        flushAndClose(bearerStream);
        
        // The old directory is kept so the streams can be reopened there if the new one fails.
        // Either way, a failure ends in an exception, and only a successful switch is saved to the
        // configuration.
        String oldDir = logDirectory;
        logDirectory = newDir;
        
        try {
            createLogStreams();
        } catch (LoggingException e) {
            // Try to fall back to the old stuff
            logDirectory = oldDir;
            
            try {
                // Reopening in the old directory appends to the same files, so entries written
                // before the switch stay in them.
                createLogStreams();
            } catch (LoggingException e2) {
                // Oops, couldn't create the fallback either
                throw new LoggingException(2001,
                "Cannot open new log files. No log files in use!");
            }
            
            throw new LoggingException(2001,
            "Cannot open new log files. Using old ones.");
        }
        
        // Save the config change
        configSection.setProperty("LogDirectory", logDirectory);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
    }
    
    /**
     * Method setLogLimits.
     * @param logType
     * @param size maximum size in kilobytes
     * @throws LoggingException
     */
    public synchronized void setLogLimits(int logType, int size)
    throws LoggingException {
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001,
            "Illegal log type");
        // Sizes are given in kilobytes. Values below 2 are rejected, except -1.
        if ( (size < 2) && (size != -1) )
            throw new LoggingException(2001,
            "Illegal file size");
        
        // The multiplication is done in long so large kilobyte values do not overflow an int. For
        // example, 2048 becomes a limit of 2048 * 1024 = 2097152 bytes, while the stored MaxSize
        // key keeps the kilobyte value.
        long limit = (size == -1) ? Long.MAX_VALUE : (long)size * 1024L;
        
        // Change the value
        maxFileSizes[logType] = limit;
        
        // Save the config change
        configSection.setIntProperty(typeNames[logType] + "MaxSize", size);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
    }
    
    /**
     * Method parseLogType.
     * Returns a log file name check code that tells if the log file can be used.
     * @param name
     * @return int
     */
    public int parseLogType(String name) {
        // Check the name, make sure its not null
        if ( name == null )
            return 2016;
        
        // Check for zero-length strings
        if ( name.length() == 0 )
            return 2016;
        
        // Check if some log file is using the name
        if ( name.equalsIgnoreCase(accessLogFileName) )
            return 2010;
        // The name is compared, ignoring case, against all five current file names, the same rule
        // setTypeFlag enforces, and any match returns 2010.
        if ( name.equalsIgnoreCase(adminLogFileName) )
            return 2010;
        if ( name.equalsIgnoreCase(errorLogFileName) )
            return 2010;
        if ( name.equalsIgnoreCase(extensionLogFileName) )
            return 2010;
        if ( name.equalsIgnoreCase(bearerLogFileName) )
            return 2010;
        
        // Check other files
        File file = new File( logDirectory + name );
        // For any other name, the result depends on the file in the log directory: 0 if it does
        // not exist, 2010 if it exists but cannot be read or the access check throws, and 2017 if
        // it exists and is readable. No state is changed.
        try {
            if ( !file.exists() )
                return 0;
            if ( !file.canRead() )
                return 2010;
            // Existing readable file
            return 2017;
        } catch ( SecurityException e ) {
            return 2010;
        }
    }
    
    /**
     * Method setTypeFlag.
     * Switches the given log to a new file, optionally deleting the old file.
     * @param logType
     * @param newName
     * @param clearOld
     * @throws LoggingException
     */
    public synchronized void setTypeFlag(int logType, String newName, boolean clearOld)
    throws LoggingException {
        // The new stream is opened before the old one is closed, so a name that cannot be opened
        // leaves the log on its current file. A failed delete of the old file is only recorded in
        // keepex and thrown after the switch and the configuration save are complete.
        BufferedOutputStream oldStream = null;
        BufferedOutputStream newStream;
        String oldName;
        String newPath;
        File file;
        LoggingException keepex = null;
        
        // See if data is being removed from a log
        if ( clearing == true ) {
            // While a removal runs, the refusal is also logged as an error entry with this manager
            // as the error object.
            logObject( 8249364, this );
            throw new LoggingException( 2014,
            "Currently clearing a log file" );
        }
        
        if ( newName == null )
            throw new LoggingException( 2016,
            "New log file name is null" );
        
        // The name is trimmed before it is checked and is stored trimmed. A name that starts with
        // a dot is refused.
        newName = newName.trim();
        
        if ( newName.length() == 0 )
            throw new LoggingException( 2016,
            "New log file name is empty" );
        
        if ( newName.charAt(0) == '.' )
            throw new LoggingException( 2016,
            "New log file name starts with illegal character" );
        
        // Check if some log file is using the new name
        if (newName.equalsIgnoreCase(accessLogFileName) || newName.equalsIgnoreCase(adminLogFileName) || newName.equalsIgnoreCase(errorLogFileName)
        || newName.equalsIgnoreCase(extensionLogFileName) || newName.equalsIgnoreCase(bearerLogFileName) ) {
            // Any of the five current names is refused, ignoring case, including this log's own
            // current name.
            throw new LoggingException(2010, "The log file is already in use", logDirectory + newName);
        }
        
        // Pick the variables of the desired file type
        if (logType == 1) {
            oldStream = accessStream;
            oldName = logDirectory + accessLogFileName;
        } else if (logType == 2) {
            oldStream = adminStream;
            oldName = logDirectory + adminLogFileName;
        } else if (logType == 3) {
            oldStream = errorStream;
            oldName = logDirectory + errorLogFileName;
        } else if (logType == 4) {
            oldStream = extensionStream;
            oldName = logDirectory + extensionLogFileName;
        } else if (logType == 5) {
            oldStream = bearerStream;
            oldName = logDirectory + bearerLogFileName;
        } else
            throw new LoggingException(2001,
            "Illegal log type");
        
        // Open the new log file
        newPath = logDirectory + newName;
        try {
            // Opened in append mode, so switching to an existing file continues that file.
            FileOutputStream fileStream = new FileOutputStream(newPath, true);
            newStream = new BufferedOutputStream(fileStream);
        } catch (IOException ex) {
            throw new LoggingException(2010,
            "Cannot open new log file", newPath);
        }
        
        // Close the old one
        try {
            // Flushing before the close keeps buffered entries in the old file. With clearOld, the
            // old file is then deleted. An IOException here is ignored and the switch still goes
            // ahead.
            oldStream.flush();
            oldStream.close();
            
            // Delete the old file if needed
            if ( clearOld == true ) {
                file = new File(oldName);
                try {
                    if ( file.delete() == false )
                        keepex = new LoggingException(2009,
                        "Cannot delete old log file", oldName);
                } catch (SecurityException e) {
                    keepex = new LoggingException(2009, "No rights to delete old log file", oldName);
                }
            }
        } catch (IOException e) { }
        
        // Change the configuration
        if (logType == 1) {
            // The name and stream change together while the lock is held, so logCodedLine, which
            // locks the same object, never sees one changed without the other.
            accessLogFileName = newName;
            accessStream = newStream;
        } else if (logType == 2) {
            adminLogFileName = newName;
            adminStream = newStream;
        } else if (logType == 3) {
            errorLogFileName = newName;
            errorStream = newStream;
        } else if (logType == 4) {
            extensionLogFileName = newName;
            extensionStream = newStream;
        } else {
            bearerLogFileName = newName;
            bearerStream = newStream;
        }
        
        file = new File(newPath);
        try {
            // The size counter restarts from the new file's length, so switching to a large
            // existing file can start a removal on the next write.
            logSizes[logType] = file.length();
        } catch (SecurityException e) {
            throw new LoggingException(2001,
            "Cannot check the length of the new log file", newPath);
        }
        
        // Save the config change
        configSection.setProperty(typeNames[logType] + "FileName", newName);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
        
        // Throw the keepex if need be
        if ( keepex != null )
            throw keepex;
    }
    
    /**
     * Method setRetention.
     * Sets the alert level of a log.
     * @param type
     * @param aLevel
     * @throws LoggingException
     */
    public synchronized void setRetention(int type, int aLevel) throws LoggingException {
        // Check the validity of the parameters
        
        if ( (type < 1) || (type > 5) )
            throw new LoggingException(2001, "Illegal log type");
        // Alert levels may be 0 to 7. With 0, no entry at level 1 or above passes the alarm
        // threshold check.
        if ( (aLevel < 0 || aLevel > 7) )
            throw new LoggingException(2001, "Illegal log level");
        
        // Change the value
        alertLevels[type] = aLevel;
        
        // Save the config change
        configSection.setIntProperty(typeNames[type] + "AlertLevel", aLevel);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
    }
    
    /**
     * Method setSizeLimitLevel.
     * Sets the store level of a log.
     * @param logType
     * @param aLevel
     * @throws LoggingException
     */
    public synchronized void setRange(int logType, int aLevel) throws LoggingException {
        // Check the validity of the parameters
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001, "Illegal log type");
        // Store levels must be 1 to 7, so entries at level 1 are always kept.
        if ( (aLevel < 1 || aLevel > 7) )
            throw new LoggingException(2001, "Illegal store level");
        
        // Change the value
        storeLevels[logType] = aLevel;
        
        // Save the config change
        configSection.setIntProperty(typeNames[logType] + "StoreLevel", aLevel);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
    }
    
    /**
     * Method setLevelFilter.
     * @param logType
     * @param aLevel
     * @throws LoggingException
     */
    public synchronized void setLevelFilter(int logType, int aLevel) throws LoggingException {
        throw new LoggingException(2001,
        "Not implemented yet");
    }

    /**
     * Method setSizeLimit.
     * Sets the flush level of a log.
     * @param logType
     * @param aLevel
     * @throws LoggingException
     */
    public synchronized void setSizeLimit(int logType, int aLevel) throws LoggingException {
        // Check the validity of the parameters
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001, "Illegal log type");
        // With flush level 0, no write causes an immediate flush, because logCodedLine accepts
        // only levels from 1 up.
        if ( (aLevel < 0 || aLevel > 7) )
            throw new LoggingException(2001, "Illegal flush level");
        
        // Change the value
        flushLevels[logType] = aLevel;
        
        // Save the config change
        configSection.setIntProperty(typeNames[logType] + "FlushLevel", aLevel);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
    }
    
    /**
     * Method setFlag.
     * Sets the auto archiving flag of a log.
     * @param logType
     * @param flag
     */
    public void setFlag(int logType, boolean flag) {
        // Change the value
        autoArchiving[logType] = flag;
        
        // Save the config change
        int iflag;
        if ( flag == true )
            iflag = 1;
        else
            iflag = 0;
        // Saved as 1 or 0 under AutoArchiving followed by the type name. The flag decides whether
        // the bytes dropped by a size-triggered removal are copied to an archive file.
        configSection.setIntProperty("AutoArchiving" + typeNames[logType], iflag);
        try {
            configSection.save();
        } catch (ConfigException e) {
            Console.out.println("Cannot store changed config");
        }
    }
    
    // READER METHODS __________________________________________________________
    
    /**
     * Method getLogDirectory.
     * @return String
     */
    public String getLogDirectory() {
        return logDirectory;
    }
    
    /**
     * Method getMaxSize.
     * @param logType
     * @return int
     * @throws LoggingException
     */
    public int getMaxSize(int logType) throws LoggingException {
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001, "Illegal log type");
        
        // Returns the limit in kilobytes by integer division, so the 10485760 byte default gives
        // 10240.
        return (int)( maxFileSizes[logType] / 1024L );
    }
    
    /**
     * Method getLogFile.
     * @param logType
     * @return String
     * @throws LoggingException
     */
    public String getLogFile(int logType) throws LoggingException {
        // Returns the bare file name without the directory.
        if ( logType == 1 )
            return accessLogFileName;
        if ( logType == 2 )
            return adminLogFileName;
        if ( logType == 3 )
            return errorLogFileName;
        if ( logType == 4 )
            return extensionLogFileName;
        if ( logType == 5 )
            return bearerLogFileName;
        throw new LoggingException(2001, "Illegal log type");
    }
    
    /**
     * Method getLogCount.
     * Returns the alert level of a log.
     * @param logType
     * @return int
     * @throws LoggingException
     */
    public int getLogCount(int logType) throws LoggingException {
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001, "Illegal log type");
        // Returns the alert level, the value that setRetention sets.
        return alertLevels[logType];
    }
    
    /**
     * Method getRetention.
     * Returns the store level of a log.
     * @param logType
     * @return int
     * @throws LoggingException
     */
    public int getRetention(int logType) throws LoggingException {
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001, "Illegal log type");
        // Returns the store level set by setSizeLimitLevel.
        return storeLevels[logType];
    }
    
    /**
     * Method getLogLevel.
     * @param logType
     * @return int
     * @throws LoggingException
     */
    public int getLogLevel(int logType) throws LoggingException {
        throw new LoggingException(2001, "Not implemented yet");
    }

    /**
     * Method getMaxAge.
     * Returns the flush level of a log.
     * @param logType
     * @return int
     * @throws LoggingException
     */
    public int getMaxAge(int logType) throws LoggingException {
        if ( (logType < 1) || (logType > 5) )
            throw new LoggingException(2001, "Illegal log type");
        // Returns the flush level set by setSizeLimit.
        return flushLevels[logType];
    }
    
    /**
     * Method isFlagSet.
     * @param logType
     * @return boolean
     */
    public boolean isFlagSet(int logType) {
        // Returns the archiving flag set by setFlag.
        return autoArchiving[logType];
    }
    
    // OTHER METHODS ___________________________________________________________
    
    /**
     * Method clearLog.
     * Flushes the stream of the given log.
     * @param logType
     * @throws LoggingException
     */
    public void clearLog(int logType) throws LoggingException {
        BufferedOutputStream stream;
        
        if (logType == 1) {
            stream = accessStream;
        } else if (logType == 2) {
            stream = adminStream;
        } else if (logType == 3) {
            stream = errorStream;
        } else if (logType == 4) {
            stream = extensionStream;
        } else if (logType == 5) {
            stream = bearerStream;
        }
        else
            throw new LoggingException(2001, "Illegal log type");
        
        // Flush the stream to make sure all the entries are in the log file
        try {
            // Nothing is removed here. The stream is flushed so a reader of the file sees every
            // entry written so far, and a flush failure is rethrown as a LoggingException.
            stream.flush();
        } catch ( IOException e ) {
            throw new LoggingException( 2001, "Cannot flush log" );
        }
    }
    
    /**
     * Method clearBefore.
     * @param logType
     * @param cutoffDate
     * @throws LoggingException
     */
    public void clearBefore(int logType, Date cutoffDate) throws LoggingException {
        // Removes entries older than the cutoff in the background. Passing 0 bytes selects date
        // mode, and the call returns once the thread has started, not when the removal ends.
        startRemoveLogEntries(logType, cutoffDate, 0L);
    }
    
    /**
     * Method createArchiveStream.
     * Opens a new archive file named after the log file and the date part of
     * the given time stamp.
     * @param oldName
     * @param dateString
     * @return BufferedOutputStream, or null if the file cannot be created
     */
    private BufferedOutputStream createArchiveStream(String oldName, String dateString) {
        // The archive file goes in logDirectory. Its name is the log name without its extension,
        // plus the part of the time stamp before the first space, plus .txt.
        BufferedOutputStream extraStream;
        String tempName;
        String stampedName;
        int indexDate = 0;
        String dir = logDirectory;
        
        // Strip the extension of the log file name
        int indexExt = oldName.lastIndexOf('.');
        // Only a dot after the first character counts as an extension, so a name such as .log is
        // kept whole.
        if (indexExt > 0) {
            tempName = dir + oldName.substring(0, indexExt);
        } else {
            tempName = dir + oldName;
        }
        
        // Append the part of the time stamp before the first space
        int seccond = dateString.indexOf(' ');
        // A time stamp with no space, or one that starts with a space, is used whole after a
        // warning is printed to the console.
        if ( seccond > 0 )
            stampedName = tempName + dateString.substring(0, seccond);
        else {
            Console.out.println("createAutoArchivingStream : illegal time stamp string");
            stampedName = tempName + dateString;
        }
        
        File dumpFile = new File(stampedName + ".txt");
        
        // Find a file name that is not in use yet
        try {
            // Existing files are never overwritten. For a stamped name accessP, the candidates are
            // accessP.txt, then accessP1.txt, accessP2.txt and so on. A SecurityException stops
            // the search, and the last candidate is used.
            while ( dumpFile.exists() ) {
                indexDate++;
                dumpFile = new File(stampedName + String.valueOf(indexDate) + ".txt");
            }
        } catch (SecurityException e) {}
        
        // Create the stream
        try {
            // The archive file is created fresh, not appended to. On failure, null is returned and
            // the removal goes on without archiving.
            FileOutputStream fileStream = new FileOutputStream(dumpFile);
            extraStream = new BufferedOutputStream(fileStream);
        } catch (IOException e) {
            Console.out.print("Cannot auto archive removed log entries to file ");
            Console.out.println(dumpFile.getName());
            extraStream = null;
        }
        return extraStream;
    }
    
    /**
     * Method startRemoveLogEntries.
     * @param logType
     * @param cutoffDate
     * @param lastNBytes
     * @throws LoggingException
     */
    private synchronized void startRemoveLogEntries(int logType, Date cutoffDate, long lastNBytes) throws LoggingException {
        // Check if the removal can be started
        if ( clearing || clearingThread != null )
            throw new LoggingException(2002, "Already clearing this log" );
        // Exactly one mode must be chosen: a non-zero byte count drops that many leading bytes,
        // and a cutoff date drops entries before it. Only one removal can run at a time, across
        // all log types.
        if ((lastNBytes == 0) && (cutoffDate == null))
            throw new LoggingException(2001, "Illegal params: the date or the bytes must be given" );
        if ((lastNBytes != 0) && (cutoffDate != null))
            throw new LoggingException(2001, "Illegal params: Can't use both the date and the bytes" );
        if ((logType < 1) || (logType > 5))
            throw new LoggingException(2001, "Illegal log type");
        
        // Create and start the thread
        clearingThread = new RemoveLogEntriesThread(this, this, logType, cutoffDate, lastNBytes);
        // The thread synchronizes on this manager, whose lock the caller holds at this point, so
        // the thread's first phase starts only after the calling method releases it.
        clearingThread.start();

    }
    
    /**
     * Method openReader.
     * Opens the specified log using a new log reader.  The newly
     * created reader is returned.
     * @param logType
     * @return LogReader
     * @throws LoggingException
     */
    public LogReader openReader(int logType) throws LoggingException {
        String filePath;
        
        if ( logType == 1 )
            filePath = logDirectory + accessLogFileName;
        else if ( logType == 2 )
            filePath = logDirectory + adminLogFileName;
        else if ( logType == 3 )
            filePath = logDirectory + errorLogFileName;
        else if ( logType == 4 )
            filePath = logDirectory + extensionLogFileName;
        else if ( logType == 5 )
            filePath = logDirectory + bearerLogFileName;
        else
            throw new LoggingException( 2001,
            "Illegal log type" );
        
        // Create the reader
        LogReader lr;
        try {
            lr = new LogReader(logType, filePath, this);
        } catch (FileNotFoundException e2) {
            throw new LoggingException(2005,
            "Log file doesn't exist", filePath);
        }
        // Every reader is kept in the list so a running removal can notify it, and it stays there
        // until removeLogReader is called.
        logReaders.addElement(lr);
        return lr;
    }
    
    /**
     * Method removeLogReader.
     * @param lReader
     */
    void removeLogReader(LogReader lReader) {
        logReaders.removeElement(lReader);
    }
    
    /**
     * Method resetReaders.
     * Notifies all the open readers that clearing of the given log has
     * started.
     * @param logType
     */
    private void resetReaders(int logType) {
        // Tells every registered reader that the given log is about to be replaced. A
        // NoSuchElementException from the enumeration, which can happen when the vector shrinks
        // during the walk, ends the loop quietly.
        Enumeration someLReaders = logReaders.elements();
        LogReader lReader;
        
        while ( someLReaders.hasMoreElements() ) {
            try {
                lReader = (LogReader) someLReaders.nextElement();
            } catch (NoSuchElementException e) {
                return;
            }
            lReader.clearLogStarted(logType);
        }
    }
    
    /**
     * Method refreshReaders.
     * Notifies all the open readers that clearing of the given log has
     * finished.
     * @param logType
     */
    private void refreshReaders(int logType) {
        // The counterpart of resetReaders, called once the log has its final contents or after an
        // abort.
        Enumeration someLReaders = logReaders.elements();
        LogReader lReader;
        
        while ( someLReaders.hasMoreElements() ) {
            try {
                lReader = (LogReader) someLReaders.nextElement();
            } catch (NoSuchElementException e) {
                return;
            }
            lReader.clearLogFinished(logType);
        }
    }
    
    /**
     * Method loadConfig.
     * Loads the variables from the configuration.
     */
    private void loadConfig(){
        int aValue;
        
        try {
            // Each key is optional. A missing or unusable value throws ConfigException, which is
            // ignored, so the constructor default stays in place.
            logDirectory = configSection.getRequiredProperty("LogDirectory");
        } catch (ConfigException e) {}
        
        try {
            String aValue2 = configSection.getRequiredProperty("AccessLogFileName");
            // The temporary removal file name is never accepted as a log file name. setTypeFlag
            // saves that name as the log's FileName while a removal runs, so a restart during that
            // time falls back to the default name instead.
            if ( !aValue2.equals("clearing.tmp") )
                accessLogFileName = aValue2;
        } catch (ConfigException e) {}
        
        try {
            String aValue2 = configSection.getRequiredProperty("AdminLogFileName");
            if ( !aValue2.equals("clearing.tmp") )
                adminLogFileName = aValue2;
        } catch (ConfigException e) {}
        
        try {
            String aValue2 = configSection.getRequiredProperty("ErrorLogFileName");
            if ( !aValue2.equals("clearing.tmp") )
                errorLogFileName = aValue2;
        } catch (ConfigException e) {}
        
        try {
            String aValue2 = configSection.getRequiredProperty("ExtensionLogFileName");
            if ( !aValue2.equals("clearing.tmp") )
                extensionLogFileName = aValue2;
        } catch (ConfigException e) {}
        
        try {
            String aValue2 = configSection.getRequiredProperty("BearerLogFileName");
            if ( !aValue2.equals("clearing.tmp") )
                bearerLogFileName = aValue2;
        } catch (ConfigException e) {}
        
        // Sizes are stored in kilobytes and converted to bytes; for example, 512 becomes 524288.
        for ( int i=1; i<=5; i++ )
            try {
                aValue = configSection.getIntProperty(typeNames[i] + "MaxSize");
                maxFileSizes[i] = (aValue == -1) ? Long.MAX_VALUE : (long)aValue * 1024L;
            } catch (ConfigException e) {}
        
        // Levels are taken as stored, without the range checks that the setters apply.
        for ( int i=1; i<=5; i++ )
            try {
                aValue = configSection.getIntProperty(typeNames[i] + "AlertLevel");
                alertLevels[i] = aValue;
            } catch (ConfigException e) {}
        
        for ( int i=1; i<=5; i++ )
            try {
                aValue = configSection.getIntProperty(typeNames[i] + "StoreLevel");
                storeLevels[i] = aValue;
            } catch (ConfigException e) {}
        
        for ( int i=1; i<=5; i++ )
            try {
                aValue = configSection.getIntProperty(typeNames[i] + "FlushLevel");
                flushLevels[i] = aValue;
            } catch (ConfigException e) {}
        
        // Both kinds of flag are stored as integers, and any non-zero value means true.
        for ( int i=1; i<=5; i++ )
            try {
                aValue = configSection.getIntProperty("AutoArchiving" + typeNames[i]);
                autoArchiving[i] = ( aValue != 0 );
            } catch (ConfigException e) {}
        
        for ( int i=1; i<=5; i++ )
            try {
                aValue = configSection.getIntProperty("DisableLogging" + typeNames[i]);
                loggingDisabled[i] = ( aValue != 0 );
            } catch (ConfigException e) {}
    }
    
    /**
     * The thread for removing the entries in a log.
     */
    private static class RemoveLogEntriesThread extends Thread {
        /**
         * lock is the manager itself, shared with logCodedLine and the synchronized setters, so
         * the thread's locked phases keep writers out. keepBytes is the number of leading bytes to
         * drop in size mode, and 0 selects date mode.
         */
        Object lock;
        int logType;
        Date cutoffDate;
        long keepBytes;
        
        
        private final LogManager outer;
        
        
        /**
         * Method RemoveLogEntriesThread.
         * @param outer1
         * @param lock
         * @param logType
         * @param cutoffDate
         * @param lastNBytes
         */
        RemoveLogEntriesThread(LogManager outer1, Object lock, int logType, Date cutoffDate, long lastNBytes) {
            super("RemoveLogEntriesThread");
            outer = outer1;
            this.lock = null;
            this.lock = lock;
            this.logType = logType;
            this.cutoffDate = cutoffDate;
            this.keepBytes = lastNBytes;
        }
        
        /**
         * Method abortRemoval.
         * Aborts the log archiving (cleaning).
         * @param index
         * @param logName
         * @param copyFileName
         * @param oldName
         * @param resetLrs
         */
        private void abortRemoval(int index, String logName, String copyFileName, String oldName, boolean resetLrs) {
            // Tries to point the log back at its original name. If the abort happens before the
            // switch to the temporary file, that name is still in use, so setTypeFlag refuses it;
            // the exception is ignored and the log stays where it was.
            try {
                outer.setTypeFlag(logType, oldName, false);
            } catch (LoggingException e) {}
            // Readers are told the removal has finished only if they were earlier told it had
            // started.
            if (resetLrs)
                outer.refreshReaders(logType);
            if (keepBytes > 0L) {
                // In size mode, the counter is set to 90 percent of the limit, so another removal
                // is tried only after about a tenth of the limit has been written. With a 10485760
                // byte limit, that value is 9437184, so the next attempt comes after about 1048576
                // more bytes.
                logSizes[logType] = (long)(maxFileSizes[logType] * 0.9);
            } else {
                // In date mode, the code is lowered by one before it is logged, so the two modes
                // report neighbouring codes for the same step.
                index--;
            }
            // The failure is logged as an error entry with this thread as the error object and the
            // file names as arguments. clearingThread is then cleared so a new removal can start.
            outer.logTriple(index, this, logName, copyFileName);
            outer.clearingThread = null;
        }
        
        /**
         * Method run.
         * Logging is switched to a temporary file while the kept entries of
         * the log are copied to a copy file, which then replaces the log.
         */
        public void run() {
            // coatingPointByteIndex adds up the characters of the lines read in size mode, each
            // plus 3 for the line ending logCodedLine writes. crLf is that same ending, written
            // after every copied line so the copy keeps the log's format.
            long coatingPointByteIndex = 0;
            String oneLine;
            String crLf = "\r\r\n" ;
            boolean eofFound = false;
            
            BufferedOutputStream archiveStream = null;
            BufferedOutputStream extraStream;
            LogReader lReader = null;
            LogEntry entry;
            String errorParam1;
            
            // Phase one holds the manager's lock so no entry is written while the log is switched.
            // It records the current file name, opens a reader on that file, removes any leftover
            // temporary file, and then sends new entries to clearing.tmp in the log directory.
            synchronized( lock )  {
                // Open a reader for the log that is being cleaned up
                if (logType == 1)
                    errorParam1 = accessLogFileName;
                else if (logType == 2)
                    errorParam1 = adminLogFileName;
                else if (logType == 3)
                    errorParam1 = errorLogFileName;
                else if (logType == 4)
                    errorParam1 = extensionLogFileName;
                else
                    errorParam1 = bearerLogFileName;
                try {
                    // The reader is opened before the switch, so it reads the original file while
                    // new entries go to the temporary one.
                    lReader = outer.openReader(logType);
                } catch (LoggingException e) {
                    abortRemoval(8212499, errorParam1, null, errorParam1, false);
                    return;
                }
                
                // Delete the existing temporary file (if any)
                File copyFile = new File(logDirectory + "clearing.tmp");
                try {
                    // delete returning false, as it does for a missing file, is not treated as an
                    // error; only a SecurityException aborts.
                    copyFile.delete();
                } catch (SecurityException e) {
                    abortRemoval(8208403, "logs/clearing.tmp", null, errorParam1, false);
                    return;
                }
                
                // Log to the temporary file meanwhile
                try {
                    // This switch has to happen before clearing is set, because setTypeFlag
                    // refuses to run while clearing is true. If the switch fails, nothing has
                    // changed yet, so the thread only lowers the size counter or logs the failure,
                    // and then exits.
                    outer.setTypeFlag(logType, "clearing.tmp", false);
                } catch (LoggingException e) {
                    lReader.close();
                    if (keepBytes > 0L) {
                        logSizes[logType] = (long)(maxFileSizes[logType] * 0.9);
                    } else {
                        outer.logTriple(8253459, this, errorParam1, "logs/clearing.tmp");
                    }
                    outer.clearingThread = null;
                    return;
                }
                // Position the reader at the cutoff date
                if (cutoffDate != null) {
                    try {
                        lReader.setFilter(cutoffDate, null, 1, 7, null);
                    } catch (LoggingException e) {
                        // Failing to position the reader aborts while logging still points at the
                        // temporary file, and abortRemoval switches it back.
                        lReader.close();
                        abortRemoval(8216595, errorParam1, null, errorParam1, false);
                        return;
                    }
                }
                // clearing blocks setTypeFlag, setLogDirectory and further removals until phase
                // three. Meanwhile logCodedLine keeps writing, now into the temporary file.
                clearing = true;
            }
            
            // Open the temporary copying file
            try {
                // The kept entries are collected in copying.tmp, created fresh, outside the lock
                // so writers are not held up during the long copy. On failure, clearing is reset
                // first so the setTypeFlag call in abortRemoval is allowed.
                FileOutputStream fileStream = new FileOutputStream(logDirectory + "copying.tmp");
                extraStream = new BufferedOutputStream(fileStream);
            } catch (IOException e) {
                clearing = false;
                lReader.close();
                abortRemoval(8220691, "logs/copying.tmp", null, errorParam1, false);
                return;
            } catch (SecurityException ex) {
                clearing = false;
                lReader.close();
                abortRemoval(8224787, "logs/copying.tmp", null, errorParam1, false);
                return;
            }
            
            if (cutoffDate != null) {
                // Copy the entry the reader is positioned at
                try {
                    // In date mode, the entry the reader is positioned at is written first through
                    // getLine, and the copy loop below adds the lines after it. If there is no
                    // entry, nothing is copied.
                    entry = lReader.nextEntry();
                } catch (LoggingException loge){
                    Console.out.println("removeLogEntries : getLogEntry exception");
                    entry = null;
                }
                if (entry == null) {
                    eofFound = true;
                } else {
                    oneLine = lReader.getLine();
                    try {
                        extraStream.write(oneLine.getBytes());
                        extraStream.write(crLf.getBytes());
                    } catch (IOException e) {
                        Console.out.println("LoggingManager: Cannot write to file");
                        e.printStackTrace(Console.out);
                    }
                }
            } else {
                // Skip lines until the given number of bytes has been passed,
                // archiving them if auto archiving is on
                try {
                    // In size mode, leading empty lines are skipped, and the first non-empty line
                    // gives the time stamp for the archive file name when archiving is on.
                    do {
                        oneLine = lReader.readLine();
                    } while (oneLine.length() == 0);
                    coatingPointByteIndex += oneLine.length() + 3;
                    if (autoArchiving[logType]) {
                        LogEntry anEntry = new LogEntry(oneLine);
                        archiveStream = outer.createArchiveStream(errorParam1, anEntry.getTimeStampString());
                        if (archiveStream != null) {
                            archiveStream.write(oneLine.getBytes());
                            archiveStream.write(crLf.getBytes());
                        }
                    }
                    // Lines are counted until the running total passes keepBytes. For example,
                    // with keepBytes 100 and lines of 47 characters, the totals are 50, 100 and
                    // 150, so the loop ends on the third line.
                    while ( true ) {
                        oneLine = lReader.readLine();
                        coatingPointByteIndex += oneLine.length() + 3;
                        if (coatingPointByteIndex > keepBytes)
                            break;
                        if (archiveStream != null) {
                            archiveStream.write(oneLine.getBytes());
                            archiveStream.write(crLf.getBytes());
                        }
                    }
                } catch (IOException e) {
                    // An IOException from the reader is treated as the end of the log, so nothing
                    // remains to keep.
                    eofFound = true;
                }
                if (archiveStream != null) {
                    try {
                        archiveStream.flush();
                        archiveStream.close();
                    } catch (IOException e) {}
                }
            }
            
            // Copy the remaining entries to the temporary copy file
            if ( !eofFound ) {
                // Copies line after line until the reader throws; that catch is the normal way out
                // of the loop.
                try {
                    while ( true ) {
                        oneLine = lReader.readLine();
                        extraStream.write(oneLine.getBytes());
                        extraStream.write(crLf.getBytes());
                    }
                } catch (IOException e) {
                    // End of the log reached
                }
            }
            
            // Close the first copy log
            lReader.close();
            
            // Delete the original log, append the entries logged meanwhile to
            // the copy and make the copy the log again.
            synchronized( lock ) {
                // Phase three holds the lock again so the file swap does not mix with writes.
                // clearing is reset first so the setTypeFlag calls below, and the one in
                // abortRemoval, are allowed.
                clearing = false;
                
                File afile = new File(logDirectory+errorParam1);
                
                // Readers are warned before the original file is deleted, and every abort from
                // here on passes true so they are told again afterwards.
                outer.resetReaders(logType);
                try {
                    if (afile.delete() == false ) {
                        flushAndClose(extraStream);
                        abortRemoval(8228883, errorParam1, null, errorParam1, true);
                        return;
                    }
                } catch (SecurityException ex) {
                    flushAndClose(extraStream);
                    abortRemoval(8208403, errorParam1, null, errorParam1, true);
                    return;
                }
                try {
                    // The log now points at clearing.tmp, so this reader reads the entries written
                    // during the copy and appends them to copying.tmp after the kept entries.
                    outer.clearLog(logType);
                    lReader = outer.openReader(logType);
                } catch (LoggingException e) {
                    flushAndClose(extraStream);
                    abortRemoval(8232979, errorParam1, null, errorParam1, true);
                    return;
                }
                
                // Copy the entries of the temporary log to the copy
                try {
                    entry = lReader.nextEntry();
                } catch (LoggingException loge){
                    Console.out.println("removeLogEntries : getLogEntry except2");
                    entry = null;
                }
                if ( entry != null ) {
                    try {
                        oneLine = lReader.getLine();
                        extraStream.write(oneLine.getBytes());
                        extraStream.write(crLf.getBytes());
                        while ( true ) {
                            oneLine = lReader.readLine();
                            extraStream.write(oneLine.getBytes());
                            extraStream.write(crLf.getBytes());
                        }
                    } catch (IOException e) {
                        // End of the log reached
                    }
                }
                lReader.close();
                
                // Close the temporary copying file
                try {
                    extraStream.flush();
                    extraStream.close();
                } catch (IOException e) {
                    abortRemoval(8237075, "logs/copying.tmp", null, errorParam1, true);
                    return;
                }
                
                // Rename the copying file to replace the old one.
                File copyingFile = new File(logDirectory + "copying.tmp");
                try {
                    // The copy takes the original file's name. setTypeFlag then reopens that name
                    // in append mode, resets the size counter from the file length and sends new
                    // entries there again.
                    if ( copyingFile.renameTo(afile) == false ) {
                        abortRemoval(8241171, "logs/copying.tmp", errorParam1, errorParam1, true);
                        return;
                    }
                } catch (SecurityException ex) {
                    abortRemoval(8245267, "logs/copying.tmp", errorParam1, errorParam1, true);
                    return;
                }
                try {
                    outer.setTypeFlag(logType, errorParam1, false);
                } catch (LoggingException e) {
                    // If the switch back fails, logging stays on clearing.tmp, and the readers are
                    // notified anyway.
                    outer.refreshReaders(logType);
                    if (keepBytes > 0L) {
                        logSizes[logType] = (long)(maxFileSizes[logType] * 0.9);
                    } else {
                        outer.logTriple(8253459, this, "logs/clearing.tmp", errorParam1);
                    }
                    outer.clearingThread = null;
                    return;
                }
                outer.refreshReaders(logType);
                
                // Delete the temporary file
                File clearingFile = new File(logDirectory + "clearing.tmp");
                try {
                    // The temporary file is deleted only after logging has left it. A
                    // SecurityException here is logged through logPair instead of aborting,
                    // because the log has already been restored.
                    clearingFile.delete();
                } catch (SecurityException ex) {
                    outer.logPair(8208404,
                    this, "logs/clearing.tmp");
                }
            }
            // Clears the marker on the normal exit so logCodedLine can start another removal when
            // the limit is passed again.
            outer.clearingThread = null;
        }
    } // End of class RemoveLogEntriesThread

}
