/*
 * Lists the server's active alarms as a fixed-width text table. execute fetches the alarms once
 * through the alarm manager, adds one header entry from buildHeader and one row per alarm from
 * formatAlarm to a Vector, and prints them together only if every row was built. The width
 * constants are shared by the header and the rows, so changing one column's width moves every
 * column after it in both.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/**
 *	A command to show active alarms.
 */

public class ShowAlarmsCommand extends CommandBase {

	private static final String COMMAND_NAME = "show alarms";

	/**
	 * Column widths in characters; the header rule line is their sum, 13+20+9+6+30 = 78 dashes.
	 */
	private static final int ID_WIDTH = 13;
	private static final int DATE_WIDTH = 20;
	private static final int SEVERITY_WIDTH = 9;
	private static final int ERROR_WIDTH = 6;
	private static final int DESCRIPTION_WIDTH = 30;

	/**
	 *	Returns the user interface name of this command.
	 *
	 *	@return The name of the command.
 	 */
	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 *	Validates the arguments of the command.
	 *
	 *	@param args Arguments of the command.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 *	@return <code>true</code> If the command is correct, otherwise <code>false</code>
	 */
	public boolean validate(String args, ParamList paramList) {

		// execute never reads the arguments, so this call alone decides what trailing text is
		// accepted.
		return validateArgs(args, COMMAND_NAME, new boolean[0], paramList);
	}

	/**
	 *	Executes a show alarms command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			I_RemoteAlarm[] alarms;	

			alarms = serverManager.getRemoteAlarmManager(sessionId).getActiveAlarms(sessionId);
			// A null array and an empty one are treated alike, so no header is printed unless
			// there is at least one alarm.
			if (alarms == null || alarms.length == 0) {
				ConsoleOutput.printMessage("There are no alarms.", paramList);
			}
			else {
				Vector v = new Vector();

				v.add(buildHeader());
				for (int i=0 ; i < alarms.length ; i++) {
					v.add(formatAlarm(alarms[i], sessionId));
				}
				ConsoleOutput.printLines(v, paramList);
			}
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't get alarms.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Lists the unacknowledged and currently active alarms on the server.\n"
			+ "Use the 'acknowledge alarm' command to acknowledge alarms.\n"
			+ "Use the Log commands to list the old acknowledged alarms.\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, paramList);
	}

	private String buildHeader() {
		// Header cells are joined by single spaces and the Date cell is padded 3 narrower than
		// DATE_WIDTH, while rows use no separators and instead prefix the date, severity and code
		// with a space; the two layouts are computed independently.
		String str = ConsoleOutput.padRight("Id:", ID_WIDTH) + " "
						+ ConsoleOutput.padRight("Date:", DATE_WIDTH-3) + " "
						+ ConsoleOutput.padRight("Severity:", SEVERITY_WIDTH) + " "
						+ ConsoleOutput.padRight("Error:", ERROR_WIDTH) + " "
						+ ConsoleOutput.padRight("Description:", DESCRIPTION_WIDTH) + "\n";
		// The rule follows the newline inside the same string, so the header is one Vector entry
		// spanning two lines.
		for (int i=0 ; i < (ID_WIDTH + DATE_WIDTH + SEVERITY_WIDTH + ERROR_WIDTH + DESCRIPTION_WIDTH) ; i++)
			str = str + "-";

		return str;
	}

	private String formatAlarm(I_RemoteAlarm alarm, String sessionId) throws RemoteException, ServerException {
		String id = "" + alarm.getId(sessionId);
		// getDate supplies a long that is wrapped in java.util.Date, so it is read as milliseconds
		// since the epoch before DateFormats renders it.
		String date = " " + DateFormats.formatDateTime(new Date(alarm.getDate(sessionId)));
		String severity = " " + alarm.getSeverity(sessionId);
		String code = " " + alarm.getErrorCode(sessionId);
		String description = alarm.getDescription(sessionId);
		String str = ConsoleOutput.padRight(id, ID_WIDTH) + ConsoleOutput.padRight(date, DATE_WIDTH)
					+ ConsoleOutput.padRight(severity, SEVERITY_WIDTH)
					+ ConsoleOutput.padRight(code, ERROR_WIDTH)
					+ ConsoleOutput.padRight(description, DESCRIPTION_WIDTH);
		return str;
	}

}
