/*
 * Implements 'show log settings [<logType>]', which prints a table with one row per log. Each row
 * shows the type name, enabled flag, log level, file name, maximum file size, archiving flag and,
 * for one type, an alarm level. execute builds the rows in a Vector, starting with the header, and
 * hands the whole list to printLines at once, so nothing is printed if a remote call fails part
 * way.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Lists all log settings.
 *
 */
public class ShowLogSettingsCommand extends LogTypeCommand {
	
	private static final String COMMAND_NAME = "show log settings";
		
	/**
	 * Column widths for the table. With a single space between the seven columns they add up to
	 * 9+8+10+15+10+8+12 + 6 = 78, the length of the dashed rule under the header.
	 */
	private final static int LOG_TYPE_WIDTH     = 9;
	private final static int ENABLED_WIDTH      = 8;
	private final static int LOG_LEVEL_WIDTH    = 10;
	private final static int FILE_NAME_WIDTH    = 15;
	private final static int FILE_SIZE_WIDTH    = 10;
	private final static int ARCHIVE_WIDTH      = 8;
	private final static int ALARM_LEVEL_WIDTH  = 12;
	
	public String getName() {
		return COMMAND_NAME;
	}
		
	public boolean validate(String aCommand, ParamList someArgs) {
		
		String[] arguments = split(aCommand, COMMAND_NAME);
		
		// With no argument every log type is listed; a single argument must be a known log type
		// name.
		if (arguments.length == 0 || (arguments.length == 1 && isValidLogType(arguments[0])))
		   
			return true;
		
		ConsoleOutput.printMessage("Invalid syntax: " + aCommand, someArgs);
		printUsage(someArgs);
		return false;	
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {	
		
			String user = aSession.getSessionId();
			I_RemoteLogManager logMgr = aMgr.getRemoteLogManager(user);
			
			//get settings
			String[] arguments = split(aCommand, COMMAND_NAME);
			Vector lines = new Vector();
			lines.add(buildHeader());
			
			// validate allows only zero or one argument, so this branch is the no-argument case.
			if (arguments.length != 1) {
				
				// Log type indexes 1 through 5 are queried in turn, and each row is followed by an
				// empty line as a separator.
				for (int i = 1; i <= 5; i++) {
				
					appendLogSettings(i, logMgr, user, lines);
					lines.add("");
				}
				
			} else {				
				
				appendLogSettings(getLogTypeIndex(arguments[0]), logMgr, user, lines); 
			}
			
			ConsoleOutput.printLines(lines, someArgs);
			
		} catch (Exception e) {
		
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't get log settings.", someArgs);
		}		
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Displays all the Nokia Activ Server logs with their settings.\n" +
			"Enter the type of the log (access, admin, bearer, error, servlet)\n" + 
			"to view only the settings of that log type.\n" +
			"Example: show log settings access\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: show log settings [<logType>]", someArgs);	
		showLogTypeSyntax(someArgs);
	}
	
	private void appendLogSettings(int logType, I_RemoteLogManager logMgr, String user, Vector lines) throws Exception {
		
		// Each row needs several remote calls to the log manager, and any one that throws aborts
		// the whole command through execute's catch.
		boolean isEnabled = logMgr.isLoggingEnabled(user, logType);
		boolean isArchiving = logMgr.isAutoArchiving(user, logType);
	
		// Only log type index 3 gets an alarm level value; other rows end after the archive
		// column, while the header always shows the alarm heading.
		lines.add(
			ConsoleOutput.padRight(getLogTypeName(logType), LOG_TYPE_WIDTH) + " " +
			ConsoleOutput.padRight((isEnabled ? "yes" : "no"), ENABLED_WIDTH) + " " + 
			ConsoleOutput.padRight(Integer.toString(logMgr.getStoreToLogLevel(user, logType)), LOG_LEVEL_WIDTH) + " " +
			ConsoleOutput.padRight(logMgr.getLogFileName(user, logType), FILE_NAME_WIDTH) + " " +
			ConsoleOutput.padRight(Integer.toString(logMgr.getLogFileMaxSize(user, logType)), FILE_SIZE_WIDTH) + " " + 
			ConsoleOutput.padRight((isArchiving ? "yes" : "no"), ARCHIVE_WIDTH) + " " +
			((logType == 3) ? ConsoleOutput.padRight(Integer.toString(logMgr.getSendAlertLevel(user, logType)), ALARM_LEVEL_WIDTH) : ""));
	}
	
	private String buildHeader() {
		
		String header =	ConsoleOutput.padRight("Log type:", LOG_TYPE_WIDTH) + " " + 
			ConsoleOutput.padRight("Enabled:", ENABLED_WIDTH) + " " +
			ConsoleOutput.padRight("Log level:", LOG_LEVEL_WIDTH) + " " +
			ConsoleOutput.padRight("File name:", FILE_NAME_WIDTH) + " " +
			ConsoleOutput.padRight("File size:", FILE_SIZE_WIDTH) + " " +
			ConsoleOutput.padRight("Archive:", ARCHIVE_WIDTH) + " " +	
			ConsoleOutput.padRight("Alarm level:", ALARM_LEVEL_WIDTH) + "\n";
		
		// The header already ends with a newline, so the 78 dashes form a second line inside the
		// same Vector entry.
		for (int i = 0; i < 78; i++)
			header += "-";
		
		return header;
	}
}
