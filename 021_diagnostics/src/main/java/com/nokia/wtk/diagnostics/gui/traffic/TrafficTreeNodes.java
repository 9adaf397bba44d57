/*
 * Node classes of the traffic tree and their shared helpers. Each request or received node builds
 * all its children in its constructor. First comes one "name: value" line per header. Then come
 * the lines of its body: WML source when it can be decoded, UTF-8 text for text/ types, otherwise
 * just the byte count. getAsText makes a short HTML line whose kind label is looked up by resource
 * key, with an English fallback.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.diagnostics.gui.contentViewers.WMLSourceViewer;
import com.nokia.wtk.diagnostics.views.support.ContentNode;

import java.nio.charset.StandardCharsets;

/**
 * The nodes of the traffic tree: a request or a received content, with its
 * headers and its data (for WML, the source) below it.
 */
public abstract class TrafficTreeNodes implements Resource {

    /**
     * Never instantiated; the class only groups the nested nodes and helpers and takes the
     * Resource keys.
     */
    private TrafficTreeNodes() {
    }

    /**
     * A missing resource falls back, so a missing TRAFFIC_REQUEST gives "Request".
     */
    static String label(String key, String fallback) {
        String s = AppEnvironment.getString(key);
        return (s != null) ? s : fallback;
    }

    /** A line of text under a content node. */
    static class TextNode extends ContentNode {
        TextNode(String text) {
            super(text, true);
        }

        protected String getAsText() {
            return "<font face=monospace>" + toString(getUserObject()) + "</font>";
        }
    }

    static void addDetails(ContentNode node, String[][] headers, byte[] data, String type, DeviceContentReceived received) {
        // Null headers add no lines. Each row is read as a name and value pair, and only its first
        // two entries are used.
        for (int i = 0; headers != null && i < headers.length; i++) {
            node.add(new TextNode(headers[i][0] + ": " + headers[i][1]));
        }
        // With no data, the node shows only its headers.
        if (data == null) {
            return;
        }
        String text = null;
        // The WML source is tried only for received content whose type contains "wml" and whose
        // encoding is non-empty. An IllegalArgumentException from the viewer falls back to the
        // plain cases below.
        if (received != null && type != null && type.indexOf("wml") >= 0
            && received.getEncoding() != null && received.getEncoding().length() > 0) {
            try {
                text = new WMLSourceViewer(received).getOriginalSource();
            } catch (IllegalArgumentException e) {
                text = null;
            }
        }
        if (text == null) {
            // Text types are decoded as UTF-8; anything else becomes a count, so a 1024-byte image
            // shows "1024 bytes".
            text = (type != null && type.startsWith("text/")) ? new String(data, StandardCharsets.UTF_8)
                                                              : data.length + " bytes";
        }
        // Splits on LF or CRLF, one child per line; String.split drops trailing empty lines.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            node.add(new TextNode(lines[i]));
        }
    }

    /** A request of the device. */
    public static class ContentRequestNode extends ContentNode {
        public ContentRequestNode(DeviceContentRequest request) {
            super(request, false);
            // A request passes no type, so any request body always shows as a byte count.
            addDetails(this, request.getHeaders(), request.getData(), null, null);
        }

        protected String getAsText() {
            DeviceContentRequest r = (DeviceContentRequest) getUserObject();
            return "<b>" + label(TRAFFIC_REQUEST, "Request") + ":</b> "
                + toString(r.getMethod() != null ? r.getMethod() + " " : "")
                + "<font face=monospace color=#000000>" + toString(r.getLocation()) + "</font>";
        }
    }

    /** Content received (or pushed) by the device. */
    public static class ContentReceivedNode extends ContentNode {
        private final boolean pushed;
        private final boolean cacheHit;

        public ContentReceivedNode(DeviceContentReceived content) {
            this(content, false, false);
        }

        public ContentReceivedNode(DeviceContentReceived content, boolean pushed, boolean cacheHit) {
            super(content, false);
            this.pushed = pushed;
            this.cacheHit = cacheHit;
            addDetails(this, content.getHeaders(), content.getData(), content.getType(), content);
        }

        protected String getAsText() {
            DeviceContentReceived c = (DeviceContentReceived) getUserObject();
            StringBuffer status = new StringBuffer();
            // The status text is written into the buffer and the code returned. A code of 0 leaves
            // out both code and text, while 200 with "OK" gives "200 OK " before the type.
            int code = c.getRequestStatus(status);
            // Pushed takes precedence over cache hit; only a node that is neither is labelled
            // received.
            String kind = pushed ? label(TRAFFIC_PUSHED, "Pushed")
                : cacheHit ? label(TRAFFIC_CACHE_HIT, "Cached") : label(TRAFFIC_RECEIVED, "Received");
            return "<b>" + kind + ":</b> " + (code != 0 ? code + " " + toString(status) + " " : "")
                + toString(c.getType()) + " <font face=monospace color=#000000>"
                + toString(c.getLocation()) + "</font>";
        }
    }
}
