/*
 * A caller's call registers a Pending under a fresh id, sends the call and waits on the
 * connection's monitor. The reader thread parses elements with one character of lookahead. handle
 * either queues an incoming call on the dispatcher or completes the matching Pending and wakes the
 * waiters. serve runs the server method and sends back a reply or a fault. When the stream ends or
 * breaks, readMessages marks the connection closed, fails every waiting call, stops the dispatcher
 * and tells the listeners. pending, closed and debug are guarded by this object, the output stream
 * by its own lock, and the parser state is touched only by the reader thread.
 */
package com.nokia.xml.rpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One XRPC link over a pair of streams, used both ways: calls from the other side go to the
 * server, and the client's calls go to the other side. Messages are XML elements, one after
 * another, in UTF-8:
 * <pre>
 *   &lt;call id="1" protocol="p" method="m" reply="true"&gt;arguments&lt;/call&gt;
 *   &lt;reply id="1"&gt;result&lt;/reply&gt;   or   &lt;fault id="1"&gt;message&lt;/fault&gt;
 * </pre>
 * A value is an element named by its type: int, string, boolean, binary (Base64), struct, array
 * or void, with its attributes (name, type) as XML attributes. A reader thread takes the messages
 * in; calls run one at a time, in order, on a thread of their own, so a method may itself call
 * the other side.
 **/

