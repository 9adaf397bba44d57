package com.nokia.epdt.core.command;

/**
 * A listener that fires on the execution of a command.
 *
 */
public interface CommandListener {

    /**
     * Performs the execution of a command.
     *
     * @param commandEvent the event that contains the command to execute
     */
    public void commandPerformed(CommandEvent commandEvent);
}
