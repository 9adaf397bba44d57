/*
 * Lists the server's authentication modules and names the active one. execute fetches the active
 * module and the full module array from the remote authentication manager and builds every output
 * line into a Vector. It prints them in one printLines call, so a remote failure partway through
 * prints none of the list, only the error. validate hands the check to validateArgs with an empty
 * argument description.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationModule;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Command-line handler for the "show authentication modules" command.
 */
public class ShowAuthenticationModulesCommand extends CommandBase
{
    private static final String COMMAND_NAME = "show authentication modules";
    
    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        return validateArgs(commandStr, COMMAND_NAME, new boolean[0], paramList);
    }

    public void execute(String commandStr, I_RemoteServerManager serverManager, 
                        I_ManagementSession session, ParamList paramList)
    {
        try
        {
            String sessionId = session.getSessionId();
            I_RemoteAuthenticationManager remoteAuthManager = serverManager.getRemoteAuthenticationManager(sessionId);
            // The active module is requested before the list. A null result is reported as "not
            // set or not working" instead of causing a failure.
            I_RemoteAuthenticationModule activeAuthModule = remoteAuthManager.getActiveAuthModule(sessionId);            
            I_RemoteAuthenticationModule[] remoteAuthModules = remoteAuthManager.getAuthModules(sessionId);
            
            Vector output = new Vector();
            if (activeAuthModule == null)
            {
                output.add("Active authentication module is not set, or it is not working properly.");
            }
            else
            {
                output.add("Active authentication module: "+ activeAuthModule.getServletName(sessionId) );
                // The description is indented under the servlet name so the two read as one entry.
                output.add(ConsoleOutput.indent(activeAuthModule.getDescription(sessionId)));
            }
            // The blank line separates the active-module section from the list of available
            // modules.
            output.add("");
            
            // A null array and an empty array both produce the same "no available modules" line.
            if (remoteAuthModules == null || remoteAuthModules.length == 0)
            {
                output.add("There are no available authentication modules.");
            }
            else
            {
                output.add("Available authentication modules:");
                // Each module costs two remote calls, one for its name and one for its
                // description, made in array order.
                for (int i = 0; i < remoteAuthModules.length; i++)
                {
                    output.add(remoteAuthModules[i].getServletName(sessionId));
                    output.add(ConsoleOutput.indent(remoteAuthModules[i].getDescription(sessionId)));
                }
            }
            ConsoleOutput.printLines(output, paramList);
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in getting authentication modules.", paramList);
        }
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Shows the available authentication modules and the active module.\n",
                paramList);
        ConsoleOutput.printMessage("Correct syntax: show authentication modules", paramList);
    }
}
