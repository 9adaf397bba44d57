/*
 * Runs SpaceReporter with the temporary folder as install directory and three folder variables,
 * then reads the figures it writes back into the installer variables. Folder 1 needs 1 MiB, and
 * folder 2 needs more than any disk holds. The reporter records usable space per folder in bytes
 * and in MB, marks and drops the folder that does not fit, and reports the additional space still
 * required.
 */
package com.nokia.nmit.installer.spacereporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpaceReporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reportsTheSpaceOfEachFolderAndDropsTheOneThatDoesNotFit() throws Exception {
        String dir = tmp.getRoot().getPath();
        Map<String, Object> v = new HashMap<>();
        v.put("USER_INSTALL_DIR", dir);
        v.put("USER_MAGIC_FOLDER_1", dir + "/a");
        v.put("USER_MAGIC_FOLDER_2", dir + "/b");
        v.put("USER_MAGIC_FOLDER_3", dir + "/c");
        v.put("REQ_SPACE_FOR_UMF_1", "1048576");
        // Long.MAX_VALUE bytes can never be free, so folder 2 must be refused.
        v.put("REQ_SPACE_FOR_UMF_2", Long.toString(Long.MAX_VALUE));
        new SpaceReporter().install(new InstallerProxy(v, null));

        long free = new File(dir).getUsableSpace();
        // Free space can change while the test runs, so the reported figure only has to lie within
        // 64 MB (64 << 20 bytes) of a fresh reading.
        assertTrue(Math.abs(Long.parseLong((String) v.get("AVAIL_SPACE_FOR_UMF_1")) - free) < (64 << 20));
        assertTrue(((String) v.get("AVAIL_SPACE_FOR_UMF_1_MB")).endsWith(" MB"));
        // A folder that fits gets no ENUF flag at all, and only the failing one is set to false.
        assertNull(v.get("ENUF_SPACE_FOR_UMF_1"));
        assertEquals("false", v.get("ENUF_SPACE_FOR_UMF_2"));
        assertEquals("Do Not Install", v.get("USER_MAGIC_FOLDER_2"));
        // Only folder 1's 1048576 bytes remain once folder 2 is dropped, and folder 3 has no
        // requirement set.
        assertEquals("1048576", v.get("DEVELOPER_DISK_SPACE_ADDITIONAL"));
        assertEquals(dir, v.get("USER_INSTALL_DIR"));
    }
}
