/*
 * Serves "help" and its "?" shorthand. With no argument it prints every command, grouped under
 * each category name in CommandDispatcher.groupNames. With an argument it first tries to match a
 * category prefix, then asks CommandDispatcher.complete to resolve a command and prints that
 * command's usage text. Command lists are read from CommandDispatcher.commands, where each row
 * holds the command object at index 0 and its category name at index 1.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.CommandDispatcher;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

public class HelpCommand2 extends CommandBase {

    public static final String commandName="help";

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

	// These length tests decide whether an argument follows. "help" and "help " list everything,
	// as does any line of at most two characters starting with "?". "? log" fails the second test
	// and takes the argument path.
	if(commandLine.length() <= 5 &&				/* "help" */
	   (!commandLine.startsWith("?") || commandLine.length() <= 2))	/* "?" */
	    listAllCommands(params);
	else if(!showCommandOrCategory(commandLine, params)) {
	    ConsoleOutput.printMessage("Command or category not found.", params);
	    ConsoleOutput.printMessage("Try 'help' or 'help help'.", params);
	}

    } //execute

    public void printUsage(ParamList params){
	ConsoleOutput.printMessage
	    ("Lists all available Acme Gateway Server Command Prompt commands\n" +
	     "and their category. The categories are:\n" +
	     "* general    (Command Prompt configuration, statistics, licences,\n" + 
	     "             traffic startup/shutdown)\n" +
	     "* logs       (log viewing, configuration, alarms)\n" +
	     "* security   (terminals, users, access control, security option)\n" +
	     "* ldap       (LDAP importing)\n" +
	     "* bearers    (configuration, bearer adapters)\n" + 
	     "* servlets   (configuration, servlet mappings)\n" + 
	     "* settings   (server configuration, administrators, content and\n" + 
	     "             session configuration)\n" + 
	     "* snmp       (SNMP configuration)\n" +
	     "* http       (HTTP related configuration)\n" +
	     "* push       (Push Gateway related configuration)\n" +
	     "* terminalid (Terminal ID related configuration)\n" +
	     "Example: help\n" +
	     "\n" + 
	     "help <category>:\n" + 
	     "Displays the commands available in a specific category.\n" +
	     "Example: help log\n" +
	     "\n" + 
	     "help <command>:\n" + 
	     "Displays a brief description of a specific command and its use.\n" +
	     "Example: help start traffic\n" +
	     "\n" +
	     "Command syntax:\n" + 
	     "You can manage the Acme Gateway Server by typing commands\n" + 
	     "at the command prompt. Enter a command name, a space,\n" +
	     "and possible case sensitive parameters. Embed a space\n" + 
	     "or comma between each parameter.\n" +
	     "Parameters in square brackets are optional.\n" +
	     "\n" + 
	     "Example: clear log <logType> [<date>] => clear log access 1999-05-23\n" + 
	     "'Clear log' is the command name, the parameter 'access' tells the server\n" +
	     "to clear all the log entries in the access log. If you add the date,\n" + 
	     "the server clears all the log entries up to that date.\n" + 
	     "If you want to omit a parameter between other parameters, replace it \n" +
	     "with two commas, for example you could enter: set user boss,,Smith\n" +
	     "The command sets only the last name of the user whose name is 'boss'.\n" +
	     "The parameter password is left out.\n", params);
	ConsoleOutput.printMessage
	    ("Correct syntax: help [<command>|<category>]", params);
    } //printUsage

    private boolean showCommandOrCategory(String commandLine, ParamList params){
	int i;
	// Skip the prefix plus one separator (index 2 after "?", index 5 after "help"), then any
	// further spaces, so "help   log" gives the argument "log".
	if(commandLine.startsWith("?"))
	    i = 2; /* "?" */
	else
	    i = 5; /* "help" */
	while(i<commandLine.length() && commandLine.charAt(i) == ' ')
	    i++;
	// If only spaces follow the prefix, false is returned and execute prints "not found".
	if(i < commandLine.length()) {
	    String arg = commandLine.substring(i);
	    // Maybe a category
	    if(showCategoryCommands(arg, params))
		return true;
	    // Find command
	    String[] complete = CommandDispatcher.complete(arg, params);
	    // With more than one candidate, true is returned without printing any usage here, so "not
	    // found" is not shown.
	    if(complete != null) {
		if(complete.length == 1) {
		    // A completed name that is not a registered command returns false, which makes execute
		    // print "not found".
		    CommandBase command = CommandDispatcher.findCommand(complete[0]);
		    if(command == null)
			return false;
		    command.printUsage(params);
		}
		return true;
	    }
	}
	return false;
    } //showCommandOrCategory

    private void listAllCommands(ParamList params) {
	Vector printList = new Vector();
	printList.add("Available commands:");
	// Each category gets a blank line, a heading, another blank line and then its command names,
	// in groupNames order.
	for(int i=0;i<CommandDispatcher.groupNames.length;i++) {
	    printList.add("");
	    printList.add(CommandDispatcher.groupNames[i] + " commands:");
	    printList.add("");
	    addCommandsForCategory(CommandDispatcher.groupNames[i], printList);
	}
	ConsoleOutput.printLines(printList, params);
    } //listAllCommands

    private boolean showCategoryCommands(String category, ParamList params) {
	// The first category whose name starts with the argument wins, so "help log" matches "logs".
	// An argument that is a prefix of several names picks the earliest one in groupNames.
	for(int i=0;i<CommandDispatcher.groupNames.length;i++)
	    if(CommandDispatcher.groupNames[i].startsWith(category)) {
		Vector printList = new Vector();
		printList.add("Available commands for " + CommandDispatcher.groupNames[i] + 
			      " operations:");
		addCommandsForCategory(CommandDispatcher.groupNames[i], printList);
		ConsoleOutput.printLines(printList, params);
		return true;
	    }
	return false;
    } //showCategoryCommands

    private void addCommandsForCategory(String category, Vector printList){
	// The category in column 1 must match exactly; the casts rely on each row holding a String at
	// index 1 and a CommandBase at index 0.
	for(int i=0;i<CommandDispatcher.commands.length;i++)
	    if(category.equals((String) CommandDispatcher.commands[i][1]))
		printList.add(((CommandBase) CommandDispatcher.commands[i][0]).getName());
    } //addCommandsForCategory
}
