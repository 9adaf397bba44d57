package com.nokia.nmp.southwood.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

/** The TCK MIDlet in MicroEmulator fetches a suite from the test server and hands it on; needs a display. */
public class TckletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runMidpFetchesTheDescriptorAndArchiveAndInstallsThem() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> fetched = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/test/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            fetched.add(path);
            byte[] body = (path.endsWith(".jad") ? "MIDlet-Name: Hello\nMIDlet-Jar-URL: " + base + "hello.jar\n"
                : "archive").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        File jad = tmp.newFile("tcklet.jad");
        Files.writeString(jad.toPath(), "MIDlet-1: TCKlet, , com.nokia.nmp.southwood.test.tcklet\nMIDlet-Name: TCKlet\n"
            + "MIDlet-Version: 1.0\nMIDlet-Vendor: Nokia\nTCKlet-URL: " + base + "getNextApp\n");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            org.microemu.app.Main.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(),
                "com.nokia.nmp.southwood.test.tcklet"});
            tcklet midlet = null;
            for (int i = 0; i < 100 && midlet == null; i++) {
                Thread.sleep(100);
                midlet = (tcklet) MIDletBridge.getCurrentMIDlet();
            }
            System.setOut(new PrintStream(printed, true));
            // the user presses "Run MIDP" on the server text box
            midlet.commandAction((Command) field(midlet, "midpCommand"), (Displayable) field(midlet, "URLTextBox"));
        } finally {
            System.setOut(stdout);
            System.setProperty("user.home", home);
            server.stop(0);
        }
        assertEquals(List.of("/test/getNextApp.jad", "/test/hello.jar"), fetched);
        assertTrue(printed.toString(), printed.toString().contains("archive 7 bytes"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
