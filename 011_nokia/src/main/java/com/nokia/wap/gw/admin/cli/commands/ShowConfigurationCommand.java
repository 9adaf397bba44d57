/*
 * Prints the server's current configuration as a fixed series of console lines, with one remote
 * getter call per setting. The command takes no arguments. execute reads the session id once, asks
 * the server manager for a config manager bound to that id, then passes the same id to every
 * query. Boolean settings become fixed wording such as allowed/denied or enabled/disabled. An
 * exception from any remote call stops output at that point, so lines already printed stay on the
 * console before the error report.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "show configuration".
 */

public class ShowConfigurationCommand extends CommandBase
{
	/**
	 * Command text that validateArgs matches and that the usage line echoes.
	 */
	private static final String COMMAND_NAME = "show configuration";

	/////////////////////////////////////////
	public String getName()
	////////////////////////
	{
		return COMMAND_NAME;
	}

	/////////////////////////////////////////////////////
	public boolean validate(String cmd, ParamList params)
	/////////////////////////////////////////////////////
	{
		// Passes no argument flags, which matches execute, because execute reads nothing from the
		// command text.
		return validateArgs(cmd, COMMAND_NAME, new boolean[] {}, params);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String sessionId = session.getSessionId();
				I_RemoteConfigManager configMgr = mgr.getRemoteConfigManager(sessionId);

				// Numbers are appended exactly as returned; the padded labels keep the two values
				// lined up in one column.
				ConsoleOutput.printMessage("Thread pool size:   " + configMgr.getThreadPoolSize(sessionId), params);
				ConsoleOutput.printMessage("Session cache size: " + configMgr.getSessionCacheSize(sessionId), params);

				ConsoleOutput.printMessage(
					"Remote administration is " + 
						(configMgr.isRemoteAdministrationAllowed(sessionId) ? "allowed." : "denied."), params);

				ConsoleOutput.printMessage(
					"Showing requests on console is " +
						(configMgr.isShowRequestOnConsole(sessionId) ? "enabled." : "disabled."), params
				);

				ConsoleOutput.printMessage(
					"Automatic restarting of server is " + (
						configMgr.isAutomaticRestartEnabled(sessionId) ? "enabled." : "disabled."
					), params
				);
				ConsoleOutput.printMessage(
					"Sending WCMP messages when no licences available is " +
							(configMgr.isSendWCMPMessages(sessionId) ? "enabled." : "disabled."), params
				);


				ConsoleOutput.printMessage(
					"WAP administration is " + 
						(configMgr.isWapAdministrationAllowed(sessionId) ? "allowed." : "denied."), params);
				
				// The expiration time is queried only when cleanup is enabled; its value goes
				// through formatMillis and is printed indented under the enabled line.
				if (configMgr.isProtocolDataCleanupEnabled(sessionId)) {
					ConsoleOutput.printMessage("Automatic protocol data cleanup is enabled.", params);
					ConsoleOutput.printMessage(ConsoleOutput.indent(
						"Expiration time: "
						+ formatMillis(configMgr.getProtocolDataExpirationTime(sessionId))),
						params);
				} else
					ConsoleOutput.printMessage("Automatic protocol data cleanup is disabled.", params);

			}

		catch (Exception e)
			{
				// The exception is printed first, then a generic line saying the configuration
				// could not be read.
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't get the configuration.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Shows the current configuration of your Nokia Activ Server\n" +
			"(server settings; their values).\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
