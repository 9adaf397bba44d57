package com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Watches the processes of the host: every second it compares the running processes with those
 * it saw before and tells its listener of each process that started (with its executable) or
 * ended.
 */
public abstract class AbstractProductDetector implements Runnable {

    /** Stays false: only changes the flow of the detector's loops. */
    public static boolean debugMode = false;

    private static final long POLL_MILLIS = 1000;

    private NCFProductDetectorListener listener;

    /** The running processes: process id to executable path. */
    public abstract HashMap getProcesses();

    public void setListener(NCFProductDetectorListener listener) {
        this.listener = listener;
    }

    public void run() {
        HashMap known = new HashMap();
        while (true) {
            HashMap current = getProcesses();
            for (Iterator i = current.keySet().iterator(); i.hasNext();) {
                String pid = (String) i.next();
                if (!known.containsKey(pid)) {
                    listener.productStarted(pid, (String) current.get(pid));
                }
            }
            for (Iterator i = known.keySet().iterator(); i.hasNext();) {
                String pid = (String) i.next();
                if (!current.containsKey(pid)) {
                    listener.productStopped(pid);
                }
            }
            known = current;
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
