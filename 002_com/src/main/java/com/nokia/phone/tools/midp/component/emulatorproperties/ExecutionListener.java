/*
 * Callbacks for the program an ExecutionProperty runs: before it runs, the command run, its
 * messages and error messages, and its exit value.
 */
package com.nokia.phone.tools.midp.component.emulatorproperties;

/** Hears about the program an ExecutionProperty runs. */
public interface ExecutionListener {
    void executionPending(ExecutionProperty property);

    void executed(ExecutionProperty property, String command);

    void executionInputMessage(ExecutionProperty property, String message);

    void executionErrorMessage(ExecutionProperty property, String message);

    void executionFinished(ExecutionProperty property, int exitValue);
}
