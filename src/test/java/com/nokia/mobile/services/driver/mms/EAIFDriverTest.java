/*
 * Sends MMS messages through the EAIF driver to a StandInMMSC, which forwards each one to a
 * terminating or filtering engine listening on a free local port. The helpers build an originating
 * factory aimed at the MMSC, a connected filtering engine and a one-part text message. Other tests
 * cover an https MMSC URL with a configured socket factory, a forward URL with a colon in its
 * query, and the encoding and decoding of part headers without any network. They also cover a part
 * built from a file URL and a filtered reply that cannot be encoded. Each network test stops the
 * MMSC and disconnects its listening engine in finally.
 */
package com.nokia.mobile.services.driver.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSDriverFactory;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.mmsc.StandInMMSC;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import org.junit.Test;

public class EAIFDriverTest {

    /**
     * Binds port 0, keeps the number the system chose and closes the socket, so an engine can
     * listen on that port next.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** An originating engine's factory sending through the MMSC, and a text message to one recipient. */
    static MMSDriverFactory originating(StandInMMSC mmsc) throws Exception {
        Properties out = new Properties();
        out.setProperty("mmsc.Engine.mode", "originating");
        // The MMSC was started on port 0, so its URL is built from the port it actually took.
        out.setProperty("mmsc.Engine.MMSCURL", "http://127.0.0.1:" + mmsc.getPort() + "/");
        out.setProperty("mmsc.Message.Header.X-Mms-MMS-version", "1.0");
        return MMSDriverFactory.getInstance(out);
    }

    /** A connected filtering engine taking the MMSC's messages on the given port. */
    static MMSEngine filtering(int appPort) throws Exception {
        Properties in = new Properties();
        in.setProperty("mmsc.Engine.mode", "filtering");
        in.setProperty("mmsc.Engine.server.port", Integer.toString(appPort));
        MMSEngine filter = MMSDriverFactory.getInstance(in).createEngine();
        // The engine is connected before any MMSC forward is made to its port.
        filter.connect();
        return filter;
    }

    static MMSMessage textMessage(MMSDriverFactory factory, String subject, String body) throws Exception {
        MMSMessage msg = factory.createMMSMessage();
        // The address carries the "/TYPE=PLMN" suffix; the receiving side reports it without the
        // suffix, as the first test checks.
        msg.addTO(new MMSAddress("+358402222222/TYPE=PLMN"));
        msg.setSubject(subject);
        MultipartMimeContent parts = new MultipartMimeContent();
        ContentPart text = new ContentPart();
        text.setContent(body, "text/plain");
        parts.addPart(text);
        // The single text part is sent as a multipart/mixed body.
        msg.setContent(parts, "application/vnd.wap.multipart.mixed");
        return msg;
    }

    @Test
    public void messageSentOverEaifReachesTheReceivingEngine() throws Exception {
        int appPort = freePort();
        Properties in = new Properties();
        in.setProperty("mmsc.Engine.mode", "terminating");
        in.setProperty("mmsc.Engine.server.port", Integer.toString(appPort));
        MMSEngine receiver = MMSDriverFactory.getInstance(in).createEngine();
        // The receiver listens before the MMSC is created, so the first forward finds it.
        receiver.connect();
        // The MMSC takes an ephemeral port and forwards each message it receives to the receiver's
        // URL.
        StandInMMSC mmsc = new StandInMMSC(0, "http://127.0.0.1:" + appPort + "/");
        try {
            MMSDriverFactory factory = originating(mmsc);
            MMSEngine sender = factory.createEngine();
            sender.connect();
            MMSMessage msg = textMessage(factory, "hello", "greetings from the sender");
            msg.setFROM(new MMSAddress("+358401111111/TYPE=PLMN"));
            assertEquals("1", sender.send(msg));

            MMSMessage got = receiver.receive();
            assertEquals("hello", got.getSubject());
            // The recipient comes back as "+358402222222", with "/TYPE=PLMN" removed.
            assertEquals("+358402222222", got.getTO()[0].getAddress());
            assertEquals("greetings from the sender",
                    ((ContentPart) got.getMultipart().getBodyPart(0)).getContent());
        } finally {
            mmsc.stop();
            receiver.disconnect();
        }
    }

