package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A tool menu item of the simulator window (run, UI, help, J2ME, file manager): runs the item's
 * command through the platform shell.
 */
class MenuListenerR implements ActionListener {

    private SimulatorBase simulator;

    MenuListenerR(SimulatorBase simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        simulator.launchExternal(e.getActionCommand());
    }
}
