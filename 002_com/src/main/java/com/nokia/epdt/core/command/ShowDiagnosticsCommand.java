package com.nokia.epdt.core.command;

import com.nokia.epdt.core.model.CoreModel;

/**
 * Command to show the diagnostics window.
 *
 */
public class ShowDiagnosticsCommand implements Command {

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private ShowDiagnosticsCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return command to show the diagnostics gui
     */
    public static Command create() {
        return new ShowDiagnosticsCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // This only shows the window. Unlike the hide command, it never exits and never reads the
        // connection status.
        CoreModel.getInstance().getDiagnosticsUI().show();
    }
}
