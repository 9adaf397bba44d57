/*
 * Runs InstallationRegistryManager's install and uninstall against a registry XML file in a
 * temporary folder. The installer variables name the registry file and an update file inside the
 * install directory that holds the product to add. They also give the product's name, executable
 * and executable path. The inline DTD makes every registry validating. The tests check that
 * install merges the product and fills in its paths, that uninstall removes only that product,
 * that an invalid registry is reported and left unchanged, and that a CDATA executable survives
 * the rewrite.
 */
package com.nokia.nmit.installer.registrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallationRegistryManagerTest {

    /**
     * Every registry string carries this internal DTD. A product missing any of its four children,
     * or with them out of order, makes the file invalid, which the second test uses.
     */
    private static final String DTD = "<!DOCTYPE registry [<!ELEMENT registry (product)*>"
        + "<!ELEMENT product (name, version, executable, location)><!ELEMENT name (#PCDATA)>"
        + "<!ELEMENT version (#PCDATA)><!ELEMENT executable (#PCDATA)><!ELEMENT location (#PCDATA)>"
        + "<!ATTLIST product type CDATA #IMPLIED>]>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a valid registry with one product of version 1.0, whose executable and location are
     * both "-".
     */
    private static String registry(String name) {
        return "<?xml version=\"1.0\"?>" + DTD + "<registry><product><name>" + name + "</name><version>1.0</version>"
            + "<executable>-</executable><location>-</location></product></registry>";
    }

    /**
     * INSTALLATION_REGISTRY_UPDATE is a bare file name looked up inside USER_INSTALL_DIR. The
     * executable path uses the $USER_INSTALL_DIR$ variable form, which install expands.
     */
    private Map<String, Object> variables(File installDir, File registry) {
        Map<String, Object> v = new HashMap<>();
        v.put("USER_INSTALL_DIR", installDir.getPath());
        v.put("INSTALLATION_REGISTRY_UPDATE", "update.xml");
        v.put("INSTALLATION_REGISTRY_FILE", registry.getPath());
        v.put("INSTALLATION_REGISTRY_NAME", "Nokia SDK");
        v.put("INSTALLATION_REGISTRY_EXECUTABLE", "sdk");
        v.put("INSTALLATION_REGISTRY_EXECUTABLE_PATH", "$USER_INSTALL_DIR$/bin");
        return v;
    }

    @Test
    public void installAddsTheProductWithItsLocationAndUninstallRemovesIt() throws Exception {
        File installDir = tmp.newFolder("sdk");
        File registry = tmp.newFile("registry.xml");
        Files.writeString(registry.toPath(), registry("Other Tool"));
        Files.writeString(new File(installDir, "update.xml").toPath(), registry("Nokia SDK"));
        // The same log file goes to install and to the uninstaller proxy; uninstall is handed
        // nothing else.
        File log = new File(tmp.getRoot(), "registrar.log");

        new InstallationRegistryManager().install(new InstallerProxy(variables(installDir, registry), log));
        String after = Files.readString(registry.toPath());
        assertTrue(after, after.contains("Other Tool") && after.contains("Nokia SDK"));
        // The location is the install directory joined with the executable name by the platform
        // separator, so for an install directory /t/sdk it reads /t/sdk/sdk.
        assertTrue(after, after.contains(installDir.getPath() + File.separator + "sdk"));
        // $USER_INSTALL_DIR$ in the executable path is replaced by the install directory, and the
        // "/bin" written after it is kept as written.
        assertTrue(after, after.contains(installDir.getPath() + "/bin"));

        new InstallationRegistryManager().uninstall(new UninstallerProxy(log));
        String removed = Files.readString(registry.toPath());
        assertTrue(removed.contains("Other Tool"));
        assertFalse(removed, removed.contains("Nokia SDK"));
    }

    @Test
    public void anInvalidRegistryIsLeftAsItWasAndReported() throws Exception {
        File installDir = tmp.newFolder("sdk");
        File registry = tmp.newFile("registry.xml");
        // This product has only a name, so the DTD rejects the file.
        String invalid = "<?xml version=\"1.0\"?>" + DTD + "<registry><product><name>x</name></product></registry>";
        Files.writeString(registry.toPath(), invalid);
        Files.writeString(new File(installDir, "update.xml").toPath(), registry("Nokia SDK"));
        try {
            new InstallationRegistryManager().install(new InstallerProxy(variables(installDir, registry),
                new File(tmp.getRoot(), "registrar.log")));
            fail();
        } catch (NonfatalInstallException e) {
            // The failure surfaces as a nonfatal installer exception whose message starts with
            // "Error: ".
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error: "));
        }
        // The registry must still hold exactly the text written before install.
        assertEquals(invalid, Files.readString(registry.toPath()));
    }

    @Test
    public void installKeepsAnExecutableWrittenAsCdata() throws Exception {
        File installDir = tmp.newFolder("sdk");
        File registry = tmp.newFile("registry.xml");
        // The other product's executable is a CDATA section holding a raw ampersand. After the
        // rewrite the text is kept, escaped as &amp;.
        Files.writeString(registry.toPath(), "<?xml version=\"1.0\"?>" + DTD + "<registry><product><name>Other Tool</name>"
            + "<version>1.0</version><executable><![CDATA[tools & more]]></executable><location>-</location></product></registry>");
        Files.writeString(new File(installDir, "update.xml").toPath(), registry("Nokia SDK"));

        new InstallationRegistryManager().install(new InstallerProxy(variables(installDir, registry),
            new File(tmp.getRoot(), "registrar.log")));
        String after = Files.readString(registry.toPath());
        assertTrue(after, after.contains("tools &amp; more") && after.contains("Nokia SDK"));
    }
}
