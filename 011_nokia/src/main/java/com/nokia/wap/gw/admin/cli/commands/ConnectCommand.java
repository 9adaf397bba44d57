/*
 * Handles the "connect" keyword in the command-line admin client. validate only counts the words
 * after the keyword. execute makes no remote call and only tells the user to disconnect from the
 * current server first.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class ConnectCommand extends CommandBase
{
    // static 
    public static final String CONNECT_COMMAND = "connect";

    // inherited
    public String getName()
    {
        return CONNECT_COMMAND;
    }

    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        // Anything shorter than four words after "connect" passes, including no words at all. For
        // example, "connect user1 gold* yourdomain" splits into three words and is accepted, while
        // a fourth word gets the usage text and false.
        String cmdParams[] = CommandBase.split( inputLine, CONNECT_COMMAND);

        // at most username, password and host
        if (cmdParams.length < 4)
        {      
           return true;
        }
        
        ConsoleOutput.printMessage("Invalid syntax: " + inputLine, paramList);
        
        printUsage(paramList);

        return false;    
    }

    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        // inputLine, rsm and ms are not used here.
        ConsoleOutput.printMessage("Disconnect first from the actual server.", paramList);
    }

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(     
        "Establishes a connection to the Acme Portal after 'disconnect'.\n" +
        "To do this, you must first enter your authentication data\n" +
        "(username, password).\n" +
        "- username: Any name containing alphanumeric characters\n" +
        "  (the first character cannot be a number).\n" +
        "- password: May contain alphanumeric and/or special characters.\n" +
        "- host:     The host of the Acme Portal.\n" +
        "Example: connect user1 gold* yourdomain\n" , paramList);

        ConsoleOutput.printMessage("Correct syntax: connect <username> [<password>] [<host>]", paramList);
    }
}
