/*
 * Starts a loopback HTTP server as the test server and writes a descriptor for the TCK MIDlet that
 * points at it. It then launches the emulator's main class through a class loader that puts the
 * emulator jars first. Once the emulator reports a current MIDlet, the test calls that MIDlet's
 * commandAction with its own Run command and text box, read by reflection, as a key press would.
 * The server records each requested path. The test expects the suite's descriptor and then its
 * archive to be fetched, and the archive size to appear in what the MIDlet prints.
 */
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
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TCK MIDlet in MicroEmulator fetches a suite from the test server and hands it on; needs a display.
 * MicroEmulator runs as the README starts it, its jars ahead of the build's classes, whose own
 * javax.microedition.lcdui (the concept device's) it must not take.
 */
public class TckletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runMidpFetchesTheDescriptorAndArchiveAndInstallsThem() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> fetched = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port. base is built from it before the handler exists because the
        // descriptor body must name the archive's full URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/test/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            fetched.add(path);
            // Any .jad path gets a descriptor whose MIDlet-Jar-URL points back at this server, and
            // every other path gets the 7-byte body "archive", which is the size checked at the
            // end.
            byte[] body = (path.endsWith(".jad") ? "MIDlet-Name: Hello\nMIDlet-Jar-URL: " + base + "hello.jar\n"
                : "archive").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        File jad = tmp.newFile("tcklet.jad");
        // TCKlet-URL gives the base the MIDlet fetches from. The first request it makes is for
        // getNextApp.jad under that base.
        Files.writeString(jad.toPath(), "MIDlet-1: TCKlet, , com.nokia.nmp.southwood.test.tcklet\nMIDlet-Name: TCKlet\n"
            + "MIDlet-Version: 1.0\nMIDlet-Vendor: Nokia\nTCKlet-URL: " + base + "getNextApp\n");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        String home = System.getProperty("user.home");
        // user.home is pointed into the temporary folder so whatever the emulator keeps under the
        // home directory lands there. It is restored in finally.
        System.setProperty("user.home", tmp.getRoot().getPath());
        ClassLoader loader = microEmulatorFirst();
        // Setting the context loader too means code that loads classes through it also sees the
        // emulator-first order.
        Thread.currentThread().setContextClassLoader(loader);
        try {
            // Runs main with arguments that use the system class loader, take properties from the
            // descriptor and start the tcklet class.
            loader.loadClass("org.microemu.app.Main").getMethod("main", String[].class).invoke(null, (Object) new String[] {
                "--usesystemclassloader", "--propertiesjad", jad.getPath(), "com.nokia.nmp.southwood.test.tcklet"});
            Object midlet = null;
            // Polls every 100 ms, up to about ten seconds, until the emulator reports a started
            // MIDlet.
            for (int i = 0; i < 100 && midlet == null; i++) {
                Thread.sleep(100);
                midlet = loader.loadClass("org.microemu.MIDletBridge").getMethod("getCurrentMIDlet").invoke(null);
            }
            // Output is captured only from here, after start-up, so the check sees what the
            // command prints.
            System.setOut(new PrintStream(printed, true));
            // the user presses "Run MIDP" on the server text box
            Method commandAction = midlet.getClass().getMethod("commandAction",
                loader.loadClass("javax.microedition.lcdui.Command"), loader.loadClass("javax.microedition.lcdui.Displayable"));
            // Command and Displayable are loaded through the emulator-first loader so the method
            // signature matches the MIDlet's classes, not the build's own lcdui classes.
            commandAction.invoke(midlet, field(midlet, "midpCommand"), field(midlet, "URLTextBox"));
        } finally {
            System.setOut(stdout);
            System.setProperty("user.home", home);
            server.stop(0);
        }
        // Order matters: the descriptor first, then the archive it names.
        assertEquals(List.of("/test/getNextApp.jad", "/test/hello.jar"), fetched);
        assertTrue(printed.toString(), printed.toString().contains("archive 7 bytes"));
    }

    /** The test's class path with MicroEmulator's jars first, as the README's command has it. */
    private static ClassLoader microEmulatorFirst() throws Exception {
        List<URL> first = new ArrayList<>();
        List<URL> rest = new ArrayList<>();
        // Entries whose file name starts with "microemu-" move to the front, and the rest keep
        // their relative order behind them.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            (file.getName().startsWith("microemu-") ? first : rest).add(file.toURI().toURL());
        }
        first.addAll(rest);
        // With the platform loader as parent, the application class path is not searched first, so
        // the build's lcdui classes are seen only after the emulator's.
        return new URLClassLoader(first.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
    }

    /**
     * getDeclaredField sees private fields but only of the object's own class, not of its
     * superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
