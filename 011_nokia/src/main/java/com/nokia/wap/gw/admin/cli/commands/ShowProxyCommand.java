/*
 * Implements a CLI command that reads the proxy settings and the cache and redirect flags through
 * the HTTP manager from getHttpManager, inherited from HttpCommandBase, and prints them as a block
 * of lines. Host, port, authentication user and direct-connection domains appear only when the
 * proxy is enabled; the cache and automatic-redirection lines always follow.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Implementation of <code>show proxy</code> command.
 */
public class ShowProxyCommand extends HttpCommandBase
{
	private static final String commandName = "show proxy";
	
	public String getName()
	{
		return commandName;
	}
			
	public boolean validate(String fullText, ParamList paramList)
	{
		return validateArgs(fullText, commandName, new boolean [] { }, paramList);
	}			
	
	public void execute(String fullText, I_RemoteServerManager remoteServerManager, I_ManagementSession connectedSession, ParamList paramList)
	{
		try
		{
			String sessionId = connectedSession.getSessionId();
			split(fullText, commandName);
			
			I_RemoteHttpManager httpManager = getHttpManager(remoteServerManager, sessionId);		
			I_RemoteProxySettings proxy = httpManager.getProxySettings(sessionId);
			
			Vector lines = new Vector();
			
			if (proxy.isProxyEnabled(sessionId))
			{
				lines.add("Proxy is enabled.");
				lines.add("Proxy host: " + proxy.getHost(sessionId));
				lines.add("Proxy port: " + proxy.getPort(sessionId));
				String proxyUsername = proxy.getUsername(sessionId);
				// A null user name means no proxy authentication; an empty string is still
				// reported as a user.
				if (proxyUsername != null) lines.add("Proxy authentication as user '" + proxyUsername + "' is used.");
				else lines.add("Proxy authentication is not used");
				// Each domain that bypasses the proxy is listed on its own line with a five-space
				// indent.
				String[] directDomains = proxy.getDirectDomains(sessionId);
				lines.add("Direct connections to:");
				for (int i = 0; i < directDomains.length; i++)
				{
					lines.add("     " + directDomains[i]);
				}
			}
			else lines.add("Proxy is disabled.");
			// Cache and redirect state belong to the HTTP manager rather than the proxy settings,
			// so they are reported whether or not the proxy is enabled.
			lines.add("");
			lines.add("Cache is " + (httpManager.isCacheEnabled(sessionId) ? "enabled." : "disabled."));
			lines.add("Automatic redirection is " + (httpManager.isAutoRedirectEnabled(sessionId) ? "enabled." : "disabled."));			
			ConsoleOutput.printLines(lines, paramList);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, paramList);	
			ConsoleOutput.printMessage("Error in getting proxy information.", paramList);
		}
	}
	
	public void printUsage(ParamList paramList)
	{
		ConsoleOutput.printMessage("Displays all current proxy settings.\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: show proxy", paramList);	
	}
}
