/*
 * Runs a product instance's executable as a child process whose working directory is the product
 * home. It marks the instance started once exec succeeds, and clears the mark when the process
 * ends or the launch fails.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.process;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Launches the executable of a product instance in the product's home directory and waits for it
 * to end; the instance counts as started while it runs.
 */
public class ProcessThread extends Thread {

    private final NCFProcessInfo processInfo;

    public ProcessThread(NCFProcessInfo processInfo) {
        super("product " + processInfo.getProductId());
        this.processInfo = processInfo;
        setDaemon(true);
    }

    public void run() {
        try {
            Process p = Runtime.getRuntime().exec(new String[] {processInfo.getExecutablePath()}, null,
                new File(processInfo.getProductData().getProductHome()));
            // Set only after exec returns, so a failed launch never marks the instance started.
            processInfo.setStarted(true);
            // Both output streams are read on their own daemon threads, since an unread full pipe
            // could stall the child and keep waitFor from returning.
            drain(p.getInputStream());
            drain(p.getErrorStream());
            p.waitFor();
            p.getOutputStream().close();
        } catch (Exception e) {
            System.out.println("NCFProcessInfo: starting " + processInfo.getExecutablePath() + " failed: " + e);
        }
        // Reached after a normal end and after any exception alike.
        processInfo.setStarted(false);
    }

    private static void drain(final InputStream in) {
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    while (in.read(buf) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }
}
