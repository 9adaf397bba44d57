/*
 * Starts a throwaway slapd loaded from a generated LDIF holding two inetOrgPerson entries. It then
 * wires a server context with user, bearer and administration services on a test database. Through
 * that context it opens an RMI management session as a freshly created administrator. CLI lines go
 * through run(), which returns only the output each command appends to a shared file, so the test
 * can set the LDAP connection, mappings and group, run the import, and check the user listings.
 */
package com.nokia.wap.gw.admin.cli;

import static org.junit.Assert.assertTrue;

import com.nokia.wap.gw.admin.AdministrationService;
import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.bearermgmt.BearerManager3;
import com.nokia.wap.gw.manager.AlternateServerContext;
import com.nokia.wap.gw.security.ShaDigest;
import com.nokia.wap.gw.usermgmt.TestDatabase;
import com.nokia.wap.gw.usermgmt.UserManager;
import com.nokia.wap.gw.usermgmt.UserManager2;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.Naming;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ldap group's import against a slapd of its own (Debian slapd, a temp folder, a free port),
 * into the full edition's user manager (UserManager2 on a MariaDB of its own), built as
 * DefaultComponentRegistrar does, behind the licence check, with the administration service.
 */
public class LdapImportTest {

    private static TestDatabase db;
    private static Process slapd;
    private static int ldapPort;
    private static AdministrationService admin;
    private static I_ManagementSession session;
    private static File output;
    private static ParamList params;

