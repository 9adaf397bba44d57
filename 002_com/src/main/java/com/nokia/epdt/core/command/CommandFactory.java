package com.nokia.epdt.core.command;

import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.request.Request;

import org.apache.log4j.Logger;

/**
 * Factory which creates a new command.
 */
public class CommandFactory {
    private static Logger log = CoreLogger.getInstance(CommandFactory.class);

    /**
     * PRIVATE CONSTRUCTOR
     */
    private CommandFactory() {
    }

    /**
     * Creates a new command.<br>
     * The command depends on the command name which is included in the passed request object.<br>
     * The following commands can be created:
     * <ul>
     *   <li>DefaultCommand (empty command)</li>
     *   <li>OpenSimpleSocketConnectionCommand</li>
     *   <li>CloseSimpleSocketConnectionCommand</li>
     *   <li>ShowPreferencesCommand</li>
     *   <li>HidePreferencesCommand</li>
     *   <li>ShowDiagnosticsCommand</li>
     *   <li>HideDiagnosticsCommand</li>
     *   <li>ShowUtilitiesCommand</li>
     *   <li>HideUtilitiesCommand</li>
     *   <li>ExitCommand</li>
     * </ul>
     *
     * @param request the request which contains the command name
     * @return the command
     */
    public static Command create(Request request) {
        // This default is returned for a null request or an unknown command name. It is also
        // returned when a lookup throws NullPointerException.
        Command command = DefaultCommand.create();

        try {
            // A null request yields the default command without logging anything.
            if (request != null) {
                // If getParam is null or has no "command" entry, this throws NullPointerException,
                // which is caught below. Each branch reads the map again.
                if (request.getParam().get("command").equals("show_preferences")) {
                    command = ShowPreferencesCommand.create();
                } else if (request.getParam().get("command").equals("hide_preferences")) {
                    command = HidePreferencesCommand.create();
                } else if (request.getParam().get("command").equals("show_diagnostics")) {
                    command = ShowDiagnosticsCommand.create();
                } else if (request.getParam().get("command").equals("hide_diagnostics")) {
                    command = HideDiagnosticsCommand.create();
                } else if (request.getParam().get("command").equals("show_utilities")) {
                    command = ShowUtilitiesCommand.create();
                } else if (request.getParam().get("command").equals("hide_utilities")) {
                    command = HideUtilitiesCommand.create();
                } else if (request.getParam().get("command").equals("open")) {
                    // Host and port are passed on as strings. An unparsable or null port is only
                    // dealt with when the command executes.
                    command = OpenSimpleSocketConnectionCommand.create(
                            (String)request.getParam().get("host"),
                            (String)request.getParam().get("port"));
                } else if (request.getParam().get("command").equals("close")) {
                    command = CloseSimpleSocketConnectionCommand.create();
                } else if (request.getParam().get("command").equals("exit")) {
                    command = ExitCommand.create();
                } else {
                    command = DefaultCommand.create();
                }
            }
        } catch (NullPointerException e) {
            log.error("Request is incorrect");
        }

        return command;
    }
}
