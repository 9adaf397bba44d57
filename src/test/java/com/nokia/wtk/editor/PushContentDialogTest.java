package com.nokia.wtk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.gui.DeployPanel;

public class PushContentDialogTest {

    @Test(timeout = 60000)
    public void siMessageIsCompiledAndPushedToEveryFakeDevice() throws Exception {
        new StubEnv();   // the application environment, as PushContentDialog.main has it
        StringWriter log = new StringWriter();
        Log.initDefaults();
        Log.addDebugWriter(log);
        File si = File.createTempFile("news", ".si");
        si.deleteOnExit();
        Files.write(si.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\""
            + " \"http://www.wapforum.org/DTD/si.dtd\">\n<si><indication href=\"http://127.0.0.1/news.wml\""
            + " si-id=\"n1\" action=\"signal-high\">Fresh news</indication></si>\n").getBytes("UTF-8"));

        // the push dialog of an SI tab in EditorsApp -fake: its device system is the deploy panel
        PushContentDialog dialog = new PushContentDialog(DeployPanel.getFakeDeployPanel(), null);
        dialog.setSourceFile(si);
        dialog.load();
        dialog.pushCurrentMessage();

        // each running fake device (7110, 6220, 5330) is handed the compiled message as a file
        Matcher loaded = Pattern.compile(": loading (\\S+)").matcher(log.toString());
        int devices = 0;
        while (loaded.find()) {
            byte[] sic = Files.readAllBytes(new File(loaded.group(1)).toPath());
            assertEquals(0x05, sic[1]);   // WBXML public id of SI 1.0
            devices++;
        }
        assertEquals(log.toString(), 3, devices);
    }
}