public class XRpcConnection
{
    /**
     * Serves calls arriving from the other side; its methods run on the dispatcher thread.
     */
    private final XRpcServer server;
    private final Reader in;
    private final OutputStream out;
    /**
     * Calls waiting for a reply, keyed by call id. The map is guarded by this connection's monitor
     * and emptied when the reader stops.
     */
    private final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();
    private final List<XRpcConnectionListener> listeners = new ArrayList<XRpcConnectionListener>();
    /**
     * One daemon thread runs incoming calls in arrival order. Because it is separate from the
     * reader, a served method can make its own invokeAndWait and the reader can still take in that
     * reply.
     */
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "XRPC dispatcher");
        t.setDaemon(true);
        return t; });
    private XRpcClient client;
    private Writer debug;
    /**
     * The last id handed out. Ids start at 1 and grow by one for every call, including no-reply
     * calls.
     */
    private int nextId;
    /**
     * Set only by the reader thread when input ends or fails; after that, call refuses to send.
     */
    private boolean closed;

    public XRpcConnection(XRpcServer server, InputStream in, OutputStream out) {
        this.server = server;
        this.in = new InputStreamReader(in, StandardCharsets.UTF_8);
        this.out = out;
        // The reader starts inside the constructor, so incoming calls can reach the server before
        // the creator has added listeners or a debug writer.
        Thread reader = new Thread(this::readMessages, "XRPC reader");
        reader.setDaemon(true);
        reader.start(); }

    /**
     * Synchronized so that all callers share the one client, which is created on first use.
     */
    public synchronized XRpcClient getClient() {
        if (client == null) {
            client = new XRpcClient(this); }
        return client; }

    /** Every message sent and received is also written here; null stops it. */
    public synchronized void setDebugWriter(Writer debug) {
        this.debug = debug; }

    public synchronized void addConnectionListener(XRpcConnectionListener listener) {
        listeners.add(listener); }

    public synchronized boolean isClosed() {
        return closed; }

    /* --- Sending -------------------------------------------------------*/

    private static class Pending {
        /**
         * Filled in by the reader thread under the connection's monitor. done is the flag the
         * waiting caller loops on; fault, when set, is thrown instead of result being returned.
         */
        XRpcDataElement result;
        IOException fault;
        boolean done; }

    XRpcDataElement call(String protocol, String method, XRpcDataElement[] args,
                         boolean wait, long timeout) throws IOException
    {
        Pending p = new Pending();
        int id;
        synchronized (this) {
            if (closed) {
                throw new IOException("XRPC connection closed"); }
            // The id is taken and the entry registered before sending, so a reply that arrives
            // quickly still finds its Pending.
            id = ++nextId;
            // A no-reply call is not registered, because the other side sends nothing back for it.
            if (wait) {
                pending.put(id, p); }}
        StringBuilder msg = new StringBuilder("<call id=\"").append(id)
            .append("\" protocol=\"").append(escape(protocol))
            .append("\" method=\"").append(escape(method))
            .append("\" reply=\"").append(wait).append("\">");
        if (args != null) {
            for (XRpcDataElement arg : args) {
                write(msg, arg); }}
        try {
            // The message is built and sent outside the connection's monitor. send locks only the
            // stream, so a slow write does not stop the reader from completing other calls.
            send(msg.append("</call>").toString()); }
        catch (IOException ex) {
            synchronized (this) {
                // If the send fails, the entry is dropped so no stale Pending stays in the map.
                pending.remove(id); }
            throw ex; }
        if (!wait) {
            return null; }
        synchronized (this) {
            // The deadline is fixed once. With a timeout of 500 and a reply after 200 ms,
            // wait(500) is woken by notifyAll, done is true and the loop ends. With a timeout of
            // 0, end is ignored and wait(0) waits until notified.
            long end = System.currentTimeMillis() + timeout;
            try {
                // wait releases the monitor so handle can complete p. The loop re-checks done
                // because a notifyAll may be for a different call.
                while (!p.done) {
                    long left = end - System.currentTimeMillis();
                    if (timeout > 0 && left <= 0) {
                        pending.remove(id);
                        throw new InterruptedIOException(protocol + "." + method + " timed out"); }
                    wait(timeout > 0 ? left : 0); }}
            catch (InterruptedException ex) {
                pending.remove(id);
                throw new InterruptedIOException(protocol + "." + method + " interrupted"); }}
        // A fault comes from a fault message, from a result that could not be decoded, or from the
        // connection closing.
        if (p.fault != null) {
            throw p.fault; }
        return p.result;
    }

    private void send(String msg) throws IOException {
        // Locking on the stream keeps messages sent at the same time by caller threads and the
        // dispatcher from interleaving their bytes.
        synchronized (out) {
            out.write(msg.getBytes(StandardCharsets.UTF_8));
            out.flush(); }
        debug("> ", msg); }

    /**
     * The writer is fetched under the monitor but used outside it, so a slow debug writer does not
     * hold the connection lock. Its write failures are dropped.
     */
    private void debug(String prefix, String msg) {
        Writer w;
        synchronized (this) {
            w = debug; }
        if (w != null) {
            try {
                w.write(prefix + msg + "\n");
                w.flush(); }
            catch (IOException ignored) {}}}

    /**
     * Writes the element as an opening tag, its content and a closing tag. Only mutable elements
     * contribute attributes; scalar data gives escaped text, while arrays and structs recurse into
     * their children.
     */
    private static void write(StringBuilder sb, XRpcDataElement e) {
        String tag = e.getDataType().getTag();
        sb.append('<').append(tag);
        if (e instanceof XRpcMutableDataElement) {
            for (Map.Entry<XRpcAttr, String> a
                     : ((XRpcMutableDataElement)e).getAttributes().entrySet()) {
                sb.append(' ').append(a.getKey().getTag())
                  .append("=\"").append(escape(a.getValue())).append('"'); }}
        sb.append('>');
        // An element of none of these three kinds is written with no content.
        if (e instanceof XRpcData) {
            sb.append(escape(((XRpcData)e).getText())); }
        else if (e instanceof XRpcDataArray) {
            for (XRpcDataElement c : ((XRpcDataArray)e).getDataElements()) {
                write(sb, c); }}
        else if (e instanceof XRpcDataStruct) {
            for (XRpcDataElement c : ((XRpcDataStruct)e).getFields()) {
                write(sb, c); }}
        sb.append("</").append(tag).append('>'); }

    /**
     * Escapes the four characters that could start markup or end an attribute. Apostrophes are
     * left as they are, which is enough because attributes here are always written in double
     * quotes.
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c); }}
        return sb.toString(); }

    /* --- Receiving -----------------------------------------------------*/

    /** One parsed XML element. */
    private static class Node {
        String tag;
        final Map<String, String> attrs = new LinkedHashMap<String, String>();
        final List<Node> kids = new ArrayList<Node>();
        final StringBuilder text = new StringBuilder(); }

    /**
     * One character of lookahead: -2 means nothing is buffered and -1 means end of stream.
     */
    private int peeked = -2;
    /**
     * The raw text of the message being read, kept for debug output.
     */
    private StringBuilder raw;

    private void readMessages() {
        try {
            while (true) {
                // A fresh buffer for each message, so the debug line holds that message, including
                // the whitespace skipped before it.
                raw = new StringBuilder();
                Node msg = parse();
                if (msg == null) {
                    break; }
                debug("< ", raw.toString());
                handle(msg); }}
        catch (IOException | RuntimeException ex) {
            debug("! ", String.valueOf(ex)); }
        List<XRpcConnectionListener> toTell;
        synchronized (this) {
            // closed is set in the same block that fails and clears the waiting calls, so no call
            // can register after the map is emptied.
            closed = true;
            for (Pending p : pending.values()) {
                p.fault = new IOException("XRPC connection closed");
                p.done = true; }
            pending.clear();
            notifyAll();
            toTell = new ArrayList<XRpcConnectionListener>(listeners); }
        // shutdown still lets calls already queued run. Only the listeners copied under the lock
        // are told, and they are told outside it.
        dispatcher.shutdown();
        for (XRpcConnectionListener l : toTell) {
            l.connectionClosed(this); }}

    private void handle(Node msg) throws IOException {
        // Every message needs a numeric id. A missing or non-numeric id throws
        // NumberFormatException, which ends the reader.
        int id = Integer.parseInt(msg.attrs.get("id"));
        if ("call".equals(msg.tag)) {
            String protocol = msg.attrs.get("protocol");
            String method = msg.attrs.get("method");
            // Only the exact text false suppresses the reply; a missing attribute means a reply is
            // sent.
            boolean reply = !"false".equals(msg.attrs.get("reply"));
            // Arguments are decoded on the reader thread, so an undecodable argument ends the
            // connection instead of producing a fault.
            XRpcDataElement[] args = decode(msg.kids);
            dispatcher.execute(() -> serve(id, protocol, method, args, reply)); }
        else if ("reply".equals(msg.tag) || "fault".equals(msg.tag)) {
            synchronized (this) {
                // A reply whose id nobody is waiting on (timed out, interrupted or unknown) is
                // dropped.
                Pending p = pending.remove(id);
                if (p != null) {
                    if ("fault".equals(msg.tag)) {
                        p.fault = new XRpcException(msg.text.toString()); }
                    else if (!msg.kids.isEmpty()) {
                        try {
                            p.result = decode(msg.kids.get(0)); }
                        catch (XRpcException ex) {
                            p.fault = ex; }}
                    p.done = true;
                    notifyAll(); }}}
        else {
            throw new XRpcException("unknown message " + msg.tag); }}

    private void serve(int id, String protocol, String method, XRpcDataElement[] args,
                       boolean reply) {
        String msg;
        try {
            XRpcDataElement result = server.invoke(protocol, method, args);
            StringBuilder sb = new StringBuilder("<reply id=\"").append(id).append("\">");
            if (result != null) {
                write(sb, result); }
            msg = sb.append("</reply>").toString(); }
        catch (IOException | RuntimeException ex) {
            // The fault text is the exception's message, or the text null when it has none.
            msg = "<fault id=\"" + id + "\">" + escape(String.valueOf(ex.getMessage())) + "</fault>"; }
        // With reply false the call is still served; only the sending is skipped.
        if (reply) {
            try {
                send(msg); }
            catch (IOException ex) {
                debug("! ", String.valueOf(ex)); }}}

    private static XRpcDataElement[] decode(List<Node> nodes) throws XRpcException {
        XRpcDataElement[] elements = new XRpcDataElement[nodes.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = decode(nodes.get(i)); }
        return elements; }

    private static XRpcDataElement decode(Node n) throws XRpcException {
        // The name attribute becomes the element's name. For a struct, the type attribute also
        // goes to its constructor.
        String name = n.attrs.get(XRpcAttr.NAME.getTag());
        String text = n.text.toString();
        XRpcMutableDataElement e;
        try {
            switch (n.tag) {
            // Numbers and booleans are trimmed, but strings keep their text exactly. Number and
            // Base64 errors are IllegalArgumentExceptions and become an XRpcException below.
            case "int": e = new XRpcInt(Integer.parseInt(text.trim()), name); break;
            case "string": e = new XRpcString(text, name); break;
            case "boolean": e = new XRpcBoolean("true".equals(text.trim()), name); break;
            case "binary": e = new XRpcBinaryData(Base64.getMimeDecoder().decode(text), name); break;
            case "array": e = new XRpcDataArray(decode(n.kids), name); break;
            case "struct":
                e = new XRpcDataStruct(decode(n.kids), n.attrs.get(XRpcAttr.TYPE.getTag()));
                e.setAttribute(XRpcAttr.NAME, name);
                break;
            // void returns the shared instance before attributes are applied, so its attributes
            // are ignored.
            case "void": return XRpcVoid.getInstance();
            default: throw new XRpcException("unknown data type " + n.tag); }}
        catch (IllegalArgumentException ex) {
            throw new XRpcException("bad " + n.tag + " value: " + text); }
        // Attributes other than name and type are ignored.
        for (Map.Entry<String, String> a : n.attrs.entrySet()) {
            XRpcAttr attr = XRpcAttr.forTag(a.getKey());
            if (attr != null) {
                e.setAttribute(attr, a.getValue()); }}
        return e; }

    /* --- XML reading ---------------------------------------------------*/

    private int read() throws IOException {
        // Consumes the peeked character and records it in raw.
        int c = peek();
        peeked = -2;
        if (c >= 0) {
            raw.append((char)c); }
        return c; }

    private int peek() throws IOException {
        if (peeked == -2) {
            peeked = in.read(); }
        return peeked; }

    private int next() throws IOException {
        int c = read();
        if (c < 0) {
            throw new XRpcException("unexpected end of XRPC stream"); }
        return c; }

    private void skipSpace() throws IOException {
        while (peek() >= 0 && Character.isWhitespace(peek())) {
            read(); }}

    private String readName() throws IOException {
        StringBuilder sb = new StringBuilder();
        // A name stops at a slash, '>', '=', space, tab, CR or LF. For example, "int/>" gives int.
        while (peek() >= 0 && "/>= \t\r\n".indexOf(peek()) < 0) {
            sb.append((char)read()); }
        return sb.toString(); }

    private void expect(char c) throws IOException {
        if (next() != c) {
            throw new XRpcException("malformed XRPC message, expected " + c); }}

    /** Reads one element; null at the end of the stream before it starts. */
    private Node parse() throws IOException {
        skipSpace();
        // Whitespace followed by end of stream is a clean close; an end inside an element throws
        // through next.
        if (peek() < 0) {
            return null; }
        expect('<');
        return element(); }

    /** Reads the rest of an element whose '<' is read. */
    private Node element() throws IOException {
        Node n = new Node();
        n.tag = readName();
        while (true) {
            skipSpace();
            int c = peek();
            // A self-closing element such as <void/> has no text or children.
            if (c == '/') {
                read();
                expect('>');
                return n; }
            if (c == '>') {
                read();
                break; }
            String attr = readName();
            skipSpace();
            expect('=');
            skipSpace();
            expect('"');
            // readText stops before the closing quote, which the following read consumes.
            n.attrs.put(attr, readText('"'));
            read(); }
        while (true) {
            if (peek() != '<') {
                // Text found between child elements is appended to the same buffer, so text around
                // children is joined together.
                n.text.append(readText('<'));
                continue; }
            read();
            if (peek() == '/') {
                read();
                String end = readName();
                expect('>');
                // The end tag must match the start tag; <int>5</string> throws.
                if (!end.equals(n.tag)) {
                    throw new XRpcException("malformed XRPC message, </" + end + "> in <" + n.tag + ">"); }
                return n; }
            n.kids.add(element()); }}

    /** Reads text up to the stop character, which is left unread, and resolves entities. */
    private String readText(char stop) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = peek();
            // At end of stream, next throws, so an unfinished message is an error.
            if (c < 0) {
                next(); }
            if (c == stop) {
                return sb.toString(); }
            read();
            if (c != '&') {
                sb.append((char)c);
                continue; }
            StringBuilder ent = new StringBuilder();
            while ((c = next()) != ';') {
                ent.append((char)c); }
            String e = ent.toString();
            switch (e) {
            case "amp": sb.append('&'); break;
            case "lt": sb.append('<'); break;
            case "gt": sb.append('>'); break;
            case "quot": sb.append('"'); break;
            case "apos": sb.append('\''); break;
            default:
                if (!e.startsWith("#")) {
                    throw new XRpcException("unknown entity &" + e + ";"); }
                // Numeric references are read as decimal; &#65; gives A.
                sb.append((char)Integer.parseInt(e.substring(1))); }}}
}
