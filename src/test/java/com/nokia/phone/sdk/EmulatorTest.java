/*
 * Tests the emulator wrapper against an SDK home that a shell script builds once in a temporary
 * directory. Each test writes its own MIDlet JAR and JAD with midlet, then drives Emulator through
 * UEI arguments, toolkit properties or a single check, and asserts on the exit code or on the
 * command lines captured from System.out. The home and work directories are static and shared by
 * every test, so MIDlet names must differ between tests to keep their files apart.
 */
package com.nokia.phone.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.sdk.util.FileUtils;
import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIDebugEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.junit.BeforeClass;
import org.junit.Test;

/** The emulator wrapper run on a stand-in SDK home made by stubs/sdk/make-sdk-home.sh. */
public class EmulatorTest
{
    private static File home;
    private static File work;

    @BeforeClass
    public static void makeSdkHome() throws Exception
    {
        // The work directory holds the SDK home and every JAR, JAD and class file that later tests
        // write.
        work = Files.createTempDirectory("sdk").toFile();
        home = new File(work, "S40SDK");
        // inheritIO sends the script's output to the test log, and exit code 0 is required before
        // any test runs.
        Process p = new ProcessBuilder("sh", "stubs/sdk/make-sdk-home.sh", home.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // A JVM-wide system property, so it stays set for every test in this class and any that
        // run after it in the same JVM.
        System.setProperty("emulator.home", home.getAbsolutePath());
    }

    /** Writes name.jar with the given profile and name.jad describing it. */
    private static File midlet(String name, String profile, String jadExtra) throws Exception
    {
        Manifest manifest = new Manifest();
        Attributes a = manifest.getMainAttributes();
        // MANIFEST_VERSION must be put, or the manifest writes no main attributes at all.
        a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        a.putValue("MIDlet-Name", "Hello");
        a.putValue("MIDlet-Version", "1.0");
        a.putValue("MIDlet-Vendor", "Test");
        a.putValue("MicroEdition-Profile", profile);
        a.putValue("MicroEdition-Configuration", "CLDC-1.0");
        File jar = new File(work, name + ".jar");
        // The JAR holds only the manifest and must be closed before jar.length() is read below, so
        // that MIDlet-Jar-Size matches the finished file.
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        File jad = new File(work, name + ".jad");
        // jadExtra is appended last as it is, so it must end with its own newline, as in
        // "MIDlet-Data-Size: 70000\n".
        String text = "MIDlet-Name: Hello\nMIDlet-Version: 1.0\nMIDlet-Vendor: Test\nMIDlet-1: Hello, , Hello\n"
            + "MIDlet-Jar-URL: " + name + ".jar\nMIDlet-Jar-Size: " + jar.length() + "\n" + jadExtra;
        Files.write(jad.toPath(), text.getBytes("UTF-8"));
        return jad;
    }

    /**
     * Runs runFromUEI with System.out redirected, asserts the exit code and returns everything
     * printed, decoded as UTF-8.
     */
    private static String runUEI(int expectedExit, String... args) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, including output from other
        // threads.
        System.setOut(new PrintStream(out, true));
        try
        {
            assertEquals(expectedExit, new Emulator().runFromUEI(args));
            Thread.sleep(300); // the copier threads pass on the emulator's output
        }
        finally
        {
            // Restored in finally, so a failed assertion does not leave the captured stream in
            // place for later tests.
            System.setOut(old);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void runsTheDeviceEmulatorOnAJad() throws Exception
    {
        File jad = midlet("hello", "MIDP-2.0", "");
        String out = runUEI(0, "-Xdevice:S40", "-Xdescriptor:" + jad);
        assertTrue(out, out.contains("Emulator command: " + new File(home, "bin/emulator") + " -parent_port "));
        assertTrue(out, out.contains("Running MIDlet suite Hello"));
    }

    @Test
    public void queryAndHelpAnswerFromTheSdkFiles() throws Exception
    {
        String query = runUEI(0, "-Xquery");
        assertTrue(query, query.contains("device.list=S40,Harness"));
        assertTrue(runUEI(0, "-help").contains("Usage: emulator"));
        // N99 is not in the listed devices S40 and Harness, so exit code 1 is expected; output is
        // not captured here.
        assertEquals(1, new Emulator().runFromUEI(new String[] { "-Xdevice:N99" }));
    }

    @Test
    public void jadJarChecksRejectAWrongProfileOrNameAndTooMuchData() throws Exception
    {
        UEIInvocationParameters good = new UEIInvocationParameters();
        assertEquals(0, good.initializeFromUEI(new String[] { "-Xdescriptor:" + midlet("good", "MIDP-2.0", "") }));
        assertEquals(0, new Emulator().performJADJARCheck(good));

        UEIInvocationParameters bad = new UEIInvocationParameters();
        // The JAD parses (0) but the check rejects the manifest's MIDP-1.0 profile with 1.
        assertEquals(0, bad.initializeFromUEI(new String[] { "-Xdescriptor:" + midlet("bad", "MIDP-1.0", "") }));
        assertEquals(1, new Emulator().performJADJARCheck(bad));

        File renamed = midlet("renamed", "MIDP-2.0", "");
        // Only the JAD's MIDlet-Name changes to Other; the JAR manifest still says Hello and the
        // JAR size is untouched, so name mismatch is the only difference.
        Files.write(renamed.toPath(), new String(Files.readAllBytes(renamed.toPath()), "UTF-8")
            .replace("MIDlet-Name: Hello", "MIDlet-Name: Other").getBytes("UTF-8"));
        UEIInvocationParameters mismatch = new UEIInvocationParameters();
        assertEquals(0, mismatch.initializeFromUEI(new String[] { "-Xdescriptor:" + renamed }));
        assertEquals(1, new Emulator().performJADJARCheck(mismatch));

        // The declared MIDlet-Data-Size of 70000 is larger than the 63720 given to the check, and
        // the test expects code 5 for that.
        assertEquals(5, new DataSizeCheck(63720L).check(new JAD(midlet("big", "MIDP-2.0", "MIDlet-Data-Size: 70000\n").getPath())));
    }

    @Test
    public void debugModeStartsTheDebugProxyOnTheDebuggerPort() throws Exception
    {
        int port;
        // Binding port 0 picks a free port, which is released at once so the debug proxy can bind
        // it.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        String out = runUEI(0, "-Xdevice:Harness", "-Xdebug", "-Xrunjdwp:transport=dt_socket,address=" + port + ",server=y",
            "-Xdescriptor:" + midlet("debug", "MIDP-2.0", ""));
        assertTrue(out, out.contains("Debug proxy command: kdp.KVMDebugProxy -l " + port));
        // Connecting succeeds only if something is still listening on the debugger port after
        // runUEI has returned.
        new Socket("127.0.0.1", port).close();
    }

    @Test
    public void ideDebugHandlerStaysRegisteredUntilItsOwnTargetEnds() throws Exception
    {
        final List<IDebugEventSetListener> removed = new ArrayList<>();
        // Built only for its side effect; the test relies on the handler's calls to
        // removeDebugEventListener reaching this instance, which records them instead of removing
        // anything.
        new DebugPlugin()
        {
            @Override
            public void removeDebugEventListener(IDebugEventSetListener listener)
            {
                removed.add(listener);
            }
        };
        // Every method of this proxy returns null; only its identity as the event source matters.
        IDebugTarget target = (IDebugTarget) Proxy.newProxyInstance(IDebugTarget.class.getClassLoader(),
            new Class<?>[] { IDebugTarget.class }, (proxy, method, args) -> null);
        UEIDebugEventHandler handler = new UEIDebugEventHandler(target);
        // A TERMINATE from an unrelated source must leave the handler registered.
        handler.handleDebugEvents(new DebugEvent[] { new DebugEvent(new Object(), DebugEvent.TERMINATE) });
        assertTrue(removed.isEmpty());
        handler.handleDebugEvents(new DebugEvent[] { new DebugEvent(target, DebugEvent.TERMINATE) });
        // A TERMINATE from its own target removes exactly this handler, once.
        assertEquals(List.of(handler), removed);
    }

    @Test
    public void preverifierRunsTheSdkPreverify() throws Exception
    {
        File classes = new File(work, "classes");
        new File(classes, "a").mkdirs();
        // Just two bytes; the test checks only that a file of that name appears under the output
        // directory.
        Files.write(new File(classes, "a/Hello.class").toPath(), new byte[] { (byte) 0xca, (byte) 0xfe });
        File output = new File(work, "preverified");
        Preverifier.main(new String[] { "-classpath", classes.getPath(), "-d", output.getPath(), "a.Hello" });
        assertTrue(new File(output, "a/Hello.class").isFile());
    }

    @Test
    public void wtkRunTakesItsSettingsFromTheToolkitProperties() throws Exception
    {
        java.util.Properties p = new java.util.Properties();
        // Every kvem.trace key is set to false first, so only the calls flag turned on below can
        // add a trace option.
        for (String t : "calls networking gc.verbose exceptions stackchunks frames class.verbose events allocation stackmaps class all verifier monitors gc calls.verbose threading bytecodes".split(" "))
            p.setProperty("kvem.trace." + t, "false");
        p.setProperty("kvem.trace.calls", "true");
        p.setProperty("kvem.device.file", new File(home, "S40SDK.properties").getPath());
        p.setProperty("emulator.class", "com.nokia.phone.sdk.NokiaS40DP20Emulator");
        p.setProperty("emulator.binary", "bin/emulator");
        p.setProperty("emulator.library", "lib/classes.zip");
        // No proxy port is set, so the expected command line carries port 80.
        p.setProperty("http.proxyHost", "proxy.example");
        File jad = midlet("wtk", "MIDP-2.0", "");
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            assertEquals(0, new Emulator().run(p, new String[] { "-descriptor", jad.getPath() }));
        }
        finally
        {
            System.setOut(old);
        }
        // Expects, in this order, the proxy option, the method-call trace option and the JAD path
        // in double quotes.
        assertTrue(out.toString(), out.toString().contains(" -http_proxy proxy.example:80 -tracemethodcalls \"" + jad.getPath() + "\""));
    }

