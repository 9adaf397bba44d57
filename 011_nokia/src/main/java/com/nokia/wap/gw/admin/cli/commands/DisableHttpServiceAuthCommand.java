/*
 * Implements `disable httpservice authentication <serviceName>`. It looks up the named HTTP
 * service through the HTTP manager and turns its origin-server authentication flag off. Every
 * failure, including an unknown service name, is reported through the catch block rather than
 * thrown to the caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Disables origin server authentication for a specific HTTP service.
 * 
 */
public class DisableHttpServiceAuthCommand extends HttpCommandBase {
	
	private static final String COMMAND_NAME = "disable httpservice authentication";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// One argument slot is described: the service name, which may be quoted if it contains
		// spaces, as the usage example shows.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[] {false}, params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			String sessionId = session.getSessionId();
			String[] args = split(commandLine, COMMAND_NAME);
			I_RemoteHttpManager httpMgmt = getHttpManager(srvMgmt, sessionId);
			// `getHttpService` and `getHttpManager` come from `HttpCommandBase`. The same session
			// id is used for the lookup and for the setter call.
			getHttpService(args[0], httpMgmt, sessionId).setServerAuthenticationRequired(sessionId, false);
			ConsoleOutput.printMessage("Origin server authentication for HTTP service disabled.", params);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Error in configuring HTTP service.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Disables the origin server authentication functionality\n" +
				"of a specific HTTP service.\n" + 
				"- serviceName: The name of the service.\n" +
				"Example: disable httpservice authentication \"My HTTP service\"\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <serviceName>", params);
	}
}
