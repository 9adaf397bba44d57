package com.nokia.wtk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.gui.DeployPanel;
import com.nokia.wtk.util.PropertySet;

/** Push from the SI push dialog to the stand-in handset SDK (stubs/sdk/make-handset-sdk.sh). */
public class PushContentDialogTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void siMessageIsCompiledAndPushedToTheRunningEmulator() throws Exception {
        File sdk = temp.newFolder("sdk");
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        System.setProperty("nokia.registry-pointer.dir", sdk.getPath());
        new StubEnv();   // the application environment, as PushContentDialog.main has it
        StringWriter log = new StringWriter();
        Log.initDefaults();
        Log.addDebugWriter(log);
        File si = temp.newFile("news.si");
        Files.write(si.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\""
            + " \"http://www.wapforum.org/DTD/si.dtd\">\n<si><indication href=\"http://127.0.0.1/news.wml\""
            + " si-id=\"n1\" action=\"signal-high\">Fresh news</indication></si>\n").getBytes("UTF-8"));

        // the deploy panel starts the SDK's emulator as the editor suite's autostart does
        DeployPanel panel = DeployPanel.getInstance();
        PropertySet startList = new PropertySet();
        startList.addProperty("0.sdk-name", String.class, "Handset 3300", true);
        PropertySet prefs = new PropertySet();
        prefs.addProperties("deploy-active-list", startList, true);
        panel.autostart(prefs, true);
        while (!panel.isAnyDeviceActive()) {
            Thread.sleep(200);
        }
        try {
            PushContentDialog dialog = new PushContentDialog(panel, null);
            dialog.setSourceFile(si);
            dialog.load();
            dialog.pushCurrentMessage();

            // the emulator is handed the compiled message as a file, and its BCLI answers the load
            Matcher pushed = Pattern.compile("Pushing to .* (\\S+)").matcher(log.toString());
            assertTrue(log.toString(), pushed.find());
            assertEquals(0x05, Files.readAllBytes(new File(pushed.group(1)).toPath())[1]);   // WBXML public id of SI 1.0
            assertFalse(log.toString(), log.toString().contains("devices failed"));
        } finally {
            panel.close(false);
        }
    }
}
