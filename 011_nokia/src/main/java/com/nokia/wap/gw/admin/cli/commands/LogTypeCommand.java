/*
 * Base of the commands that name a log type: the five names the server knows, and their numbers
 * (1 access, 2 admin, 3 error, 4 servlet, 5 bearer) as the log manager takes them.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public abstract class LogTypeCommand extends CommandBase
{
	private static final String[] LOG_TYPES = {"access", "admin", "error", "servlet", "bearer"};

	protected static boolean isValidLogType(String name)
	{
		return getLogTypeIndex(name) > 0;
	}

	/**
	 * Returns the number of the named log type, or -1 for a name that is none.
	 */
	protected static int getLogTypeIndex(String name)
	{
		for (int i = 0; i < LOG_TYPES.length; i++)
			if (LOG_TYPES[i].equals(name))
				return i + 1;
		return -1;
	}

	protected static String getLogTypeName(int index)
	{
		return (index >= 1 && index <= LOG_TYPES.length) ? LOG_TYPES[index - 1] : Integer.toString(index);
	}

	protected static void showLogTypeSyntax(ParamList params)
	{
		ConsoleOutput.printMessage("<logType> = access | admin | bearer | error | servlet", params);
	}
}
