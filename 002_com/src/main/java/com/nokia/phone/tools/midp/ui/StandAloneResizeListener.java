package com.nokia.phone.tools.midp.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the frame at its minimum size and the divider in place. */
class StandAloneResizeListener extends ComponentAdapter {
    private StandAlone frame;

    StandAloneResizeListener(StandAlone frame) {
        this.frame = frame;
    }

    public void componentResized(ComponentEvent e) {
        frame.handleResize(e);
    }
}
