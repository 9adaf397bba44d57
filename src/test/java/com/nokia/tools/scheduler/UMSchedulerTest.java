/*
 * Checks that the scheduler's main launches the update client only when the last run recorded in
 * ~/.Nokia/um/UMClient.properties lies further back than the configured interval. Each check
 * writes a fresh properties file under a temporary home and points user.home, um.clientCommand and
 * um.clientDir at it. It then runs main on its own thread and watches for the folder that the
 * client command creates.
 */
package com.nokia.tools.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UMSchedulerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the scheduler with its last run the given days ago; true if it started the client. */
    private boolean startsTheClient(long daysAgo) throws Exception {
        return startsTheClient(daysAgo, "um.schedulerIntervalDay=14\n");
    }

    private boolean startsTheClient(long daysAgo, String intervals) throws Exception {
        File home = tmp.newFolder();
        File um = new File(home, ".Nokia/um");
        um.mkdirs();
        // daysAgo is a long, so the whole product is computed as a long; 20 days back is
        // 1,728,000,000 ms before now.
        long lastRun = System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000;
        Files.writeString(new File(um, "UMClient.properties").toPath(), "um.schedulerOn=true\n"
            + intervals + "um.schedulerLastRunTime=" + lastRun + "\n");
        File started = new File(tmp.getRoot(), "started");
        // Removing the marker first keeps a folder left by an earlier call from counting as a new
        // start.
        started.delete();
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        // The client command is a mkdir of the marker, so the folder appearing is the sign that
        // the client was launched.
        System.setProperty("um.clientCommand", "mkdir " + started.getPath());
        System.setProperty("um.clientDir", tmp.getRoot().getPath());
        try {
            Thread scheduler = new Thread(() -> UMScheduler.main(new String[0]));
            // As a daemon thread, a scheduler that keeps running after the check does not keep the
            // JVM alive.
            scheduler.setDaemon(true);
            scheduler.start();
            // Polls up to 30 times at 100 ms, about 3 s, and stops as soon as the marker exists.
            for (int i = 0; i < 30 && !started.exists(); i++) {
                Thread.sleep(100);
            }
            return started.isDirectory();
        } finally {
            // Only user.home is put back; the command and directory properties stay set, and the
            // next call sets them again.
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    public void startsTheClientOnlyOnceTheIntervalHasPassed() throws Exception {
        assertTrue(startsTheClient(20));
        assertFalse(startsTheClient(1));
        // intervals that are no numbers fall back to 14 days and 24 hours
        assertTrue(startsTheClient(20, "um.schedulerIntervalDay=x\num.schedulerCheckIntervalHour=x\n"));
    }
}
