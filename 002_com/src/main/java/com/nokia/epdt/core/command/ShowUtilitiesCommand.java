package com.nokia.epdt.core.command;

import com.nokia.epdt.core.model.CoreModel;

/**
 * Command to show the utilities window.
 *
 */
public class ShowUtilitiesCommand implements Command {

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private ShowUtilitiesCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return command to show the utilities gui
     */
    public static Command create() {
        return new ShowUtilitiesCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // This only shows the window. Unlike the hide command, it never exits and never reads the
        // connection status.
        CoreModel.getInstance().getUtilitiesUI().show();
    }
}
