package com.nokia.wtk.cli;

import java.util.Map;

/**
 * This interface must be implemented by most of the nrtc commands in the CLI mode 
 * interface and provides a mechanism to get the CLI options specified by user.
 */
public interface CLICommand
{	
	/**
	 * The cli option name for creating a new phone.
	 */
	public static final String CLI_OPTION_NEW = "new";
	
	/**
	 * The cli option name for using a particular phone.
	 */
	public static final String CLI_OPTION_USE = "use";
	
	/**
	 * The cli option name for creating a new qinst tool.
	 */
	public static final String CLI_OPTION_QINST = "qinst";
     
	/**
	 * The cli option name for starting interactive shell.
	 */
	public static final String CLI_OPTION_SHELL = "shell";

	/**
	 * The cli option name for displaying help.
	 */
	public static final String CLI_OPTION_HELP = "help";

	/**
	 * The cli option name for displaying version information.
	 */
	public static final String CLI_OPTION_VERSION = "version";

 
	/**
	 * This internal command - does nothing.
	 */
	public static final int COMMAND_NONE			= 0;

	/**
	 * This internal command (non CLI option) closes down nrtc.
	 */
	public static final int COMMAND_CLOSE			= 1;

	/**
	 * This command loads a named command script.
	 */
	public static final int COMMAND_LOAD			= 2;

	/**
	 * This is an option for the internal close command and it closes the currently active phone instance.
	 */
	public static final String CLOSE_COMMAND_OPTION_EXIT = "exit";
	
	/**
	 * This is an option for the internal close command and it closes all phone instances
	 */
	public static final String CLOSE_COMMAND_OPTION_EXITALL = "exitall";

	
	/**
	 * Returns a Map object where the valid cli options and their supplied 
	 * values (if any) will be set. Available CLI options are :<br>
	 *		<p>"-help"      - Displays help screen.</p>
	 *		<p>"-version"   - Displays version information.</p>
	 *		<p>"-new name"	- Create a new phone instance.</p>
	 *		<p>"-use name" 	- Use the specified instance name, or the instance name
	 *							 used with the previous invocation if "-use" is not 
	 *							 specified. In other words, specify which phone should
	 *							 be active and atached to the CLI shell.</p>	
	 *		<p>"-qinst" 	- Will start a new instance of the Qinst tool.</p>
	 *      <p>"-shell"		- opens a shell interface for executing commands.</p>     
	 */
	public Map getCLIOptions();

	/**
	 * Returns any options that are not standard CLI options(except help), which are specified after -options on the command line.
	 */
	public String getNonCLIOptions();
	
	/**
	 * Returns one of COMMAND_NONE, COMMAND_CLOSE or COMMAND_LOAD where it's an instruction
	 * that causes the commandline to close the currently active phone instance or all phone
	 * instances, or to load a command script.
	 */
	public int getCommand();
	
	/**
	 * Returns a phone instance name where it's an instruction attached to this CLICommand.
	 */
	public String getPhonenumber();
	
	
	/**
	 * Returns a map of options for a particular command.
	 */
	public Map getCommandOptions();
	
	/**
	 * Returns parameters for a particular command.
	 */
	public String[] getCommandParams();
}