    /** An SSL configuration whose client sockets are plain ones, so an https URL reaches the plain stand-in. */
    public static class PlainSocketsConfiguration implements com.nokia.mobile.services.driver.common.SSLConfiguration {
        /**
         * Only client sockets are used by the sender, so initialisation does nothing and the
         * server-side pieces are null.
         */
        public void init(com.nokia.mobile.services.driver.common.Configuration conf) {}
        public com.nokia.mobile.services.driver.common.HostNameVerifierFactory getClientHostNameVerifierFactory() { return null; }
        public com.nokia.mobile.services.driver.common.HostNameVerifierFactory getServerHostNameVerifierFactory() { return null; }
        public javax.net.ssl.SSLServerSocketFactory getSSLServerSocketFactory() { return null; }
        /**
         * Every socket made here is a plain Socket, so an https URL is reached with no TLS
         * handshake.
         */
        public javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
            return new javax.net.ssl.SSLSocketFactory() {
                public String[] getDefaultCipherSuites() { return new String[0]; }
                public String[] getSupportedCipherSuites() { return new String[0]; }
                // A layered socket is returned as it is, without being wrapped.
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) { return s; }
                public Socket createSocket(String host, int port) throws IOException { return new Socket(host, port); }
                public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { return new Socket(host, port, local, localPort); }
                public Socket createSocket(InetAddress host, int port) throws IOException { return new Socket(host, port); }
                public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { return new Socket(host, port, local, localPort); }
            };
        }
    }

    /** With SSL on, the sender connects through the socket factory of the SSL configuration it names. */
    @Test(timeout = 20000)
    public void sslSenderConnectsThroughItsConfiguredSocketFactory() throws Exception {
        int appPort = freePort();
        Properties in = new Properties();
        in.setProperty("mmsc.Engine.mode", "terminating");
        in.setProperty("mmsc.Engine.server.port", Integer.toString(appPort));
        MMSEngine receiver = MMSDriverFactory.getInstance(in).createEngine();
        receiver.connect();
        StandInMMSC mmsc = new StandInMMSC(0, "http://127.0.0.1:" + appPort + "/");
        Properties out = new Properties();
        out.setProperty("mmsc.Engine.mode", "originating");
        out.setProperty("mmsc.Engine.MMSCURL", "https://127.0.0.1:" + mmsc.getPort() + "/");
        out.setProperty("mmsc.Engine.ssl.enabled", "true");
        // The driver gets the configuration by class name, so the class must be public and static,
        // with a no-argument constructor.
        out.setProperty("mmsc.Engine.ssl.configurationclass", PlainSocketsConfiguration.class.getName());
        out.setProperty("mmsc.Message.Header.X-Mms-MMS-version", "1.0");
        MMSDriverFactory factory = MMSDriverFactory.getInstance(out);
        try {
            // The engine is not connected before send; the send succeeds anyway.
            assertEquals("1", factory.createEngine().send(textMessage(factory, "over ssl", "text")));
            assertEquals("over ssl", receiver.receive().getSubject());
        } finally {
            mmsc.stop();
            receiver.disconnect();
        }
    }

    /** The receiving engine's URL has a colon (a time value) in its query. */
    @Test(timeout = 20000)
    public void messageReachesAnEngineWhoseUrlHasAColonInTheQuery() throws Exception {
        int appPort = freePort();
        Properties in = new Properties();
        in.setProperty("mmsc.Engine.mode", "terminating");
        in.setProperty("mmsc.Engine.server.port", Integer.toString(appPort));
        MMSEngine receiver = MMSDriverFactory.getInstance(in).createEngine();
        receiver.connect();
        // The colon in "since=12:30" comes after the path, so it must not be parsed as a host and
        // port separator.
        StandInMMSC mmsc = new StandInMMSC(0, "http://127.0.0.1:" + appPort + "/mms?since=12:30");
        MMSDriverFactory factory = originating(mmsc);
        try {
            assertEquals("1", factory.createEngine().send(textMessage(factory, "at noon", "text")));
            assertEquals("at noon", receiver.receive().getSubject());
        } finally {
            mmsc.stop();
            receiver.disconnect();
        }
    }

    @Test
    public void filteringEngineAnswersTheMmscWithTheMessageItSends() throws Exception {
        int appPort = freePort();
        final MMSEngine filter = filtering(appPort);
        StandInMMSC mmsc = new StandInMMSC(0, "http://127.0.0.1:" + appPort + "/");
        final String[] seen = new String[1];
        // The filtering thread receives the forwarded message, renames its subject and sends it
        // back as its answer to the MMSC; a failure's text lands in seen[0] and shows in the
        // assertion.
        Thread filtering = new Thread(() -> {
            try {
                MMSMessage got = filter.receive();
                seen[0] = got.getSubject();
                got.setSubject("filtered");
                filter.send(got);
            } catch (Exception e) {
                seen[0] = e.toString();
            }
        });
        filtering.start();
        try {
            MMSDriverFactory factory = originating(mmsc);
            // The originating send completes only once the MMSC has its answer, so a non-null
            // result means the round trip finished.
            assertNotNull(factory.createEngine().send(textMessage(factory, "to be filtered", "body")));
            // The join is bounded at 5 s; if the thread is still waiting, seen[0] stays null and
            // the check below fails.
            filtering.join(5000);
            assertEquals("to be filtered", seen[0]);
        } finally {
            mmsc.stop();
            filter.disconnect();
        }
    }

    /** A part with a name parameter, an empty part and a name outside ASCII, encoded as the sending
     *  engine does and decoded as the receiving service does. */
    @Test
    public void partHeadersSurviveEncodingAndDecoding() throws Exception {
        Properties p = new Properties();
        p.setProperty("mmsc.Message.Header.X-Mms-MMS-version", "1.0");
        // An empty body makes the first part an empty text part.
        MMSMessage msg = textMessage(MMSDriverFactory.getInstance(p), "parts", "");
        msg.setFROM(new MMSAddress("+358401111111/TYPE=PLMN"));
        ContentPart named = new ContentPart();
        // The name parameter travels inside the content type, and the location holds a non-ASCII
        // name ("päivä.txt").
        named.setContent("named", "text/plain; name=note.txt");
        named.setContentLocation("p\u00e4iv\u00e4.txt");
        msg.getMultipart().addPart(named);
        ContentPart last = new ContentPart();
        last.setContent("last", "text/plain");
        msg.getMultipart().addPart(last);
        com.nokia.mobile.services.driver.mms.eaif.MMSEncoder encoder = new com.nokia.mobile.services.driver.mms.eaif.MMSEncoder();
        encoder.setMessage(msg);
        encoder.encodeMessage();
        // The decoder reads the encoder's bytes, as the receiving side would.
        com.nokia.mobile.services.driver.mms.eaif.MMSDecoder decoder = new com.nokia.mobile.services.driver.mms.eaif.MMSDecoder(encoder.getMessage());
        decoder.decodeMessage();

        MultipartMimeContent got = decoder.getMessage().getMultipart();
        // Part order is kept: 0 is the empty part, 1 the named one and 2 the last one.
        assertEquals("", ((ContentPart) got.getBodyPart(0)).getContent());
        assertEquals("named", ((ContentPart) got.getBodyPart(1)).getContent());
        assertEquals("p\u00e4iv\u00e4.txt", got.getBodyPart(1).getContentLocation());
        assertEquals("last", ((ContentPart) got.getBodyPart(2)).getContent());
    }

    /** A part read from a URL takes its type from the file's last extension and its name from the
     *  path, not from the query. */
    @Test
    public void partReadFromAUrlIsTypedAndNamedByItsFileName() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("eaif").toFile();
        // The name has two dots, so only the last extension, "amr", must decide the type; the
        // property at 844 maps it to "audio/amr".
        java.io.File song = new java.io.File(dir, "my.song.amr");
        dir.deleteOnExit();
        song.deleteOnExit();
        java.nio.file.Files.write(song.toPath(), "#!AMR\n".getBytes());
        Properties p = new Properties();
        p.setProperty("mmsc.Factory.file-extension.amr", "audio/amr");
        // A "?v=2" query is appended to the file URI; the part's location must still be the bare
        // file name "my.song.amr".
        MMSMessage msg = MMSDriverFactory.getInstance(p).createMMSMessage(new String[] {song.toURI() + "?v=2"});

        ContentPart part = (ContentPart) msg.getMultipart().getBodyPart(0);
        assertEquals("audio/amr", part.getContentType());
        assertEquals("my.song.amr", part.getContentLocation());
    }

    /** A filtered message that cannot be encoded fails the filter's send, as the MMSC gets none. */
    @Test
    public void filteredMessageThatCannotBeEncodedFailsTheSend() throws Exception {
        int appPort = freePort();
        final MMSEngine filter = filtering(appPort);
        StandInMMSC mmsc = new StandInMMSC(0, "http://127.0.0.1:" + appPort + "/");
        final String[] seen = new String[1];
        Thread filtering = new Thread(() -> {
            try {
                MMSMessage got = filter.receive();
                // "big" is not a number for this size header, so encoding the filtered message
                // fails inside send.
                got.addHeader("X-Mms-Reply-Charging-Size", "big");
                filter.send(got);
                seen[0] = "sent";
            } catch (Exception e) {
                seen[0] = e.getMessage();
            }
        });
        filtering.start();
        try {
            MMSDriverFactory factory = originating(mmsc);
            // With no answer from the filter, the MMSC refuses the original send; that
            // DriverException is expected and ignored.
            try {
                factory.createEngine().send(textMessage(factory, "unencodable", "body"));
            } catch (com.nokia.mobile.services.api.DriverException refusedByTheMmsc) {
            }
            filtering.join(5000);
            // The filter's send threw and did not return, so seen[0] holds the exception's message
            // and never "sent".
            assertEquals("Failed to send a response along with a filtered mms message.", seen[0]);
        } finally {
            mmsc.stop();
            filter.disconnect();
        }
    }
}
