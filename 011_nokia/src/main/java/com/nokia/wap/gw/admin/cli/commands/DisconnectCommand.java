/*
 * Implements the `disconnect` command. It closes the current server connection and then runs a
 * small prompt loop that accepts only a connect line, `exit` or `quit`. A successful connect hands
 * control to a new interactive session. `execute` never returns normally: every path ends in
 * `System.exit` with `ConsoleOutput`'s exit code, so nothing after a disconnect runs in the
 * caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.AdminCli;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.InteractiveSession;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Disconnects the CLI from the Nokia Activ Server.
 * 
 */
public class DisconnectCommand extends CommandBase {
	
	private static final String COMMAND_NAME = "disconnect";

	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 * The empty flag array tells the shared `validateArgs` that no argument slots are described
	 * for this command.
	 */
	public boolean validate(String commandLine, ParamList params) {
		return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, I_ManagementSession session, ParamList params) {
		// Script mode is detected by either the short `s` or the long `script` parameter. In that
		// case no reconnect prompt can be offered, so the process is ended immediately.
		if (params.hasParam("s") 
				|| params.hasParam("script")) {
			ConsoleOutput.printMessage("Can't disconnect inside a script!", params);
			AdminCli.disconnect(params);
			System.exit(ConsoleOutput.getExitCode());
		}
		System.out.println("Disconnecting...");
		// The old connection is dropped before any new one is attempted. The passed-in `srvMgmt`
		// and `session` are not used again after this point.
		AdminCli.disconnect(params);
		I_ManagementServer srv = null;
		// A null result from the prompt ends the loop the same way as `exit` or `quit`.
		String conLine = InteractiveSession.prompt("", null, false);
	    
		// Keep prompting until a connect command succeeds or the user quits.
		while (srv == null && conLine != null 
				&& !conLine.equals("exit") && !conLine.equals("quit")) {
			// Any line that is not a connect command with a username only prints the syntax hint
			// and prompts again.
			if(isConnectCommand(conLine)) {
				srv = connectToServer(conLine, params);
				if(srv != null) {
					// The whole connect line is passed on, so the username and password part of
					// the line is handled by `AdminCli`, not by this class.
					I_ManagementSession session2 = AdminCli.connectFromCommand(conLine, srv, params);
					if(session2==null) {
						System.out.println("Can't get management session.");
						// Resetting `srv` keeps the loop condition true, so the user is prompted
						// again instead of the loop ending.
						srv = null;
					} else {
						// The new session runs until it finishes. Afterwards the process exits
						// here rather than falling back into this loop.
						InteractiveSession.runSession(params, srv, session2);
						AdminCli.disconnect(params);
						System.exit(ConsoleOutput.getExitCode());
					}
				}
			} else {
				System.out.println("You have to connect to a Nokia Activ Server first.");
				System.out.println("Correct syntax: connect <username> [<password>] [<host>]");
			}
			conLine = InteractiveSession.prompt("", null, false);
		}
		// Reached only after `exit`, `quit` or a null line, since a successful session already
		// exits inside the loop.
		AdminCli.disconnect(params);
		System.exit(ConsoleOutput.getExitCode());
	}
	
	/**
	 * A line counts as a connect command only if it starts with `connect` and its first split
	 * argument, the username slot, is non-empty. A bare `connect` is rejected.
	 */
	private boolean isConnectCommand(String commandLine) {
		/*
		 * connect username [pass] [host] 
		 * 
		 * pass and host are optional.
		 */
		if(commandLine.startsWith("connect")) {
			String[] args = split(commandLine, "connect");
			if(args != null && args.length > 0 && args[0].length() > 0) return true; 
		}
		return false;
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage("Disconnects from the Nokia Activ Server.\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}

	/**
	 * Only the host slot is read here. For `connect admin secret gw1` the host is `gw1`; for
	 * `connect admin secret` or `connect admin` it stays `localhost`.
	 */
	private I_ManagementServer connectToServer(String commandLine, ParamList params) {
		String[] args = split(commandLine, "connect");
		String hostName = "localhost";
		if(args.length>2) hostName = args[2];
		I_ManagementServer srv = AdminCli.connectToServer(hostName, params);
		// On failure the message is printed here and null is returned, so the caller just prompts
		// again.
		if (srv == null)
			System.out.println("Can't connect to server host.");
		return srv;
	}
}
