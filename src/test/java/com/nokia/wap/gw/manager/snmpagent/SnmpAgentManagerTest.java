/*
 * Talks to a `SnmpAgentManager` over loopback UDP with hand-built SNMPv1 messages. `startAgent`
 * writes SnmpAgent.config with a free request port, a read community "public", a write community
 * "private", a trap host pointing at `trapSink`, and authentication traps enabled, then starts the
 * agent on a `ServerContext`. `ask` encodes requests in BER through `oid`, `tlv` and `cat`, and
 * the tests compare answers as hex strings. One socket receives traps for every test, so the trap
 * checks read several packets in search of the one they need.
 */
package com.nokia.wap.gw.manager.snmpagent;

import static org.junit.Assert.*;

import com.nokia.wap.gw.manager.ServerContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SNMP agent answers get, get-next and set on loopback UDP and sends traps, as a manager sees it. */
public class SnmpAgentManagerTest {
    static File home;
    static SnmpAgentManager agent;
    static DatagramSocket client;
    /**
     * The trap socket is shared by all tests and keeps traps left by earlier ones; its 5 s timeout
     * ends a search with `SocketTimeoutException`.
     */
    static DatagramSocket trapSink;
    static int port;

    @BeforeClass
    public static void startAgent() throws Exception {
        home = Files.createTempDirectory("gwsnmp").toFile();
        new File(home, "config").mkdirs();
        new File(home, "config.default").mkdirs();
        trapSink = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        trapSink.setSoTimeout(5000);
        // The port is probed free and released before the agent binds it.
        try (DatagramSocket s = new DatagramSocket(0)) { port = s.getLocalPort(); }
        try (FileWriter w = new FileWriter(new File(home, "config/SnmpAgent.config"))) {
            w.write("RequestPort=" + port + "\nCommunities=[public,r,all_groups][private,w,all_groups]\n"
                    + "TrapHosts=[127.0.0.1,1," + trapSink.getLocalPort() + "]\nEnableAuthTraps=1\n"
                    + "SysContact=ops@example.com\nSysName=gateway-1\n");
        }
        ServerContext context = new ServerContext(home.getPath());
        context.initialize();
        agent = new SnmpAgentManager();
        agent.init(context, "SnmpAgentManager");
        agent.startAgent();
        // A 3 s timeout turns a request that gets no answer into `SocketTimeoutException`.
        client = new DatagramSocket();
        client.setSoTimeout(3000);
    }

    @AfterClass
    public static void stopAgent() {
        agent.stopAgent();
        client.close();
        trapSink.close();
    }

    @Test
    public void answersGetGetNextAndSetOnTheSystemGroup() throws Exception {
        // 0xA0 is get and 0xA1 get-next; the value is found by its raw bytes anywhere in the
        // answer.
        assertTrue(hex(ask("public", 0xA0, "1.3.6.1.2.1.1.4.0", null)).contains(hex("ops@example.com".getBytes())));
        // get-next of sysContact.0 is sysName.0
        String next = hex(ask("public", 0xA1, "1.3.6.1.2.1.1.4.0", null));
        assertTrue(next.contains(hex(oid("1.3.6.1.2.1.1.5.0"))) && next.contains(hex("gateway-1".getBytes())));

        byte[] set = ask("private", 0xA3, "1.3.6.1.2.1.1.6.0", "room 5");
        // 02 01 01 is INTEGER 1, the request id, and 02 01 00 is INTEGER 0, the error status, so
        // this sequence marks a successful answer.
        assertTrue(hex(set).contains("020101020100"));    // request id 1, error status 0
        assertTrue(hex(ask("public", 0xA0, "1.3.6.1.2.1.1.6.0", null)).contains(hex("room 5".getBytes())));
        // The set is also written back to the configuration file.
        assertTrue(new String(Files.readAllBytes(new File(home, "config/SnmpAgent.config").toPath())).contains("SysLocation=room 5"));
    }

