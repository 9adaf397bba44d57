/*
 * Each time the About item is chosen, places the simulator's about dialog over the simulator
 * window and shows it.
 */
package com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The About menu item: shows the simulator's about dialog.
 */
class MenuListenerA implements ActionListener {

    private SimulatorBase simulator;

    MenuListenerA(SimulatorBase simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // Positioned before setVisible, so the dialog first appears already over the window.
        SimulatorBase.getDialog(simulator).setLocationRelativeTo(simulator);
        SimulatorBase.getDialog(simulator).setVisible(true);
    }
}
