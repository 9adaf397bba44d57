package com.nokia.phone.sdk.concept.deviceview;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A part of the simulator window (the phone's skin, its display) whose key and mouse events go to
 * the event dispatcher set on it first.
 */
public class DeviceView extends JComponent {

    private EventDispatcher dispatcher;

    public DeviceView() {
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
        setFocusable(true);
    }

    public void setEventDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected void processKeyEvent(KeyEvent e) {
        if (dispatcher == null || !dispatcher.processKeyEvent(e)) {
            super.processKeyEvent(e);
        }
    }

    protected void processMouseEvent(MouseEvent e) {
        if (dispatcher == null || !dispatcher.processMouseEvent(e)) {
            super.processMouseEvent(e);
        }
    }
}
