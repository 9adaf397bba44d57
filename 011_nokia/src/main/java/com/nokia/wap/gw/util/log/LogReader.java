/*
 * Reads a log file line by line, turns each line into a LogEntry subclass chosen by the log type,
 * and returns only the entries that pass the optional level, time and text filters. readLine
 * splits the raw bytes on CR CR LF into a fixed buffer, nextEntry parses and filters those lines,
 * and readEntries drains nextEntry to keep the most recent matches. At end of file the reader asks
 * its LogManager owner to clearLog so a new generation may appear. The owner brackets a clear with
 * clearLogStarted and clearLogFinished, and between those calls the stream is closed and public
 * calls fail with code 2002. After close every public call fails with code 2003.
 */
package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.Console;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Class for filtering and reading log files.
 * The class LogReader provides a way to read in memory the log entries that are present
 * in a log file. They are returned as LogEntry objects (or LogEntry subclasses).
 * Filtering can be applied to limit the log entries returned by the method nextEntry().
 * Note that once you have enabled filtering with setFilter, you can't disable it. Issue the
 * setFilter method again with different parameters if you want the filters to open again.
 */
public final class LogReader { 

    /**
     * Replaced, not reused, by setFilter and clearLogFinished, which both reopen fileName from its
     * first byte.
     */
    private BufferedInputStream input;
    // Lines in log file are read using a predefined size buffer.
    private byte[] buffer;
    private boolean filtering = false; // True if filter enabled with setFilter.
    /**
     * Default bounds use the same fixed-width layout as LogDateFormat output, so any well-formed
     * timestamp string compares inside them when no start or end is given.
     */
    private String startTime = "19000101 000000000"; // Beginning of filtering interval
    private String endTime = "99991231 235959999"; // End of filtering interval.
    // Other setFilter parameters are saved directly into the class. The nextEntry method
    // uses these parameters to restrict the messages to return.
    private int minLevel = 1; // Restrict minimum level to return.
    /**
     * Together with minLevel this gives the inclusive level window 1..7; setFilter rejects values
     * outside it.
     */
    private int maxLevel = 7; // Restrict maximum level to return.
    private String filterText = null; // Return only messages containing substring.
    private String fileName; // Name of the top generation log file.
    private String currentLine; // Last line read from log file.
    private int logType; // Type of log being read: 1 access, 2 admin, 3 error, 4 extension, 5 bearer.
    private boolean closed = false; // True if this reader has been closed.
    private boolean suspended = false; // True if reading temporarily suspended while
        // the log is being cleared.
    private LogManager owner; // Reference to the creator of this reader.
    /**
     * Static, so one formatter instance is shared by every reader.
     */
    private static DateFormat dateFormat = new LogDateFormat(); 
        // A very efficient date formatter.


   /**
     * Creates a reader for the specific log type and opens the top generation of the
     * specific log. If the top generation log file cannot be found, creating the    
     * reader fails with FileNotFoundException.
     * Log entries are read from the file with nextEntry method.
     * @param type Type of the requested log.
     * @param name Name of the current top generation of the log.
     * @param mgr Reference to the LogManager creating this reader.
     * @throws FileNotFoundException No such log file.
     */
    LogReader(int type, String name, LogManager mgr) throws FileNotFoundException
	{
	    // Opened before any field is set, so a missing file throws FileNotFoundException and no
	    // reader is built.
	    input = new BufferedInputStream(new FileInputStream(name));
	    logType = type;
	    fileName = name;
	    owner = mgr;
	    // Lines longer than this many bytes are cut to this length by readLine.
	    buffer = new byte[65535];
	}


    /**
     * Closes this log reader. After issuing this method calls to this reader will fail with
     * LoggingException. The owner of the log reader is also notified by removing 
     * this reader from LogManager.
     * Java finalizer of the class will call this method.
     */
    public void close()
	{
	    // Repeated calls, including the one from finalize after an explicit close, do nothing.
	    if (closed)
	        return;
	    closed = true;
	    // The stream was already closed when the reader was suspended, so closing it again is
	    // skipped and only deregistration remains.
	    if (suspended) {
	        // Log file was closed in clearLogStarted
	        owner.removeLogReader(this);
	        return;
	    }
	    // A failed close is only reported on the console; the reader stays marked closed and is
	    // still removed from its owner.
	    try { input.close(); }
	    catch (IOException ex) {
                Console.out.print("LogReader: Cannot close log file ");
                Console.out.println(fileName);
            }
	    owner.removeLogReader(this);
	}

