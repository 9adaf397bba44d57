/*
 * Exercises the packaging, descriptor, class-source, emulator and package-tree tools of one shared
 * tool set. They run against an SDK home that a shell script builds before any test runs. The
 * class setup registers the SDK's emulator and checks that it becomes the default; later tests
 * rely on that emulator and on the shared work directory. That directory's classes and src folders
 * are set as the user class path and source path. Helper methods supply a base set of suite
 * attributes and a zip holding one four-byte class entry, which the packaging tests pass to
 * createPackage before reading back the JAR manifest and the JAD.
 */
package com.nokia.phone.tools.midp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationEvent;
import com.nokia.phone.tools.midp.component.emulatormanager.event.EmulationListener;
import com.nokia.phone.tools.midp.component.midlets.Attribute;
import com.nokia.phone.tools.midp.component.midlets.MIDletInfo;
import com.nokia.phone.tools.midp.component.midlets.MissingAttributeException;
import com.nokia.phone.tools.midp.component.midlets.UserMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/** The NDS tools on an emulator registered from the stand-in SDK: packaging a suite, writing a class. */
public class NDSToolSetTest
{
    /**
     * Temporary directory shared by all tests, which write their files under it. Each call to
     * classes() rewrites the same classes.zip.
     */
    private static File work;
    /**
     * One tool set serves the whole class, so emulators and listeners a test adds stay on it for
     * later tests.
     */
    private static NDSToolSet toolSet;

