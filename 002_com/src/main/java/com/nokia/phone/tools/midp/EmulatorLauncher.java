/*
 * Starts the command as a process and gives each of its two output streams a reader thread, which
 * fires one emulation event per line under the emulator's name; the constructor returns without
 * waiting for the process. If the process cannot be started, a single error event names the
 * emulator and the cause.
 */
package com.nokia.phone.tools.midp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runs an emulator command and passes its output lines to the EmulatorTool's listeners: standard
 * output as messages, standard error as error messages.
 */
class EmulatorLauncher {
    EmulatorLauncher(EmulatorTool tool, String emulatorName, String[] command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            relay(tool, emulatorName, process.getInputStream(), EmulatorTool.INPUT_MESSAGE);
            relay(tool, emulatorName, process.getErrorStream(), EmulatorTool.ERROR_MESSAGE);
        } catch (Exception e) {
            EmulatorTool.fireEmulationEvent(tool, EmulatorTool.ERROR_MESSAGE,
                "Cannot start " + emulatorName + ": " + e.getMessage(), emulatorName);
        }
    }

    /**
     * Each stream gets its own thread, so a full pipe on one cannot block the emulator while the
     * other is being read.
     */
    private static void relay(final EmulatorTool tool, final String emulatorName, final InputStream in, final int kind) {
        Thread t = new Thread("EmulatorLauncher " + emulatorName) {
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    for (String line; (line = reader.readLine()) != null;) {
                        EmulatorTool.fireEmulationEvent(tool, kind, line, emulatorName);
                    }
                } catch (Exception e) {
                    // the emulator has gone
                } finally {
                    try {
                        in.close();
                    } catch (Exception e) {
                        // already closed
                    }
                }
            }
        };
        // Daemon threads, so the readers of a running emulator do not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }
}
