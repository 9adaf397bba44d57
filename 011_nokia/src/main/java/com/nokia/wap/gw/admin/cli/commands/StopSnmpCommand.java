package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * The <CODE>stop snmp</CODE> command stops the SNMP agent.
 * 
 */
public class StopSnmpCommand extends CommandBase {
    private static final String COMMAND_NAME = "stop snmp";

    /**
     * Returns the name of this command.
     * 
     * @return The name of this command.
     */
    public String getName() {
        return COMMAND_NAME;
    }

    /**
     * Checks whether the command syntax is OK.
     * 
     * @param commandLine
     *            The command.
     * @param params
     *            The parameters that affect the functionality of this method.
     * @return true if the syntax is correct, false otherwise.
     */
    public boolean validate(String commandLine, ParamList params) {
        return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
    }

    /**
     * Executes the command.
     * 
     * @param commandLine
     *            The command.
     * @param masm
     *            The remote server manager.
     * @param session
     *            The management session.
     * @param params
     *            The parameters that affect the functionality of this method.
     */
    public void execute(String commandLine, I_RemoteServerManager masm,
        I_ManagementSession session, ParamList params) {
        try {
            I_RemoteSNMPManager snmpManager = masm
                .getRemoteSNMPManager(session.getSessionId());
            if (!snmpManager.isSnmpAgentRunning(session.getSessionId())) {
                ConsoleOutput.printLine("The SNMP agent was not running.", params);
            }
            else {
                snmpManager.stopSnmpAgent(session.getSessionId());
                ConsoleOutput.printLine("The SNMP is stopped.", params);
            }
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't stop the SNMP agent.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine("Stops the SNMP agent.\n" + "Example: stop snmp\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME, params);
    }
}
