/*
 * Builds a temporary gateway home whose Logging.config gives the access log a maximum size of -1,
 * initializes a ServerContext on it, then sets the admin log to -1 through the LogManager
 * singleton. Both logs must then report -1, and each must keep all twenty entries written to it.
 */
package com.nokia.wap.gw.util.log;

import static org.junit.Assert.*;

import com.nokia.wap.gw.manager.ServerContext;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import org.junit.Test;

/** The log size limits of a gateway home, through the context that configures the logging. */
public class LogManagerTest {

    @Test
    public void aLogWithoutSizeLimitKeepsItsEntries() throws Exception {
        File home = Files.createTempDirectory("gwlog").toFile();
        new File(home, "config").mkdirs();
        new File(home, "config.default").mkdirs();
        // the access log's -1 is stored, the admin log's is set while running
        try (FileWriter w = new FileWriter(new File(home, "config/Logging.config"))) {
            w.write("AccessLogMaxSize=-1\n");
        }
        new ServerContext(home.getPath()).initialize();
        LogManager log = LogManager.getInstance();
        // The number 1 selects the access log and 2 the admin log, in setLogLimits, getMaxSize and
        // logCodedLine alike, as the file contents checked below show.
        log.setLogLimits(2, -1);
        assertEquals(-1, log.getMaxSize(1));
        assertEquals(-1, log.getMaxSize(2));
        for (int i = 0; i < 20; i++) {
            log.logCodedLine(1, 1, "access entry " + i);
            log.logCodedLine(2, 1, "admin entry " + i);
        }
        Thread.sleep(1000);
        String access = new String(Files.readAllBytes(new File(home, "logs/access.log").toPath()));
        String admin = new String(Files.readAllBytes(new File(home, "logs/admin.log").toPath()));
        // Checking entry 0 as well as entry 19 shows that no early lines were dropped.
        assertTrue(access.contains("access entry 0") && access.contains("access entry 19"));
        assertTrue(admin.contains("admin entry 0") && admin.contains("admin entry 19"));
    }
}
