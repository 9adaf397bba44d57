/*
 * Implements 'set proxyauthentication [<username> <password>]', which changes only the credentials
 * in the HTTP proxy settings. execute reads the current host, port and direct domains and writes
 * them back unchanged, together with either the two given credentials or two nulls, which turn
 * authentication off.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Enables and disables proxy authentication.
 *
 */
public class SetProxyAuthenticationCommand extends HttpCommandBase {

	private static final String COMMAND_NAME = "set proxyauthentication";
	
	public String getName() {
		return COMMAND_NAME;
	}
	
	public boolean validate(String aCommand, ParamList someArgs) {
		
		String[] arguments = split(aCommand, COMMAND_NAME);
		
		// Zero arguments disable authentication and exactly two enable it; one or three arguments,
		// such as a username without a password, are rejected.
		if (arguments.length == 0 || arguments.length == 2) {
			
			return true;
		}
		
		ConsoleOutput.printMessage("Invalid syntax: " + aCommand, someArgs);
		printUsage(someArgs);
		return false;	
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {
		
			String user = aSession.getSessionId();
			String[] arguments = split(aCommand, COMMAND_NAME);
			I_RemoteProxySettings proxy = getHttpManager(aMgr, user).getProxySettings(user);
			
			if (arguments.length == 0) {
			
				// setProxySettings takes every field, so the current host, port and direct domains
				// are read and passed back to keep them as they were.
				proxy.setProxySettings(user, proxy.getHost(user), proxy.getPort(user),
					null, null, proxy.getDirectDomains(user));
			
				ConsoleOutput.printMessage("Proxy authentication disabled.", someArgs);
			
			} else {
				
				// arguments[0] is the username and arguments[1] the password, in the order the
				// usage text gives.
				proxy.setProxySettings(user, proxy.getHost(user), proxy.getPort(user),
					arguments[0], arguments[1], proxy.getDirectDomains(user));
				
				ConsoleOutput.printMessage("Proxy authentication enabled.", someArgs);
			}
		
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Error in setting proxy information.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Defines whether authentication is used for proxy connection or not.\n" +
			"Enter a username and password to be able to use proxy authentication.\n" +
			"If you omit the arguments, proxy authentication cannot be used.\n" +
			"Example: set proxyauthentication userx silver\n", someArgs);		
		
		ConsoleOutput.printMessage("Correct syntax: set proxyauthentication [<username> <password>]", someArgs);
	}
}
