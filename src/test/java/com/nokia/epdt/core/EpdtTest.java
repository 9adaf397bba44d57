/*
 * Drives the EPDT core end to end: action and message dispatch by plug-in UID, a second launch
 * handing its command to the running service, the socket link to a StandInEcmtServer, frame
 * reading from a stream, and Apply in Preferences for three plug-ins. All tests share one
 * ActionHandler, one MessageHandler and the core singletons, such as CoreModel, CoreController and
 * the queues, set up once in setUp. For this reason each test registers its listeners under its
 * own UID (0x1234, 0x2345, 0x3456 and so on), so that no test receives another test's messages.
 */
package com.nokia.epdt.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.ecmt.StandInEcmtServer;
import com.nokia.epdt.core.action.ActionEvent;
import com.nokia.epdt.core.action.ActionHandler;
import com.nokia.epdt.core.action.ActionListener;
import com.nokia.epdt.core.action.ActionMediator;
import com.nokia.epdt.core.command.Command;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.command.OpenSimpleSocketConnectionCommand;
import com.nokia.epdt.core.command.ShowPreferencesCommand;
import com.nokia.epdt.core.config.ConfigResourceBundle;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.connection.SimpleSocketConnectionInput;
import com.nokia.epdt.core.controller.CoreController;
import com.nokia.epdt.core.messaging.Message;
import com.nokia.epdt.core.messaging.MessageInputQueue;
import com.nokia.epdt.core.messaging.MessageHandler;
import com.nokia.epdt.core.messaging.MessageMediator;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.plugin.PluginFactory;
import com.nokia.epdt.core.proxy.Proxy;
import com.nokia.epdt.core.service.Service;
import com.nokia.epdt.plugins.s60.ethernet.EthernetModel;
import com.nokia.epdt.plugins.s60.ethernet.EthernetPlugin;
import com.nokia.epdt.plugins.s60.general.GeneralSettingsJPanel;
import com.nokia.epdt.plugins.s60.general.GeneralSettingsPlugin;
import com.nokia.epdt.plugins.s60.general.Language;
import com.nokia.epdt.plugins.s60.securityconf.SecurityConfPlugin;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

public class EpdtTest {

    /**
     * Listeners registered here stay for the whole run, so a UID used by one test must not be
     * reused by another.
     */
    private static final ActionHandler actions = ActionHandler.create();
    private static final MessageHandler messages = MessageHandler.create();

    @BeforeClass
    public static void setUp() {
        // The system property and the configuration are set before the controller is bound, and
        // the mediator threads start last, so that actions and messages posted by tests have a
        // consumer.
        System.setProperty("start", "core");
        ConfigResourceBundle.getInstance();
        CoreController.getInstance().bindActionInterface(actions);
        // Both mediator threads run for the rest of the JVM; no test stops them.
        new Thread(ActionMediator.getInstance()).start();
        new Thread(MessageMediator.create()).start();
    }

