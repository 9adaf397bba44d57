package com.nokia.epdt.core.command;

/**
 * Default command which does nothing.
 *
 */
public class DefaultCommand implements Command {
    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private DefaultCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return default command.
     */
    public static Command create() {
        // CommandFactory falls back to this command. Executing it has no effect.
        return new DefaultCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // empty
    }
}
