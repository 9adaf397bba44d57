/*
 * Builds the phone's browser application inside an application manager on the Swing event thread
 * and drives it against decks served by an in-process HTTP server. Each test triggers a load or a
 * key action and then waits, through titleAfter, for the screen title to change. The title is the
 * test's sign of which card is shown.
 */
package com.nokia.wtk.device.nmb.browser;

import static org.junit.Assert.assertEquals;

import com.nokia.wtk.device.app.NativeApp;
import com.nokia.wtk.device.nmb.Skin;
import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneGesture;
import com.nokia.wtk.device.runtime.system.AppManager;
import com.nokia.wtk.device.runtime.system.phone.PhoneAppUI;
import com.nokia.wtk.util.PropertySet;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The phone's browser as the simulator builds it, on a deck served by a local HTTP server. */
public class BrowserAppTest {

    private HttpServer server;
    private String base;
    private BrowserApp app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Maps a request path such as /deck.wml to the class-path resource /wml/deck.wml; a
            // missing resource answers 404 with no body, since a length of -1 tells the server no
            // body follows.
            InputStream deck = getClass().getResourceAsStream("/wml" + exchange.getRequestURI().getPath());
            byte[] body = (deck != null) ? deck.readAllBytes() : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            exchange.sendResponseHeaders(deck != null ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The native library is loaded before any application is created on the event thread.
        NativeApp.loadLibrary();
        // The manager and browser are created on the Swing event thread; a checked failure is
        // rethrown unchecked so invokeAndWait reports it and setUp fails.
        SwingUtilities.invokeAndWait(() -> {
            try {
                AppManager manager = new AppManager(new PropertySet(), new PhoneAppUI(new Skin()));
                manager.createApp(new BrowserApp.Factory(manager, -1));
                app = (BrowserApp) manager.getBrowserApp();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns the title once it differs from the one seen before the action. It polls up to 100
     * times at 50 ms, about 5 seconds, draining pending event-thread work each time. If nothing
     * changes, the old title comes back and the caller's assertion fails.
     */
    private String titleAfter(Runnable action) throws Exception {
        String before = app.getScreen().getTitle();
        action.run();
        for (int i = 0; i < 100 && before.equals(app.getScreen().getTitle()); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        return app.getScreen().getTitle();
    }

    private PhoneAction leftSoftKey() {
        // Looks up the action the browser's event map binds to the left soft key gesture.
        return app.getEventMap().getAction(PhoneGesture.getGesture(PhoneConstants.LEFT_SOFTKEY, 16));
    }

    @Test
    public void loadsDeckShowsCardAndRunsItsDoElement() throws Exception {
        assertEquals("Hello Deck", titleAfter(() -> app.load(base + "deck.wml", false)));
        assertEquals("Next", leftSoftKey().getName());

        // The card's do element labels the left soft key Next and leads to the card titled Second.
        assertEquals("Second", titleAfter(() -> leftSoftKey().perform()));
    }

    @Test
    public void selectKeyFollowsTheSelectedLink() throws Exception {
        titleAfter(() -> app.load(base + "deck.wml", false));
        PhoneAction select = app.getEventMap().getAction(PhoneGesture.getGesture(PhoneConstants.NAV_SELECT, 16));

        assertEquals("Second", titleAfter(() -> select.perform()));
    }

    @Test
    public void backReturnsToThePageLoadedFirst() throws Exception {
        titleAfter(() -> app.load(base + "deck.wml", false));
        titleAfter(() -> leftSoftKey().perform());

        // Back after following Next returns to the deck's first card.
        assertEquals("Hello Deck", titleAfter(() -> app.back()));
    }

    @Test
    public void missingPageShowsTheHttpError() throws Exception {
        // For a 404 answer, the browser shows a card titled Error.
        assertEquals("Error", titleAfter(() -> app.load(base + "missing.wml", true)));
    }
}
