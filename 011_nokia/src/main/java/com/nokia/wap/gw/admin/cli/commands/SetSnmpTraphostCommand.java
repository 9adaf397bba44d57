/*
 * Implements `set snmp traphost <old> <new> <version> <port>`. It loads all trap hosts, finds the
 * one whose address matches the first argument, and edits its address, version and port. The
 * edited object is written back either by adding it under the same address or by replacing the old
 * address. Validation and execution both parse version and port with the `SnmpCommand` helpers, so
 * both sides accept the same inputs.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

/**
 * Changes the details of a trap host.
 * 
 */
public class SetSnmpTraphostCommand extends SnmpCommand {
	
	private static final String COMMAND_NAME = "set snmp traphost";

	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 * Exactly four non-empty arguments are required, and the version and port must not parse to
	 * -1. For example, `set snmp traphost a b 1 162` passes, while a missing port or a
	 * non-parsable version prints the usage and returns false.
	 */
	public boolean validate(String commandLine, ParamList params) {
		String[] args = split(commandLine, COMMAND_NAME);
		if(args.length == 4 && args[0].length() > 0 
				&& args[1].length() > 0 && args[2].length() > 0 
				&& args[3].length() > 0) {
			if(parseTrapVersion(args[2])==-1 
					|| parseTrapPort(args[3])==-1) {
				ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
				printUsage(params);
				return false;
			}
		}  else {
			ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
			printUsage(params);
			return false;
		}
		return true;
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			// The line is split again here, so `execute` relies on `validate` having already
			// checked that four arguments exist.
			String[] args = split(commandLine, COMMAND_NAME);
			String oldHostName 	= args[0];
			String newHostName 	= args[1];
			String version 		= args[2];
			String portStr	 	= args[3];
			String sessionId = session.getSessionId();
			I_RemoteSNMPManager snmpMgmt = srvMgmt.getRemoteSNMPManager(sessionId);
			// The host list is fetched once and used for both the old-name lookup and the new-name
			// collision check.
			I_SnmpTrapHost[] hosts = snmpMgmt.getTrapHosts(sessionId);
			I_SnmpTrapHost trapHost = findTrapHost(hosts, oldHostName);
			// A missing host is turned into a `ServerException` so that it ends in the same catch
			// block as remote failures.
			if(trapHost==null)
				throw new ServerException(1, 
						"Trap host " + oldHostName + " not found.");
			// The collision check is skipped when the address is unchanged; otherwise the edited
			// host would always collide with itself.
			if(!oldHostName.equals(newHostName) && findTrapHost(hosts, newHostName) != null)
				throw new ServerException(1, 
						"Trap host " + newHostName + " already exists.");
			
			// The fetched host object is modified locally; nothing changes on the server until the
			// add or replace call below.
			trapHost.setAddress(newHostName);
			trapHost.setSNMPVersion(parseTrapVersion(version));
			trapHost.setPort(parseTrapPort(portStr));
			
			// An unchanged address is written back with `addTrapHost`. A new address goes through
			// `replaceTrapHost`, keyed on the old address.
			if(oldHostName.equals(newHostName))
				snmpMgmt.addTrapHost(sessionId, trapHost);
			else
				snmpMgmt.replaceTrapHost(sessionId, oldHostName, trapHost);
			
			// The message names the old address even when the address was changed.
			ConsoleOutput.printMessage("Trap host " + oldHostName + " edited.", params);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't edit a trap host.", params);

		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Updates the trap host information.\n" +
				"- oldAddress: The trap host to be updated\n" + 
				"- newAddress: The new address of the trap host.\n" + 
				"- version:    SNMPv1 or SNMPv2C. These can be abbreviated as 1 and 2\n" +
				"- portNumber: The port number.\n" +
				"Example: set snmp traphost 123.123.123.123 123.123.123.123 1 162\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME 
				+ " <oldAddress> <newAddress> <version> <portNumber>", params);
	}
}
