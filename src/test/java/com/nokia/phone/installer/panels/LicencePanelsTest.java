/*
 * Drives the licence panels as the installer would, with the test itself as the GUI access that
 * supplies the parent frame. A daemon thread checks every 100 ms for message dialogs that are
 * showing. It records their label text and disposes them, so a panel that shows a dialog does not
 * hold up the test. Each panel test first runs InitializerAction on the shared variables and
 * builds a panel through a panel proxy. It then fills the panel's fields and calls okToContinue,
 * checking the result, the dialog headings and the registration variables. The last test drives
 * the reply parser directly.
 */
package com.nokia.phone.installer.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.installer.DialogFactory;
import com.nokia.phone.installer.InitializerAction;
import com.nokia.phone.installer.InitializerActionTest;
import com.nokia.phone.installer.MessageParser;
import com.nokia.phone.installer.MessageParserEvent;
import com.nokia.phone.installer.RegistrationServer;
import com.sun.net.httpserver.HttpServer;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The licence panels as the installer runs them; needs a display (Xvfb). */
public class LicencePanelsTest implements GUIAccess {

    /**
     * The parent frame handed out by getFrame; it is never shown.
     */
    private final Frame frame = new Frame();
    private Map<String, Object> variables;
    private InstallerProxy installer;
    /** Headings of the message dialogs that were shown and closed. */
    private final List<String> dialogs = new CopyOnWriteArrayList<>();
    /**
     * Started in setUp and interrupted in tearDown. It stays null when Assume skips the test for
     * lack of a display, hence the null check.
     */
    private Thread closer;
    /** Dialogs already read: one that is still closing is not read twice. */
    private final java.util.Set<Window> closed = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public Frame getFrame() {
        return frame;
    }

    /**
     * Does nothing, since the tests call okToContinue themselves.
     */
    public void setNextButtonEnabled(boolean enabled) {
    }

    @Before
    public void setUp() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        variables = InitializerActionTest.variables();
        installer = new InstallerProxy(variables, null);
        closer = new Thread(() -> {
            // Thread.interrupted clears the flag as it reads it. An interrupt that arrives during
            // the sleep is caught there and ends the thread instead.
            while (!Thread.interrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof ZGStandardDialog && w.isShowing() && closed.add(w)) {
                        // Every Label in a dialog is recorded, so a dialog with several labels
                        // adds several entries.
                        for (Component c : w.getComponents()) {
                            if (c instanceof Label) {
                                dialogs.add(((Label) c).getText());
                            }
                        }
                        // dispose closes the dialog so the panel call that showed it can go on.
                        w.dispose();
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a closer left running cannot keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
    }

    @After
    public void tearDown() {
        if (closer != null) {
            closer.interrupt();
        }
    }

    @Test
    public void welcomePanelRefusesAWrongSerialAndLetsAnEmptyFormGoOnToRegistration() throws Exception {
        // Fills the holder from the variables before the panel reads it.
        new InitializerAction().install(installer);
        WelcomePanel panel = new WelcomePanel();
        panel.setupUI(new CustomCodePanelProxy(installer, this));
        panel.myUserNameTextField.setText("alice");
        panel.mySerialTextField.setText("AAAAAAAAAAAAAAAAAAAAAAAAAAA=");
        // A serial that does not match the user name is refused with exactly one dialog and sets
        // no registration status.
        assertFalse(panel.okToContinue());
        assertEquals(List.of("The serial number does not match the user name"), dialogs);
        assertNull(variables.get("REGISTRATION_STATUS"));

        // With both fields cleared, the panel lets the installer go on and records NOK as the
        // registration status.
        panel.myUserNameTextField.setText("");
        panel.mySerialTextField.setText("");
        assertTrue(panel.okToContinue());
        assertEquals("NOK", variables.get("REGISTRATION_STATUS"));
    }

    @Test
    public void licencePanelRefusesAWrongSerial() throws Exception {
        new InitializerAction().install(installer);
        // The licence panel checks the serial against the user name held in the holder, which is
        // set here directly.
        com.nokia.phone.installer.StaticDataHolder.getInstance().setUserName("alice");
        LicensePanel panel = new LicensePanel();
        panel.setupUI(new CustomCodePanelProxy(installer, this));
        // Using the user name itself as the serial does not match.
        panel.mySerialTextField.setText("alice");
        assertFalse(panel.okToContinue());
        assertEquals(1, dialogs.size());
        assertNull(variables.get("REGISTRATION_STATUS"));
    }

    @Test
    public void theRegistrationServerRefusesTheOnlineRegistration() throws Exception {
        // The server's real port goes into SERVLET_URL before InitializerAction copies the
        // variables into the holder, so these lines must stay in this order.
        HttpServer server = RegistrationServer.start(0);
        try {
            variables.put("SERVLET_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/register");
            // Removing PROXY_HOST leaves the holder without the proxy address from the shared
            // variables.
            variables.remove("PROXY_HOST");
            new InitializerAction().install(installer);
            RegisterPanel panel = new RegisterPanel();
            panel.setupUI(new CustomCodePanelProxy(installer, this));
            panel.myTextFieldUsername.setText("alice");
            panel.myTextFieldPassword.setText("secret");
            assertFalse(panel.okToContinue());
            // The dialog runs in the panel's own thread; the next test may show one only after it
            // has returned.
            for (int i = 0; i < 100 && (dialogs.isEmpty()
                    || DialogFactory.getCurrentlyShowingDialogType() != DialogFactory.NO_DIALOG_SHOWING); i++) {
                Thread.sleep(100);
            }
            assertEquals(List.of("The registration server refused the user name and password"), dialogs);
            assertNull(variables.get("REGISTRATION_STATUS"));
            assertNull(variables.get("ASK_SERIAL"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aTruncatedRegistrationReplyIsReportedAsUnreadable() throws Exception {
        List<Integer> events = new CopyOnWriteArrayList<>();
        // The reply is cut off before its closing tag. "1" matches MESSAGE_PROTOCOL_VERSION in the
        // shared variables.
        new MessageParser(e -> events.add(e.getEventType())).interpretMessage("<response>NOK", "1");
        // Running an empty task through the AWT event queue and waiting for it lets any events the
        // parser queued there be delivered first.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(List.of(MessageParserEvent.INTERPRET_REPLY_ERROR), events);
    }
}