    @BeforeClass
    public static void start() throws Exception {
        db = new TestDatabase();
        File ldap = new File(db.dir, "ldap");
        new File(ldap, "db").mkdirs();
        File conf = new File(ldap, "slapd.conf");
        try (FileWriter w = new FileWriter(conf)) {
            w.write("include /etc/ldap/schema/core.schema\ninclude /etc/ldap/schema/cosine.schema\n"
                    + "include /etc/ldap/schema/inetorgperson.schema\nmodulepath /usr/lib/ldap\n"
                    + "moduleload back_mdb\ndatabase mdb\nsuffix \"dc=example,dc=com\"\n"
                    + "rootdn \"cn=admin,dc=example,dc=com\"\nrootpw secret\ndirectory " + ldap + "/db\n");
        }
        File ldif = new File(ldap, "users.ldif");
        try (FileWriter w = new FileWriter(ldif)) {
            w.write("dn: dc=example,dc=com\nobjectClass: dcObject\nobjectClass: organization\no: Example\ndc: example\n\n"
                    + "dn: ou=people,dc=example,dc=com\nobjectClass: organizationalUnit\nou: people\n\n"
                    + person("alice", "Alice", "Smith") + person("bob", "Bob", "Brown"));
        }
        // Uses /usr/sbin/ when slapd is installed there; otherwise slapadd and slapd are left to
        // be found on the PATH.
        String bin = new File("/usr/sbin/slapd").exists() ? "/usr/sbin/" : "";
        Process load = new ProcessBuilder(bin + "slapadd", "-f", conf.getPath(), "-l", ldif.getPath())
                .redirectErrorStream(true).redirectOutput(new File(ldap, "slapadd.log")).start();
        // slapadd writes the LDIF straight into the mdb directory while no server runs, so it must
        // exit with 0 before slapd opens that same directory.
        assertTrue("slapadd failed", load.waitFor() == 0);
        // Port 0 makes the system pick a free port, and the socket is closed at once so slapd can
        // bind to it.
        try (ServerSocket s = new ServerSocket(0)) {
            ldapPort = s.getLocalPort();
        }
        // With -d the daemon stays in the foreground, so this Process is the server itself and
        // destroy() in stop() ends it.
        slapd = new ProcessBuilder(bin + "slapd", "-f", conf.getPath(), "-h", "ldap://127.0.0.1:" + ldapPort + "/", "-d", "0")
                .redirectErrorStream(true).redirectOutput(new File(ldap, "slapd.log")).start();
        // Polls until slapd accepts connections, up to 101 failed tries 100 ms apart (about ten
        // seconds), and then rethrows the last exception.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", ldapPort)) {
                break;
            } catch (Exception e) {
                if (i > 100) throw e;
                Thread.sleep(100);
            }
        }

        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Written before the context starts, so the administration service picks up this RMI port
        // and allows remote sessions.
        try (FileWriter w = new FileWriter(new File(db.home, "config/AdministrationManager.config"))) {
            w.write("AdministrationPortNumber=" + port + "\nRemoteAdministrationAllowed=true\n");
        }
        new File(db.home, "config/BearerManager.config").createNewFile();
        AlternateServerContext context = new AlternateServerContext(db.home.getPath());
        context.initialize();
        context.start();
        new UserManager2().init(context, "UserManager");
        UserManager users = (UserManager) context.getAttributes().getAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement");
        users.addAdministrator("ldapadmin");
        // The administrator gets the SHA digest of "pw" and the first country and language; the
        // session created below logs in with the same digest.
        users.createAdmin("ldapadmin", new ShaDigest().digestString("pw"), users.getCountries()[0], users.getLanguages()[0]);
        new BearerManager3().init(context, "BearerManager");
        admin = new AdministrationService();
        admin.init(context, "AdministrationManager");
        admin.configure();
        // The management server is looked up on the same port written into
        // AdministrationManager.config.
        I_ManagementServer server = (I_ManagementServer) Naming.lookup("rmi://localhost:" + port + "/ManagementServer");
        session = server.createManagementSession("ldapadmin", new ShaDigest().digestString("pw"));
        output = new File(db.dir, "cli.txt");
        // Every command is run with these params, and the test reads each command's result back
        // from the output file.
        params = new ParamList(new String[] {"-o=" + output.getPath()}, new String[] {"o"}, true);
    }

    private static String person(String uid, String given, String sn) {
        return "dn: uid=" + uid + ",ou=people,dc=example,dc=com\nobjectClass: inetOrgPerson\nuid: " + uid
                + "\ngivenName: " + given + "\nsn: " + sn + "\ncn: " + given + " " + sn + "\n\n";
    }

    @AfterClass
    public static void stop() throws Exception {
        // Each resource is checked for null because start may have failed before creating it;
        // slapd is waited for so that its process has ended before the database is stopped.
        if (admin != null) admin.destroy();
        if (slapd != null) {
            slapd.destroy();
            slapd.waitFor();
        }
        if (db != null) db.stop();
    }

    /**
     * Each line must first be accepted by execute with params alone. The file length is then
     * recorded so that only the text this command appends is returned; for example, a 120-byte
     * file beforehand gives substring(120).
     */
    private static String run(String line) throws Exception {
        assertTrue(line, CommandDispatcher.execute(line, params));
        long before = output.length();
        CommandDispatcher.executeWithSession(line, session.getRemoteServerManager(), session, params);
        return new String(Files.readAllBytes(output.toPath()), "UTF-8").substring((int) before);
    }

    @Test
    public void importsTheDirectorysPeopleAsUsersOfTheGroup() throws Exception {
        // Sets where and how to read the directory and which group receives the users, then
        // imports every inetOrgPerson entry found by a subtree search.
        run("set ldapconnection ldap://127.0.0.1:" + ldapPort
                + " \"dc=example,dc=com\" simple \"cn=admin,dc=example,dc=com\" secret");
        run("set ldapmappings uid userPassword sn givenName");
        run("set ldapusergroup staff");
        String imported = run("import ldapusers subtree \"(objectClass=inetOrgPerson)\"");
        // The LDIF holds exactly two inetOrgPerson entries, alice and bob, so both counts are 2.
        assertTrue(imported, imported.contains("Number of LDAP users: 2") && imported.contains("Number of imported users: 2"));
        String users = run("show users");
        // Users are listed as surname, given name, matching the sn and givenName attributes named
        // in the mappings.
        assertTrue(users, users.contains("Smith, Alice") && users.contains("Brown, Bob"));
        String staff = run("show users staff");
        assertTrue(staff, staff.contains("alice") && staff.contains("bob"));
    }
}
