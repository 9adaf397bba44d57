/*
 * Tests the admin command line's flag parsing, its CommandDispatcher and the InteractiveSession
 * input helpers without a running gateway. Commands run against dynamic proxies of the remote
 * interfaces: recorder logs each call with its arguments into calls, and answering returns one
 * fixed value. Every dispatcher call prints into the file named by the -o flag, which printed
 * reads back.
 */
package com.nokia.wap.gw.admin.cli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.cli.paramlist.ParseErrorException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line's parsing and its dispatcher: commands run against a server manager that
 * records the remote calls it gets (the gateway's own manager is not started here).
 */
public class AdminCliTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by recorder proxies in call order, each entry a method name followed by its
     * arguments.
     */
    private final List<String> calls = new ArrayList<String>();
    private File output;
    private ParamList params;

    @Before
    public void setUp() throws Exception {
        output = tmp.newFile("out.txt");
        // The -o flag sends the dispatcher's printed text to a fresh file in the temporary folder
        // for each test.
        params = new ParamList(new String[] {"-o=" + output.getPath()}, new String[] {"o"}, true);
    }

    /**
     * Builds a logging proxy of the given interface; getRemote methods return further recorders of
     * their declared return type, so the dispatcher can follow the chain of remote managers.
     */
    private Object recorder(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().startsWith("getRemote")) {
                return recorder(method.getReturnType());
            }
            if (method.getName().equals("getSessionId")) {
                // Returning a fixed id makes s1 the first argument of every logged call.
                return "s1";
            }
            calls.add(method.getName() + Arrays.toString(args));
            Class<?> r = method.getReturnType();
            // A proxy must not return null for a primitive return type, because unboxing it
            // throws, so boolean, int and long get false or zero.
            if (r == boolean.class) return Boolean.FALSE;
            if (r == int.class) return Integer.valueOf(0);
            if (r == long.class) return Long.valueOf(0);
            // Array results come back empty; any other object type gets null.
            return r.isArray() ? Array.newInstance(r.getComponentType(), 0) : null;
        });
    }

    private void run(String line) {
        // execute without a session must accept the line first; only then is the line run against
        // the recorders.
        assertTrue(line, CommandDispatcher.execute(line, params));
        CommandDispatcher.executeWithSession(line, (I_RemoteServerManager) recorder(I_RemoteServerManager.class),
                (I_ManagementSession) recorder(I_ManagementSession.class), params);
    }

    private String printed() throws Exception {
        return new String(Files.readAllBytes(output.toPath()), "UTF-8");
    }

    @Test
    public void flagsAreParsedAndUnknownOnesRefused() throws Exception {
        ParamList p = new ParamList(new String[] {"-u=admin", "-command=show users", "-c"},
                new String[] {"u", "command", "c"}, true);
        assertEquals("admin", p.getParam("u"));
        assertEquals("show users", p.getParam("command"));
        // A flag without =value is present, with an empty string as its value.
        assertEquals("", p.getParam("c"));
        assertFalse(p.hasParam("p"));
        try {
            new ParamList(new String[] {"-x=1"}, new String[] {"u"}, true);
            fail("unknown flag taken");
        } catch (ParseErrorException e) {
            // The parse error names the refused flag.
            assertTrue(e.getDebugText().contains("-x"));
        }
    }

    @Test
    public void aCommandReachesTheServerWithItsArguments() throws Exception {
        run("rename group heavyusers mainusers");
        // The command's two names become editGroup's arguments after the session id, and no other
        // call is made.
        assertEquals(Arrays.asList("editGroup[s1, heavyusers, mainusers]"), calls);
        assertTrue(printed().contains("renamed to mainusers"));
    }

    @Test
    public void logTypesAreSentAsTheLogManagersNumbers() throws Exception {
        run("set log size error 4096 archive");
        // error is sent as log type 3 to both calls, and archive turns auto-archiving on; nolog is
        // not a type this command accepts.
        assertEquals(Arrays.asList("setLogFileMaxSize[s1, 3, 4096]", "setAutoArchiving[s1, 3, true]"), calls);
        assertFalse(CommandDispatcher.execute("set log size nolog 4096", params));
    }

    @Test
    public void unknownAndAbbreviatedCommands() throws Exception {
        assertFalse(CommandDispatcher.execute("frobnicate now", params));
        assertTrue(printed().contains("Command not found: frobnicate now"));
        // Completion expands each abbreviated word, and sh mibg matches only show mibgroups.
        assertArrayEquals(new String[] {"show mibgroups"}, CommandDispatcher.complete("sh mibg", params));
        // sh alone is ambiguous and gives several candidates.
        assertTrue(CommandDispatcher.complete("sh", params).length > 1);
        // No match gives null, not an empty array.
        assertEquals(null, CommandDispatcher.complete("zz", params));
    }

    @Test
    public void helpListsTheGroupsUnderBothNames() throws Exception {
        // The bare question mark and help with a group name both print into the same output file.
        run("?");
        run("help snmp");
        String text = printed();
        assertTrue(text.contains("general commands:"));
        assertTrue(text.contains("Available commands for snmp operations:"));
        assertTrue(text.contains("enable snmp traps"));
    }

    /** End of input at the prompt, with a completion prefilled, ends the interactive loop. */
    @Test
    public void promptGivesNullAtEndOfInput() {
        InputStream in = System.in;
        // An empty stream makes the first read hit end of input.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            // The prefilled text is not returned; at end of input the prompt gives null.
            assertNull(InteractiveSession.prompt("show stat", "admin", false));
        } finally {
            System.setIn(in);
        }
    }

    /** Lines piped in at once (user, password, commands) are read in turn, none lost to read-ahead. */
    @Test
    public void pipedLinesAreReadInTurn() {
        InputStream in = System.in;
        // Both lines arrive in one buffer, so a reader that read ahead would lose the second one.
        System.setIn(new ByteArrayInputStream("admin\nsecret\n".getBytes()));
        try {
            assertEquals("admin", InteractiveSession.readLine());
            assertEquals("secret", InteractiveSession.readLine());
        } finally {
            System.setIn(in);
        }
    }

    /**
     * Proxy that returns value for the method called name, zero for any other int method and null
     * for everything else.
     */
    private static Object answering(Class<?> type, String name, Object value) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getName().equals(name) ? value : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
    }

    /** show users lists by last name, whatever order the server gives. */
    @Test
    public void usersAreListedByLastName() throws Exception {
        // Smith comes first from the server, so a printout with Brown first shows that the command
        // sorted the users.
        I_RemoteUser[] users = {(I_RemoteUser) answering(I_RemoteUser.class, "getLastName", "Smith"),
                (I_RemoteUser) answering(I_RemoteUser.class, "getLastName", "Brown")};
        Object manager = answering(I_RemoteUserManagement.class, "getAllUsers", users);
        // Run straight through executeWithSession: the user manager is reached through
        // getRemoteUserManager and supplies getAllUsers.
        CommandDispatcher.executeWithSession("show users",
                (I_RemoteServerManager) answering(I_RemoteServerManager.class, "getRemoteUserManager", manager),
                (I_ManagementSession) answering(I_ManagementSession.class, "getSessionId", "s1"), params);
        String text = printed();
        assertTrue(text, text.contains("Smith") && text.indexOf("Brown") < text.indexOf("Smith"));
    }
}
