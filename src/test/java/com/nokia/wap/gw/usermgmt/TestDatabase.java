package com.nokia.wap.gw.usermgmt;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * A MariaDB server of its own for one test class: a fresh data directory under a temp folder, a free
 * port on 127.0.0.1, no grant checks (the code logs in with its stored name and password), the
 * shipped schema loaded, and a gateway home whose Database settings point at it.
 */
public class TestDatabase {
    public final File dir;
    public final File home;
    public final int port;
    private final Process server;

    public TestDatabase() throws Exception {
        dir = Files.createTempDirectory("gwdb").toFile();
        File data = new File(dir, "data");
        File tmp = new File(dir, "tmp");
        tmp.mkdirs();
        // a temporary folder of its own: installs running at once in the shared /tmp collide
        run(new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + data,
                "--user=root", "--skip-test-db", "--tmpdir=" + tmp).redirectErrorStream(true));
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String daemon = new File("/usr/sbin/mariadbd").exists() ? "/usr/sbin/mariadbd" : "mariadbd";
        server = new ProcessBuilder(daemon, "--no-defaults", "--datadir=" + data, "--user=root",
                "--port=" + port, "--bind-address=127.0.0.1", "--socket=" + dir + "/sock", "--tmpdir=" + tmp,
                "--skip-grant-tables", "--log-error=" + dir + "/err.log")
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        Connection c = null;
        for (int i = 0; c == null; i++) {
            try { c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + port + "/", "root", ""); }
            catch (Exception e) { if (i > 100) { stop(); throw e; } Thread.sleep(200); }
        }
        try (Statement st = c.createStatement()) {
            st.executeUpdate("CREATE DATABASE gateway");
            st.executeUpdate("USE gateway");
            InputStream in = getClass().getResourceAsStream("/data/db/gateway-mariadb.sql");
            String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--[^\n]*", "");
            for (String s : sql.split(";")) if (s.trim().length() > 0) st.executeUpdate(s);
        }
        c.close();
        home = new File(dir, "home");
        new File(home, "config").mkdirs();
        new File(home, "config.default").mkdirs();
        try (FileWriter w = new FileWriter(new File(home, "config/Database.config"))) {
            w.write("ConnectString=" + url() + "?sessionVariables=sql_mode=ORACLE&solid=\n"
                    + "DriverClass=org.mariadb.jdbc.Driver\nDatabaseUsername=gw\nDatabasePassword=secret\n");
        }
    }

    /** URL of the gateway database, for checking what the code stored. */
    public String url() {
        return "jdbc:mariadb://127.0.0.1:" + port + "/gateway";
    }

    public void stop() throws Exception {
        server.destroy();
        server.waitFor();
        run(new ProcessBuilder("rm", "-rf", dir.getPath()));
    }

    private static void run(ProcessBuilder pb) throws Exception {
        Process p = pb.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + pb.command());
    }
}
