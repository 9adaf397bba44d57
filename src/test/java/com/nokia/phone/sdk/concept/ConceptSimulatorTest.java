package com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The concept simulator starts from its configuration file and stops, as the README says, where it
 * reads the skin list under a blanked hidden name; needs a display.
 */
public class ConceptSimulatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startReadsTheConfigurationAndStopsAtTheBlankedSkinName() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = tmp.newFile("concept.xml");
        Files.writeString(file.toPath(), "<configuration><about_info><revision text=\"1.0\"/></about_info></configuration>");
        try {
            ConceptSimulator.main(new String[] {file.getPath()});
            fail("the skin list's name is a blanked hidden string");
        } catch (ArrayIndexOutOfBoundsException e) {
            assertEquals("getSkinCount", e.getStackTrace()[1].getMethodName());
        }
        assertEquals("1.0", SimulatorBase.getConfigurationBase().getConfigRoot().getChild("about_info")
            .getChild("revision").getAttributeValue("text"));
    }
}
