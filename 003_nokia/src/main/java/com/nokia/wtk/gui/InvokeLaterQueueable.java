package com.nokia.wtk.gui;

import javax.swing.SwingUtilities;

/**
 * Work to run later on the event thread: queue() asks for a run, and any number of queue()
 * calls before it runs give one run of doRun().
 */
public abstract class InvokeLaterQueueable implements Runnable {
    private boolean queued = false;

    public abstract void doRun();

    public synchronized void queue() {
        if (!queued) {
            queued = true;
            SwingUtilities.invokeLater(this);
        }
    }

    public void run() {
        synchronized (this) {
            queued = false;
        }
        doRun();
    }
}
