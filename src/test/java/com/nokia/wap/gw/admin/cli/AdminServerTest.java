/*
 * Runs command-line groups, the WML admin servlet and the Swing admin windows against a working
 * ManagementServer. startServer builds one gateway context in a temporary folder, registers the
 * components by name, starts the AdministrationService on a free port and opens one management
 * session, which every test shares. run executes a line through CommandDispatcher and returns only
 * the text that this line appended to the test's output file. A test that switches a setting off
 * switches it back on before it ends, since the tests share the server and their order is not
 * fixed.
 */
package com.nokia.wap.gw.admin.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wap.gw.admin.AdministrationService;
import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.mgmt.impl.BearerAdapterImpl;
import com.nokia.wap.gw.admin.mgmt.impl.ManagementSessionFacadeImpl;
import com.nokia.wap.gw.admin.wml.AdminServlet;
import com.nokia.wap.gw.admin.wml.BearerInfoPage;
import com.nokia.wap.gw.admin.wml.BearersPage;
import com.nokia.wap.gw.bearermgmt.BearerManager3;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager2;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.AlternateServerContext;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.security.SecurityManagementImpl;
import com.nokia.wap.gw.security.ShaDigest;
import com.nokia.wap.serverimpl.http.HttpClientManager;
import com.nokia.wap.gw.usermgmt.NullUserManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.rmi.Naming;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;
import javax.swing.JMenuBar;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command line's groups against the gateway's own ManagementServer, which the test starts on a
 * free port in a gateway context of its own (simulator components: user manager, HTTP client,
 * bearer manager, security, administration); the WML admin servlet and the simulator window over the same
 * server.
 */
public class AdminServerTest {

    /**
     * Temporary gateway folder holding config and config.default, created once for the whole
     * class.
     */
    private static File home;
    private static AlternateServerContext context;
    private static GenericServerComponent admin;
    private static I_ManagementServer server;
    private static I_ManagementSession session;
    /**
     * Chosen in startServer; it goes into the administration config and is used for the RMI lookup
     * and the window logins.
     */
    private static int port;
    /**
     * New for each test and kept inside home.
     */
    private File output;
    private ParamList params;

    @BeforeClass
    public static void startServer() throws Exception {
        home = Files.createTempDirectory("gwadmin").toFile();
        new File(home, "config").mkdir();
        new File(home, "config.default").mkdir();
        // Port 0 gives a free port, released again so that the administration service can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try (FileWriter w = new FileWriter(new File(home, "config/AdministrationManager.config"))) {
            // Remote and WAP administration both start allowed; the tests that switch them off
            // switch them on again.
            w.write("AdministrationPortNumber=" + port + "\nRemoteAdministrationAllowed=true\nWapAdministrationAllowed=true\n");
        }
        // An empty bearer configuration exists before BearerManager3 is initialised below.
        new File(home, "config/BearerManager.config").createNewFile();
        // Every component below registers in this context under the name passed to its init.
        context = new AlternateServerContext(home.getPath());
        context.initialize();
        context.start();
        new NullUserManager().init(context, "UserManager");
        new HttpClientManager().init(context, "HTTPManager");
        new BearerManager3().init(context, "BearerManager");
        ExtensionManager2 extensions = new ExtensionManager2();
        extensions.init(context, "ExtensionManager");
        // The extension manager resolves its references after init; it is later fetched from the
        // context by its interface name.
        extensions.resolveComponents();
        // The security manager as SSMain registers it (its natives from serverJNIdll, which the
        // gateway loads at start); the push-session control it asks for is not in this context.
        context.getAttributes().setAttribute("com.nokia.wap.gw.proha.I_ProhaManagement",
                Proxy.newProxyInstance(PushSessionControl.class.getClassLoader(),
                        new Class<?>[] {PushSessionControl.class}, (proxy, method, args) -> null));
        System.loadLibrary("serverJNIdll");
        SecurityManagementImpl security = new SecurityManagementImpl();
        security.init(context, "SecurityManager");
        security.resolveComponents();
        admin = new AdministrationService();
        admin.init(context, "AdministrationManager");
        // After configure, ManagementServer is found in the RMI registry on the configured port.
        admin.configure();
        server = (I_ManagementServer) Naming.lookup("rmi://localhost:" + port + "/ManagementServer");
        // The password reaches the server as the SHA digest string of "fake"; the same name and
        // password are used later in the WML forms and the login window.
        session = server.createManagementSession("fake", new ShaDigest().digestString("fake"));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // admin stays null if startServer failed before creating it, and then there is nothing to
        // destroy.
        if (admin != null) {
            admin.destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        output = File.createTempFile("cli", ".txt", home);
        params = new ParamList(new String[] {"-o=" + output.getPath()}, new String[] {"o"}, true);
    }

