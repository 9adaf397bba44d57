/*
 * Turns the window's close request into a call to the simulator's exit(), which carries out the
 * shutdown.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the simulator's window exits the simulator.
 */
class SimulatorWindowListener extends WindowAdapter {

    private SimulatorBase simulator;

    SimulatorWindowListener(SimulatorBase simulator) {
        this.simulator = simulator;
    }

    public void windowClosing(WindowEvent e) {
        simulator.exit();
    }
}
