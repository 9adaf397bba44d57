/*
 * Prints whatever follows "echo" on the command line, so scripts can label their own output.
 * validate accepts any line, and execute cuts the text off by position.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class EchoCommand extends CommandBase {

    private static final String commandName="echo";
    
    public EchoCommand(){
	super();
    }

    public String getName(){
	return commandName;
    }

    public boolean validate(String commandLine, ParamList params){
	return true;
    }
    
    public void execute(String commandLine,
			I_RemoteServerManager server, 
			I_ManagementSession session,
			ParamList params) {
	// For "echo hi" the name is 4 characters, so the text starts at index 5 and "hi" is printed. A
	// bare "echo" fails this test and prints an empty line instead.
	if(commandLine.length() > commandName.length())
	    ConsoleOutput.printMessage(commandLine.substring(commandName.length() + 1), 
				       params);
	else
	    ConsoleOutput.printMessage("", params);

    } //execute
    
    public void printUsage(ParamList params){
	ConsoleOutput.printMessage
	    ("Echoes a given string to the output.\n" +
	     "The string can be used to clarify the script output.\n" +
	     "Example: echo Now clear old log entries.\n", params);
	ConsoleOutput.printMessage("Correct syntax: echo [<string>]", 
				   params);
    } //printUsage
}
