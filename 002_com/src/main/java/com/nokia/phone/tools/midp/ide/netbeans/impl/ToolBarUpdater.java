package com.nokia.phone.tools.midp.ide.netbeans.impl;

/** Scheduled at start, after the owner frame: fills the NDS toolbar with the tools' actions. */
class ToolBarUpdater implements Runnable {

    private final NDSIntegrationImpl impl;

    ToolBarUpdater(NDSIntegrationImpl impl) {
        this.impl = impl;
    }

    public void run() {
        impl.updateToolBar();
    }
}