    /**
     * Close the reader when the garbage collector detects the class is no longer used.
     */
    protected void finalize()
	{
	    // Runs close when the object is collected, so an unclosed reader still releases its stream
	    // and leaves the owner's list.
	    close();
	}
    
    
    /**
     * Sets the log entry filters for reading the log file. The method setFilter sets the
     * filters so that only log entries matching the given criteria are returned. Each
     * subsequent call of the method will reset the filters to the new values and restart
     * reading from the beginning of the log file.
     * Start and end times are inclusive. You may set either the start or end time or both 
     * to null to ignore that end of time limit. Entries with a level lower than minLevel or
     * greater than maxLevel are not returned. It is considered an error to try and set a
     * minLevel value greater than maxLevel, which will cause a LoggingException to be thrown.
     * Filtering can only be changed, not removed.
     *
     * @param start Earliest timestamp of messages to read, null for all earlier.
     * @param end Latest timestamp of messages to read, null for all later.
     * @param minLevel Lowest message level to return, 1..7.
     * @param maxLevel Highest message level to return, 1..7.
     * @param text If non-null and non-empty, limits the entries to those that contain the substring. 
     * @throws LoggingException Closed or suspended reader, or bad filter values.
     */
    public void setFilter(Date start, Date end, int minLevel, int maxLevel, String text)
            throws LoggingException
	{
            // State checks come first, so a closed or suspended reader reports 2003 or 2002 even
            // when the filter values are also bad.
            if (closed)
                throw new LoggingException(2003);
	    if (suspended)
	        throw new LoggingException(2002);
            if (minLevel > maxLevel)
                throw new LoggingException(2001);
            // Equal start and end pass this check and select entries whose timestamp string
            // matches that single instant.
            if (start != null && end != null && start.after(end))
                throw new LoggingException(2001);
            if (minLevel < 1 || minLevel > 7)
                throw new LoggingException(2001);
            if (maxLevel < 1 || maxLevel > 7)
                throw new LoggingException(2001);
            // Try to cause creation of a new log generation first.
            try { owner.clearLog(logType); }
            catch (LoggingException ex)
                { } // Ignored: reading continues from the current file.

            // Create the filter stream before closing the old one so we detect
            // the case where the log file has been removed.
            FileInputStream newInput;
            try
                { newInput = new FileInputStream(fileName); }
            catch (FileNotFoundException ex) 
                { throw new LoggingException(2001); }
            
            // The old stream is closed only after the new one opened, so a missing file leaves the
            // previous stream and filters untouched.
            try
                { input.close(); }
            catch (IOException ex)
                { throw new LoggingException(2001); }
            // This operation is guaranteed to succeed now, so set the new input stream in place.
            input = new BufferedInputStream(newInput);

            // Dates become strings in the log's own layout so nextEntry can compare them with
            // plain string ordering.
            if (start != null)
                startTime = formatDate(start);
            else
                startTime = "19000101 000000000";
            if (end != null)
                endTime = formatDate(end);
            else
                endTime = "99991231 235959999";
            this.minLevel = minLevel;
            this.maxLevel = maxLevel;
            // An empty string is stored as null, so it disables the text test instead of being
            // searched for.
            if (text == null)
                filterText = null;
            else if (text.length() == 0)
                filterText = null;
            else
                filterText = text;
            // Set last, after every value is in place; nothing resets it to false again.
            filtering = true;
	}

