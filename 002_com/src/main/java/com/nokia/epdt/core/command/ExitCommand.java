package com.nokia.epdt.core.command;

import com.nokia.epdt.core.model.CoreModel;

/**
 * Command to close all GUI and exit application.
 *
 */
public class ExitCommand implements Command {

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private ExitCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return command to exit the application
     */
    public static Command create() {
        return new ExitCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // The windows are hidden and then the application exits. This happens regardless of
        // connection status or isExitOnClose, unlike the hide commands.
        CoreModel.getInstance().getPreferencesUI().hide();
        CoreModel.getInstance().getDiagnosticsUI().hide();
        CoreModel.getInstance().getUtilitiesUI().hide();

        System.exit(0);
    }
}
