package com.nokia.registration.client.gui;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Closes the registration window when the panel's current screen turns null.
 */
class FrameCloseListener implements PropertyChangeListener {

    private final Window window;

    FrameCloseListener(Window window) {
        this.window = window;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() == null) {
            window.dispose();
        }
    }
}
