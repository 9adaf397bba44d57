/*
 * Implements `set autodbcleanup`. With no arguments it turns automatic protocol-data cleanup off.
 * With a number and unit, parsed by `LogTypeCommand`'s `parseHoursOrDays`, it turns cleanup on and
 * sets the expiration time. After enabling, it reads the stored expiration time back from the
 * server and prints it with `formatHours`, so the user sees the value the server actually kept.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Enables or disables the automatic cleanup of expired protocol data.
 * 
 */
public class SetAutoDbCleanupCommand extends LogTypeCommand {
	
	private static final String COMMAND_NAME = "set autodbcleanup";

	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 * An empty argument list is valid and means "disable". Otherwise `parseHoursOrDays` must
	 * return zero or more; a negative result prints the usage and rejects the line.
	 */
	public boolean validate(String commandLine, ParamList params) {
		String[] args = split(commandLine, COMMAND_NAME);
		if(args.length==0 || (args.length != 0 && parseHoursOrDays(args) >= 0)) 
			return true;
		else {
			ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
			printUsage(params);
			return false;
		}
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			String sessionId = session.getSessionId();
			String[] args = split(commandLine, COMMAND_NAME);
			I_RemoteConfigManager conf = srvMgmt.getRemoteConfigManager(sessionId);
			// The presence of any argument selects the enable path; the arguments themselves were
			// already checked in `validate`.
			if(args.length>0) {
				int time = parseHoursOrDays(args);
				// Cleanup is switched on before the expiration time is set; both calls use the
				// same session id.
				conf.setProtocolDataCleanupEnabled(sessionId, true);
				conf.setProtocolDataExpirationTime(sessionId, time);
				ConsoleOutput.printMessage("Protocol data cleanup enabled.", params);
				// The printed time is read back from the server rather than taken from the local
				// `time` value.
				ConsoleOutput.printMessage("Expiration time: " 
						+ formatHours(conf.getProtocolDataExpirationTime(sessionId)), params);
			} else {
				// Disabling only clears the enabled flag; the stored expiration time is left as it
				// was.
				conf.setProtocolDataCleanupEnabled(sessionId, false);
				ConsoleOutput.printMessage("Protocol data cleanup disabled.", params);
			}
		} catch(Exception e) {
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't set the automatic protocol data cleanup.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Sets the automatic expiration time of the protocol data.\n"
				+ "If you omit the arguments, the automatic cleanup is disabled.\n" 
				+ "- number: A non-negative number of hours or days.\n"
				+ "- unit:   hours or days, abbreviations h and d are accepted.\n"
				+ "Example: set autodbcleanup 10 d\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME +
				" [<number> h|hours|d|days]", params);
	}
}
