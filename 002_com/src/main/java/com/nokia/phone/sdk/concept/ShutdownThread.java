package com.nokia.phone.sdk.concept;

/**
 * Lets the simulator's exit go on when the device's VM has not answered the stop within five seconds.
 */
class ShutdownThread extends Thread {

    private SimulatorBase simulator;

    ShutdownThread(SimulatorBase simulator) {
        this.simulator = simulator;
        setDaemon(true);
    }

    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            return;
        }
        SimulatorBase.getExitHook().release();
    }
}
