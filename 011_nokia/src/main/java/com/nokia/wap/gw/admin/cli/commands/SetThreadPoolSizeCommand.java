/*
 * Implements "set threadpoolsize <number>". The single word after the keyword is turned into an
 * int with parseIntOrMinusOne and sent to the config manager's setThreadPoolSize. The call's
 * return value then goes to printWarning together with the success text.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetThreadPoolSizeCommand extends CommandBase
{   
    // static 
    private static final String SET_THREADPOOL_SIZE_COMMAND = "set threadpoolsize";

    // inherited
    public String getName()
    {
        return SET_THREADPOOL_SIZE_COMMAND;
    }

    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        // Unlike the other single-argument commands here, the one flag for the size argument is
        // true.
        boolean isPoolSizeQuoted[] = {true};        
        return validateArgs( inputLine, SET_THREADPOOL_SIZE_COMMAND, isPoolSizeQuoted, paramList);
    }

    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        try 
        {
            String cmdParams[] = CommandBase.split( inputLine, SET_THREADPOOL_SIZE_COMMAND);
            I_RemoteConfigManager rcm = rsm.getRemoteConfigManager(ms.getSessionId());
            
            // The success text echoes the raw word typed, cmdParams[0], not the parsed int, so
            // "set threadpoolsize 10" yields "Thread pool size set to 10.".
            printWarning( rcm.setThreadPoolSize(ms.getSessionId(), 
                CommandBase.parseIntOrMinusOne(cmdParams[0])),
                "Thread pool size set to " + cmdParams[0] + '.', paramList);        
        }
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't set thread pool size.", paramList);        
        }    
    }

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(
        "Specifies the number of requests the Acme Portal processes\n" +
        "simultaneously.\n" +
        "- value: The number of program threads available for handling\n" +
        "         simultaneous requests from terminals.\n" +
        "Example: set threadpoolsize 10\n", paramList);
        
        ConsoleOutput.printMessage("Correct syntax: set threadpoolsize <number>", paramList);
    }
}
