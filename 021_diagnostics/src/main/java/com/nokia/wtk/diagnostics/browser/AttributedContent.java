package com.nokia.wtk.diagnostics.browser;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One item of the device's traffic: a request, received content or pushed
 * content, with the time it was seen and, for received content, whether it
 * came from the cache.
 */
public class AttributedContent {

    public static final int REQUESTED = 0;
    public static final int RECEIVED = 1;
    public static final int PUSHED = 2;

    private final Object content;
    private final int kind;
    private final boolean cacheHit;
    private final Date time = new Date();
    private final Map attributes = new HashMap();

    public AttributedContent(Object content, int kind, boolean cacheHit) {
        this.content = content;
        this.kind = kind;
        this.cacheHit = cacheHit;
    }

    /** A DeviceContentRequest or a DeviceContentReceived. */
    public Object getContent() {
        return content;
    }

    public int getKind() {
        return kind;
    }

    public boolean isCacheHit() {
        return cacheHit;
    }

    public Date getTime() {
        return time;
    }

    /** The headers of the request or content, or null. */
    public String[][] getHeaders() {
        return (content instanceof DeviceContentReceived) ? ((DeviceContentReceived) content).getHeaders()
            : (content instanceof DeviceContentRequest) ? ((DeviceContentRequest) content).getHeaders() : null;
    }

    /** The body of the request or content, or null. */
    public byte[] getData() {
        return (content instanceof DeviceContentReceived) ? ((DeviceContentReceived) content).getData()
            : (content instanceof DeviceContentRequest) ? ((DeviceContentRequest) content).getData() : null;
    }

    public synchronized Object getAttribute(String name) {
        return attributes.get(name);
    }

    public synchronized void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
