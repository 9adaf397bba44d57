package com.nokia.registration.client.gui;

import java.awt.Component;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Waits for a registration window that is not modal to close, on the event thread or off it.
 */
class RegistrationWindowLauncher {

    /** Made by the registration GUI for its window, which it positions itself. */
    RegistrationWindowLauncher(RegistrationGUI gui, Component parent) {
    }

    /** Returns once the window has been closed. */
    void waitForClose(Window window) {
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        window.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                loop.exit();
            }
        });
        if (window.isDisplayable()) {
            loop.enter();
        }
    }
}
