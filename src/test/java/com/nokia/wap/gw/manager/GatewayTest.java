/*
 * Starts a full gateway from a temporary home folder for the whole class and exercises it over
 * loopback UDP. `start` copies the shipped config.default, bearers and data folders, writes
 * override configs with free ports, and starts a local HTTP origin that serves a WML deck or a
 * WMLScript. It then constructs `ServerManager2`, after which the gateway is expected to be
 * running. Most tests send a WSP Get through `get` and check the bytes of the reply. The push test
 * reaches the gateway's context through `Extension`, which the gateway loads by class name at
 * start. `stop` stops traffic and checks that the port is released.
 */
package com.nokia.wap.gw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.Bearer;
import com.nokia.wap.server.push.PushMessage;
import com.nokia.wap.server.push.PushPrimitives;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The gateway simulator's ServerManager2 with the simulator's components (ManagerRegistrar),
 * started headless from a copy of the shipped home folder on free ports, serving a WSP request
 * that comes in over the UDP bearer, pushing through it, and stopped again.
 */
public class GatewayTest {

    /**
     * The deck that the origin serves and both servlets rewrite; tests find its text, "Hello from
     * the gateway", inside the binary reply.
     */
    private static final String DECK = "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
        + "<wml><card id=\"c1\" title=\"Hello\"><p>Hello from the gateway</p></card></wml>";

    /**
     * The script served for paths ending in .wmls; its "greeting" string must survive compilation
     * into the reply.
     */
    private static final String SCRIPT = "extern function greet(who) {\n"
        + "  WMLBrowser.setVar(\"greeting\", \"Hello \" + who);\n  return Lang.abs(-1);\n}\n";

    private static ServerManager2 gateway;
    private static HttpServer web;
    private static int wspPort;
    private static Path home;

