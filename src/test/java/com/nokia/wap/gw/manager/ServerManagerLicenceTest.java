/*
 * Builds a minimal home with an empty ServerManager configuration and an empty data/licenses.txt,
 * then constructs `ServerManager`. The construction must throw `ManagerException`, whose embedded
 * exception is a `LicensingException` with error code 2410.
 */
package com.nokia.wap.gw.manager;

import static org.junit.Assert.*;

import com.nokia.wap.gw.util.license.LicensingException;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The full edition's start, as Launcher runs it, ends at the licence check, which the licence stand-in refuses. */
public class ServerManagerLicenceTest {
    @Test
    public void startEndsAtTheRefusedLicence() throws Exception {
        File home = Files.createTempDirectory("gwfull").toFile();
        new File(home, "config").mkdirs();
        new File(home, "config.default").mkdirs();
        new File(home, "data").mkdirs();
        new File(home, "config/ServerManager.config").createNewFile();
        new File(home, "data/licenses.txt").createNewFile();
        try {
            new ServerManager(new DefaultComponentRegistrar(), home.getPath(), false);
            fail("the gateway started without a licence");
        } catch (ManagerException e) {
            // If the embedded exception is of another type, the cast throws `ClassCastException`
            // and the test fails.
            LicensingException refusal = (LicensingException) e.getEmbeddedException();
            assertEquals(2410, refusal.getErrorCode());
        }
    }
}