    /**
     * Polls every 20 ms for at most 5 s and returns quietly on timeout, so the assertion after it
     * is what reports the failure.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void secondLaunchHandsItsCommandToTheRunningInstance() throws Exception {
        Service service = Service.create();
        new Thread(service).start();
        try {
            // A stream holding another class than a request's is not read.
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", Integer.parseInt(ConfigResourceBundle.getValue("epdt.service.port")))) {
                // Sends a serialized object of a class other than the request's; the check below
                // proves its readObject never ran, so the service rejected it before deserializing
                // it.
                new java.io.ObjectOutputStream(s.getOutputStream()).writeObject(new NotARequest());
                // Blocks until the service closes or resets the connection; an IOException from
                // that is expected and ignored.
                s.getInputStream().read();
            } catch (java.io.IOException resetByTheService) {
            }
            assertTrue(!NotARequest.read);
            // The proxy reads this property as the command to hand to the running instance.
            System.setProperty("command", "show_preferences");
            // Runs on this thread; the command then reaches the CommandQueue through the service's
            // thread, hence the polling below.
            Proxy.create().run();
            CommandQueue queue = CommandQueue.getInstance(50);
            long end = System.currentTimeMillis() + 5000;
            while (queue.getSize() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Command command = queue.take();
            assertTrue(command instanceof ShowPreferencesCommand);
        } finally {
            // Stopping the service in finally releases the configured port even when an assertion
            // fails.
            service.stop();
        }
    }

    static class NotARequest implements java.io.Serializable {
        /**
         * Volatile because the flag would be set on the service's thread and read on the test
         * thread.
         */
        static volatile boolean read;
        private void readObject(java.io.ObjectInputStream in) {
            read = true;
        }
    }

    /**
     * Listeners for one UID accumulate, and one added during a dispatch misses that event. Trace:
     * the first event calls the first listener (calls[0] becomes 1), which adds a second one that
     * is not called; the second event calls both, so calls[0] is 2 and calls[1] is 1.
     */
    @Test
    public void aListenerPutWhileAnEventIsDispatchedGetsTheNextEvent() {
        int[] calls = new int[2];
        actions.setActionListener(e -> {
            if (calls[0]++ == 0) {
                actions.setActionListener(f -> calls[1]++, 0x5678, ActionListener.PLUGIN);
            }
        }, 0x5678, ActionListener.PLUGIN);
        ActionEvent event = ActionEvent.create(null, null, ActionEvent.PLUGIN, new int[] {0x5678});
        // The counts are read right after these calls, which relies on notifyActionListeners
        // calling the listeners on this thread.
        ActionMediator.getInstance().notifyActionListeners(event);
        ActionMediator.getInstance().notifyActionListeners(event);
        assertEquals(2, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void messagesReachTheEmulatorAndRepliesReachThePluginOfTheirUid() throws Exception {
        StandInEcmtServer emulator = new StandInEcmtServer(0);
        new Thread(emulator).start();
        BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
        // The listener on 0x4321 would put "wrong plug-in" into the queue, so a message routed by
        // the wrong UID fails the poll below.
        messages.setMessageListener(e -> received.add(new String(e.getMessage().getBody())), 0x1234);
        messages.setMessageListener(e -> received.add("wrong plug-in"), 0x4321);

        // The connection is established when execute returns, as the status check right after it
        // shows.
        OpenSimpleSocketConnectionCommand.create("127.0.0.1", String.valueOf(emulator.getPort())).execute();
        assertEquals(ConnectionStatus.ESTABLISHED, CoreModel.getInstance().getConnectionStatus());

        // The emulator answers stored settings with "OK"; the empty body that follows asks for
        // them back and gets the stored text.
        messages.getMessageSender().send(Message.create(0x1234, "ADA 1 PRO 0".getBytes()));
        assertEquals("OK", received.poll(5, TimeUnit.SECONDS));
        messages.getMessageSender().send(Message.create(0x1234, new byte[0]));
        assertEquals("ADA 1 PRO 0", received.poll(5, TimeUnit.SECONDS));
        assertEquals("ADA 1 PRO 0", emulator.getSettings(0x1234));

        // The network settings plug-in sends its validated settings on Apply.
        EthernetPlugin ethernet = new EthernetPlugin();
        ethernet.bindActionInterface(actions);
        ethernet.bindMessageInterface(messages);
        ethernet.getJPanelView();
        EthernetModel model = EthernetModel.getInstance();
        model.setUseIP(true);
        model.setIpAddress("10.0.0.5");
        model.setSubnetMask("255.255.255.0");
        model.setDefaultGateway("10.0.0.1");
        model.setUseDNS(true);
        model.setPreferred("10.0.0.2");
        model.setAlternate("10.0.0.3");
        // Apply is pressed only once the model change is registered as pending, since otherwise
        // Apply would find nothing to send.
        waitFor(() -> CoreModel.getInstance().getChangedPreferencesPluginModels().contains(ethernet.getPluginUID()));
        CoreController.getInstance().getPreferencesApplyButtonActionListener().actionPerformed(null);
        waitFor(() -> emulator.getSettings(ethernet.getPluginUID()) != null);
        // Only the prefix up to the preferred DNS address is checked.
        assertTrue(emulator.getSettings(ethernet.getPluginUID()),
                emulator.getSettings(ethernet.getPluginUID()).contains("IP 0 ADD 10.0.0.5 MASK 255.255.255.0 GW 10.0.0.1 DNS 0 PRE 10.0.0.2"));
        emulator.stop();
    }

    @Test
    public void aMessageWhoseHeaderArrivesInPiecesReachesItsPlugin() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<String>(1);
        messages.setMessageListener(e -> received.add(new String(e.getMessage().getBody())), 0x2345);
        // getMessage gives the complete frame, header included, exactly as it would arrive on the
        // socket.
        final byte[] frame = Message.create(0x2345, "ADA 0 PRO 1".getBytes()).getMessage();
        // The network hands the frame over one byte at a time.
        InputStream trickle = new InputStream() {
            int next = 0;
            public int read() {
                // Masking with 0xff keeps a byte such as 0xff from coming back as -1, which a
                // reader would take as end of stream.
                return next < frame.length ? frame[next++] & 0xff : -1;
            }
            // Hands over at most one byte per call, so the reader must keep reading until the
            // header is complete.
            public int read(byte[] b, int off, int len) {
                int c = read();
                if (c != -1) {
                    b[off] = (byte) c;
                }
                return c == -1 ? -1 : 1;
            }
        };
        // Runs on this thread and returns when the stream ends; delivery to the listener happens
        // through the message queue.
        SimpleSocketConnectionInput.create(trickle).run();
        assertEquals("ADA 0 PRO 1", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aBinaryBodyGoesOutAndComesInUnchanged() throws Exception {
        BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(1);
        messages.setMessageListener(e -> received.add(e.getMessage().getBody()), 0x2346);
        // A zero byte, bytes of 0x80 and above and ASCII text show that the body is carried as raw
        // bytes, not as text.
        byte[] body = {0, (byte) 0xe9, (byte) 0x80, (byte) 0xff, 'A'};
        byte[] frame = Message.create(0x2346, body).getMessage();
        // 25 bytes is the 5-byte body plus 20 bytes of framing.
        assertEquals(25, frame.length);
        SimpleSocketConnectionInput.create(new java.io.ByteArrayInputStream(frame)).run();
        assertArrayEquals(body, received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aPluginFailingOnItsMessageLeavesTheOthersTheirMessages() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<String>(1);
        messages.setMessageListener(e -> { throw new IllegalStateException("plug-in failed"); }, 0x3456);
        messages.setMessageListener(e -> received.add(new String(e.getMessage().getBody())), 0x3457);
        // Messages are put straight on the input queue, skipping the socket; the first listener
        // throws, and the second must still get "OK".
        MessageInputQueue.getInstance(1000).put(Message.create(0x3456, "ERROR x".getBytes()));
        MessageInputQueue.getInstance(1000).put(Message.create(0x3457, "OK".getBytes()));
        assertEquals("OK", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void withoutAPluginFolderTheToolStartsWithNoPlugins() {
        // A folder that does not exist yields an empty list, not an exception.
        assertEquals(0, PluginFactory.create().createPlugins("no-such-plugin-folder", ".jar").size());
    }

    @Test
    public void applyInPreferencesWritesTheSecurityPolicyFiles() throws Exception {
        File home = Files.createTempDirectory("emulator").toFile();
        // The policy folder must already exist under emulator.home; the test creates it and
        // asserts that mkdirs succeeded.
        File policyDir = new File(home, "bin/epoc32/release/winscw/udeb/z/system/data/midp2/security/policy");
        assertTrue(policyDir.mkdirs());
        System.setProperty("emulator.home", home.getPath());

        SecurityConfPlugin plugin = new SecurityConfPlugin();
        plugin.bindActionInterface(actions);
        ((com.nokia.epdt.plugins.s60.securityconf.SecConfMainPanel) plugin.getJPanelView())
                .getSecConfModel().setEmulatedSecurityMode(true);
        plugin.pluginModelChangedAction();
        waitFor(() -> CoreModel.getInstance().getChangedPreferencesPluginModels().contains(plugin.getPluginUID()));
        assertTrue(CoreModel.getInstance().isPreferencesApplyJButtonEnabled());

        CoreController.getInstance().getPreferencesApplyButtonActionListener().actionPerformed(null);
        File policy = new File(policyDir, "jtwi_r1.xpf");
        // Apply clears the pending mark once it is done, so the files are read only after that.
        waitFor(() -> !CoreModel.getInstance().getChangedPreferencesPluginModels().contains(plugin.getPluginUID()));
        assertTrue(new String(Files.readAllBytes(policy.toPath())).startsWith("FormatVersion: 1.0"));
        assertTrue(new File(policyDir, "model.dat").exists());
        assertTrue(!CoreModel.getInstance().getChangedPreferencesPluginModels().contains(plugin.getPluginUID()));
    }

    @Test
    public void applyInPreferencesWritesTheLanguageRunOnceCommands() throws Exception {
        File epoc32 = Files.createTempDirectory("epoc32").toFile();
        new File(epoc32, "data").mkdirs();
        // The build ID 123 and the current locale en_US end up in the run-once file names below.
        Files.write(new File(epoc32, "data/sdk_info.properties").toPath(), "sdk.build.id=123".getBytes());
        Files.write(new File(epoc32, "data/language.properties").toPath(), "language=en\ncountry=US".getBytes());
        System.setProperty("epoc32Dir", epoc32.getPath());
        // The run-once file is written to the working folder and deleted in finally.
        File runOnce = new File("runonce.txt");
        try {
            GeneralSettingsPlugin plugin = new GeneralSettingsPlugin();
            plugin.bindActionInterface(actions);
            GeneralSettingsJPanel panel = (GeneralSettingsJPanel) plugin.getJPanelView();
            // The combo boxes and the text field are found by their position in the panel (1, 3
            // and 5), so any change to the panel's layout order breaks these casts.
            javax.swing.JComboBox languages = (javax.swing.JComboBox) panel.getComponent(1);
            javax.swing.JComboBox resolutions = (javax.swing.JComboBox) panel.getComponent(3);
            javax.swing.JTextField memory = (javax.swing.JTextField) panel.getComponent(5);
            assertEquals(2, languages.getItemCount());
            // Picks Finnish at whichever index it sits, since the order of the two languages is
            // not fixed here.
            languages.setSelectedIndex(((Language) languages.getItemAt(0)).getLanguageCode().equals("fi") ? 0 : 1);
            resolutions.setSelectedItem("176x208");
            memory.setText("64");
            waitFor(() -> CoreModel.getInstance().getChangedPreferencesPluginModels().contains(plugin.getPluginUID()));

            CoreController.getInstance().getPreferencesApplyButtonActionListener().actionPerformed(null);
            waitFor(() -> !CoreModel.getInstance().getChangedPreferencesPluginModels().contains(plugin.getPluginUID()));
            java.util.List<String> lines = Files.readAllLines(runOnce.toPath());
            // The first line names the current locale's package, "123-en_US.zip", and the second
            // names the one chosen, "123-fi_FI.zip"; there are exactly two lines.
            assertTrue(lines.toString(), lines.get(0).contains("languages/123-en_US.zip"));
            assertTrue(lines.toString(), lines.get(1).contains("languages/123-fi_FI.zip"));
            assertEquals(lines.toString(), 2, lines.size());
        } finally {
            runOnce.delete();
        }
    }
}
