/*
 * Runs the deployment console as a separate JVM against an SDK folder built by a shell script,
 * feeds it menu choices on standard input and checks the text it prints. Each test builds a fresh
 * SDK under a temporary folder. It points both the registry pointer and the import registry at
 * that folder through system properties. The first test also makes a second profile folder for the
 * Import choice, and the third imports from a folder whose name holds XML-special characters, then
 * reads it back in a second console run.
 */
package com.nokia.wtk.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The deployment console over the stand-in handset SDK (stubs/sdk/make-handset-sdk.sh). */
public class AppDevToolTest {

    /**
     * Gives each test its own empty folder, removed afterwards, so SDKs and registries from one
     * test do not reach another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Allows two minutes, since the test starts a separate JVM and waits for it to finish.
     */
    @Test(timeout = 120000)
    public void consoleStartsListsStopsAndImportsEmulators() throws Exception {
        File sdk = temp.newFolder("sdk");
        // Builds the SDK into the temporary folder with the shell script; a nonzero exit fails
        // here rather than later in the console run.
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        File other = new File(sdk, "other");
        other.mkdir();
        // The copied profile points its binary at ../3300/bin/bcli, so from the new folder it
        // still reaches the one the script installed. Its name becomes Imported 3300 so the
        // listing can tell it from the installed device.
        Files.write(new File(other, "device.profile").toPath(), new String(Files.readAllBytes(
            new File(sdk, "3300/device.profile").toPath())).replace("=bin/bcli", "=../3300/bin/bcli")
            .replace("Handset 3300\n", "Imported 3300\n").getBytes());
        Files.copy(new File(sdk, "3300/3300.config").toPath(), new File(other, "3300.config").toPath(),
            StandardCopyOption.REPLACE_EXISTING);

        // Rebuilds the test's class path with every entry made absolute and followed by the path
        // separator, so relative entries are resolved against the test's working directory before
        // the child gets them.
        StringBuffer cp = new StringBuffer();
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        for (int i = 0; i < entries.length; i++) {
            cp.append(new File(entries[i]).getAbsolutePath()).append(File.pathSeparator);
        }
        // Error output is merged into standard output, so the single read below captures
        // everything the console prints.
        Process tool = new ProcessBuilder("java", "-Dnokia.registry-pointer.dir=" + sdk,
            "-Dnokia.import-registry.dir=" + sdk, "-cp", cp.toString(), AppDevTool.class.getName())
            .redirectErrorStream(true).start();
        // Devices, Products, Start 1, Instances, StopAll, Instances, Import, Devices, Exit
        tool.getOutputStream().write(("1\n8\n3\n1\n2\n6\n2\n7\n" + other + "\n1\n10\n").getBytes());
        // Closing standard input gives the console end of input once it has read the scripted
        // choices.
        tool.getOutputStream().close();
        // Reading all output before waitFor keeps the child from stalling on a full output pipe;
        // the read ends when the console closes its output.
        String out = new String(tool.getInputStream().readAllBytes());
        // The captured transcript is the failure message, so a bad exit shows what the console
        // printed.
        assertEquals(out, 0, tool.waitFor());

        assertTrue(out, out.contains("1\tHandset 3300\n"));
        assertTrue(out, out.contains("Product count:1\nName: Handset 3300 SDK\nType: emulator\n"));
        // Printed by the Instances choice after Start 1; the next check is the same choice after
        // StopAll.
        assertTrue(out, out.contains("1 instances found."));
        assertTrue(out, out.contains("0 instances found."));
        // The imported profile is listed as device 2, after the one found in the SDK folder.
        assertTrue(out, out.contains("2\tImported 3300\n"));
        // Import writes the imported folder's path into the import registry file in the SDK
        // folder.
        assertTrue(new String(Files.readAllBytes(new File(sdk, "importRegistry.xml").toPath())).contains(other.getPath()));
    }

    /**
     * Sends no Exit choice, so the console must end by itself at end of input; the 60-second wait
     * with a forced kill turns a hang into a failure instead of a blocked build.
     */
    @Test(timeout = 120000)
    public void consoleReportsAClosedInstanceAndEndsAtEndOfInput() throws Exception {
        File sdk = temp.newFolder("sdk");
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        Process tool = new ProcessBuilder("java", "-Dnokia.registry-pointer.dir=" + sdk,
            "-Dnokia.import-registry.dir=" + sdk, "-cp", System.getProperty("java.class.path"),
            AppDevTool.class.getName()).redirectErrorStream(true).start();
        // Start 1, StopAll, then the end of input instead of Exit
        tool.getOutputStream().write("3\n1\n6\n".getBytes());
        tool.getOutputStream().close();
        if (!tool.waitFor(60, TimeUnit.SECONDS)) {
            tool.destroyForcibly();
            fail("the console kept running after the end of its input");
        }
        String out = new String(tool.getInputStream().readAllBytes());
        assertEquals(out, 0, tool.exitValue());
        // (?s) lets .* cross line breaks, so the closed-instance line may sit anywhere in the
        // output, and \S+ accepts any instance ID.
        assertTrue(out, out.matches("(?s).*Handset 3300 phone emulator instance ID \\S+ closed\\. .*"));
    }

    /**
     * Names the import folder with an ampersand and angle brackets; because the registry is an XML
     * file, the name has to survive being written and then parsed back by a separate console run.
     */
    @Test(timeout = 120000)
    public void profileImportedFromAFolderWithAnAmpersandIsListedAfterARestart() throws Exception {
        File sdk = temp.newFolder("sdk");
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        File other = new File(sdk, "R&D <1>");
        other.mkdir();
        Files.write(new File(other, "device.profile").toPath(), new String(Files.readAllBytes(
            new File(sdk, "3300/device.profile").toPath())).replace("=bin/bcli", "=../3300/bin/bcli")
            .replace("Handset 3300\n", "R&D 3300\n").getBytes());
        // Import, Exit; then Devices, Exit in a new console, which reads the import registry back
        runConsole(sdk, "7\n" + other + "\n10\n");
        // A new process has only the registry file to go on, so device 2 appearing here shows the
        // import was stored.
        String out = runConsole(sdk, "1\n10\n");
        assertTrue(out, out.contains("2\tR&D 3300\n"));
    }

    /**
     * Runs one console with the given input and returns its merged output, failing unless it exits
     * with 0; unlike the first test it passes the class path unchanged.
     */
    private String runConsole(File sdk, String input) throws Exception {
        Process tool = new ProcessBuilder("java", "-Dnokia.registry-pointer.dir=" + sdk,
            "-Dnokia.import-registry.dir=" + sdk, "-cp", System.getProperty("java.class.path"),
            AppDevTool.class.getName()).redirectErrorStream(true).start();
        tool.getOutputStream().write(input.getBytes());
        tool.getOutputStream().close();
        String out = new String(tool.getInputStream().readAllBytes());
        assertEquals(out, 0, tool.waitFor());
        return out;
    }
}
