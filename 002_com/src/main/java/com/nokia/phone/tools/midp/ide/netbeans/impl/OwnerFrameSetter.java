package com.nokia.phone.tools.midp.ide.netbeans.impl;

import com.nokia.phone.tools.midp.mm.ToolManager;

/** Scheduled at start: the IDE's main window becomes the owner of the tools' dialogs. */
class OwnerFrameSetter implements Runnable {

    private final NDSIntegrationImpl impl;

    OwnerFrameSetter(NDSIntegrationImpl impl) {
        this.impl = impl;
    }

    public void run() {
        ToolManager.getToolManager().setOwnerFrame(NDSIntegrationImpl.mainFrameOf(impl));
    }
}
