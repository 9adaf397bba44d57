/*
 * Implements the 'clear log' command, which asks the remote log manager to clear one log type up
 * to a cutoff time. validate requires a known log type, optionally followed by either a date or an
 * hours/days count. execute turns that into a Date and passes it with the log type index to
 * clearLog. Without the optional part the cutoff is the current time.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;

import java.util.Date;

/**
 * Clears a specific log.
 *
 */
public class ClearLogCommand extends LogTypeCommand {

	private static final String COMMAND_NAME = "clear log";
	
	public String getName() {
		return COMMAND_NAME;
	}
		
	public boolean validate(String aCommand, ParamList someArgs) {
		
		String[] arguments = split(aCommand, COMMAND_NAME);
		
		if (arguments.length > 0 && isValidLogType(arguments[0])) {
		
			if (arguments.length == 1)
				
				return true;
			
			// The optional part is accepted if it parses as a duration (a negative result means it
			// did not) or as a date; anything else prints the usage.
			if (parseHoursOrDaysFrom(arguments, 1) >= 0 || parseDateFrom(arguments, 1) != null)
				
				return true;
		}
		
		ConsoleOutput.printMessage("Invalid syntax: " + aCommand, someArgs);
		printUsage(someArgs);
		return false;		
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {
			
			String[] arguments = split(aCommand, COMMAND_NAME);
			I_RemoteLogManager logMgr = aMgr.getRemoteLogManager(aSession.getSessionId());
			int logType = getLogTypeIndex(arguments[0]);
			Date from;
			
			if (arguments.length > 1) {	
				
				// A date is tried first, and the argument is read as a duration only when it does
				// not parse as a date.
				from = parseDateFrom(arguments, 1);		
		
				if (from == null) {
					long hoursOrDays = parseHoursOrDaysFrom(arguments, 1);
					Date now = new Date();
					// The count is multiplied by 3600 * 1000, so it is taken as hours: 24 gives a
					// cutoff 86,400,000 ms before now. Because hoursOrDays is a long, the product
					// does not overflow int.
					from = new Date(now.getTime() - hoursOrDays * 3600 * 1000);	
				}
				
			} else {				
				
				from = new Date();
			}
			
			logMgr.clearLog(aSession.getSessionId(), logType, from);
			ConsoleOutput.printMessage("Log cleared.", someArgs);
		
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't clear the log.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage(CommandHelp.clearLog, someArgs);
		ConsoleOutput.printMessage("Correct syntax: clear log <logType> [<date>]|[<number> h|hours|d|days]", someArgs);
		
		showLogTypeSyntax(someArgs);
		
		ConsoleOutput.printMessage("  where <date> = " + DateFormats.getDateTimePattern(), someArgs);
	}
}
