package com.nokia.wtk.diagnostics.browser;

import java.util.Date;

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
}
