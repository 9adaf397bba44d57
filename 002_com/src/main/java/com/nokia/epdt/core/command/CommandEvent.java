package com.nokia.epdt.core.command;

/**
 * This event represents the execution of a command.
 *
 */
public class CommandEvent {
    private final Command command;

    /**
     * PRIVATE CONSTRUCTOR.
     *
     * @param command the command to execute
     */
    private CommandEvent(Command command) {
        // The command is stored as given. Nothing is checked here, so a null command is kept and
        // returned by getCommand.
        this.command = command;
    }

    /**
     * Retrieves a new event.
     *
     * @param command the command to execute
     * @return event of the execution of a command
     */
    public static CommandEvent create(Command command) {
        return new CommandEvent(command);
    }

    /**
     * Retrieves the command
     * @return the command
     */
    public Command getCommand() {
        return this.command;
    }
}
