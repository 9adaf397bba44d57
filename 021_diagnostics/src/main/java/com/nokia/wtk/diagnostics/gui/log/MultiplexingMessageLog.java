package com.nokia.wtk.diagnostics.gui.log;

import com.nokia.wtk.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A message log that hands each message to all the logs added to it. One
 * instance per kind of message; the diagnostics program points the trace
 * output at them, and the log views add themselves.
 */
public class MultiplexingMessageLog implements MessageLog {

    public static final MultiplexingMessageLog DebugLog = new MultiplexingMessageLog();
    public static final MultiplexingMessageLog StatusLog = new MultiplexingMessageLog();
    public static final MultiplexingMessageLog WarningLog = new MultiplexingMessageLog();
    public static final MultiplexingMessageLog ErrorLog = new MultiplexingMessageLog();

    private final List logs = new ArrayList();

    public synchronized void addMessageLog(MessageLog log) {
        logs.add(log);
    }

    public synchronized void removeMessageLog(MessageLog log) {
        logs.remove(log);
    }

    private synchronized MessageLog[] getLogs() {
        return (MessageLog[]) logs.toArray(new MessageLog[logs.size()]);
    }

    public boolean isEnabled() {
        MessageLog[] l = getLogs();
        for (int i = 0; i < l.length; i++) {
            if (l[i].isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void println(String message) {
        MessageLog[] l = getLogs();
        for (int i = 0; i < l.length; i++) {
            if (l[i].isEnabled()) {
                l[i].println(message);
            }
        }
    }

    public void printStackTrace(Throwable t) {
        MessageLog[] l = getLogs();
        for (int i = 0; i < l.length; i++) {
            if (l[i].isEnabled()) {
                l[i].printStackTrace(t);
            }
        }
    }
}
