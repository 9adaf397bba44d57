package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.event.ToolEvent;
import com.nokia.phone.tools.midp.event.ToolListener;
import com.nokia.phone.tools.midp.mm.ToolManager;

/** Brings the tools' enabled states up to date after each tool event. */
class StandAloneToolListener implements ToolListener {
    StandAloneToolListener(StandAlone frame) {
    }

    public void toolSignaled(ToolEvent e) {
        ToolManager.getToolManager().updateStates();
    }
}
