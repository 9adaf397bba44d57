/*
 * LRU cache of user sessions keyed by user id; each session it evicts is written back through
 * SessionService.persistUserSession.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.proha.LruCache;

public class UserSessionMap extends LruCache {

    private SessionService owner;

    public UserSessionMap(int aCacheSize, SessionService aService) {
        super(aCacheSize);
        owner = aService;
    }

    public UserSession findByUserId(String aUserId) {
        return (UserSession)get(aUserId);
    }

    public void addSession(String aUserId, UserSession aSession) {
        put(aUserId, aSession);
    }

    protected void onEvict(Object item) {
        owner.persistUserSession((UserSession)item);
    }

}