    @BeforeClass
    public static void registerTheSdk() throws Exception
    {
        work = Files.createTempDirectory("midp").toFile();
        File home = new File(work, "S40SDK");
        // The script path is relative to the working directory, so the tests must run from the
        // project root. inheritIO shows the script's output, and a nonzero exit fails the class
        // setup.
        Process p = new ProcessBuilder("sh", "stubs/sdk/make-sdk-home.sh", home.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        toolSet = new NDSToolSet();
        // The classes folder is also where writesClassSourceThatCompiles puts its compiled output.
        toolSet.setUserClassPath(new File(work, "classes").getAbsolutePath());
        toolSet.setSourcePath(new File(work, "src").getAbsolutePath());
        // addEmulator returns the name the emulator is registered under. The next checks compare
        // that name with the default and use it to look up the MIDP version.
        String name = toolSet.getEmulatorTool().addEmulator(new File(home, "emulator.xml"));
        assertEquals(name, toolSet.getEmulatorTool().getDefaultEmulatorName());
        assertEquals("MIDP-2.0", toolSet.getEmulatorTool().getMIDPVersion(name));
        assertTrue(toolSet.getEmulatorTool().isConfigurationValid());
    }

    private static Attributes attributes()
    {
        // Base suite attributes. The missing-vendor test removes one of them to make packaging
        // fail.
        Attributes a = new Attributes();
        a.putValue("MIDlet-Name", "Hello");
        a.putValue("MIDlet-Version", "1.0.0");
        a.putValue("MIDlet-Vendor", "Test");
        a.putValue("MicroEdition-Profile", "MIDP-2.0");
        a.putValue("MicroEdition-Configuration", "CLDC-1.0");
        return a;
    }

    private static File classes() throws Exception
    {
        // Every call rewrites this one file with the same single entry.
        File pkg = new File(work, "classes.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg)))
        {
            zip.putNextEntry(new ZipEntry("demo/Hello.class"));
            // Four arbitrary bytes; the packaging test checks that the entry keeps its size of 4
            // in the output JAR.
            zip.write(new byte[] { (byte) 0xca, (byte) 0xfe, (byte) 0xba, (byte) 0xbe });
        }
        return pkg;
    }

    @Test
    public void packagesAJarAndAJadThatDescribesIt() throws Exception
    {
        File pkg = classes();
        MIDletInfo hello = new MIDletInfo();
        hello.setName("Hello");
        hello.setClassName("demo.Hello");
        File jar = new File(work, "hello.jar");
        File jad = new File(work, "hello.jad");
        // After the attributes come two empty string arrays and one extra attribute, which must
        // reach the JAD.
        toolSet.getMIDPTool().createPackage(pkg, jar, jad, new MIDletInfo[] { hello }, attributes(),
            new String[0], new String[0], new Attribute[] { new Attribute("Extra-Key", "extra") });

        try (JarFile j = new JarFile(jar))
        {
            // MIDlet-1 is built as name, icon, class. The icon is empty here, which gives "Hello,
            // , demo.Hello".
            assertEquals("Hello, , demo.Hello", j.getManifest().getMainAttributes().getValue("MIDlet-1"));
            assertEquals(4, j.getEntry("demo/Hello.class").getSize());
        }
        Attribute[] jadAttributes = MIDPTool.getJADAttributes(jad);
        // The JAD's MIDlet-Jar-Size must equal the length in bytes of the JAR that was written.
        assertEquals(String.valueOf(jar.length()), MIDPTool.getJADAttributeValue(jadAttributes, "MIDlet-Jar-Size"));
        assertEquals("extra", MIDPTool.getJADAttributeValue(jadAttributes, "Extra-Key"));
        assertTrue(MIDPTool.areCompatible(jar, jad));
    }

    @Test
    public void pointsTheJadAtAJarInAnotherFolder() throws Exception
    {
        MIDletInfo hello = new MIDletInfo();
        hello.setName("Hello");
        hello.setClassName("demo.Hello");
        // The JAR goes in a subfolder of work and the JAD in work itself, so the subfolder is
        // created first.
        File jar = new File(work, "out/apart.jar");
        jar.getParentFile().mkdirs();
        File jad = new File(work, "apart.jad");
        toolSet.getMIDPTool().createPackage(classes(), jar, jad, new MIDletInfo[] { hello }, attributes(),
            new String[0], new String[0], new Attribute[0]);
        // The JAR URL must be the JAR's path relative to the JAD's folder.
        assertEquals("out/apart.jar", MIDPTool.getJADAttributeValue(MIDPTool.getJADAttributes(jad), "MIDlet-Jar-URL"));
        assertTrue(MIDPTool.areCompatible(jar, jad));
    }

    @Test
    public void refusesASuiteWithoutItsRequiredAttributesOrAJarFolder() throws Exception
    {
        Attributes a = attributes();
        // Without MIDlet-Vendor the call must throw, with a message that ends in the missing
        // attribute's name.
        a.remove(new Attributes.Name("MIDlet-Vendor"));
        File jar = new File(work, "novendor.jar");
        try
        {
            toolSet.getMIDPTool().createPackage(classes(), jar, new File(work, "novendor.jad"),
                new MIDletInfo[0], a, new String[0], new String[0], new Attribute[0]);
            fail();
        }
        catch (MissingAttributeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().endsWith("MIDlet-Vendor"));
        }
        // A refused suite must leave no JAR behind.
        assertTrue(!jar.exists());

        // A relative file name has a null parent, and the tool must refuse it with an IOException
        // naming its absolute path. The nanoTime suffix keeps the name unique across runs.
        File bare = new File("bare-" + System.nanoTime() + ".jar");
        try
        {
            toolSet.getMIDPTool().createPackage(classes(), bare, new File(work, "bare.jad"),
                new MIDletInfo[0], attributes(), new String[0], new String[0], new Attribute[0]);
            fail();
        }
        catch (java.io.IOException e)
        {
            assertEquals("Could not create the path: " + bare.getAbsolutePath(), e.getMessage());
        }
    }

    @Test
    public void writesClassSourceThatCompiles() throws Exception
    {
        // Asks for demo.Tick extending TimerTask and implementing Comparable, with no extra
        // imports and no user methods. The declaration must use the short type names.
        String source = toolSet.getMIDletTool().getClassSource("demo", "java.util.TimerTask", "Tick",
            new String[0], new String[] { "java.lang.Comparable" }, new UserMethod[0]);
        assertTrue(source, source.contains("public class Tick extends TimerTask implements Comparable"));
        File file = new File(work, "src/demo/Tick.java");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), source.getBytes("UTF-8"));
        // The generated source must compile unchanged into the classes folder; a nonzero result
        // fails the test and shows the source. getSystemJavaCompiler returns null without a JDK,
        // so this needs a JDK.
        assertEquals(source, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-d", new File(work, "classes").getPath(), file.getPath()));
    }

