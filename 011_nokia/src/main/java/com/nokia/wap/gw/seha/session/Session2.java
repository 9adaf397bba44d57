/*
 * Base for stored sessions: tracks the id, creation and last access times and a hit count, and
 * decides when changes go back through the owning DbSessionStore. touch calls markModified(false),
 * which only makes the session eligible for a write, while markModified(true) makes the next
 * persistIfDue write regardless of thresholds.
 */
package com.nokia.wap.gw.seha.session;

import java.util.Date;

public class Session2 {
    protected int sessionId = 0;
    protected long createdTime = 0;
    protected long accessedTime = 0;
    protected int hitCount = 0;
    protected transient boolean cached = false;

    private transient boolean modified = false;
    private transient boolean forced = false;
    private transient int savedHitCount = 0;
    private transient long savedAccessTime = 0;
    private transient DbSessionStore store = null;

    Session2(DbSessionStore aCreator, int aSessionId) {
        store = aCreator;
        sessionId = aSessionId;
        createdTime = System.currentTimeMillis();
        accessedTime = createdTime;
        savedAccessTime = createdTime;
        hitCount = 1;
    }

    /**
     * Used for sessions read from storage. savedAccessTime stays 0, so the first persistIfDue
     * after a touch finds the time threshold passed and writes.
     */
    Session2(DbSessionStore aCreator, int aSessionId, long aCreationTime, long anAccessTime) {
        store = aCreator;
        sessionId = aSessionId;
        createdTime = aCreationTime;
        accessedTime = anAccessTime;
        hitCount = 1;
    }

    public int getSessionId() {
        return sessionId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getAccessedTime() {
        return accessedTime;
    }

    public synchronized void touch() {
        accessedTime = System.currentTimeMillis();
        hitCount++;
        // Wraps to 0 instead of staying negative after integer overflow.
        if (hitCount < 0) hitCount = 0;
        markModified(false);
    }

    protected final synchronized void markModified(boolean aForced) {
        modified = true;
        if (aForced) {
            forced = true;
        }
    }

    /**
     * Writes when forced, or when modified and either more than aHitThreshold hits or more than
     * aTimeThreshold ms have passed since the last successful write; thresholds 100 and 300000
     * write on the 101st hit or after five minutes.
     */
    public synchronized void persistIfDue(int aHitThreshold, long aTimeThreshold) {
        if (forced || modified) {
            if (forced ||
                hitCount - savedHitCount > aHitThreshold ||
                System.currentTimeMillis() - savedAccessTime > aTimeThreshold) {
                persist();
            }
        }
    }

    public synchronized void persist() {
        // Flags are cleared only when updateSession reports success, so a failed write is retried
        // later; a session with a null store is never written.
        if (modified && store != null && store.updateSession(this)) {
            modified = false;
            forced = false;
            savedHitCount = hitCount;
            savedAccessTime = System.currentTimeMillis();
        }
    }

    public void setCached(boolean aFlag) {
        cached = aFlag;
    }

    public boolean isCached() {
        return cached;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(100);
        buf.append("Session:");
        buf.append("id=" + getSessionId());
        buf.append(",created=" + new Date(getCreatedTime()));
        buf.append(",accessed=" + new Date(getAccessedTime()));
        buf.append(",cache=" + cached);
        buf.append(",hits=" + hitCount);
        buf.append(",modified=" + modified);
        return buf.toString();
    }

}
