package com.nokia.epdt.core.command;

import com.nokia.epdt.core.model.CoreModel;

/**
 * Command to show the preferences window.
 *
 */
public class ShowPreferencesCommand implements Command {

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private ShowPreferencesCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return command to show the hidden preferences gui
     */
    public static Command create() {
        return new ShowPreferencesCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // This only shows the window. Unlike the hide command, it never exits and never reads the
        // connection status.
        CoreModel.getInstance().getPreferencesUI().show();
    }
}