    @Test
    public void traceFlagsStayOffWhenTheToolkitPropertiesLackThem() throws Exception
    {
        java.util.Properties p = new java.util.Properties();
        p.setProperty("kvem.device.file", new File(home, "S40SDK.properties").getPath());
        p.setProperty("emulator.class", "com.nokia.phone.sdk.NokiaS40DP20Emulator");
        p.setProperty("emulator.binary", "bin/emulator");
        p.setProperty("emulator.library", "lib/classes.zip");
        InvocationParameters ip = new InvocationParameters();
        assertEquals(0, ip.initializeFromWTK103(p, new String[] { "-descriptor", midlet("untraced", "MIDP-2.0", "").getPath() }));
        // None of these flags may be on when no kvem.trace key is present.
        assertFalse(ip.traceCalls || ip.traceAll || ip.traceBytecodes);
    }

    @Test
    public void fakeJadTakesTheJarsAttributesOnlyForThatJar() throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // A value that itself holds '=' checks that it is copied whole into the fake JAD.
        manifest.getMainAttributes().putValue("MIDlet-Vendor", "a=b");
        File jar = new File(work, "main.jar");
        // Closing the stream finishes the JAR before createFakeJadAndJar reads it.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
        {
            out.putNextEntry(new JarEntry("a/Main.class"));
        }
        // createFakeJadAndJar returns a path, and the JAD at that path is read back as UTF-8.
        String jad = new String(Files.readAllBytes(new File(FileUtils.createFakeJadAndJar("a.Main", jar.getPath())).toPath()), "UTF-8");
        assertTrue(jad, jad.contains("MIDlet-Vendor:a=b"));

        File classes = new File(work, "plain");
        new File(classes, "b").mkdirs();
        Files.write(new File(classes, "b/Other.class").toPath(), new byte[] { (byte) 0xca, (byte) 0xfe });
        // A class directory rather than the earlier JAR; its JAD must carry none of that JAR's
        // vendor value in either separator form.
        jad = new String(Files.readAllBytes(new File(FileUtils.createFakeJadAndJar("b.Other", classes.getPath())).toPath()), "UTF-8");
        assertFalse(jad, jad.contains("a=b") || jad.contains("a:b"));
    }
}