    @Test
    public void refusesWritesOfAReadCommunityAndUnknownCommunitiesWithATrap() throws Exception {
        // 0xA3 is a set request; through the read community it must not produce the success
        // pattern.
        assertFalse(hex(ask("public", 0xA3, "1.3.6.1.2.1.1.6.0", "x")).contains("020101020100"));
        try {
            // An unknown community gets no answer, so `receive` times out.
            ask("wrong", 0xA0, "1.3.6.1.2.1.1.4.0", null);
            fail("answered an unknown community");
        } catch (SocketTimeoutException expected) {
        }
        String authenticationFailure = hex(oid("1.3.6.1.6.3.1.1.5.5"));
        byte[] buf = new byte[1500];
        for (int i = 0; i < 5; i++) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            trapSink.receive(p);
            // `substring(4)` drops the tag and length bytes (06 09) and matches only the arcs,
            // 2b060106030101 0505, so this test accepts the OID in any encoding that keeps them.
            if (hex(java.util.Arrays.copyOf(buf, p.getLength())).contains(authenticationFailure.substring(4))) return;
        }
        fail("no authentication failure trap");
    }

    @Test
    public void namesTheAuthenticationFailureTrapByItsStandardOid() throws Exception {
        try {
            ask("nobody", 0xA0, "1.3.6.1.2.1.1.4.0", null);
        } catch (SocketTimeoutException expected) {
        }
        String authenticationFailure = hex(oid("1.3.6.1.6.3.1.1.5.5"));
        byte[] buf = new byte[1500];
        for (int i = 0; i < 5; i++) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            trapSink.receive(p);
            String trap = hex(java.util.Arrays.copyOf(buf, p.getLength()));
            if (trap.contains(authenticationFailure.substring(4))) {
                // Once the arcs are found, the full tag-length-value must be present too, so the
                // trap names the OID as a proper BER OID.
                assertTrue(trap, trap.contains(authenticationFailure));
                return;
            }
        }
        fail("no authentication failure trap");
    }

    /** Sends one SNMPv1 request with request id 1 and returns the answer. */
    static byte[] ask(String community, int pduType, String oid, String value) throws Exception {
        // With no value, the varbind carries NULL (05 00); otherwise an OCTET STRING (tag 4).
        byte[] v = value == null ? new byte[] {5, 0} : tlv(4, value.getBytes());
        byte[] varbinds = tlv(0x30, tlv(0x30, cat(oid(oid), v)));
        // The PDU holds request id 1, error status 0 and error index 0, then the varbind list.
        byte[] pdu = tlv(pduType, cat(tlv(2, new byte[] {1}), tlv(2, new byte[] {0}), tlv(2, new byte[] {0}), varbinds));
        // Version 0 is SNMPv1, followed by the community as an OCTET STRING.
        byte[] msg = tlv(0x30, cat(tlv(2, new byte[] {0}), tlv(4, community.getBytes()), pdu));
        client.send(new DatagramPacket(msg, msg.length, InetAddress.getLoopbackAddress(), port));
        byte[] buf = new byte[1500];
        DatagramPacket answer = new DatagramPacket(buf, buf.length);
        client.receive(answer);
        return java.util.Arrays.copyOf(buf, answer.getLength());
    }

    static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The first two arcs share one byte, so "1.3.6.1.2.1.1.4.0" starts with 40 × 1 + 3 = 43
        // (0x2b) and yields 06 09 2b 06 01 02 01 01 04 00.
        b.write(40 * Integer.parseInt(p[0]) + Integer.parseInt(p[1]));
        // Each further arc is written as one byte, which holds for every arc used here, all below
        // 128.
        for (int i = 2; i < p.length; i++) b.write(Integer.parseInt(p[i]));
        return tlv(6, b.toByteArray());
    }

    static byte[] tlv(int tag, byte[] content) {
        // The length is written as one byte, which fits the short contents built in these tests.
        return cat(new byte[] {(byte) tag, (byte) content.length}, content);
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) b.write(p, 0, p.length);
        return b.toByteArray();
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // Two lower-case hex digits per byte, so byte sequences can be compared with `contains`.
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
