/*
 * Implements 'remove snmp traphost <address>', where validate requires exactly one argument.
 * execute fetches the trap host list, confirms the address is in it with findTrapHost, and only
 * then asks the SNMP manager to remove it.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * Removes an existing SNMP trap host.
 *
 */
public class RemoveSnmpTraphostCommand extends SnmpCommand {

	private static final String COMMAND_NAME = "remove snmp traphost";
	
	public String getName() {
		return COMMAND_NAME;
	}
		
	public boolean validate(String aCommand, ParamList someArgs) {
		
		return validateArgs(aCommand, COMMAND_NAME, new boolean[] {false}, someArgs);
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {
			
			String[] arguments = split(aCommand, COMMAND_NAME);
			String user = aSession.getSessionId();
			I_RemoteSNMPManager snmpMgr = aMgr.getRemoteSNMPManager(user);
			
			// Checking first turns an unknown address into a 'Trap host ... not found'
			// ServerException with code 1, which the catch below prints before the generic failure
			// message.
			if (findTrapHost(snmpMgr.getTrapHosts(user), arguments[0]) == null)	
				
				throw new ServerException(1, "Trap host " + arguments[0] + " not found.");
						
			// The same session id is used to fetch the manager, to list the hosts and to remove
			// the host.
			snmpMgr.removeTrapHost(user, arguments[0]);
			ConsoleOutput.printMessage("Trap host removed.", someArgs);
			
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't remove a trap host.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Removes a specific trap host.\n" +
				"- address: The address of the trap host to be removed.\n" + 
				"Example: remove snmp traphost 123.123.123.123\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: remove snmp traphost <address>", someArgs);
	}
}
