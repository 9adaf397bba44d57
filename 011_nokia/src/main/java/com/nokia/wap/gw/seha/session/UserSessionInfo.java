/*
 * Read-only view of a user session's id, user id and internal user id.
 */
package com.nokia.wap.gw.seha.session;

public interface UserSessionInfo {
    public int getSessionId();
    public String getUserId();
    public int getInternalUserId();
}
