/*
 * Builds a handset SDK into a temporary folder with a shell script, then runs its bin/bcli as
 * separate processes with the SDK folder as working directory. It reads their output for marker
 * lines of the form "%%-->> name : value". The tests cover two shells started together getting
 * different instance numbers, a shell instance being listed, attached with -use, loaded into and
 * closed, and a file path loaded as an escaped file URL.
 */
package com.nokia.wtk.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BCLI of the stand-in handset SDK (stubs/sdk/make-handset-sdk.sh), as the deploy tools start it. */
public class BCLITest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static String run(File home, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(home, "bin/bcli").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).directory(home).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so the process cannot stall on a full pipe
        // that nobody reads.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /**
     * Returns the number from the first instance line and reads no further, or returns null if the
     * stream ends first.
     */
    private static String instance(BufferedReader replies) throws Exception {
        for (String line; (line = replies.readLine()) != null; ) {
            Matcher m = Pattern.compile("%%-->> instance : (\\d+)").matcher(line);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** Two emulators started at once (two tools, or two users) get numbers of their own. */
    @Test(timeout = 120000)
    public void emulatorsStartedAtOnceGetTheirOwnNumbers() throws Exception {
        File home = new File(temp.newFolder("sdk"), "3300");
        // The script is given the parent of home and builds the 3300 folder inside it. Its
        // relative path is resolved against the test's working directory, and a nonzero exit fails
        // the test.
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", home.getParent()).inheritIO().start().waitFor());
        Process[] shells = new Process[2];
        for (int i = 0; i < shells.length; i++) {
            // Both shells start before either one's output is read, so their startups overlap.
            shells[i] = new ProcessBuilder(new File(home, "bin/bcli").getPath(), "-new", "-shell")
                .directory(home).redirectErrorStream(true).start();
        }
        try {
            String first = instance(new BufferedReader(new InputStreamReader(shells[0].getInputStream())));
            String second = instance(new BufferedReader(new InputStreamReader(shells[1].getInputStream())));
            assertTrue(first + " and " + second, first != null && second != null && !first.equals(second));
        } finally {
            // Each shell gets the close exit line and is awaited even when an assertion failed;
            // the PrintWriter flushes on println.
            for (int i = 0; i < shells.length; i++) {
                new PrintWriter(shells[i].getOutputStream(), true).println("close exit");
                shells[i].waitFor();
            }
        }
    }

    @Test(timeout = 120000)
    public void shellInstanceIsListedAttachedLoadedAndClosed() throws Exception {
        File sdk = temp.newFolder("sdk");
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        File home = new File(sdk, "3300");
        assertTrue(run(home, "-version").contains("Nokia 3300 SDK 1.0"));

        Process shell = new ProcessBuilder(new File(home, "bin/bcli").getPath(), "-new", "-shell")
            .directory(home).redirectErrorStream(true).start();
        BufferedReader replies = new BufferedReader(new InputStreamReader(shell.getInputStream()));
        String id = null;
        for (String line; id == null && (line = replies.readLine()) != null; ) {
            Matcher m = Pattern.compile("%%-->> instance : (\\d+)").matcher(line);
            id = m.find() ? m.group(1) : null;
        }
        // The list may hold other numbers before the id, each followed by a comma, and \b ends the
        // id: for id 3, a list reading 1,3,5 matches, while 13 or 31 does not.
        assertTrue(run(home, "-qinst").matches("(?s).*%%-->> instance : ([0-9]+,)*" + id + "\\b.*"));
        String attached = run(home, "-use:" + id, "load", "http://127.0.0.1/a.wml");
        assertTrue(attached, attached.contains("%%-->> instance : " + id) && attached.contains("%%-->> load : ok"));
        // An id with no running instance is answered with nonexistent.
        assertTrue(run(home, "-use:99999").contains("%%-->> instance : nonexistent"));

        PrintWriter commands = new PrintWriter(shell.getOutputStream(), true);
        commands.println("close exit");
        StringBuffer rest = new StringBuffer();
        // The shell's output is read until it closes; it must include the exiting line, and the
        // process must exit with 0.
        for (String line; (line = replies.readLine()) != null; ) {
            rest.append(line).append('\n');
        }
        assertTrue(rest.toString(), rest.toString().contains("%%-->> exiting"));
        assertEquals(0, shell.waitFor());
    }

    /** A file path with '#' and '%' reaches the emulator as its escaped file URL. */
    @Test(timeout = 120000)
    public void filePathIsLoadedAsItsEscapedFileUrl() throws Exception {
        File sdk = temp.newFolder("sdk");
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        File deck = new File(temp.newFolder("deck"), "news#1 50%.wml");
        Files.write(deck.toPath(), "<wml/>".getBytes());
        String out = run(new File(sdk, "3300"), "-new", deck.getPath());
        // The '#' becomes %23, each space %20 and the '%' %25, while the parent path is put in as
        // it is.
        assertTrue(out, out.contains("Browser load: file:///" + deck.getParent() + "/news%231%2050%25.wml")
            && out.contains("%%-->> load : ok"));
    }
}
