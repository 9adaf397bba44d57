package com.nokia.wtk.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NativeSupportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The toolsup library loads, so callers get the service; a document that can't be opened is their IOException. */
    @Test
    public void serviceIsThereAndAFailedOpenReachesTheCaller() throws IOException {
        NativeService service = NativeSupport.getInstance();
        assertNotNull("no toolsup library", service);
        try {
            service.openDocument(new File(tmp.getRoot(), "NWGS4.0UserGuide.pdf").getPath());
            fail("opened a missing document");
        } catch (IOException expected) {
        }
    }
}