    /**
     * Reads the next log entry matching the reading filters. It is possible that the 
     * next line in the file is not a log entry at all, and in this case it is ignored.
     * A null pointer is returned if there are no matching entries left in the log.
     * @return Next line from the log, or a null pointer if no more entries to read.
     * @throws LoggingException Closed or suspended reader.
     */
    public LogEntry nextEntry() throws LoggingException
	{
	    if (closed)
                throw new LoggingException(2003);
	    if (suspended)
	        throw new LoggingException(2002);
    	    // Holds the last parsed line across loop iterations; the loop leaves only through
    	    // break or a return, so a returned entry always passed the filters.
    	    LogEntry entry = null;
    	    String time = null;
    	    int level = 0;
	    // Local to one call, so each call may trigger at most one clearLog attempt when it hits
	    // end of file.
	    boolean recreated = false;
	    // If the current generation has been exhausted, an attempt is made to recreate a new one.
	    // If a new log generation is available, then it is opened and reading continues. If none is
	    // available, then no further entries can be read (until more are appended to the existing
	    // generation and a new call of the method is made). If filtering has been enabled, it does
	    // not affect the creation of a new log generation.
	    for (;;) {
		// readLine signals end of file, a closed reader and a suspended reader all through
		// IOException, so the catch must tell them apart.
		try
		    { currentLine = readLine(); }
		catch (IOException ex) {
		    // Checked before the end-of-file handling, so a suspension that began during this call
		    // is reported as 2002 rather than as an empty result.
		    if (suspended)
		        throw new LoggingException(2002);
		    // A second end of file after one clearLog attempt means the new generation had no
		    // matching lines either.
		    if (recreated)
			// No more lines to read, leave the log as it was.
			return null;
		    // This is the first time we have reached end of file, try to cause a new log to
		    // be created.
		    recreated = true;
		    // The owner may switch the reader to a new generation; the loop then retries readLine
		    // once more.
		    try
			{ owner.clearLog(logType); }
		    catch (LoggingException ex2) { // Cannot recreate, already closed perhaps
			return null;
		    }
		    continue; // Try to read in the new log.
	        }
		// we got a line, now convert into a log entry and test its levels and such.
		if (logType == 1)
		    entry = new AccessLogEntry(currentLine);
		else if (logType == 2)
		    entry = new AdminLogEntry(currentLine);
		else if (logType == 3)
		    entry = new ErrorLogEntry(currentLine);
		else if (logType == 4)
		    entry = new ExtensionLogEntry(currentLine);
		else if (logType == 5)
		    entry = new BearerLogEntry(currentLine);
		else
		    entry = new LogEntry(currentLine);
		// Test that all filters are satisfied.
		level = entry.getLogLevel();
		// Timestamps are compared as strings in yyyyMMdd HHmmssSSS form, whose fixed widths make
		// string order equal time order.
		time = entry.getTimeStampString();
		// Level 0 marks a line that did not parse as an entry, so it is skipped whether or not
		// filtering is on.
		if (level == 0)
		    continue; // To the next line or to next generation if need be.
    		if (filtering) {
		    boolean match = true;
    		    if (filterText != null) {
    		        // Searches the whole raw line, so text in the timestamp or other fields also
    		        // counts as a match.
    		        if (currentLine.indexOf(filterText) != -1)
    		            match = true;
    		        else
    		            match = false;
    		    }
		    // Both the level bounds and the time bounds are inclusive.
		    if ((level >= minLevel) && (level <= maxLevel) && 
		       (time.compareTo(startTime) >= 0) && (time.compareTo(endTime) <= 0) && match)
		        break; // This line matches.
		    // else fall through and try reading again.
    		}
    		else
    		    break; // Just return next line without filtering
    	    }
    	    return entry;
 	}



    /**
     * Reads a set of log entries matching the reading filters. Lines in the file that are 
     * not log entries are ignored. Parameter numberOfEntries sets a limit on the maximum 
     * number of entries to return, which must be a positive integer value.
     * Note that this method returns the last matching entries, the most recent first.
     * A null pointer is returned if no entries matched filters.
     *
     * @param numberOfEntries Maximum number of entries to return.
     * @throws LoggingException Closed or suspended reader.
     */
    public LogEntry[] readEntries(int numberOfEntries) throws LoggingException
	{
	    int cursor = 0;
	    int count = 0;
	    int j = 0;
	    LogEntry entry;
	    // The caller must pass a positive size: temp is indexed from 0 up to numberOfEntries-1 and
	    // wraps.
	    LogEntry[] temp = new LogEntry[numberOfEntries];
	    if (closed)
                throw new LoggingException(2003);
	    if (suspended)
		throw new LoggingException(2002);
	    // temp is used as a ring buffer holding the latest entries.
	    while ((entry = nextEntry()) != null) {
		// Oldest entries are overwritten once the ring is full, so only the last numberOfEntries
		// matches survive.
		temp[cursor] = entry;
		count++;
		cursor++;
		// With numberOfEntries 3 and five matches e1..e5, cursor runs 1,2,0,1,2 and temp ends as
		// [e4,e5,e3].
		if (cursor > numberOfEntries-1)
		    cursor = 0;
	    }
	    if (count == 0)
		return null;
	    // count held the total number of matches, which may exceed the ring size; it is capped to
	    // the number actually kept.
	    if (count > numberOfEntries)
		count = numberOfEntries;
	    LogEntry[] returnValue = new LogEntry[count];
	    // Walks backward from the newest slot to index 0; in the example this yields e5 then e4.
	    for (int i = cursor-1; i > -1; i--) {
		returnValue[j] = temp[i];
		j++;
	    }
	    // Only a full ring has older entries above cursor; in the example this loop adds e3,
	    // giving e5, e4, e3.
	    if (count == numberOfEntries) {
		for (int i = numberOfEntries-1; i > cursor-1; i--) {
		    returnValue[j] = temp[i];
		    j++;
		}
	    }
	    // Fewer than numberOfEntries matches give a shorter array, newest first, for example two
	    // matches give [e2, e1].
	    return returnValue;
	}


