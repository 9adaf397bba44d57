/*
 * Runs the install action with an InstallerProxy built from a variable map while user.home points
 * at the temporary folder, so the properties file it writes lands there. The file is then read
 * back to check the proxy settings. The first test also checks that an existing key survives the
 * update.
 */
package com.nokia.wtk.install;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateConfigFileActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void seedsTheUpdateClientsProxyKeepingItsOtherSettings() throws Exception {
        // user.home is a JVM-wide property, so it is restored in finally even if install throws.
        String home = System.getProperty("user.home");
        // The file the action updates, relative to user.home.
        File config = new File(tmp.getRoot(), ".Nokia/um/UMClient.properties");
        config.getParentFile().mkdirs();
        Properties before = new Properties();
        // A key the action does not set, used to prove existing settings are kept.
        before.setProperty("um.serverAddress", "http://127.0.0.1:1/um");
        try (FileOutputStream out = new FileOutputStream(config)) {
            before.store(out, null);
        }
        Map<String, Object> v = new HashMap<>();
        v.put("PROXY_AVAILABLE", "1");
        // A host:port value must be split into separate host and port properties.
        v.put("PROXY_HOST", "proxy.test:3128");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            new UpdateConfigFileAction().install(new InstallerProxy(v, null));
        } finally {
            System.setProperty("user.home", home);
        }
        Properties after = new Properties();
        try (FileInputStream in = new FileInputStream(config)) {
            after.load(in);
        }
        assertEquals("true", after.getProperty("um.proxyOn"));
        assertEquals("proxy.test", after.getProperty("um.proxyHost"));
        assertEquals("3128", after.getProperty("um.proxyPort"));
        assertEquals("http://127.0.0.1:1/um", after.getProperty("um.serverAddress"));
    }

    @Test
    public void proxyWithoutAPortIsStillWritten() throws Exception {
        String home = System.getProperty("user.home");
        // Only the directories are created here; the properties file itself is left for the action
        // to write.
        File config = new File(tmp.getRoot(), ".Nokia/um/UMClient.properties");
        config.getParentFile().mkdirs();
        Map<String, Object> v = new HashMap<>();
        v.put("PROXY_AVAILABLE", "1");
        // With no colon there is no port to split off, yet the proxy must still be switched on and
        // its host written.
        v.put("PROXY_HOST", "proxy.test");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            new UpdateConfigFileAction().install(new InstallerProxy(v, null));
        } finally {
            System.setProperty("user.home", home);
        }
        Properties after = new Properties();
        try (FileInputStream in = new FileInputStream(config)) {
            after.load(in);
        }
        assertEquals("true", after.getProperty("um.proxyOn"));
        assertEquals("proxy.test", after.getProperty("um.proxyHost"));
    }
}
