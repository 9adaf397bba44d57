/*
 * Waits on its own thread, started by the constructor, for a device's process to end. It then
 * reports EMULATOR_PROCESS_FINISHED with the exit value as text, for example "0".
 */
package com.nokia.phone.tools.midp.component.emulatormanager;

import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationEvent;

/** Reports the end of a device's process, with its exit value. */
class ProcessExitWatcher extends Thread {
    private final Device.DeviceRunner runner;
    private final Process process;

    ProcessExitWatcher(Device.DeviceRunner runner, Process process) {
        this.runner = runner;
        this.process = process;
        start();
    }

    public void run() {
        try {
            // waitFor blocks only this thread; if it is interrupted, no finish event is sent.
            int exit = process.waitFor();
            EmulatorManager.getEmulatorManager().fireEmulationEvent(new EmulationEvent(
                    Device.DeviceRunner.deviceOf(runner), EmulationEvent.EMULATOR_PROCESS_FINISHED,
                    Device.DeviceRunner.nameOf(runner), String.valueOf(exit)));
        } catch (InterruptedException e) {
            // not waited for
        }
    }
}
