/*
 * Drains a device process's error stream on its own thread and hands each line to the
 * EmulatorManager singleton as an ERROR_MESSAGE_GENERATED event, tagged with the runner's device
 * and name. The manager forwards these to the tool manager's error messages.
 */
package com.nokia.phone.tools.midp.component.emulatormanager;

import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Reports each line a device's process writes to its error stream as an error message. */
class ProcessErrorReader extends Thread {
    private final Device.DeviceRunner runner;
    private final Process process;

    ProcessErrorReader(Device.DeviceRunner runner, Process process) {
        this.runner = runner;
        this.process = process;
        // The thread starts as soon as it is built, so callers must not call start again; Thread
        // would throw IllegalThreadStateException.
        start();
    }

    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // readLine returns null at end of stream, that is, once the process has closed its
            // error output.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                EmulatorManager.getEmulatorManager().fireEmulationEvent(new EmulationEvent(
                        Device.DeviceRunner.deviceOf(runner), EmulationEvent.ERROR_MESSAGE_GENERATED,
                        Device.DeviceRunner.nameOf(runner), line));
            }
            in.close();
        } catch (IOException e) {
            // the process has gone
        }
    }
}
