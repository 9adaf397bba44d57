/*
 * Sets how many console lines are shown per page before output pauses. validate accepts exactly
 * one argument that passes checkInt, and prints the usage text otherwise. execute converts the
 * argument and stores it through the static ConsoleOutput.setPageHeight, so the value applies to
 * all later console output, not just to this command. No remote server call is made.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "set page".
 */

public class SetPageCommand extends CommandBase
{
	private static final String COMMAND_NAME = "set page";

	/////////////////////////////////////////
	public String getName()
	////////////////////////
	{
		return COMMAND_NAME;
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean validate(String cmd, ParamList params)
	//////////////////////////////////////////////////////////////////////////////
	{
		String[] args = split(cmd,COMMAND_NAME);
		boolean valid = false;
		// Both conditions must hold: too many or too few arguments, or a non-numeric one such as
		// 'set page ten', fails before execute runs.
		if (args.length == 1 && checkInt(args[0],params)) valid = true;
		if (!valid)
			{
				ConsoleOutput.printMessage("Invalid syntax: " + cmd,params);
				printUsage(params);
				return false;
			}
		else
			return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String[] cmdParams = split(cmd, COMMAND_NAME);
				// The confirmation shows this converted value, not the raw text; for example 'set
				// page 25' prints 'Page height set to 25'.
				int pageHeight = parseIntOrMinusOne(cmdParams[0]);
				ConsoleOutput.setPageHeight(pageHeight);

				ConsoleOutput.printMessage("Page height set to " + pageHeight, params);
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't set page height.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Limits the number of output lines displayed at a time. Press\n"+
			"Return to continue the output. Cancel the output by pressing q + Return.\n"+
			"- numberOfLines: The maximum number of lines on an output page\n"+
			"                 as a number.\n"+
			"Example: set page 25\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <numberOfLines>", params);
	}
}