    @Test
    public void importsAndStubsAnInterfaceOfAnotherPackage() throws Exception
    {
        // An interface from another package must bring a wildcard import of that package and a
        // stub of its abstract method.
        String source = toolSet.getMIDletTool().getClassSource("demo", "java.lang.Object", "Count",
            new String[0], new String[] { "java.util.function.LongSupplier" }, new UserMethod[0]);
        assertTrue(source, source.contains("import java.util.function.*;"));
        // LongSupplier's abstract method is getAsLong, which returns long, so the stub must return
        // 0.
        assertTrue(source, source.contains("public long getAsLong(") && source.contains("return 0;"));
    }

    @Test
    public void keepsAnInstalledEmulatorWhoseNameHoldsTheNewOnesName() throws Exception
    {
        EmulatorTool emulators = toolSet.getEmulatorTool();
        String installed = emulators.getDefaultEmulatorName();
        File template = new File(work, "short.xml");
        // The new template is named S40SDK. Adding it must leave the installed emulator registered
        // and still the default.
        Files.write(template.toPath(), "<emulator name=\"S40SDK\"/>".getBytes("UTF-8"));
        String added = emulators.addEmulator(template);
        try
        {
            // getEmulatorNames lists the new emulator first and then the installed one.
            assertEquals(java.util.Arrays.asList(added, installed), java.util.Arrays.asList(emulators.getEmulatorNames()));
            assertEquals(installed, emulators.getDefaultEmulatorName());
        }
        finally
        {
            // Removed in finally so that later tests, which use the default emulator, find only
            // the installed one.
            emulators.removeEmulator(added);
        }
    }

    @Test
    public void runsAJadOnTheRegisteredEmulator() throws Exception
    {
        final java.util.concurrent.LinkedBlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
        // This listener stays registered on the shared tool set after the test. It stores each
        // message with the emulator name appended.
        toolSet.getEmulatorTool().addEmulationListener(new EmulationListener() {
            public void emulatorProcessStarted(EmulationEvent e) { }
            public void emulatorProcessFinished(EmulationEvent e) { }
            public void messageGenerated(EmulationEvent e) { lines.add(e.getMessage() + " " + e.getEmulator()); }
            public void errorMessageGenerated(EmulationEvent e) { lines.add("error: " + e.getMessage() + " " + e.getEmulator()); }
        });
        File jad = new File(work, "run.jad");
        // A minimal JAD with only a suite name and one MIDlet entry.
        Files.write(jad.toPath(), "MIDlet-Name: Runner\nMIDlet-1: Runner, , demo.Hello\n".getBytes("UTF-8"));
        String name = toolSet.getEmulatorTool().getDefaultEmulatorName();
        toolSet.getEmulatorTool().emulate(new String[] { name }, jad);
        // Each poll waits up to twenty seconds for the emulator's output. On timeout it returns
        // null, and the next assertion then throws.
        String first = lines.poll(20, java.util.concurrent.TimeUnit.SECONDS);
        // The first line must carry the descriptor option with the JAD's absolute path and end
        // with the emulator name.
        assertTrue(first, first.startsWith("Stand-in emulator: -Xdescriptor " + jad.getAbsolutePath()));
        assertTrue(first, first.endsWith(name));
        assertEquals("Running MIDlet suite Runner " + name, lines.poll(20, java.util.concurrent.TimeUnit.SECONDS));
        // The tool must record the JAD's absolute path as the last run target.
        assertEquals(jad.getAbsolutePath(), toolSet.getEmulatorTool().getLastRunClassOrJAD());
    }

