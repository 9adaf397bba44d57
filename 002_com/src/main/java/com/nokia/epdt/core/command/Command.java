package com.nokia.epdt.core.command;

/**
 * A command that the core controller takes from the command queue and executes.
 */
public interface Command {

    void execute();
}