    private String run(String line) throws Exception {
        // The line must be accepted by execute before it is sent to the server.
        assertTrue(line, CommandDispatcher.execute(line, params));
        // The file's length before the call marks where this line's output begins.
        long before = output.length();
        CommandDispatcher.executeWithSession(line, session.getRemoteServerManager(), session, params);
        // Only the new text is returned, so assertions see this command's answer and not earlier
        // ones.
        return new String(Files.readAllBytes(output.toPath()), "UTF-8").substring((int) before);
    }

    @Test
    public void theServerAnswersTheClientsVersionCheck() throws Exception {
        assertEquals("1.2", server.getVersion());
        server.testConnection();
    }

    @Test
    public void settingsRemoteAdministrationIsSwitchedAndReadBack() throws Exception {
        assertTrue(run("show remoteadmin").contains("allowed"));
        run("set remoteadmin off");
        assertTrue(run("show remoteadmin").contains("denied"));
        // Switched back on so that later tests see remote administration allowed.
        run("set remoteadmin on");
    }

    @Test
    public void theLicenceManagerTheContextRegistersAnswers() throws Exception {
        assertTrue(run("show licences").contains("There are no licences."));
    }

    @Test
    public void httpConnectionTimeoutIsSetAndReadBack() throws Exception {
        run("set httpconnection timeout 45");
        // 45 seconds are read back split into minutes and seconds.
        assertTrue(run("show httpconnection timeout").contains("0 minutes 45 seconds"));
    }

    @Test
    public void logLevelIsSetAndReadBack() throws Exception {
        assertTrue(run("set log level error 3").contains("Log level set to 3"));
        // (?s) lets .* cross line breaks; the row for error must show it enabled, with level 3 and
        // its error.log file.
        assertTrue(run("show log settings").matches("(?s).*error\\s+yes\\s+3\\s+error\\.log.*"));
    }

    @Test
    public void securityListsTheSimulatorsUsersAndGroups() throws Exception {
        assertTrue(run("show users").contains("admin"));
        assertTrue(run("show groups").contains("adminGroup"));
        String admins = run("show admins");
        // The word Error in the text would mean that listing the admins failed on the server.
        assertTrue(admins, admins.contains("admin") && !admins.contains("Error"));
    }

    @Test
    public void servletIsCreatedItsPropertySetAndReadBackAndRemoved() throws Exception {
        assertTrue(run("create servlet Files com.nokia.wap.server.FileServlet").contains("Servlet Files added."));
        try {
            assertTrue(run("set servletproperty Files root docs").contains("Servlet property set."));
            assertTrue(run("show servletproperties Files").matches("(?s).*root:\\s+docs.*"));
            assertTrue(run("remove servletproperty Files root").contains("Servlet property removed."));
        } finally {
            // Removed in finally so that a failed assertion does not leave the servlet on the
            // shared server.
            run("remove servlet Files");
        }
    }

    @Test
    public void generalAndLdapGroupsReadTheirSettings() throws Exception {
        String statistics = run("show statistics");
        assertTrue(statistics, statistics.contains("Snapshot logging is off"));
        assertTrue("counter groups by name", statistics.contains("Requests statistics:"));
        String ldap = run("show ldapsettings");
        assertTrue(ldap, ldap.contains("LDAP connection information"));
        // a command that answers through printLine ends its line
        assertEquals("Ldap overwriting set." + System.lineSeparator(), run("set ldapoverwrite no"));
    }

    @Test
    public void aSessionIdTheServerDidNotIssueIsRefused() throws Exception {
        I_RemoteServerManager manager = session.getRemoteServerManager();
        try {
            // An id never issued by createManagementSession must be refused with a ServerException
            // that carries a nonzero code.
            manager.getRemoteLogManager("no-such-session");
            fail("unknown session accepted");
        } catch (ServerException e) {
            assertTrue(e.getMessage(), e.getErrorCode() != 0);
        }
    }