    @Test
    public void inspectsTheMidletsOfAJarAndNamesTheClassesItLacks() throws Exception
    {
        File src = new File(work, "inspect/demo/Game.java");
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), "package demo; public class Game { }".getBytes("UTF-8"));
        File out = new File(work, "inspect/out");
        // Compiles a real empty class so that the suite's first MIDlet can load. demo.Lost gets no
        // class file.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), src.getPath()));
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("MIDlet-1", "Game, , demo.Game");
        manifest.getMainAttributes().putValue("MIDlet-2", "Lost, , demo.Lost");
        File jar = new File(work, "inspect.jar");
        try (java.util.jar.JarOutputStream j = new java.util.jar.JarOutputStream(new FileOutputStream(jar), manifest))
        {
            j.putNextEntry(new ZipEntry("demo/Game.class"));
            j.write(Files.readAllBytes(new File(out, "demo/Game.class").toPath()));
        }
        MIDPTool tool = toolSet.getMIDPTool();
        // Clears invalid classes left by earlier calls, so that index 0 belongs to this JAR.
        tool.clearInvalidClasses();
        MIDletInfo[] midlets = tool.getMIDletsInJAR(jar);
        // Only the loadable MIDlet is returned. The other is recorded as its class name, a comma
        // and the exception.
        assertEquals(1, midlets.length);
        assertEquals("Game", midlets[0].getName());
        assertEquals("demo.Game", midlets[0].getClassName());
        assertEquals("demo.Lost, java.lang.ClassNotFoundException: demo.Lost", tool.getInvalidClasses()[0]);
    }

    @Test
    public void listsTheMidletsOfAJarWhoseFirstMidletFailsToLoad() throws Exception
    {
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("MIDlet-1", "Lost, , demo.Lost");
        manifest.getMainAttributes().putValue("MIDlet-2", "Timer, , java.util.TimerTask");
        File jar = new File(work, "second.jar");
        // A JAR with only a manifest. Its first MIDlet can't load, while the second names a class
        // the JDK supplies.
        new java.util.jar.JarOutputStream(new FileOutputStream(jar), manifest).close();
        MIDletInfo[] midlets = toolSet.getMIDPTool().getMIDlets(jar);
        // getMIDlets must skip the failing entry and still return the second MIDlet.
        assertEquals(1, midlets.length);
        assertEquals("java.util.TimerTask", midlets[0].getClassName());
    }

    @Test
    public void refusesANamelessTemplateAndAClassOutsideTheUserClassPath() throws Exception
    {
        File template = new File(work, "nameless.xml");
        // An emulator element with no name attribute must be refused with an XMLException naming
        // the template file.
        Files.write(template.toPath(), "<emulator><group name=\"topoptions\"/></emulator>".getBytes("UTF-8"));
        try
        {
            toolSet.getEmulatorTool().addEmulator(template);
            fail();
        }
        catch (com.nokia.phone.tools.midp.component.wtkemulator.XMLException e)
        {
            assertEquals(template + ": no emulator name", e.getMessage());
        }
        // A class path outside the user class path. emulate must refuse it with an IOException
        // naming its absolute path.
        File stray = new File(work, "stray/Hello.class");
        try
        {
            toolSet.getEmulatorTool().emulate(new String[] { toolSet.getEmulatorTool().getDefaultEmulatorName() }, stray);
            fail();
        }
        catch (java.io.IOException e)
        {
            assertEquals("The MIDlet class doesn't exist under user class path: " + stray.getAbsolutePath(), e.getMessage());
        }
    }

    @Test
    public void keepsOneOfTwoCopiesOfAClassApartInThePackageTree()
    {
        com.nokia.phone.tools.midp.component.midlets.PackageNode node = new com.nokia.phone.tools.midp.component.midlets.PackageNode("demo");
        // Hello.class is added twice. After compact only one copy is left, and the expected list
        // is in name order, not insertion order.
        node.addClass("Hello.class");
        node.addClass("Game.class");
        node.addClass("Hello.class");
        node.compact();
        assertEquals(java.util.Arrays.asList("Game.class", "Hello.class"), node.getClasses());
    }
}
