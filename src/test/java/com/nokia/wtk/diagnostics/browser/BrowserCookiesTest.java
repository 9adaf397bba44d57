package com.nokia.wtk.diagnostics.browser;

import static org.junit.Assert.assertEquals;

import com.nokia.wtk.device.DeviceBrowser;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.plugin.DevicePlugin;
import com.nokia.wtk.util.DevicePropertySetImpl;
import com.nokia.wtk.util.PropertySet;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The cookie a page sets in the simulator shows in the diagnostics' cookies, and clearing them empties the simulator's. */
public class BrowserCookiesTest {

    @Test
    public void cookieSetByAPageReachesTheDiagnostics() throws Exception {
        byte[] deck = getClass().getResourceAsStream("/wml/deck.wml").readAllBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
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
            SwingUtilities.invokeAndWait(() -> browser[0] = new Browser(device));
            BrowserCookies cookies = browser[0].getBrowserCookies();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/deck.wml";
            ((DeviceBrowser) device.getInstanceOf(DeviceBrowser.class)).load(url, true);
            for (int i = 0; i < 300 && cookies.getSize() == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, cookies.getSize());
            String[] cookie = cookies.getCookie(0);
            assertEquals("session", BrowserCookies.getCookieName(cookie));
            assertEquals("abc123", BrowserCookies.getCookieValue(cookie, "session"));
            assertEquals("127.0.0.1", BrowserCookies.getCookieValue(cookie, "Domain"));

            cookies.clearCookies();
            Browser fresh = new Browser(device);
            assertEquals(0, fresh.getBrowserCookies().getSize());
        } finally {
            device.closeDevice();
            server.stop(0);
        }
    }
}
