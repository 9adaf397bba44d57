/*
 * Runs UserManager2 against a private MariaDB server from TestDatabase and works through the
 * UserManager and AccessManager objects the component publishes as context attributes. The
 * database and both managers are static and shared by every test, so rows written by one test
 * remain for the others. Failing calls are checked by their ServerException code through
 * assertCode, and stored rows are checked by direct SQL through count.
 */
package com.nokia.wap.gw.usermgmt;

import static org.junit.Assert.*;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.ServerContext;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Users, groups, terminals and URL rules through UserManager2 and the code's SQL on MariaDB. */
public class UserManager2Test {
    static TestDatabase db;
    static UserManager users;
    static AccessManager access;

    @BeforeClass
    public static void startComponent() throws Exception {
        db = new TestDatabase();
        ServerContext context = new ServerContext(db.home.getPath());
        context.initialize();
        UserManager2 component = new UserManager2();
        component.init(context, "UserManager");
        // Looked up under the interface names the component publishes at init.
        users = (UserManager) context.getAttributes().getAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement");
        access = (AccessManager) context.getAttributes().getAttribute("com.nokia.wap.gw.usermgmt.I_AccessControl");
    }

    @AfterClass
    public static void stopDatabase() throws Exception {
        db.stop();
    }

    @Test
    public void usersGroupsTerminalsAndUrlRulesAreKeptInTheDatabase() throws Exception {
        int id = users.addUser("alice", "pw".getBytes(), "Smith", "Alice", "Street 1").getId();
        assertEquals(id, users.getUser("alice").getId());
        users.addGroup("staff");
        users.addUserToGroup(id, "staff");
        // Everyone exists without being added here, and it sorts before staff.
        assertEquals(Arrays.asList("Everyone", "staff"), Arrays.asList(users.getGroupNames()));
        assertEquals(1, users.getGroupMembers("staff").size());
        users.addTerminal(id, "+358401234567", false, false);
        assertEquals("+358401234567", ((Terminal) users.getUser(id).getTerminals().get(0)).getName());

        // findTerminal on a new URL creates its rule; a second call for the same URL fails, as the
        // next test shows.
        UrlAccess rule = access.findTerminal("www.example.com/private");
        rule.allowUser(id);
        // getTerminal reads the rule back by its URL, together with the allowed user.
        assertEquals(1, access.getTerminal(rule.getUrl()).getAllowedUsers().size());
        int other = users.addUser("bob", "pw".getBytes(), "Brown", "Bob", "Street 3").getId();
        // At this level the test expects alice, who is allowed on the rule, to pass and bob to
        // fail.
        rule.setType(UrlAccess.ACCESS_LEVEL_3);
        assertTrue(access.checkTerminals(id, null, rule.getUrl()));
        assertFalse(access.checkTerminals(other, null, rule.getUrl()));
        users.removeUser(other);

        users.updateUser(id, "alice", "pw2".getBytes(), "Jones", "Alice", "Street 2");
        // Only the updated last name is counted.
        assertEquals(1, count("SELECT COUNT(*) FROM users WHERE lastname = 'Jones'"));

        users.removeUser(id);
        // Removing alice leaves the users table empty.
        assertEquals(0, count("SELECT COUNT(*) FROM users"));
        access.removeTerminal(rule.getUrl());
        assertEquals(0, count("SELECT COUNT(*) FROM urls WHERE url_name LIKE '%example%'"));
    }

    @Test
    public void refusesADuplicateUrlTheCatchAllRemovalAndUnknownUsers() throws Exception {
        access.findTerminal("wap.example.org");
        // Each call must throw a ServerException with the given code: for a repeated URL, for the
        // catch-all rule and for an unknown user id.
        assertCode(9003, () -> access.findTerminal("wap.example.org"));
        assertCode(9005, () -> access.removeTerminal(AccessManager.ALL_URLS));
        assertCode(9007, () -> users.addTerminal(424242, "+3585", false, false));
    }

    @Test
    public void aCopyDoesNotShareATrustedTerminal() throws Exception {
        int id = users.addUser("carol", "pw".getBytes(), "Clark", "Carol", "Street 4").getId();
        // true marks the terminal as trusted.
        users.addTerminal(id, "+358409999999", true, false);
        assertCode(9019, () -> users.copyUser(users.getUser(id)));
        // The refused copy leaves no user row with an empty name behind.
        assertEquals(0, count("SELECT COUNT(*) FROM users WHERE username = ''"));
        users.removeUser(id);
    }

    @Test
    public void anEditedUrlStaysBeforeTheCatchAll() throws Exception {
        UrlAccess rule = access.findTerminal("wap.example.net/a");
        // The rule's URL is changed, and the catch-all must still be the last rule listed.
        UrlAccess edited = access.findTerminalByUser(rule.getUrl(), "ftp://files.example.net/");
        assertEquals(AccessManager.ALL_URLS, ((UrlAccess) access.listTerminals().lastElement()).getUrl());
        access.removeTerminal(edited.getUrl());
    }

    interface Call { void run() throws Exception; }

    static void assertCode(int code, Call call) throws Exception {
        // fail throws an AssertionError, not a ServerException, so a call that succeeds is not
        // caught here; other exception types also pass through to the test.
        try {
            call.run();
            fail("no error " + code);
        } catch (ServerException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    static int count(String sql) throws Exception {
        // Each count opens its own root connection to the gateway database and returns the first
        // column of the single result row.
        try (Connection c = DriverManager.getConnection(db.url(), "root", "");
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
