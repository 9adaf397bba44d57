/*
 * Implements the "view log" console command, which shows entries of one log type as a fixed-width
 * text table. validate requires a log type that isValidLogType accepts, optionally followed by an
 * integer row limit. execute turns the type name into an index with getLogTypeIndex, queries the
 * remote log manager and chooses one of four formatters by that index. Each formatter appends a
 * header row, a separator line and one line per entry to a shared Vector, which already holds a
 * title line. The Vector is printed in a single call, and any failure along the way is reported
 * and followed by one fallback message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.util.log.BearerLogEntry;
import com.nokia.wap.gw.util.log.ErrorLogEntry;
import com.nokia.wap.gw.util.log.ExtensionLogEntry;
import com.nokia.wap.gw.util.log.LogEntry;

import java.util.Vector;

public class ViewLogCommand extends LogTypeCommand
{
    /**
     * Prefix that CommandBase.split strips from the input line before the arguments are read;
     * getName also returns it as the command's name.
     */
    private static final String COMMAND_NAME = "view log";
    /**
     * Column widths in characters, passed to ConsoleOutput.padRight by both the header rows and
     * the entry rows so that labels sit over their values.
     */
    private static final int DATE_COLUMN_WIDTH = 19;
    private static final int BEARER_COLUMN_WIDTH = 15;
    private static final int SERVLET_COLUMN_WIDTH = 15;
    private static final int LEVEL_COLUMN_WIDTH = 5;
    private static final int ERROR_COLUMN_WIDTH = 5;
    /**
     * Printed under the header row of every table, whatever the log type.
     */
    private static final String SEPARATOR_LINE =
        "-------------------------------------------------------------------------------";

    public String getName()
    {
        return COMMAND_NAME;
    }

    /**
     * Accepts exactly one or two arguments; "view log error 50" passes, while "view log error x"
     * fails the integer check. Because of short-circuit evaluation, checkInt runs only when a
     * second argument exists, so args[1] is never read out of range. Any other input prints the
     * rejected line and the usage text, then returns false.
     */
    public boolean validate(String line, ParamList parameters)
    {
        String[] args = CommandBase.split(line, COMMAND_NAME);

        if (((args.length == 1) || (args.length == 2)) && isValidLogType(args[0])
               && ((args.length == 1) || CommandBase.checkInt(args[1], parameters)))
        {
            return true; // Ok
        }
        else
        {
            ConsoleOutput.printMessage("Invalid syntax: " + line, parameters);
            printUsage(parameters);
            return false;
        }
    }


    public void execute(String line,
                        I_RemoteServerManager remoteServerManager,
                        I_ManagementSession session,
                        ParamList parameters)
    {
        String[] args;
        I_RemoteLogManager remoteLogManager;
        LogEntry[] logEntries;

        try
        {
            args = CommandBase.split(line, COMMAND_NAME);

            // Get the remote log manager.
            remoteLogManager = remoteServerManager.getRemoteLogManager(session.getSessionId());

            // Get the type of the log.
            int logType = getLogTypeIndex(args[0]);

            // Set the maximum number of rows.
            int numberOfRows = -1;

            // numberOfRows stays -1 when no limit is given; otherwise the second argument is
            // parsed by CommandBase.parseIntOrMinusOne, and the result goes to the query as its
            // row count.
            if (args.length == 2)
            {
                numberOfRows = CommandBase.parseIntOrMinusOne(args[1]);
            }

            // Query the log.
            logEntries = remoteLogManager.query(session.getSessionId(),
                                                logType,
                                                1,
                                                7,
                                                -1L,
                                                -1L,
                                                "",
                                                numberOfRows);

            // Every output line collects here and is printed only after all entries are formatted,
            // so an exception part-way through prints no partial table. The first line names the
            // type as the user typed it, e.g. "error log entries:".
            Vector vector = new Vector();
            vector.add(args[0] + " log entries:");

            // The typed formatters cast every entry to their own subclass. The index must
            // therefore match the class of the entries the query returns; if it doesn't, the
            // ClassCastException lands in the catch block below.
            switch (logType)
            {
                case 5:
                    formatBearerEntries(logEntries, vector);
                    break;

                case 3:
                    formatErrorEntries(logEntries, vector);
                    break;

                case 4:
                    formatExtensionEntries(logEntries, vector);
                    break;

                // Every other index uses only the date and message, which every LogEntry provides.
                default:
                    formatGenericEntries(logEntries, vector);
                    break;
            }

            ConsoleOutput.printLines(vector, parameters);
        }
        catch (Exception e)
        {
            // The exception details are reported first, then the fixed message that tells the user
            // the command failed.
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Can't view log file.", parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Inspects in detail the log entries of a specific log type. Use\n"
                + "the option to set the maximum number of output lines displayed\n"
                + "at a time.\n"
                + "- logType: The five log types of the Acme Portal Gateway are:\n"
                + "           access, admin, error, bearer and servlet.\n"
                + "- maxRowCount: The maximum number of output lines as a number.\n"
                + "Example: view log servlet 50\n",
                parameters);

        ConsoleOutput.printMessage("Correct syntax: view log <logType> [<maxRowCount>]", parameters);
        showLogTypeSyntax(parameters);
    }

    /**
     * Two columns: the padded date and the message text. An empty array yields only the header and
     * the separator line.
     */
    private void formatGenericEntries(LogEntry[] logEntries, Vector vector)
    {
        vector.add(ConsoleOutput.padRight("Date", DATE_COLUMN_WIDTH) + " " + "Description");

        vector.add(SEPARATOR_LINE);

        for (int i = 0; i < logEntries.length; i++)
        {
            // Date
            String date = ConsoleOutput.padRight(DateFormats.formatDateTime(logEntries[i].getDate()),
                                                 DATE_COLUMN_WIDTH) + " ";

            // Description
            String description = logEntries[i].getMessageString();

            vector.add(date + description);
        }
    }

    private void formatBearerEntries(LogEntry[] logEntries, Vector vector)
    {
        // Header labels use the same widths as the fields of each row.
        vector.add(ConsoleOutput.padRight("Date", DATE_COLUMN_WIDTH) + " "
                + ConsoleOutput.padRight("Bearer", BEARER_COLUMN_WIDTH) + " "
                + ConsoleOutput.padRight("Error", ERROR_COLUMN_WIDTH) + "  "
                + "Description");

        vector.add(SEPARATOR_LINE);
        
        BearerLogEntry entry;

        for (int i = 0; i < logEntries.length; i++)
        {
            // Assumes every entry in the array is a BearerLogEntry; the switch in execute sends
            // only type index 5 here.
            entry = (BearerLogEntry) logEntries[i];

            // Date
            String date = ConsoleOutput.padRight(DateFormats.formatDateTime(entry.getDate()),
                                                 DATE_COLUMN_WIDTH) + " ";

            // Bearer name
            String bearerName = ConsoleOutput.padRight(entry.getBearerName(),
                                                 BEARER_COLUMN_WIDTH) + " ";

            // Error code
            String errorCode = ConsoleOutput.padRight(Integer.toString(entry.getErrorCode()),
                                                 ERROR_COLUMN_WIDTH) + " ";


            // Description
            String description = entry.getMessageString();

            // Each padded field already ends in a space, so plain concatenation keeps the columns
            // apart.
            vector.add(date + bearerName + errorCode + description);
        }
    }

    private void formatExtensionEntries(LogEntry[] logEntries, Vector vector)
    {
        vector.add(ConsoleOutput.padRight("Date", DATE_COLUMN_WIDTH) + " "
                + ConsoleOutput.padRight("Level", LEVEL_COLUMN_WIDTH) + "  "
                + ConsoleOutput.padRight("Servlet", SERVLET_COLUMN_WIDTH) + " "
                + "Description");

        vector.add(SEPARATOR_LINE);
        
        ExtensionLogEntry entry;

        for (int i = 0; i < logEntries.length; i++)
        {
            // Assumes ExtensionLogEntry objects; only type index 4 is routed here. The "Servlet"
            // column shows getExtensionName.
            entry = (ExtensionLogEntry) logEntries[i];

            // Date
            String date = ConsoleOutput.padRight(DateFormats.formatDateTime(entry.getDate()),
                                                 DATE_COLUMN_WIDTH) + " ";

            // Log level
            String level = ConsoleOutput.padRight(Integer.toString(entry.getLogLevel()),
                                                  LEVEL_COLUMN_WIDTH) + " ";

            // Extension name
            String servletName = ConsoleOutput.padRight(entry.getExtensionName(),
                                                        SERVLET_COLUMN_WIDTH) + " ";


            // Description
            String description = entry.getMessageString();

            // Order of fields matches the header: date, level, extension name, message.
            vector.add(date + level + servletName + description);
        }
    }

    private void formatErrorEntries(LogEntry[] logEntries, Vector vector)
    {
        vector.add(ConsoleOutput.padRight("Date", DATE_COLUMN_WIDTH) + " "
                + ConsoleOutput.padRight("Level", LEVEL_COLUMN_WIDTH) + " "
                + ConsoleOutput.padRight("Error", ERROR_COLUMN_WIDTH) + "  "
                + "Description");

        vector.add(SEPARATOR_LINE);
        
        ErrorLogEntry entry;

        for (int i = 0; i < logEntries.length; i++)
        {
            // Assumes ErrorLogEntry objects; only type index 3 is routed here, and both the level
            // and the error code are shown.
            entry = (ErrorLogEntry) logEntries[i];

            // Date
            String date = ConsoleOutput.padRight(DateFormats.formatDateTime(entry.getDate()),
                                                 DATE_COLUMN_WIDTH) + " ";

            // Log level
            String level = ConsoleOutput.padRight(Integer.toString(entry.getLogLevel()),
                                                  LEVEL_COLUMN_WIDTH) + " ";

            // Error code
            String errorCode = ConsoleOutput.padRight(Integer.toString(entry.getErrorCode()),
                                                 ERROR_COLUMN_WIDTH) + " ";


            // Description
            String description = entry.getMessageString();

            // Order of fields matches the header: date, level, error code, message.
            vector.add(date + level + errorCode + description);
        }
    }
}
