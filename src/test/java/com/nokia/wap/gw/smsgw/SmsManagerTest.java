/*
 * Starts a real UDP bearer from the shipped configuration in a temp gateway home and checks SMS
 * traffic both ways. A datagram sent to the bearer's SMS port reaches a keyword handler registered
 * through ExtensionRegistry. A reply sent with ShortMessagingImpl comes back to the sending
 * socket. The second test gives the bearer manager a stored adapter list with an entry that cannot
 * be configured, and checks that the stored list is unchanged after the failure. The bearer
 * components go through init, configure and start in that order, with the native library loaded
 * first.
 */
package com.nokia.wap.gw.smsgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wap.gw.bearermgmt.BearerManager3;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager2;
import com.nokia.wap.gw.ext.services.BearerManagerAdapter;
import com.nokia.wap.gw.ext.services.ExtensionRegistry;
import com.nokia.wap.gw.ext.services.ShortMessagingImpl;
import com.nokia.wap.gw.ext.services.WapServerImpl;
import com.nokia.wap.gw.manager.ServerContext;
import com.nokia.wap.server.ota.I_KeywordHandler;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * An SMS sent to the UDP bearer reaches the keyword handler that an extension registered, and its
 * answer through ShortMessaging goes back to the sender.
 */
public class SmsManagerTest {

    @Test
    public void shortMessageFromTheBearerReachesTheKeywordHandler() throws Exception {
        Path home = Files.createTempDirectory("smsgw");
        // The folder that holds config.default among the test resources is the root the files are
        // copied from.
        Path shipped = Paths.get(getClass().getResource("/gateway/config.default").toURI()).getParent();
        Files.createDirectories(home.resolve("config"));
        for (String folder : new String[] {"config.default", "bearers", "data"}) {
            try (Stream<Path> files = Files.walk(shipped.resolve(folder))) {
                // Files.walk yields each directory before its contents, so every target folder
                // exists before files are copied into it.
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = home.resolve(shipped.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        int smsPort;
        // Binding port 0 lets the system choose a free port, which is read and then released for
        // the bearer to take.
        try (DatagramSocket s = new DatagramSocket(0)) { smsPort = s.getLocalPort(); }
        // true appends, so SmsPort comes after the shipped UDP settings.
        try (FileWriter w = new FileWriter(home.resolve("bearers/UDP/UDP.config").toFile(), true)) {
            w.write("\nSmsPort=" + smsPort + "\n");
        }
        System.loadLibrary("nativeBearerJNI"); // as ServerManager loads the bearers' libraries
        ServerContext context = new ServerContext(home.toString());
        context.initialize();
        BearerManager3 bearers = new BearerManager3();
        bearers.init(context, "BearerManager");
        bearers.configure();
        bearers.start();

        LinkedBlockingQueue<SMS> received = new LinkedBlockingQueue<>();
        ExtensionRegistry registry = new ExtensionRegistry(context.getLogger(), new ExtensionManager2());
        // Each SMS handed to the handler is put on the queue, so the test thread can wait for it.
        registry.registerKeywordHandler((I_KeywordHandler) received::add);
        // Published under the WapServer name before the SMS manager resolves its components.
        context.getAttributes().setAttribute("com.nokia.wap.server.WapServer", new WapServerImpl(null, registry));

        SmsManager sms = new SmsManager();
        sms.init(context, "SMSManager");
        sms.resolveComponents();
        try (DatagramSocket phone = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] text = "WEATHER Oulu".getBytes("ISO-8859-1");
            phone.send(new DatagramPacket(text, text.length, InetAddress.getLoopbackAddress(), smsPort));
            // Waits at most 10 seconds; null means nothing arrived.
            SMS msg = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(msg);
            assertEquals("WEATHER Oulu", msg.getText());
            assertTrue(msg.isText());
            // The originator is the phone socket's loopback address and port, so the reply below
            // is addressed back to it.
            assertEquals("127.0.0.1:" + phone.getLocalPort(), msg.getOriginator());

            // The reply goes out through the first bearer the manager lists.
            new ShortMessagingImpl().sendTextMessage(new BearerManagerAdapter(bearers).getAllBearers()[0],
                                                     msg.getOriginator(), "Sunny");
            DatagramPacket answer = new DatagramPacket(new byte[200], 200);
            // Without a timeout, a lost reply would block receive forever.
            phone.setSoTimeout(10000);
            phone.receive(answer);
            assertEquals("Sunny", new String(answer.getData(), 0, answer.getLength(), "ISO-8859-1"));
            assertEquals("the bearer's text length limit", 160, new ShortMessagingImpl().getTextMessageMaxLen(
                new BearerManagerAdapter(bearers).getAllBearers()[0]));
        } finally {
            sms.start();
            bearers.halt();
        }
    }

    @Test
    public void aBearerThatFailsToLoadStaysInTheStoredList() throws Exception {
        Path home = Files.createTempDirectory("bearers");
        Path shipped = Paths.get(getClass().getResource("/gateway/config.default").toURI()).getParent();
        // bearers/Two will hold a copy of the UDP package.
        for (String folder : new String[] {"config", "config.default", "bearers/Two"}) {
            Files.createDirectories(home.resolve(folder));
        }
        for (String folder : new String[] {"config.default", "bearers/UDP"}) {
            // Files.list is not recursive, so only the top-level files of each folder are copied;
            // the replace maps bearers/UDP to bearers/Two and leaves config.default as it is.
            try (Stream<Path> files = Files.list(shipped.resolve(folder))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Files.copy(p, home.resolve(folder.replace("UDP", "Two")).resolve(p.getFileName().toString()),
                               StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // the UDP package under a name of its own; a second adapter whose own entry is missing
        try (FileWriter w = new FileWriter(home.resolve("bearers/Two/Main.txt").toFile())) {
            // The package descriptor names the package Two, version 1.0, which loads
            // nativeBearerJNI.
            w.write("Name=Two\nVersion=1.0\nLibrary-Module=nativeBearerJNI\n"
                    + "Default-Configuration=UDP.config\nConfiguration-Help=UDP.help\n");
        }
        try (FileWriter w = new FileWriter(home.resolve("config/BearerManager.config").toFile())) {
            // Second is listed in BearerAdapters but has no BearerAdapter_Second entry.
            w.write("BearerAdapters=First:Second\nBearerAdapter_First=First:Two_1.0:2:2:0:-1:1:first:-:-\n");
        }
        System.loadLibrary("nativeBearerJNI");
        ServerContext context = new ServerContext(home.toString());
        context.initialize();
        BearerManager3 bearers = new BearerManager3();
        bearers.init(context, "BearerManager");
        try {
            // configure must throw a ServerException for that adapter.
            bearers.configure();
            fail("the second adapter has no configuration");
        } catch (ServerException expected) {
        }
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(home.resolve("config/BearerManager.config").toFile())) {
            stored.load(in);
        }
        // After the failure, the stored list still names both adapters.
        assertEquals("First:Second", stored.getProperty("BearerAdapters"));
    }
}
