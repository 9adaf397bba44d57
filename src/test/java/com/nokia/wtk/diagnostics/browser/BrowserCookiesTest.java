/*
 * Opens the simulator through the plug-in, loads a deck from a local HTTP server that sets
 * cookies, and checks what the diagnostics browser model and its cookie view show. The model is
 * built on the Swing event thread. The test then polls its cookie count, since cookies arrive
 * asynchronously after the load. The second test changes the Set-Cookie header between loads to
 * produce two cookies of one name on different paths, and checks that updating one leaves the
 * other.
 */
package com.nokia.wtk.diagnostics.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.wtk.device.DeviceBrowser;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.plugin.DevicePlugin;
import com.nokia.wtk.diagnostics.gui.cookies.CookieView;
import com.nokia.wtk.diagnostics.views.support.ContentNode;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/** The cookie a page sets in the simulator shows in the diagnostics' cookies, and clearing them empties the simulator's. */
public class BrowserCookiesTest {

    @Test
    public void cookieSetByAPageReachesTheDiagnostics() throws Exception {
        byte[] deck = getClass().getResourceAsStream("/wml/deck.wml").readAllBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            // Every response sets the same cookie, scoped to the whole site.
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc123; Path=/");
            exchange.sendResponseHeaders(200, deck.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(deck);
            }
        });
        server.start();
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(new PropertySet()));
        try {
            device.openDevice();
            Browser[] browser = new Browser[1];
            // The Browser is built on the event thread; the one-element array carries it out of
            // the lambda.
            SwingUtilities.invokeAndWait(() -> browser[0] = new Browser(device));
            BrowserCookies cookies = browser[0].getBrowserCookies();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deck.wml";
            ((DeviceBrowser) device.getInstanceOf(DeviceBrowser.class)).load(url, true);
            // Polls up to 300 times at 100 ms, about 30 seconds, for the cookie to arrive.
            for (int i = 0; i < 300 && cookies.getSize() == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, cookies.getSize());
            String[] cookie = cookies.getCookie(0);
            assertEquals("session", BrowserCookies.getCookieName(cookie));
            assertEquals("abc123", BrowserCookies.getCookieValue(cookie, "session"));
            // No Domain was sent, so the domain recorded is the host the deck came from.
            assertEquals("127.0.0.1", BrowserCookies.getCookieValue(cookie, "Domain"));

            // A Browser created after the clear starts from the simulator's cookies, so an empty
            // list there shows the clear reached the simulator and not only this model.
            cookies.clearCookies();
            Browser fresh = new Browser(device);
            assertEquals(0, fresh.getBrowserCookies().getSize());
        } finally {
            device.closeDevice();
            server.stop(0);
        }
    }

    /** A cookie view opened on existing cookies can flush them, and a changed cookie keeps its namesake on another path. */
    @Test
    public void cookieViewFollowsCookiesOfOneNameOnTwoPaths() throws Exception {
        byte[] deck = getClass().getResourceAsStream("/wml/deck.wml").readAllBytes();
        // Held in an array so the handler sends whatever the test stored last; the first cookie is
        // scoped to /a.
        String[] setCookie = { "sid=a; Path=/a" };
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
            exchange.getResponseHeaders().add("Set-Cookie", setCookie[0]);
            exchange.sendResponseHeaders(200, deck.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(deck);
            }
        });
        server.start();
        DevicePlugin device = new DevicePlugin();
        device.setInstanceOf(DeviceProperty.Set.class, new DevicePropertySetImpl(new PropertySet()));
        try {
            device.openDevice();
            Browser[] browser = new Browser[1];
            SwingUtilities.invokeAndWait(() -> browser[0] = new Browser(device));
            BrowserCookies cookies = browser[0].getBrowserCookies();
            DeviceBrowser loader = (DeviceBrowser) device.getInstanceOf(DeviceBrowser.class);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a/deck.wml";
            loader.load(url, true);
            for (int i = 0; i < 300 && cookies.getSize() < 1; i++) {
                Thread.sleep(100);
            }
            // The same name on path / is a separate cookie from the /a one, so the count must
            // reach 2.
            setCookie[0] = "sid=1; Path=/";
            loader.load(url, true);
            for (int i = 0; i < 300 && cookies.getSize() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals(2, cookies.getSize());

            CookieView[] view = new CookieView[1];
            SwingUtilities.invokeAndWait(() -> view[0] = new CookieView(browser[0]));
            // The view is created while cookies exist, so its flush action has to start enabled.
            assertTrue("flush disabled", view[0].getFlushAction().isEnabled());

            setCookie[0] = "sid=2; Path=/";
            loader.load(url, true);
            // Waits until the second cookie, the one on path /, carries the new value.
            for (int i = 0; i < 300 && !"2".equals(BrowserCookies.getCookieValue(cookies.getCookie(1), "sid")); i++) {
                Thread.sleep(100);
            }
            // Runs an empty task so the view's pending updates on the event thread are handled
            // before the tree is read.
            SwingUtilities.invokeAndWait(() -> { });
            TreeModel tree = ((JTree) view[0].getViewport().getView()).getModel();
            // The root's first child is the single domain, and its children are the cookies.
            Object domain = tree.getChild(tree.getRoot(), 0);
            assertEquals(2, tree.getChildCount(domain));
            // The /a cookie keeps its value a, while the / cookie shows the update to 2.
            assertEquals("sid: a", ((ContentNode) tree.getChild(domain, 0)).getAsText(false));
            assertEquals("sid: 2", ((ContentNode) tree.getChild(domain, 1)).getAsText(false));
        } finally {
            device.closeDevice();
            server.stop(0);
        }
    }
}
