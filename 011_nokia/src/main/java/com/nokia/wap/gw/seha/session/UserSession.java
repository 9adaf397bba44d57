/*
 * Session bound to a user by a user id and an internal numeric id, both fixed at construction;
 * timing, hit counting and write-back come from Session2. The second constructor restores times
 * from storage instead of using the current time.
 */
package com.nokia.wap.gw.seha.session;

import java.util.Date;

public class UserSession extends Session2 implements UserSessionInfo {
    private String userId;
    private int internalUserId;

    /**
     * Neither identifier can change, so only touches mark this session modified.
     */
    UserSession(DbSessionStore aCreator, int aSessionId, String aUserId, int anInternalId) {
        super(aCreator, aSessionId);
        userId = aUserId;
        internalUserId = anInternalId;
    }

    UserSession(DbSessionStore aCreator, int aSessionId, String aUserId, int anInternalId,
                long aCreationTime, long anAccessTime) {
        super(aCreator, aSessionId, aCreationTime, anAccessTime);
        userId = aUserId;
        internalUserId = anInternalId;
    }

    public String getUserId() {
        return userId;
    }

    public int getInternalUserId() {
        return internalUserId;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(100);
        buf.append("UserSession:");
        buf.append("id=" + getSessionId());
        buf.append(",userId=" + getUserId());
        buf.append(",intUserId=" + getInternalUserId());
        buf.append(",created=" + new Date(getCreatedTime()));
        buf.append(",accessed=" + new Date(getAccessedTime()));
        buf.append(",cache=" + cached);
        buf.append(",hits=" + hitCount);
        return buf.toString();
    }
}
