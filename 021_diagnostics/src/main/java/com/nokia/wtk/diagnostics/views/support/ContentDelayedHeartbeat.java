package com.nokia.wtk.diagnostics.views.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * One timer for the summary views: every second, on the event thread, each
 * listener is told to show the activity since the last beat.
 */
public class ContentDelayedHeartbeat implements ActionListener {

    /** A summary that is refreshed at each beat. */
    public interface HeartbeatListener {
        public void beat();
    }

    private static final int PERIOD = 1000;
    private static ContentDelayedHeartbeat instance;

    private final List listeners = new ArrayList();
    private final Timer timer = new Timer(PERIOD, this);

    private ContentDelayedHeartbeat() {
    }

    public static synchronized ContentDelayedHeartbeat getContentDelayedHeartbeat() {
        if (instance == null) {
            instance = new ContentDelayedHeartbeat();
        }
        return instance;
    }

    public synchronized void addContentHeartbeatListener(HeartbeatListener l) {
        listeners.add(l);
        timer.start();
    }

    public synchronized void removeContentHeartbeatListener(HeartbeatListener l) {
        listeners.remove(l);
        if (listeners.isEmpty()) {
            timer.stop();
        }
    }

    public void actionPerformed(ActionEvent e) {
        HeartbeatListener[] ls;
        synchronized (this) {
            ls = (HeartbeatListener[]) listeners.toArray(new HeartbeatListener[listeners.size()]);
        }
        for (int i = 0; i < ls.length; i++) {
            ls[i].beat();
        }
    }
}