    // Reads in the next line from the log file. Lines end with CR CR LF.
    String readLine() throws IOException
	{
	    // Counts bytes stored in buffer and is the length of the returned line.
	    int bytesWritten = 0;
	    if (closed)
	        throw new IOException();
	    if (suspended)
	        throw new IOException();
	    try {
		while (true) {
		    int ch = input.read();
		    // A final line with no terminator is still returned; only an end of file with no
		    // pending bytes throws, which nextEntry reads as end of log.
		    if (ch == -1) { // End of file ends the line
			if (bytesWritten == 0)
			    throw new IOException(); // No more lines
			else
			    return new String(buffer, 0, bytesWritten);
		    }
		    // Writing past the buffer end throws IndexOutOfBoundsException, handled by the catch
		    // below.
		    buffer[bytesWritten] = (byte)ch;
		    bytesWritten++;
		    // A CR not followed by another CR and an LF stays in the line with the bytes after it,
		    // and scanning continues.
		    if (ch == '\r') {
		        ch = input.read();
		        if (ch == -1)
		            return new String(buffer, 0, bytesWritten);
		        buffer[bytesWritten] = (byte)ch;
		        bytesWritten++;
		        if (ch == '\r') {
		            ch = input.read();
		            if (ch == -1)
		                return new String(buffer, 0, bytesWritten);
		            buffer[bytesWritten] = (byte)ch;
		            bytesWritten++;
		            if (ch == '\n') {
		                // The terminator is stored in the buffer too, so the last three bytes are
		                // dropped; bytes become characters with the platform default charset.
		                return new String(buffer, 0, bytesWritten-3);
		            }
		        }
		    }
		} // while (true)
	    } // try
	    catch (IndexOutOfBoundsException ex) {
		// The line did not fit within the allocated buffer: skip the rest of it.
		int ch;
		// The first 65535 bytes are kept and the rest of the line up to CR CR LF or end of file is
		// read and discarded, so the next call starts on a fresh line.
		while (true) {
		    ch = input.read();
		    if (ch == -1)
			return new String(buffer, 0, bytesWritten); // Return the last line.
		    if (ch == '\r') {
			ch = input.read();
			if (ch == -1)
			    return new String(buffer, 0, bytesWritten);
			if (ch == '\r') {
			    ch = input.read();
			    if (ch == -1)
				return new String(buffer, 0, bytesWritten);
			    if (ch == '\n')
				return new String(buffer, 0, bytesWritten);
			}
		    }
		} // while (true)
	    } // catch
	}


    // Returns the last string read in by readLine.
    String getLine() { return currentLine; }


    // Auxiliary method. Supposes date already checked and valid.
    private static String formatDate(Date dateToFormat) {
	// Produces the same yyyyMMdd HHmmssSSS layout as the default startTime and endTime strings.
	return dateFormat.format(dateToFormat);
    }

    /**
     * Called by the owner when a log is about to be cleared; only readers of that log type
     * suspend, the others ignore the call.
     */
    void clearLogStarted(int type)
	{
	    if (closed)
	        return;
	    if (type == logType) { // This reader is suspended.
		// Set before closing the stream, so close later knows the stream is already shut.
		suspended = true;
	        try { input.close(); }
	        catch (IOException ex) {
                    Console.out.print("LogReader: clearLogStarted : Cannot close log file ");
                    Console.out.println(fileName);
                }
	    }
	}

    /**
     * Ends the suspension begun by clearLogStarted for the same log type.
     */
    void clearLogFinished(int type)
	{
	    if (closed)
	        return;
	    if (type == logType) { // Here was the clearLog we were waiting for.
		suspended = false;
		// Reopen the log file again. If the file cannot be found
		// it is not important enough to abort the whole system.
		try {
		    // Reopens by the same file name, so reading restarts at the beginning of whatever file
		    // now has that name.
		    FileInputStream newInput = new FileInputStream(fileName);
		    input = new BufferedInputStream(newInput);
		}
		catch (FileNotFoundException ex) {
		    // Cannot reopen, leave input in the invalid state
                    Console.out.print("LogReader: clearLogFinished : Cannot reopen log file ");
                    Console.out.println(fileName);
		}
	    }
	}
}