    /** One request to the WML admin servlet in a phone's session; returns the deck it writes. */
    private static String wapRequest(AdminServlet servlet, Map<String, Object> sessionValues,
            Map<String, String> parameters) throws Exception {
        // An empty map means the phone has no session yet: the first request sees isNew true, and
        // every later one sees false because id is stored here.
        boolean isNew = sessionValues.isEmpty();
        sessionValues.put("id", "wap1");
        HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
                new Class<?>[] {HttpSession.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isNew": return isNew;
                        case "getId": return "wap1";
                        // Values the servlet stores go into the map, which lives across requests
                        // as the phone's session.
                        case "putValue": case "setAttribute": sessionValues.put((String) args[0], args[1]); return null;
                        case "getValue": case "getAttribute": return sessionValues.get(args[0]);
                        default: return null;
                    }
                });
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSession": return session;
                        case "getServletPath": return "/WapManager";
                        case "getRemoteAddr": return "127.0.0.1";
                        // Form fields come from parameters, and a field that is absent gives null.
                        case "getParameter": return parameters.get(args[0]);
                        default: return null;
                    }
                });
        StringWriter deck = new StringWriter();
        PrintWriter writer = new PrintWriter(deck);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
                HttpServletResponse.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> method.getName().equals("getWriter") ? writer : null);
        servlet.doGet(request, response);
        writer.flush();
        return deck.toString();
    }

    @Test
    public void wmlAdminServletLogsInToTheMenuAndStatisticsOrRefusesWhenWapManagementIsOff() throws Exception {
        ManagementSessionFacadeImpl facade = new ManagementSessionFacadeImpl(server, context);
        facade.initialize();
        AdminServlet servlet = new AdminServlet(facade);
        // A fresh session without parameters gets the login deck.
        String login = wapRequest(servlet, new HashMap<String, Object>(), new HashMap<String, String>());
        assertTrue(login, login.contains("<card id=\"waplogin\"")
                && login.contains("<go method=\"post\" href=\"/WapManager/?nwssid=wap1&amp;deck=mainmenu")
                && login.contains("<postfield name=\"passwd\" value=\"$passwd\"/>") && !login.contains("passwd=$passwd"));
        Map<String, Object> phone = new HashMap<String, Object>();
        // One request is made first, so the session is no longer new when the login form arrives.
        wapRequest(servlet, phone, new HashMap<String, String>());
        Map<String, String> form = new HashMap<String, String>();
        form.put("deck", "mainmenu");
        form.put("user", "fake");
        form.put("passwd", "fake");
        String menu = wapRequest(servlet, phone, form);
        assertTrue(menu, menu.contains("<card id=\"welcome\"") && menu.contains("value=\"statistics\""));
        form.put("deck", "statistics");
        // The statistics deck must hold a card for each counter group, Requests among them.
        String statistics = wapRequest(servlet, phone, form);
        assertTrue(statistics, statistics.contains("<card id=\"statistics\"")
                && statistics.contains("<card id=\"Requests\""));
        form.put("deck", "ota");
        String ota = wapRequest(servlet, phone, form);
        assertTrue(ota, ota.contains("OTA is not available"));
        // With WAP management off, a phone that starts a new session is refused.
        run("set wapmanager off");
        try {
            phone = new HashMap<String, Object>();
            String refused = wapRequest(servlet, phone, new HashMap<String, String>());
            assertTrue(refused, refused.contains("Not Allowed!"));
        } finally {
            // Switched back on for later tests on the shared server.
            run("set wapmanager on");
        }
    }

    @Test
    public void wmlMainMenuOpensWhileTheFileServletSharesAUrlMapping() throws Exception {
        // The extension manager that startServer registered, looked up by its interface name.
        ExtensionManager2 extensions = (ExtensionManager2) context.getAttributes()
                .getAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement");
        run("create servlet Files com.nokia.wap.server.FileServlet");
        run("create servlet FileServlet com.nokia.wap.server.FileServlet");
        try {
            // Both servlets share one URL mapping, and the main menu must still open while that
            // mapping exists.
            extensions.addUrlMapping("Files,FileServlet", "http://files/", true);
            ManagementSessionFacadeImpl facade = new ManagementSessionFacadeImpl(server, context);
            facade.initialize();
            AdminServlet servlet = new AdminServlet(facade);
            Map<String, Object> phone = new HashMap<String, Object>();
            wapRequest(servlet, phone, new HashMap<String, String>());
            Map<String, String> form = new HashMap<String, String>();
            form.put("deck", "mainmenu");
            form.put("user", "fake");
            form.put("passwd", "fake");
            String menu = wapRequest(servlet, phone, form);
            assertTrue(menu, menu.contains("<card id=\"welcome\""));
        } finally {
            extensions.flushServlet("WapManager");  // registered by initialize; another facade registers it again
            run("remove servlet FileServlet");
            run("remove servlet Files");
        }
    }

    @Test
    public void wmlBearerDecksEncodeTheBearerName() throws Exception {
        I_RemoteBearerAdapter adapter = (I_RemoteBearerAdapter) Proxy.newProxyInstance(
                I_RemoteBearerAdapter.class.getClassLoader(), new Class<?>[] {I_RemoteBearerAdapter.class},
                (proxy, method, args) -> method.getName().equals("getName") ? "SMS & USSD"
                        : method.getReturnType() == int.class ? 2 : method.getReturnType() == int[].class ? new int[9] : "UDP");
        // The keys the two pages read: the servlet URL, the phone's and the WSP session ids, the
        // bearer list and the single bearer.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("url", "/WapManager/");
        params.put("sessionId", "wap1");
        params.put("wspSessionId", session.getSessionId());
        params.put("bearers", new BearerAdapterImpl[] {new BearerAdapterImpl(adapter)});
        params.put("bearer", new BearerAdapterImpl(adapter));
        StringWriter list = new StringWriter();
        BearersPage bearers = new BearersPage();
        bearers.setParameters(params);
        bearers.writePage(new PrintWriter(list));
        StringWriter info = new StringWriter();
        BearerInfoPage bearer = new BearerInfoPage();
        bearer.setParameters(params);
        bearer.writePage(new PrintWriter(info));
        for (String deck : new String[] {list.toString(), info.toString()}) {
            // Both decks must carry the name with & escaped as &amp; and never the raw ampersand.
            assertTrue(deck, deck.contains("SMS &amp; USSD") && !deck.contains("SMS & USSD"));
        }
    }

    /** The menu titles of a visible main window, waited for (up to 20 s) until they are as expected. */
    private static String mainWindowMenus(String expected) throws Exception {
        String menus = "";
        // Polls every 200 ms and returns as soon as a visible frame's menu titles read as
        // expected.
        for (int wait = 0; wait < 100 && !menus.equals(expected); wait++) {
            Thread.sleep(200);
            for (Frame frame : Frame.getFrames()) {
                JMenuBar bar = frame instanceof JFrame ? ((JFrame) frame).getJMenuBar() : null;
                // Only visible JFrames with a non-empty menu bar count; other frames are passed
                // over.
                if (frame.isVisible() && bar != null && bar.getMenuCount() > 0) {
                    StringBuilder texts = new StringBuilder();
                    for (int i = 0; i < bar.getMenuCount(); i++) {
                        texts.append(i > 0 ? " " : "").append(bar.getMenu(i).getText());
                    }
                    menus = texts.toString();
                    if (menus.equals(expected)) {
                        return menus;
                    }
                }
            }
        }
        // On timeout the last titles seen, or an empty string, are returned so that the assertion
        // shows them.
        return menus;
    }

    @Test
    public void simulatorWindowLogsInAndShowsItsMenus() throws Exception {
        // The login window connects to localhost on the server's port.
        com.nokia.wap.gw.admin.gui.login.LoginApplet.main(new String[] {"localhost:" + port});
        assertEquals("General Settings Log Help", mainWindowMenus("General Settings Log Help"));
    }

    /**
     * Walks the component tree depth first: every text component gets the text, and a button whose
     * label equals button is clicked.
     */
    private static void fill(Container c, String text, String button) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent) {
                ((JTextComponent) child).setText(text);
            } else if (child instanceof AbstractButton && button.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
            } else if (child instanceof Container) {
                // Buttons with another label and plain panels are searched too, since the form's
                // fields sit inside nested containers.
                fill((Container) child, text, button);
            }
        }
    }

    @Test
    public void fullWindowLogsInThroughItsLoginWindow() throws Exception {
        com.nokia.wap.gw.admin.gui.login.LoginApplet2.main(new String[] {"localhost:" + port});
        Window login = null;
        for (int wait = 0; wait < 100 && login == null; wait++) {
            Thread.sleep(200);
            for (Window w : Window.getWindows()) {
                // The login window is found by its class's simple name among all visible windows.
                if (w.isVisible() && w.getClass().getSimpleName().equals("LoginFrame2")) {
                    login = w;
                }
            }
        }
        assertTrue("no login window", login != null);
        final Window form = login;
        // Both the user field and the password field get "fake", the credentials of the shared
        // session, and Login is clicked on the event thread.
        javax.swing.SwingUtilities.invokeAndWait(() -> fill(form, "fake", "Login"));
        String full = "General Settings Log Security Bearer Servlet Help";
        // The full window's menu bar has more menus than the simulator window's, including
        // Security, Bearer and Servlet.
        assertEquals(full, mainWindowMenus(full));
    }
}