    @BeforeClass
    public static void start() throws Exception {
        home = Files.createTempDirectory("gatewaytest");
        // The folder that contains config.default on the test classpath; bearers and data are
        // looked up beside it. `Paths.get` of this URI needs the resources as plain files, not
        // inside a jar.
        Path shipped = Paths.get(GatewayTest.class.getResource("/gateway/config.default").toURI()).getParent();
        // config starts empty; every file in it comes from `write`.
        Files.createDirectories(home.resolve("config"));
        for (String folder : new String[] {"config.default", "bearers", "data"}) {
            try (Stream<Path> files = Files.walk(shipped.resolve(folder))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Paths are taken relative to the shipped folder, so a copied file keeps its
                    // folder name, for example shipped/data/wbxml/wml.dtd becomes
                    // home/data/wbxml/wml.dtd. `Files.walk` lists a directory before its contents,
                    // so each folder exists before its files are copied.
                    Path to = home.resolve(shipped.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Each port is free only when probed and is released before the gateway binds it.
        wspPort = freeUdpPort();
        // The trailing separator lets file names be appended directly.
        String data = home.resolve("data").toString() + File.separator;
        // All four listener ports get distinct free ports, although the tests use only the
        // connectionless one.
        write(home, "ProtocolHandler", "ConnectionlessPort=" + wspPort + "\nConnectionModePort=" + freeUdpPort()
            + "\nConnectionlessSecurePort=" + freeUdpPort() + "\nConnectionModeSecurePort=" + freeUdpPort()
            + "\nNiceShutdownMaxSeconds=1");
        write(home, "AdministrationManager", "AdministrationPortNumber=" + freeTcpPort());
        // no shutdown marker in the working directory; one added component to reach the context
        write(home, "SSManager", "ServerState=1\nAutomaticRestartEnabled=true\nCleanUpTime=0400"
            + "\nAdditionalComponents=" + Extension.class.getName());
        // The cache lives inside the temporary home.
        write(home, "ContentCache_HTTP", "CACHE_DIR=" + home.resolve("cache"));
        // servlet extensions for their own hosts, the HTTP client for the rest
        write(home, "Servlets", "servlet.0.name=Hello\nservlet.0.class=" + HelloServlet.class.getName()
            + "\nservlet.1.name=Reset\nservlet.1.class=" + ResetServlet.class.getName()
            + "\nmapping.0.servlets=Hello\nmapping.0.url=http\\://hello.test/"
            + "\nmapping.1.servlets=Reset\nmapping.1.url=http\\://reset.test/"
            + "\nmapping.2.servlets=HTTP Client\nmapping.2.url=http\\://");
        // the data files are read from the working directory unless named in full
        StringBuilder seha = new StringBuilder(
            "SEHA_CONVERSION_FILTERS=WML_ENCODER:WMLSCRIPT_ENCODER:MULTIPART_FILTER:XML_CLEANER_FILTER\n"
            + "SEHA_ERROR_PROPERTIES_FILE=" + data + "error_responses.txt\n"
            + "SEHA_WMLS_LIBRARY_FILES=" + data + "wmls_system.txt\n");
        // The DTDs are numbered from 1: "wml" gives SEHA_DTD_1_DESCRIPTION_FILE=…wbxml/wml.dtd and
        // SEHA_DTD_1_CODEPAGE_FILE=…wbxml/wml.txt, and "wml13" gives entries numbered 6.
        String[] dtds = {"wml", "wml11", "si10", "sl10", "wml12", "wml13"};
        for (int i = 0; i < dtds.length; i++) {
            seha.append("SEHA_DTD_" + (i + 1) + "_DESCRIPTION_FILE=" + data + "wbxml/" + dtds[i] + ".dtd\n");
            seha.append("SEHA_DTD_" + (i + 1) + "_CODEPAGE_FILE=" + data + "wbxml/" + dtds[i] + ".txt\n");
        }
        // Each backslash in this file is doubled, so a Windows path such as C:\t\data is written
        // as C:\\t\\data.
        write(home, "ResponseHandling", seha.toString().replace("\\", "\\\\"));

        // Port 0 gives the origin an ephemeral loopback port, which tests read back through
        // `getAddress`; a backlog of 0 means the system default.
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", exchange -> {
            boolean script = exchange.getRequestURI().getPath().endsWith(".wmls");
            // For /commented.wml the XML declaration is wrapped in a comment, so the deck starts
            // with a comment instead of the declaration.
            String deck = exchange.getRequestURI().getPath().endsWith("/commented.wml")
                ? DECK.replace("<?xml version=\"1.0\"?>", "<!-- was <?xml version=\"1.0\"?> -->") : DECK;
            byte[] body = (script ? SCRIPT : deck).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", script ? "text/vnd.wap.wmlscript" : "text/vnd.wap.wml");
            // The known body length makes this a fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        web.start();

        // Building the manager starts the gateway, so it must come after every config file and the
        // origin are ready.
        gateway = new ServerManager2(new ManagerRegistrar(), home.toString(), false);
    }

    @AfterClass
    public static void stop() throws Exception {
        try {
            if (gateway != null) {
                gateway.stopTraffic();
                // State 1 after `stopTraffic`, and the test run expects state 2 while traffic
                // runs.
                assertEquals("stopped", 1, gateway.getState());
                // Binding the WSP port throws `SocketException` if the gateway still holds it,
                // which fails the class teardown.
                new DatagramSocket(wspPort, InetAddress.getLoopbackAddress()).close();  // the port is free again
            }
        } finally {
            // The origin is stopped in `finally`, even when the gateway checks fail.
            if (web != null) web.stop(0);
        }
    }

    @Test
    public void startsAndServesOnTheConfiguredPort() throws Exception {
        assertEquals("traffic running", 2, gateway.getState());
        try {
            // The bind must fail because the gateway already holds the port; a successful bind
            // reaches `fail`.
            new DatagramSocket(wspPort, InetAddress.getLoopbackAddress()).close();
            fail("the gateway does not hold its connectionless WSP port");
        } catch (SocketException expected) {
        }
    }

    @Test
    public void wspGetIsFetchedOverHttpAndAnsweredAsWmlc() throws Exception {
        // Layout read by the asserts: byte 0 echoes the TID 7 that `get` sent, byte 1 is the PDU
        // type, byte 2 the status, byte 3 the headers length and byte 4 the start of the headers,
        // with the body after them.
        byte[] reply = get("http://127.0.0.1:" + web.getAddress().getPort() + "/deck.wml", 0x94);
        assertEquals("TID", 7, reply[0]);
        assertEquals("Reply PDU", 0x04, reply[1]);
        assertEquals("status 200 OK", 0x20, reply[2]);
        int headersLength = reply[3];   // short enough for one uintvar byte
        // the content type comes first, as a short integer or after a value length (with a charset)
        assertEquals("content type application/vnd.wap.wmlc", (byte) 0x94, reply[reply[4] < 0x1f ? 5 : 4]);
        // The body follows the four fixed bytes and the headers; for example, a headers length of
        // 3 puts the body at index 7.
        int body = 4 + headersLength;
        assertEquals("WBXML 1.3", 0x03, reply[body]);
        assertEquals("WML 1.1 public id", 0x04, reply[body + 1]);
        assertTrue("the deck's text", new String(reply, "UTF-8").contains("Hello from the gateway"));
    }

    @Test
    public void deckWhoseDeclarationIsCommentedOutKeepsItsBody() throws Exception {
        byte[] reply = get("http://127.0.0.1:" + web.getAddress().getPort() + "/commented.wml", 0x94);
        assertEquals("status 200 OK", 0x20, reply[2]);
        assertTrue("the deck's text", new String(reply, "UTF-8").contains("Hello from the gateway"));
    }

    @Test
    public void acceptedCharsetIsChosenWhateverItsLetterCase() throws Exception {
        // A text header: name and value are each terminated by a NUL byte, and the charsets are
        // written in lower case.
        byte[] charsets = "Accept-Charset\0us-ascii, utf-8\0".getBytes("US-ASCII");
        byte[] reply = get("http://127.0.0.1:" + web.getAddress().getPort() + "/deck.wml", 0x94, charsets);
        assertEquals("status 200 OK", 0x20, reply[2]);
        // value length, application/vnd.wap.wmlc, the charset parameter and its value
        assertEquals("content type charset UTF-8", (byte) (0x80 | 106), reply[7]);
    }

    @Test
    public void wspGetOfAScriptIsAnsweredAsCompiledWmlScript() throws Exception {
        byte[] reply = get("http://127.0.0.1:" + web.getAddress().getPort() + "/hello.wmls", 0x95);
        assertEquals("status 200 OK", 0x20, reply[2]);
        // Masking makes bytes from 0x80 up count as large, so a short-integer type such as 0x95 at
        // index 4 is read there, while a value length below 0x1f points one byte further on.
        assertEquals("content type application/vnd.wap.wmlscriptc", (byte) 0x95, reply[(reply[4] & 0xff) < 0x1f ? 5 : 4]);
        // `reply[3]` is the headers length, so this is the first body byte.
        assertEquals("WMLScript bytecode version 1.1", 0x01, reply[4 + reply[3]]);
        assertTrue("the script's strings", new String(reply, "UTF-8").contains("greeting"));
    }

    @Test
    public void servletExtensionServesItsUrlsAsWmlc() throws Exception {
        // The host is never resolved: the Servlets mapping sends it to `HelloServlet`, which puts
        // the path "/greeting" into the deck.
        byte[] reply = get("http://hello.test/greeting", 0x94);
        assertEquals("status 200 OK", 0x20, reply[2]);
        assertEquals("content type application/vnd.wap.wmlc", (byte) 0x94, reply[reply[4] < 0x1f ? 5 : 4]);
        assertTrue("the servlet's deck", new String(reply, "UTF-8").contains("Hello from /greeting"));
        // the gateway dates the reply it built: Date (0x92) as a long integer, the seconds of now
        int date = 4;
        while (date < 4 + reply[3] && (reply[date] & 0xff) != 0x92) date++;
        long seconds = 0;
        // The byte after 0x92 gives the number of value bytes, which are read big-endian. For
        // example, length 4 with bytes 65 00 00 00 gives 0x65000000.
        for (int i = 0; i < reply[date + 1]; i++) seconds = (seconds << 8) | (reply[date + 2 + i] & 0xff);
        // A 60-second tolerance allows for the time between building the reply and this check.
        assertEquals("Date", System.currentTimeMillis() / 1000, seconds, 60);
    }

    @Test
    public void servletOutputAfterResetBufferIsTheAnswer() throws Exception {
        // The servlet's answer replaces the text with the request's server name.
        byte[] reply = get("http://reset.test/deck?at=12:00", 0x94);
        assertEquals("status 200 OK", 0x20, reply[2]);
        String text = new String(reply, "UTF-8");
        // The NUL after the host shows the inline string ends right there, with nothing appended
        // after the name.
        assertTrue("the deck written after the reset, with the host as server name", text.contains("Hello from reset.test\0"));
        assertFalse("what the reset dropped", text.contains("dropped"));
    }

    @Test
    public void unreachableOriginIsAnsweredWithTheErrorDeck() throws Exception {
        // The port was free when probed and nothing listens on it afterwards, so the connection is
        // refused.
        int closed = freeTcpPort();
        byte[] reply = get("http://127.0.0.1:" + closed + "/deck.wml", 0x94);
        assertEquals("Reply PDU", 0x04, reply[1]);
        assertEquals("status 502 Bad Gateway", 0x62, reply[2]);
        assertTrue("the error deck", new String(reply, "UTF-8").contains("Connection to the server failed"));
        // the log catalogue has the text of each code logged, with its placeholders filled
        String log = new String(Files.readAllBytes(home.resolve("logs/error.log")), "UTF-8");
        assertTrue("the HTTP error logged", log.contains("| Cannot connect to 127.0.0.1:" + closed));
        assertFalse("a code without text or a placeholder left",
                    Pattern.compile("\\| null[\r\n]|\\{\\d\\}").matcher(log).find());
    }

    /** Sends a WSP Get PDU (accepting the content type of that short integer, then the encoded headers given) and returns the reply PDU. */
    private static byte[] get(String url, int accept, byte... headers) throws IOException {
        byte[] uri = url.getBytes("US-ASCII");
        ByteArrayOutputStream get = new ByteArrayOutputStream();
        // The TID comes back as byte 0 of the reply, where the tests check for 7.
        get.write(7);                   // TID
        get.write(0x40);                // Get PDU
        get.write(uri.length);          // uintvar URI length (< 128)
        get.write(uri);
        get.write(new byte[] {(byte) 0x80, (byte) accept});  // Accept
        // Extra encoded headers go after Accept unchanged; without them nothing more is written.
        get.write(headers);

        byte[] reply;
        try (DatagramSocket phone = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // With no reply within 20 s, `receive` throws `SocketTimeoutException` and the test
            // fails.
            phone.setSoTimeout(20000);
            phone.send(new DatagramPacket(get.toByteArray(), get.size(), InetAddress.getLoopbackAddress(), wspPort));
            // 65535 bytes holds any UDP datagram; `copyOf` trims the result to the received
            // length.
            DatagramPacket p = new DatagramPacket(new byte[65535], 65535);
            phone.receive(p);
            reply = java.util.Arrays.copyOf(p.getData(), p.getLength());
        }
        return reply;
    }

    @Test
    public void connectionlessPushGoesOutThroughTheBearer() throws Exception {
        // `Extension.context` is filled when the gateway loads the component during `start`, so
        // this test depends on the class setup.
        PushPrimitives push = (PushPrimitives) Extension.context.getAttributes()
            .getAttribute("com.nokia.wap.server.push.PushPrimitives");
        // The bearer proxy only answers `getName` with "UDP"; every other call returns null.
        Bearer udp = (Bearer) Proxy.newProxyInstance(Bearer.class.getClassLoader(), new Class[] {Bearer.class},
            (proxy, method, args) -> "getName".equals(method.getName()) ? "UDP" : null);
        PushMessage text = new PushMessage() {
            public String[] getHeaders() {
                return new String[] {"Content-Type: text/plain"};
            }

            public byte[] getContent() {
                return "pushed text".getBytes();
            }
        };
        try (DatagramSocket phone = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            phone.setSoTimeout(20000);
            // The phone socket is bound first so that its port can be given as the push target; 0
            // is the expected return.
            assertEquals("pushed", 0, push.pushConnectionless(udp, "127.0.0.1", phone.getLocalPort(), text,
                false, false, false, false, "test"));
            DatagramPacket p = new DatagramPacket(new byte[2000], 2000);
            phone.receive(p);
            byte[] pdu = java.util.Arrays.copyOf(p.getData(), p.getLength());
            assertEquals("Push PDU", 0x06, pdu[1]);
            // Byte 0 is the TID, byte 1 the PDU type and byte 2 the headers length, so the content
            // type is at index 3.
            assertEquals("content type text/plain", (byte) 0x83, pdu[3]);
            assertTrue("the message", new String(pdu, "ISO-8859-1").endsWith("pushed text"));
        }
    }

    /** The servlet extension that the test's Servlets configuration names. */
    public static class HelloServlet extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            response.setContentType("text/vnd.wap.wml");
            // The request's path info replaces the text, so /greeting gives "Hello from
            // /greeting".
            response.getWriter().print(DECK.replace("Hello from the gateway", "Hello from " + request.getPathInfo()));
        }
    }

    /** A servlet extension that writes, clears its buffer and writes its deck. */
    public static class ResetServlet extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            response.setContentType("text/vnd.wap.wml");
            response.getWriter().print("dropped");
            // `resetBuffer` drops "dropped" from the still-uncommitted buffer, and the writer is
            // used again for the deck.
            response.resetBuffer();
            response.getWriter().print(DECK.replace("the gateway", request.getServerName()));
        }
    }

    /** A component the gateway loads from its AdditionalComponents setting: it keeps the context. */
    public static class Extension extends GenericServerComponent {
        /**
         * Static so the test can reach the context of the instance the gateway created by class
         * name; `init` sets it.
         */
        static GatewayContext context;

        public void init(GatewayContext aContext, String aComponentName) throws ServerException {
            super.init(aContext, aComponentName);
            context = aContext;
        }
    }

    private static void write(Path home, String name, String text) throws IOException {
        // `FileWriter` replaces any existing file at home/config/<name>.config.
        try (FileWriter w = new FileWriter(home.resolve("config").resolve(name + ".config").toFile())) {
            w.write(text + "\n");
        }
    }

    /**
     * Binds an ephemeral loopback UDP port, reads it and closes the socket, so the port is only
     * known to have been free at that moment.
     */
    private static int freeUdpPort() throws IOException {
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private static int freeTcpPort() throws IOException {
        // The same probe for TCP, bound on all addresses.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
