package com.nokia.wtk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A started program: its output and error output are copied, line by line, to the given
 * writers (or dropped when a writer is null), and listeners are told when it has ended.
 */
public class SubProcess {

    /** Told when the process has ended and its output is copied. */
    public interface Listener {
        void processDone(SubProcess process);
    }

    private final Process process;
    private final List listeners = new ArrayList();
    private boolean done;

    public SubProcess(Process process) {
        this(process, (PrintWriter) null, (PrintWriter) null);
    }

    public SubProcess(Process process, PrintStream out, PrintStream err) {
        this(process, (out != null) ? new PrintWriter(out, true) : null,
             (err != null) ? new PrintWriter(err, true) : null);
    }

    public SubProcess(Process process, PrintWriter out, PrintWriter err) {
        this.process = process;
        final Thread outPump = pump(process.getInputStream(), out, "out");
        final Thread errPump = pump(process.getErrorStream(), err, "err");
        Thread watcher = new Thread("SubProcess watcher") {
            public void run() {
                try {
                    SubProcess.this.process.waitFor();
                    outPump.join();
                    errPump.join();
                } catch (InterruptedException e) {
                    // ends the watch
                }
                finish();
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    private static Thread pump(final InputStream in, final PrintWriter to, String name) {
        Thread t = new Thread("SubProcess " + name) {
            public void run() {
                BufferedReader lines = new BufferedReader(new InputStreamReader(in));
                try {
                    // a line at a time through println, the form BCLIDevice's reply parser reads
                    for (String line; (line = lines.readLine()) != null;) {
                        if (to != null) {
                            to.println(line);
                            to.flush();
                        }
                    }
                } catch (IOException e) {
                    // the stream closed with the process
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void finish() {
        Listener[] ls;
        synchronized (this) {
            done = true;
            ls = (Listener[]) listeners.toArray(new Listener[listeners.size()]);
            listeners.clear();
        }
        for (int i = 0; i < ls.length; i++) {
            ls[i].processDone(this);
        }
    }

    /** Adds a listener; if the process has already ended, it is told at once. */
    public void addListener(Listener l) {
        synchronized (this) {
            if (!done) {
                listeners.add(l);
                return;
            }
        }
        l.processDone(this);
    }

    public synchronized boolean isAlive() {
        return !done;
    }

    /** The process's standard input. */
    public OutputStream getOutputStream() {
        return process.getOutputStream();
    }

    public void kill() {
        process.destroy();
    }
}
