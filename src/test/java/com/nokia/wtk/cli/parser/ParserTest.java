/*
 * Parses command lines with Parser against N3300CommandLineOptions, and single shell lines with
 * parse(true), then checks what the resulting CLICommand reports. Each line in a list of refused
 * lines must end in a SyntaxError that names a token.
 */
package com.nokia.wtk.cli.parser;

import static org.junit.Assert.*;

import com.nokia.wtk.cli.CLICommand;
import com.nokia.wtk.cli.N3300CommandLineOptions;

import org.junit.Test;

public class ParserTest {

    @Test
    public void commandLineSplitsCliOptionsDeviceOptionsAndCommand() throws Exception {
        CLICommand c = new Parser(new String[] { "-new", "-Xheapsize:512k", "-Xphonenumber:+3581",
            "-classpath", "a.jar", "-shell", "load", "http://127.0.0.1/x.wml" },
            new N3300CommandLineOptions()).parse();
        assertTrue(c.getCLIOptions().containsKey("new"));
        assertTrue(c.getCLIOptions().containsKey("shell"));
        // Options the CLI does not take itself are kept in their order as one space-joined string,
        // and the value of -Xphonenumber is also read out on its own.
        assertEquals("-Xheapsize:512k -Xphonenumber:+3581 -classpath a.jar", c.getNonCLIOptions());
        assertEquals("+3581", c.getPhonenumber());
        assertEquals(CLICommand.COMMAND_LOAD, c.getCommand());
        assertArrayEquals(new String[] { "http://127.0.0.1/x.wml" }, c.getCommandParams());
    }

    @Test
    public void useTakesTheInstanceIdAndShellLinesParse() throws Exception {
        CLICommand c = new Parser(new String[] { "-use:3" }, new N3300CommandLineOptions()).parse();
        assertEquals("3", c.getCLIOptions().get("use"));
        // A shell line is parsed from one string with no option set, and a word after close
        // becomes a command option.
        c = new Parser("close exitall", null).parse(true);
        assertEquals(CLICommand.COMMAND_CLOSE, c.getCommand());
        assertTrue(c.getCommandOptions().containsKey("exitall"));
        // A bare path with no command word is taken as a load.
        c = new Parser("/tmp/a.wml", null).parse(true);
        assertEquals(CLICommand.COMMAND_LOAD, c.getCommand());
        c = new Parser("load \"/tmp/my deck.wml\"", null).parse(true);   // as BCLIDevice sends it
        // The quotes group a path containing a space into one parameter and are themselves
        // dropped.
        assertArrayEquals(new String[] { "/tmp/my deck.wml" }, c.getCommandParams());
        assertEquals(CLICommand.COMMAND_NONE, new Parser("", null).parse(true).getCommand());
    }

    @Test
    public void unknownOrConflictingTokensAreSyntaxErrors() {
        String[][] bad = { { "-bogus" }, { "-help", "-new" }, { "-new", "-use:1" }, { "close", "now" },
                           { "-use" }, { "load" } };
        for (int i = 0; i < bad.length; i++) {
            try {
                new Parser(bad[i], new N3300CommandLineOptions()).parse();
                fail("accepted " + String.join(" ", bad[i]));
            } catch (SyntaxError e) {
                assertNotNull(e.getToken());
            }
        }
    }
}
