/*
 * Stand-in for the native library nmb40's browser core (the WAP browser engine: fetching,
 * WML decks, rendering, history, and the XRPC link to the toolkit), which can't be had. A plain
 * core: it fetches a URL over HTTP (or from a file), shows the card's title, text and links in
 * the BrowserScreen, hands the card's <do> elements to BrowserApp, keeps a history, and, when the
 * toolkit gave a port, serves the toolkit's XRPC calls (nokia.device.Simulator, Window, Browser)
 * and reports progress and received content to the listeners the toolkit registers; diagnostics
 * windows get the same service on the port nokia.device.port names. Content the toolkit pushes
 * (nokia.device.Push: SI or SL, as text or WBXML, read with the project's push decoders) goes into
 * the phone's push inbox, which the toolkit reads and drives through nokia.device.PushInbox.
 * Each load is reported on nokia.toolkit.Trace; the cookies the core keeps are served through
 * nokia.device.Cookies, and new or changed ones reported to the toolkit's cookie listener. A plain
 * WIM (one reader, its general PIN, the certificates and keys stored into it) is served through
 * nokia.device.Wim, each change reported to the toolkit's WIM listener. While the cache is on,
 * loaded pages are kept (within the cache size limit) and served through nokia.device.Cache; going
 * back or forward takes a page from there.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.push.PushMessage;
import com.nokia.wtk.device.runtime.PhonePushApp;
import com.nokia.wtk.device.runtime.PhonePushInbox;
import com.nokia.wtk.device.runtime.PhonePushInboxListener;
import com.nokia.wtk.device.runtime.PhonePushMessage;
import com.nokia.wtk.device.runtime.system.AppManager;
import com.nokia.wtk.push.PushContent;
import com.nokia.wtk.push.PushDecoderFactory;
import com.nokia.wtk.push.ServiceIndication;
import com.nokia.wtk.push.ServiceLoading;
import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.HTTPHeaderImpl;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.HeaderRowModel;
import com.nokia.xml.rpc.XRpcBinaryData;
import com.nokia.xml.rpc.XRpcBoolean;
import com.nokia.xml.rpc.XRpcClient;
import com.nokia.xml.rpc.XRpcConnection;
import com.nokia.xml.rpc.XRpcData;
import com.nokia.xml.rpc.XRpcDataArray;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcDataStruct;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcProtocol;
import com.nokia.xml.rpc.XRpcServer;
import com.nokia.xml.rpc.XRpcString;
import com.nokia.xml.rpc.XRpcAttr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class BrowserAppNatives {

    private static final List<Engine> engines = new ArrayList<Engine>();
    private static final Map<BrowserApp, Engine> byApp = new HashMap<BrowserApp, Engine>();

    private BrowserAppNatives() {
    }

    static synchronized Engine engine(int context) {
        return engines.get(context);
    }

    private static synchronized Engine engine(BrowserApp app) {
        return byApp.get(app);
    }

    public static void create(BrowserApp app, int port) {
        Engine e;
        synchronized (BrowserAppNatives.class) {
            e = new Engine(app, engines.size());
            engines.add(e);
            byApp.put(app, e);
        }
        try {
            if (port > 0) {
                e.connect(port);
            }
            Integer diagnostics = Integer.getInteger("nokia.device.port");
            if (diagnostics != null) {
                e.listen(diagnostics.intValue());
            }
        } catch (IOException ex) {
            throw new IllegalStateException("cannot open the link to the toolkit", ex);
        }
    }

    public static void load(BrowserApp app, String location, boolean pushHistory) {
        engine(app).load(location, pushHistory);
    }

    public static void reload(BrowserApp app) {
        Engine e = engine(app);
        if (e.current != null) {
            e.load(e.current, false);
        }
    }

    public static void back(BrowserApp app) {
        engine(app).go(-1);
    }

    public static void forward(BrowserApp app) {
        engine(app).go(1);
    }

    public static void stop(BrowserApp app) {
        engine(app).generation++;
    }

    public static void redraw(BrowserApp app) {
        engine(app).render();
    }

    public static void resize(BrowserApp app, int width, int height) {
        engine(app).render();
    }

    public static void focusLost(BrowserApp app) {
    }

    public static boolean key(BrowserApp app, int keyCode, char keyChar) {
        return engine(app).key(keyCode);
    }

    /** One browser: its deck, history and toolkit link. */
    static final class Engine {
        final BrowserApp app;
        final int context;
        final List<String> history = new ArrayList<String>();
        int index = -1;
        volatile String current;
        volatile int generation;
        String title = "";
        final List<String[]> items = new ArrayList<String[]>();   // {text, href or null}
        final List<String[]> doTasks = new ArrayList<String[]>(); // {type, label, href or null}
        int selected = -1;
        int top;
        final List<Link> links = new CopyOnWriteArrayList<Link>();

        Engine(BrowserApp app, int context) {
            this.app = app;
            this.context = context;
            PropertySet ps = app.getProperties();
            addDefault(ps, BrowserProperties.COOKIES_ENABLED_PROP, Boolean.TRUE);
            addDefault(ps, BrowserProperties.CACHE_ENABLED_PROP, Boolean.TRUE);
            addDefault(ps, BrowserProperties.IMAGES_ENABLED_PROP, Boolean.TRUE);
            addDefault(ps, BrowserProperties.TEXT_WRAP_ENABLED_PROP, Boolean.TRUE);
            addDefault(ps, BrowserProperties.CONTENT_FILTERING_PROP, Boolean.FALSE);
            addDefault(ps, BrowserProperties.WINDOW_FORWARD_PROP, Boolean.TRUE);
            addDefault(ps, BrowserProperties.CACHE_SIZE_LIMIT_PROP, Integer.valueOf(102400));
            addDefault(ps, BrowserProperties.RESP_SIZE_LIMIT_ENABLED_PROP, Boolean.FALSE);
            addDefault(ps, BrowserProperties.RESP_SIZE_LIMIT_PROP, Integer.valueOf(30000));
            addDefault(ps, BrowserProperties.CONN_TYPE_PROP, BrowserProperties.CONN_TYPE_DEFAULT);
            String[] gateways = { BrowserProperties.GW_PROP_SET, BrowserProperties.GW_DEFAULT_PROP_SET,
                                  BrowserProperties.GW_CUSTOM_PROP_SET };
            for (int i = 0; i < gateways.length; i++) {
                addDefault(ps, gateways[i] + BrowserProperties.GW_ADDR_PROP_NAME, BrowserProperties.GW_DEFAULT_ADDR);
                addDefault(ps, gateways[i] + BrowserProperties.GW_MODE_PROP_NAME, BrowserProperties.GW_DEFAULT_MODE);
                addDefault(ps, gateways[i] + BrowserProperties.GW_CL_PORT_PROP_NAME, Integer.valueOf(BrowserProperties.GW_CL_PORT_DEFAULT));
                addDefault(ps, gateways[i] + BrowserProperties.GW_CO_PORT_PROP_NAME, Integer.valueOf(BrowserProperties.GW_CO_PORT_DEFAULT));
                addDefault(ps, gateways[i] + BrowserProperties.GW_SCL_PORT_PROP_NAME, Integer.valueOf(BrowserProperties.GW_SCL_PORT_DEFAULT));
                addDefault(ps, gateways[i] + BrowserProperties.GW_SCO_PORT_PROP_NAME, Integer.valueOf(BrowserProperties.GW_SCO_PORT_DEFAULT));
            }
            String[] wtai = { BrowserProperties.WTAI_MAKE_CALL_PROP_SET, BrowserProperties.WTAI_SEND_DTMF_PROP_SET,
                              BrowserProperties.WTAI_ADD_PB_ENTRY_PROP_SET };
            for (int i = 0; i < wtai.length; i++) {
                addDefault(ps, wtai[i] + "dialog", Boolean.TRUE);
                addDefault(ps, wtai[i] + "result", Integer.valueOf(0));
            }
            addDefault(ps, BrowserProperties.TEL_DIALOG_PROP, Boolean.TRUE);
            addDefault(ps, BrowserProperties.MAILTO_DIALOG_PROP, Boolean.TRUE);
            if (inbox() != null) {
                inbox().addPushInboxListener(new PhonePushInboxListener() {
                    public void messageAdded(int id, PhonePushMessage m) {
                        notifyHost("nokia.toolkit.PushInboxListener", "messageAdded",
                                   new XRpcDataElement[] { new XRpcInt(id, "id"), named(content(m), "msg") });
                    }

                    public void messageRemoved(int id, int reason) {
                        notifyHost("nokia.toolkit.PushInboxListener", "messageRemoved",
                                   new XRpcDataElement[] { new XRpcInt(id, "id"), new XRpcInt(reason, "reason") });
                    }

                    public void messageActivated(int id) {
                        notifyHost("nokia.toolkit.PushInboxListener", "messageActivated",
                                   new XRpcDataElement[] { new XRpcInt(id, "id") });
                    }
                });
            }
        }

        /** The phone's push inbox (the runtime's push app), or null without one. */
        PhonePushInbox inbox() {
            PhonePushApp push = app.getAppService().getRuntime().getPushApp();
            return (push != null) ? push.getPushInbox() : null;
        }

        /** Declares a setting of the core; a value loaded from the profile is kept. */
        private static void addDefault(PropertySet ps, String name, Object value) {
            ps.addProperty(name, value.getClass(), value, true);
        }

        // Loading ////////////////////////////////////////////////////////

        void go(int step) {
            int i = index + step;
            if (i >= 0 && i < history.size()) {
                index = i;
                load(history.get(i), false, true);
            }
        }

        void load(String location, boolean pushHistory) {
            load(location, pushHistory, false);
        }

        private void load(final String location, final boolean pushHistory, final boolean useCache) {
            final int gen = ++generation;
            Thread t = new Thread("nmb-loader") {
                public void run() {
                    fetch(location, pushHistory, useCache, gen);
                }
            };
            t.setDaemon(true);
            t.start();
        }

        private void fetch(String location, boolean pushHistory, boolean useCache, int gen) {
            notifyHost("nokia.toolkit.ProgressListener", "start", new XRpcDataElement[0]);
            String url = location;
            String type = null;
            byte[] data = null;
            Map<String, List<String>> fields = null;
            int code = 200;
            String message = "OK";
            XRpcDataStruct hit = null;
            try {
                URL u = (current != null) ? new URL(new URL(current), location) : new URL(location);
                url = u.toString();
                hit = useCache ? cache.get(url) : null;
                if (hit != null) {
                    type = hit.getStringData("mimeType");
                    data = hit.getBinaryData("data");
                } else {
                    if (enabled(BrowserProperties.COOKIES_ENABLED_PROP)
                        && CookieHandler.getDefault() == null) {
                        CookieHandler.setDefault(new CookieManager());
                    }
                    URLConnection c = u.openConnection();
                    PropertySet custom = app.getProperties().getPropertySet(BrowserProperties.CUSTOM_HEADERS_PROP_SET);
                    if (custom != null) {
                        HTTPHeader[] headers = new HeaderRowModel(custom).getHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            c.setRequestProperty(headers[i].getName(), headers[i].getValue());
                        }
                    }
                    if (c instanceof HttpURLConnection) {
                        code = ((HttpURLConnection) c).getResponseCode();
                        message = ((HttpURLConnection) c).getResponseMessage();
                    }
                    type = c.getContentType();
                    fields = c.getHeaderFields();
                    InputStream in = (code >= 400) ? ((HttpURLConnection) c).getErrorStream() : c.getInputStream();
                    data = (in != null) ? readAll(in) : new byte[0];
                }
            } catch (IOException ex) {
                code = 0;
                message = ex.toString();
            }
            if (gen != generation) {
                return;   // stopped, or another load started
            }
            notifyHost("nokia.toolkit.Trace", (code == 200) ? "debugMessage" : "errorMessage",
                       new XRpcDataElement[] { new XRpcString(code + " " + message + " " + url, "message") });
            reportCookies();
            reportContent(location, url, type, data, code, message, fields, hit != null);
            final Card card = (code == 200) ? parse(url, type, data)
                : new Card("Error", (code == 0) ? message : code + " " + message);
            // A page loaded without pushing starts the history when there is none yet.
            if (code == 200 && (pushHistory || index < 0)) {
                while (history.size() > index + 1) {
                    history.remove(history.size() - 1);
                }
                history.add(url);
                index = history.size() - 1;
                notifyHost("nokia.toolkit.BrowserHistoryListener", "push",
                           new XRpcDataElement[] { new XRpcString(url, "url") });
            }
            if (code == 200) {
                current = url;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    show(card);
                }
            });
            notifyHost("nokia.toolkit.ProgressListener", "stop", new XRpcDataElement[0]);
        }

        private boolean enabled(String name) {
            return app.getProperties().getBooleanValue(name, false);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }

        // Decks //////////////////////////////////////////////////////////

        static final class Card {
            final String title;
            final List<String[]> items = new ArrayList<String[]>();
            final List<String[]> doTasks = new ArrayList<String[]>();

            Card(String title, String text) {
                this.title = title;
                if (text != null) {
                    items.add(new String[] { text, null });
                }
            }
        }

        /** A WML deck gives its card (the URL's fragment, or the first); other text is shown as is. */
        static Card parse(String url, String type, byte[] data) {
            String text = new String(data, java.nio.charset.StandardCharsets.UTF_8);
            if (type == null || type.indexOf("wml") < 0 && !text.trim().startsWith("<?xml")) {
                return new Card(url, text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            }
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
                b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                Document doc = b.parse(new ByteArrayInputStream(data));
                NodeList cards = doc.getElementsByTagName("card");
                int hash = url.indexOf('#');
                Element card = null;
                for (int i = 0; i < cards.getLength() && card == null; i++) {
                    Element c = (Element) cards.item(i);
                    if (hash < 0 || c.getAttribute("id").equals(url.substring(hash + 1))) {
                        card = c;
                    }
                }
                if (card == null) {
                    return new Card("Error", "no card in deck");
                }
                Card result = new Card(card.getAttribute("title"), null);
                StringBuilder line = new StringBuilder();
                walk(card, result, line);
                flush(result, line);
                return result;
            } catch (Exception ex) {
                return new Card("Error", "WML: " + ex.getMessage());
            }
        }

        private static void walk(Node node, Card card, StringBuilder line) {
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                    line.append(n.getNodeValue().replaceAll("\\s+", " "));
                } else if (n.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) n;
                    String tag = e.getTagName();
                    if (tag.equals("do")) {
                        card.doTasks.add(new String[] { e.getAttribute("type"), e.getAttribute("label"), task(e) });
                    } else if (tag.equals("a") || tag.equals("anchor")) {
                        flush(card, line);
                        String href = tag.equals("a") ? e.getAttribute("href") : task(e);
                        card.items.add(new String[] { e.getTextContent().replaceAll("\\s+", " ").trim(),
                                                      (href != null) ? href : "" });
                    } else if (tag.equals("br") || tag.equals("p")) {
                        flush(card, line);
                        walk(e, card, line);
                        if (tag.equals("p")) {
                            flush(card, line);
                        }
                    } else {
                        walk(e, card, line);
                    }
                }
            }
        }

        /** The href of an element's go task; "" for prev, null for none. */
        private static String task(Element e) {
            NodeList go = e.getElementsByTagName("go");
            if (go.getLength() > 0) {
                return ((Element) go.item(0)).getAttribute("href");
            }
            return (e.getElementsByTagName("prev").getLength() > 0) ? "" : null;
        }

        private static void flush(Card card, StringBuilder line) {
            String s = line.toString().trim();
            if (s.length() > 0) {
                card.items.add(new String[] { s, null });
            }
            line.setLength(0);
        }

        // Showing ////////////////////////////////////////////////////////

        void show(Card card) {
            title = card.title;
            items.clear();
            items.addAll(card.items);
            doTasks.clear();
            doTasks.addAll(card.doTasks);
            selected = -1;
            for (int i = 0; i < items.size() && selected < 0; i++) {
                if (items.get(i)[1] != null && items.get(i)[1].length() > 0) {
                    selected = i;
                }
            }
            top = 0;
            DoAction[] actions = new DoAction[doTasks.size()];
            for (int i = 0; i < actions.length; i++) {
                String[] d = doTasks.get(i);
                actions[i] = new DoAction(context, i, d[0], d[1], null);
            }
            app.getScreen().setTitle((title != null && title.length() > 0) ? title : app.getTitle());
            app.setDoElements(actions);
            render();
        }

        /** Draws the card's lines, the selected link inverted. */
        void render() {
            BrowserScreen s = app.getScreen();
            Dimension size = s.getDisplayBounds();
            s.resetClipRect();
            s.clear();
            s.setColor(255, 255, 255);
            s.fillRect(0, 0, size.width, size.height);
            FontMetrics fm = s.getFontMetrics();
            int y = fm.getAscent() + 2 - top * fm.getHeight();
            int lines = 0;
            for (int i = 0; i < items.size(); i++) {
                String[] item = items.get(i);
                boolean link = item[1] != null;
                for (String l : wrap(item[0], fm, size.width - 4)) {
                    if (i == selected) {
                        s.setColor(0, 0, 128);
                        s.fillRect(0, y - fm.getAscent(), size.width, fm.getHeight());
                        s.setColor(255, 255, 255);
                    } else {
                        s.setColor(0, 0, link ? 192 : 0);
                    }
                    s.drawText(2, y, l, 0);
                    if (link && i != selected) {
                        s.drawLine(2, y + 1, 2 + fm.stringWidth(l), y + 1);
                    }
                    y += fm.getHeight();
                    lines++;
                }
            }
            int visible = Math.max(1, size.height / fm.getHeight());
            s.setVerticalScrollValues(lines > 0 ? top * 100 / lines : 0, visible, Math.max(lines, 1));
            s.repaint();
        }

        private static List<String> wrap(String text, FontMetrics fm, int width) {
            List<String> out = new ArrayList<String>();
            StringBuilder line = new StringBuilder();
            for (String word : text.split(" ")) {
                if (line.length() > 0 && fm.stringWidth(line + " " + word) > width) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            out.add(line.toString());
            return out;
        }

        boolean key(int keyCode) {
            int step = (keyCode == KeyEvent.VK_DOWN) ? 1 : (keyCode == KeyEvent.VK_UP) ? -1 : 0;
            if (step != 0) {
                for (int i = selected + step; i >= 0 && i < items.size(); i += step) {
                    if (items.get(i)[1] != null && items.get(i)[1].length() > 0) {
                        selected = i;
                        break;
                    }
                }
                top = Math.max(0, top + (selected < 0 ? step : 0));
                render();
                return true;
            }
            if (keyCode == KeyEvent.VK_ENTER && selected >= 0) {
                load(items.get(selected)[1], true);
                return true;
            }
            return false;
        }

        /** Runs the task of the card's do element id. */
        void perform(int id) {
            String href = doTasks.get(id)[2];
            if (href == null) {
                return;
            }
            if (href.length() == 0) {
                go(-1);
            } else {
                load(href, true);
            }
        }

        // Toolkit link ///////////////////////////////////////////////////

        /** One XRPC session: the toolkit that started the simulator, or a diagnostics window. */
        final class Link {
            XRpcClient client;
            final boolean owner;
            final Set<String> listeners = new HashSet<String>();

            Link(boolean owner) {
                this.owner = owner;
            }
        }

        void connect(int port) throws IOException {
            serve(new Socket("127.0.0.1", port), true);
        }

        /** Serves the diagnostics windows that attach to the port (nokia.device.port). */
        void listen(int port) throws IOException {
            final ServerSocket server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread("nmb-diagnostics-port") {
                public void run() {
                    try {
                        while (true) {
                            serve(server.accept(), false);
                        }
                    } catch (IOException ex) {
                        // the port is gone: no more diagnostics windows
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }

        private void serve(Socket socket, boolean owner) throws IOException {
            final Link link = new Link(owner);
            XRpcServer server = new XRpcServer();
            server.addProtocol(new Protocol("nokia.device.Simulator") {
                XRpcDataElement call(String m, XRpcDataElement[] a) { return simulator(link, m, a); }
            });
            server.addProtocol(new Protocol("nokia.device.Window") {
                XRpcDataElement call(String m, XRpcDataElement[] a) { return window(m, a); }
            });
            server.addProtocol(new Protocol("nokia.device.Browser") {
                XRpcDataElement call(String m, XRpcDataElement[] a) { return browser(m, a); }
            });
            server.addProtocol(new Protocol("nokia.device.Cache") {
                XRpcDataElement call(String m, XRpcDataElement[] a) { return cache.call(m, a); }
            });
            server.addProtocol(new Protocol("nokia.device.Wim") {
                XRpcDataElement call(String m, XRpcDataElement[] a) { return wim.call(m, a); }
            });
            server.addProtocol(new Protocol("nokia.device.Cookies") {
                XRpcDataElement call(String m, XRpcDataElement[] a) { return cookies(m); }
            });
            if (inbox() != null) {
                server.addProtocol(new Protocol("nokia.device.Push") {
                    XRpcDataElement call(String m, XRpcDataElement[] a) { return push(m, a); }
                });
                server.addProtocol(new Protocol("nokia.device.PushInbox") {
                    XRpcDataElement call(String m, XRpcDataElement[] a) { return pushInbox(m, a); }
                });
            }
            link.client = new XRpcConnection(server, socket.getInputStream(), socket.getOutputStream()).getClient();
            links.add(link);
        }

        private void notifyHost(String listener, String method, XRpcDataElement[] args) {
            for (Link link : links) {
                synchronized (link.listeners) {
                    if (!link.listeners.contains(listener)) {
                        continue;
                    }
                }
                try {
                    link.client.invokeNoReply(listener, method, args);
                } catch (IOException ex) {
                    links.remove(link);
                }
            }
        }

        /** Reports a load; a WML page's charset (UTF-8 unless its type names one) as its encoding. */
        private void reportContent(String request, String url, String type, byte[] data, int code, String message,
                                   Map<String, List<String>> headers, boolean cacheHit) {
            List<XRpcDataElement> f = new ArrayList<XRpcDataElement>();
            List<XRpcDataElement> h = new ArrayList<XRpcDataElement>();
            for (Map.Entry<String, List<String>> e : (headers != null) ? headers.entrySet()
                     : new HashMap<String, List<String>>().entrySet()) {
                for (String value : (e.getKey() != null) ? e.getValue() : new ArrayList<String>()) {
                    h.add(new XRpcDataStruct(new XRpcDataElement[] {
                        new XRpcString(e.getKey(), "name"), new XRpcString(value, "value") }, "nokia.toolkit.Header"));
                }
            }
            f.add(new XRpcDataArray(h.toArray(new XRpcDataElement[h.size()]), "headers"));
            if (type != null && type.indexOf("wml") >= 0) {
                int charset = type.toLowerCase().indexOf("charset=");
                f.add(new XRpcString((charset >= 0) ? type.substring(charset + 8).trim() : "UTF-8", "encoding"));
            }
            f.add(new XRpcString(url, "url"));
            f.add(new XRpcString(request, "requestUrl"));
            if (type != null) {
                f.add(new XRpcString(type, "mimeType"));
            }
            if (data != null) {
                f.add(new XRpcBinaryData(data, "data"));
            }
            XRpcDataStruct status = new XRpcDataStruct(new XRpcDataElement[] {
                new XRpcInt(code, "code"), new XRpcString(message != null ? message : "", "message") },
                "nokia.toolkit.Status");
            status.setAttribute(XRpcAttr.NAME, "status");
            f.add(status);
            f.add(new XRpcBoolean(cacheHit, "cacheHit"));
            XRpcDataStruct content = new XRpcDataStruct(f.toArray(new XRpcDataElement[f.size()]),
                                                        "nokia.toolkit.ContentReceived");
            content.setAttribute(XRpcAttr.NAME, "content");
            notifyHost("nokia.toolkit.ContentLoaderListener", "contentReceived", new XRpcDataElement[] { content });
            if (code == 200 && !cacheHit && data != null) {
                cache.put(url, content, data.length);
            }
        }

        // Cache //////////////////////////////////////////////////////////

        final Cache cache = new Cache();

        /** The pages kept, oldest first, their data within the cache size limit. */
        final class Cache {
            private final Map<String, XRpcDataStruct> pages = new java.util.LinkedHashMap<String, XRpcDataStruct>();
            private final Map<String, Integer> sizes = new HashMap<String, Integer>();
            private int size;

            synchronized XRpcDataStruct get(String url) {
                return enabled(BrowserProperties.CACHE_ENABLED_PROP) ? pages.get(url) : null;
            }

            void put(String url, XRpcDataStruct content, int length) {
                int limit = app.getProperties().getIntValue(BrowserProperties.CACHE_SIZE_LIMIT_PROP, 0);
                if (!enabled(BrowserProperties.CACHE_ENABLED_PROP) || length > limit) {
                    return;
                }
                boolean known = remove(url, false);
                synchronized (this) {
                    pages.put(url, content);
                    sizes.put(url, length);
                    size += length;
                }
                notifyHost("nokia.toolkit.CacheListener", known ? "cacheItemChanged" : "cacheItemAdded",
                           new XRpcDataElement[] { new XRpcString(url, "url") });
                while (size > limit) {
                    String oldest;
                    synchronized (this) {
                        oldest = pages.keySet().iterator().next();
                    }
                    remove(oldest, true);
                }
            }

            /** Drops a page; true if it was kept. */
            boolean remove(String url, boolean report) {
                synchronized (this) {
                    if (pages.remove(url) == null) {
                        return false;
                    }
                    size -= sizes.remove(url);
                }
                if (report) {
                    notifyHost("nokia.toolkit.CacheListener", "cacheItemRemoved",
                               new XRpcDataElement[] { new XRpcString(url, "url") });
                }
                return true;
            }

            /** nokia.device.Cache: the calls the toolkit's cache support makes. */
            XRpcDataElement call(String method, XRpcDataElement[] args) {
                String url = string(args, "url");
                switch (method) {
                case "getCacheURLs":
                    List<XRpcDataElement> list = new ArrayList<XRpcDataElement>();
                    synchronized (this) {
                        for (String u : pages.keySet()) {
                            list.add(new XRpcString(u));
                        }
                    }
                    return new XRpcDataArray(list.toArray(new XRpcDataElement[list.size()]));
                case "getCachedContent":
                    synchronized (this) {
                        return pages.get(url);
                    }
                case "removeCacheEntry":
                    return new XRpcBoolean(remove(url, true));
                case "clearCache":
                    synchronized (this) {
                        pages.clear();
                        sizes.clear();
                        size = 0;
                    }
                    notifyHost("nokia.toolkit.CacheListener", "cacheCleared", new XRpcDataElement[0]);
                    return null;
                default:
                    throw new UnsupportedOperationException(method);
                }
            }
        }

        private XRpcDataElement simulator(Link link, String method, XRpcDataElement[] args) {
            PropertySet ps = app.getProperties();
            if (method.equals("registerListener")) {
                String name = string(args, "listener");
                synchronized (link.listeners) {
                    if (bool(args, "enable")) {
                        link.listeners.add(name);
                    } else {
                        link.listeners.remove(name);
                    }
                }
                return null;
            } else if (method.equals("getProperties")) {
                List<XRpcDataElement> list = new ArrayList<XRpcDataElement>();
                for (PropertySet.PropertySetIterator i = ps.getProperties(true); i.hasNext(); ) {
                    Property p = (Property) i.next();
                    XRpcDataElement v = encode(p.getValue());
                    if (v != null) {
                        list.add(new XRpcDataStruct(new XRpcDataElement[] {
                            new XRpcString(i.getCurrentName(), "name"),
                            new XRpcString(v instanceof XRpcBoolean ? "bool" : v instanceof XRpcInt ? "int" : "string", "type"),
                            named(v, "value") }, "nokia.device.Property"));
                    }
                }
                return new XRpcDataArray(list.toArray(new XRpcDataElement[list.size()]));
            } else if (method.equals("getProperty")) {
                return encode(ps.getValue(string(args, "name")));
            } else if (method.equals("setProperty")) {
                XRpcDataElement v = find(args, "value");
                ps.setValue(string(args, "name"), (v instanceof XRpcData) ? ((XRpcData) v).getValue() : null);
                return null;
            } else if (method.equals("close")) {
                // The toolkit's close ends the simulator; a diagnostics window's only its session.
                if (link.owner) {
                    SwingUtilities.invokeLater(() -> System.exit(0));
                } else {
                    links.remove(link);
                }
                return null;
            }
            throw new UnsupportedOperationException(method);
        }

        private XRpcDataElement window(final String method, final XRpcDataElement[] args) {
            final JFrame frame = ((AppManager) app.getAppService().getRuntime()).getAppUI().getFrame();
            return edt(() -> window(frame, method, args));
        }

        /** Runs a call on the event thread, where the phone's windows and apps live. */
        private static XRpcDataElement edt(final Callable<XRpcDataElement> call) {
            final Object[] result = { null };
            try {
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        result[0] = call.call();
                    } catch (Exception ex) {
                        result[0] = ex;
                    }
                });
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            if (result[0] instanceof Exception) {
                throw new IllegalStateException(((Exception) result[0]).getMessage(), (Exception) result[0]);
            }
            return (XRpcDataElement) result[0];
        }

        private static XRpcDataElement window(JFrame frame, String method, XRpcDataElement[] args) {
            switch (method) {
            case "getSize":
                return size(frame.getSize());
            case "setSize":
                frame.setSize(integer(args, "width"), integer(args, "height"));
                return null;
            case "getLocation":
                return point(frame.getLocation());
            case "setLocation":
                frame.setLocation(integer(args, "x"), integer(args, "y"));
                return null;
            case "getTitle":
                return new XRpcString(frame.getTitle());
            case "setTitle":
                frame.setTitle(string(args, "title"));
                return null;
            case "isVisible":
                return new XRpcBoolean(frame.isVisible());
            case "setVisible":
                if (!frame.isDisplayable()) {
                    frame.pack();
                }
                frame.setVisible(bool(args, "visible"));
                return null;
            case "isIconified":
                return new XRpcBoolean((frame.getExtendedState() & Frame.ICONIFIED) != 0);
            case "setIconified":
                frame.setExtendedState(bool(args, "iconified") ? Frame.ICONIFIED : Frame.NORMAL);
                return null;
            case "isResizable":
                return new XRpcBoolean(frame.isResizable());
            case "setResizable":
                frame.setResizable(bool(args, "resizable"));
                return null;
            case "toFront":
                frame.toFront();
                return null;
            case "dispose":
                frame.dispose();
                return null;
            default:
                throw new UnsupportedOperationException(method);
            }
        }

        private XRpcDataElement browser(String method, XRpcDataElement[] args) {
            switch (method) {
            case "load":
                load(string(args, "url"), true);
                return null;
            case "refresh":
                if (current != null) {
                    load(current, false);
                }
                return null;
            case "back":
                go(-1);
                return null;
            case "forward":
                go(1);
                return null;
            case "stop":
                generation++;
                return null;
            default:
                throw new UnsupportedOperationException(method);
            }
        }

        // WIM ////////////////////////////////////////////////////////////

        final Wim wim = new Wim();

        /** The card in reader 0: its general PIN (1, value 1234) and what is stored into it. */
        final class Wim {
            static final int OK = 0x9000;
            static final int VERIFICATION_FAILED = 0x6300;
            static final int REFERENCE_NOT_FOUND = 0x6A88;
            private final Map<Integer, XRpcDataStruct> certificates = new java.util.TreeMap<Integer, XRpcDataStruct>();
            private final Map<Integer, XRpcDataStruct> keys = new java.util.TreeMap<Integer, XRpcDataStruct>();
            private int pin = 1234;
            private boolean pinEnabled = true;
            private int nextId = 1;

            synchronized XRpcDataElement call(String method, XRpcDataElement[] args) {
                int id = integer(args, "id");
                switch (method) {
                case "isServiceStarted":
                    return new XRpcBoolean(true);
                case "getReaders":
                    return new XRpcDataArray(new XRpcDataElement[] { new XRpcInt(0) });
                case "enableWim":
                    return new XRpcInt(OK);
                case "getInfo":
                    return new XRpcDataStruct(new XRpcDataElement[] {
                        new XRpcInt(1, "version"), new XRpcBinaryData("0001".getBytes(), "serialNumber"),
                        new XRpcString("Nokia", "manufacturerID"), new XRpcString("WIM", "label"),
                        new XRpcString("simulated WIM", "seInfo"), new XRpcString("RSA", "supportedAlgorithms"),
                        new XRpcString("", "tokenFlags") }, "nokia.toolkit.Wim");
                case "getPins":
                    return new XRpcDataArray(new XRpcDataElement[] { new XRpcInt(1) });
                case "getGeneralPin":
                    return new XRpcInt(1);
                case "getPin":
                    return (id == 1) ? new XRpcDataStruct(new XRpcDataElement[] {
                        new XRpcString("PIN-G", "label"), new XRpcInt(pinEnabled ? 1 : 0, "flags"),
                        new XRpcInt(4, "minLength") }, "nokia.toolkit.Pin") : null;
                case "getCertificates":
                    return ids(certificates);
                case "getCertificate":
                    return certificates.get(id);
                case "addCertificate":
                    return add(certificates, find(args, "cert"));
                case "removeCertificate":
                    return remove(certificates, id);
                case "getKeys":
                    return ids(keys);
                case "getKey":
                    return keys.get(id);
                case "addKey":
                    return add(keys, find(args, "key"));
                case "removeKey":
                    return remove(keys, id);
                case "verifyPin":
                    return new XRpcInt((id == 1 && integer(args, "value") == pin) ? OK : VERIFICATION_FAILED);
                case "enablePin":
                    if (id != 1 || integer(args, "value") != pin) {
                        return new XRpcInt(VERIFICATION_FAILED);
                    }
                    pinEnabled = bool(args, "enable");
                    return changed(id);
                case "changePin":
                    if (id != 1 || integer(args, "oldVal") != pin) {
                        return new XRpcInt(VERIFICATION_FAILED);
                    }
                    pin = integer(args, "newVal");
                    return changed(id);
                default:
                    throw new UnsupportedOperationException(method);
                }
            }

            private XRpcDataElement ids(Map<Integer, XRpcDataStruct> store) {
                List<XRpcDataElement> list = new ArrayList<XRpcDataElement>();
                for (Integer i : store.keySet()) {
                    list.add(new XRpcInt(i.intValue()));
                }
                return new XRpcDataArray(list.toArray(new XRpcDataElement[list.size()]));
            }

            private XRpcDataElement add(Map<Integer, XRpcDataStruct> store, XRpcDataElement item) {
                if (!(item instanceof XRpcDataStruct)) {
                    return new XRpcInt(0x6A80);   // incorrect data
                }
                int id = nextId++;
                store.put(id, (XRpcDataStruct) item);
                return changed(id);
            }

            private XRpcDataElement remove(Map<Integer, XRpcDataStruct> store, int id) {
                return (store.remove(id) != null) ? changed(id) : new XRpcInt(REFERENCE_NOT_FOUND);
            }

            private XRpcDataElement changed(int id) {
                notifyHost("nokia.toolkit.WimListener", "wimEvent", new XRpcDataElement[] {
                    new XRpcInt(0, "event"), new XRpcInt(0, "reader"), new XRpcInt(id, "id") });
                return new XRpcInt(OK);
            }
        }

        // Cookies ////////////////////////////////////////////////////////

        /** The cookies last reported to the toolkit, by name, domain and path. */
        private final Map<String, String> reported = new HashMap<String, String>();

        private static java.net.CookieStore store() {
            CookieHandler h = CookieHandler.getDefault();
            return (h instanceof CookieManager) ? ((CookieManager) h).getCookieStore() : null;
        }

        /** nokia.device.Cookies: the cookies kept, or all of them dropped. */
        private XRpcDataElement cookies(String method) {
            java.net.CookieStore store = store();
            if (method.equals("getCookies")) {
                List<XRpcDataElement> list = new ArrayList<XRpcDataElement>();
                for (URI uri : (store != null) ? store.getURIs() : new ArrayList<URI>()) {
                    for (HttpCookie c : store.get(uri)) {
                        list.add(cookie(uri, c));
                    }
                }
                return new XRpcDataArray(list.toArray(new XRpcDataElement[list.size()]));
            } else if (method.equals("clearCookies")) {
                if (store != null) {
                    store.removeAll();
                }
                synchronized (reported) {
                    reported.clear();
                }
                notifyHost("nokia.toolkit.CookieListener", "cookiesCleared", new XRpcDataElement[0]);
                return null;
            }
            throw new UnsupportedOperationException(method);
        }

        /** Tells the toolkit of cookies a load added or changed. */
        private void reportCookies() {
            java.net.CookieStore store = store();
            for (URI uri : (store != null) ? store.getURIs() : new ArrayList<URI>()) {
                for (HttpCookie c : store.get(uri)) {
                    String key = c.getName() + ";" + c.getDomain() + ";" + c.getPath();
                    String old;
                    synchronized (reported) {
                        old = reported.put(key, c.getValue());
                    }
                    if (!c.getValue().equals(old)) {
                        notifyHost("nokia.toolkit.CookieListener", (old == null) ? "cookieAdded" : "cookieChanged",
                                   new XRpcDataElement[] { named(cookie(uri, c), "cookie") });
                    }
                }
            }
        }

        /** A cookie as the toolkit reads it; one without a domain is the host's. */
        private static XRpcDataStruct cookie(URI uri, HttpCookie c) {
            String url = uri.toString();
            List<XRpcDataElement> attributes = new ArrayList<XRpcDataElement>();
            String[][] pairs = { { "Domain", (c.getDomain() != null) ? c.getDomain() : uri.getHost() },
                                 { "Path", c.getPath() },
                                 { "Max-Age", (c.getMaxAge() >= 0) ? Long.toString(c.getMaxAge()) : null } };
            for (String[] pair : pairs) {
                if (pair[1] != null) {
                    attributes.add(new XRpcDataStruct(new XRpcDataElement[] {
                        new XRpcString(pair[0], "name"), new XRpcString(pair[1], "value") },
                        "nokia.toolkit.CookieAttribute"));
                }
            }
            return new XRpcDataStruct(new XRpcDataElement[] {
                new XRpcString(url, "url"), new XRpcString(c.getName(), "name"),
                new XRpcString(c.getValue(), "value"),
                new XRpcDataArray(attributes.toArray(new XRpcDataElement[attributes.size()]), "attributes") },
                "nokia.toolkit.Cookie");
        }

        // Push ///////////////////////////////////////////////////////////

        /** SI action names in the order of their codes from 5 (signal-none) on. */
        private static final List<String> SI_ACTIONS = java.util.Arrays.asList(
            ServiceIndication.SIGNAL_NONE, ServiceIndication.SIGNAL_LOW, ServiceIndication.SIGNAL_MEDIUM,
            ServiceIndication.SIGNAL_HIGH, ServiceIndication.SIGNAL_DELETE);
        /** SL action names in the order of their codes from 5 (execute-low) on. */
        private static final List<String> SL_ACTIONS = java.util.Arrays.asList(
            ServiceLoading.EXECUTE_LOW, ServiceLoading.EXECUTE_HIGH, ServiceLoading.EXECUTE_CACHE);

        /** nokia.device.Push: the pushed SI or SL goes into the inbox, in its binary form. */
        private XRpcDataElement push(String method, XRpcDataElement[] args) {
            if (!method.equals("push")) {
                throw new UnsupportedOperationException(method);
            }
            XRpcDataStruct c = (XRpcDataStruct) find(args, "content");
            String type = c.getStringData("mimeType");
            byte[] data = c.getBinaryData("data");
            com.nokia.wtk.push.PushMessage decoded = PushDecoderFactory.readBytes(data, type);
            final PushContent pc = (decoded != null) ? decoded.getContent() : null;
            if (!(pc instanceof ServiceIndication || pc instanceof ServiceLoading)) {
                throw new IllegalArgumentException("not an SI or SL: " + type);
            }
            List<HTTPHeader> headers = new ArrayList<HTTPHeader>();
            XRpcDataArray h = c.getArrayField("headers");
            for (int i = 0; h != null && i < h.getElementCount(); i++) {
                XRpcDataStruct header = (XRpcDataStruct) h.getDataElement(i);
                headers.add(new HTTPHeaderImpl(header.getStringData("name"), header.getStringData("value")));
            }
            HTTPHeader[] hs = headers.toArray(new HTTPHeader[headers.size()]);
            byte[] bxml;
            try {
                bxml = (type.startsWith("text")) ? pc.toBXML() : data;
            } catch (IOException ex) {
                throw new IllegalArgumentException(ex);
            }
            final PhonePushMessage m;
            if (pc instanceof ServiceIndication) {
                ServiceIndication si = (ServiceIndication) pc;
                m = new PushMessage.SI(uri(si.getHref()), si.getID(), si.getDisplayMsg(),
                    (si.getCreated() != null) ? si.getCreated().getTime() : 0,
                    (si.getExpires() != null) ? si.getExpires().getTime() : 0,
                    5 + Math.max(0, SI_ACTIONS.indexOf(si.getAction() != null ? si.getAction()
                                                       : ServiceIndication.SIGNAL_MEDIUM) ), bxml, hs);
            } else {
                ServiceLoading sl = (ServiceLoading) pc;
                m = new PushMessage.SL(uri(sl.getHref()), 5 + Math.max(0, SL_ACTIONS.indexOf(sl.getAction())), bxml, hs);
            }
            SwingUtilities.invokeLater(() -> inbox().addMessage(m));
            return null;
        }

        private static String uri(URL url) {
            return (url != null) ? url.toString() : null;
        }

        /** nokia.device.PushInbox: the calls the toolkit's push support makes. */
        private XRpcDataElement pushInbox(final String method, final XRpcDataElement[] args) {
            final PhonePushInbox inbox = inbox();
            final int id = integer(args, "id");
            return edt(() -> {
                switch (method) {
                case "getMessageIDs":
                    int[] ids = inbox.getMessageIDs();
                    XRpcDataElement[] list = new XRpcDataElement[ids.length];
                    for (int i = 0; i < ids.length; i++) {
                        list[i] = new XRpcInt(ids[i]);
                    }
                    return new XRpcDataArray(list);
                case "getMessage":
                    PhonePushMessage m = inbox.getPushMessage(id);
                    return (m != null) ? content(m) : null;
                case "activateMessage":
                    inbox.activateMessage(id);
                    return null;
                case "removeMessage":
                    inbox.removeMessage(id);
                    return null;
                case "clearMessages":
                    inbox.clearMessages();
                    return null;
                default:
                    throw new UnsupportedOperationException(method);
                }
            });
        }

        /** A message of the inbox as the toolkit reads it (a pushed ContentReceived). */
        private static XRpcDataStruct content(PhonePushMessage m) {
            XRpcDataElement[] headers = new XRpcDataElement[m.getHeaderCount()];
            for (int i = 0; i < headers.length; i++) {
                HTTPHeader h = m.getHeader(i);
                headers[i] = new XRpcDataStruct(new XRpcDataElement[] {
                    new XRpcString(h.getName(), "name"),
                    new XRpcString(h.getValue() != null ? h.getValue() : "", "value") },
                    "nokia.toolkit.Header");
            }
            String url = (m instanceof PhonePushMessage.SI) ? ((PhonePushMessage.SI) m).getURI()
                : ((PhonePushMessage.SL) m).getURI();
            List<XRpcDataElement> f = new ArrayList<XRpcDataElement>();
            f.add(new XRpcDataArray(headers, "headers"));
            if (url != null) {
                f.add(new XRpcString(url, "url"));
            }
            f.add(new XRpcString(m.getType(), "mimeType"));
            f.add(new XRpcBinaryData(m.getData(), "data"));
            f.add(new XRpcBoolean(true, "pushed"));
            return new XRpcDataStruct(f.toArray(new XRpcDataElement[f.size()]), "nokia.toolkit.ContentReceived");
        }

        // XRPC values ////////////////////////////////////////////////////

        private static XRpcDataElement encode(Object v) {
            if (v instanceof Boolean) {
                return new XRpcBoolean(((Boolean) v).booleanValue());
            } else if (v instanceof Integer) {
                return new XRpcInt(((Integer) v).intValue());
            } else if (v instanceof String) {
                return new XRpcString((String) v);
            }
            return null;
        }

        private static XRpcDataElement named(XRpcDataElement v, String name) {
            ((com.nokia.xml.rpc.XRpcMutableDataElement) v).setAttribute(XRpcAttr.NAME, name);
            return v;
        }

        private static XRpcDataElement size(Dimension d) {
            return new XRpcDataStruct(new XRpcDataElement[] {
                new XRpcInt(d.width, "width"), new XRpcInt(d.height, "height") }, "Size");
        }

        private static XRpcDataElement point(Point p) {
            return new XRpcDataStruct(new XRpcDataElement[] {
                new XRpcInt(p.x, "x"), new XRpcInt(p.y, "y") }, "Point");
        }

        private static XRpcDataElement find(XRpcDataElement[] args, String name) {
            for (int i = 0; args != null && i < args.length; i++) {
                if (name.equals(args[i].getAttributeValue(XRpcAttr.NAME))) {
                    return args[i];
                }
            }
            return null;
        }

        private static String string(XRpcDataElement[] args, String name) {
            XRpcDataElement v = find(args, name);
            return (v instanceof XRpcString) ? ((XRpcString) v).getString() : null;
        }

        private static boolean bool(XRpcDataElement[] args, String name) {
            XRpcDataElement v = find(args, name);
            return (v instanceof XRpcBoolean) && ((XRpcBoolean) v).getBoolean().booleanValue();
        }

        private static int integer(XRpcDataElement[] args, String name) {
            XRpcDataElement v = find(args, name);
            return (v instanceof XRpcInt) ? ((XRpcInt) v).getNumber().intValue() : 0;
        }
    }

    /** A protocol served to the toolkit; an unknown method's call comes back as a fault. */
    abstract static class Protocol implements XRpcProtocol {
        private final String name;

        Protocol(String name) {
            this.name = name;
        }

        abstract XRpcDataElement call(String method, XRpcDataElement[] args);

        public String getName() { return name; }
        public String getDescription() { return name; }
        public String getProtocolURL() { return null; }
        public int getMajorVersion() { return 1; }
        public int getMinorVersion() { return 0; }
        public String getVendor() { return "Nokia"; }
        public String getVendorURL() { return null; }

        public XRpcMethod getMethod(final String method) {
            return new XRpcMethod() {
                public XRpcDataElement invoke(XRpcDataElement[] args) {
                    return call(method, args);
                }
            };
        }
    }
}
