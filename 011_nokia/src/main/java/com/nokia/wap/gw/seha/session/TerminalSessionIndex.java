/*
 * Indexes terminal sessions in three size-bounded LRU caches keyed by WSP id, WTLS id and MSISDN,
 * so a session can be found by any identifier a request carries. When a cache evicts an entry, it
 * hands the session to SessionService.persistTerminalSession, so eviction writes pending changes
 * back.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.proha.LruCache;

public class TerminalSessionIndex {
    private LruCache byIdIndex;
    private LruCache byWtlsIndex;
    private LruCache byMsisdnIndex;
    private SessionService service;

    public TerminalSessionIndex(int aCacheSize, SessionService aManagement) {
        byIdIndex = new TerminalSessionMap(aCacheSize);
        byWtlsIndex = new TerminalSessionMap(aCacheSize);
        byMsisdnIndex = new TerminalSessionMap(aCacheSize);
        service = aManagement;
    }

    public TerminalSession findSession(String aWtlsId, int aClientAddress, String aMsisdn) {
        TerminalSession result = null;
        // Lookup order is WSP id, then WTLS id, then MSISDN, and the first hit wins; a negative id
        // or a null key skips that cache.
        if (result == null && aClientAddress >= 0) {
            result = (TerminalSession)byIdIndex.get(new Integer(aClientAddress));
        }
        if (result == null && aWtlsId != null) {
            result = (TerminalSession)byWtlsIndex.get(aWtlsId);
        }
        if (result == null && aMsisdn != null) {
            result = (TerminalSession)byMsisdnIndex.get(aMsisdn);
        }
        return result;
    }

    public void addSession(TerminalSession aSession) {
        int aClientAddress = aSession.getWsp();
        String aWtlsId = aSession.getWtls();
        String aMsisdn = aSession.getMsisdn();
        if (aClientAddress >= 0) {
            byIdIndex.put(new Integer(aClientAddress), aSession);
        }
        if (aWtlsId != null) {
            byWtlsIndex.put(aWtlsId, aSession);
        }
        if (aMsisdn != null) {
            byMsisdnIndex.put(aMsisdn, aSession);
        }
    }

    /**
     * Inner class so onEvict can reach the enclosing service.
     */
    private class TerminalSessionMap extends LruCache {
        public TerminalSessionMap(int aCacheSize) {
            super(aCacheSize);
        }

        protected void onEvict(Object anEvicted) {
            service.persistTerminalSession((TerminalSession)anEvicted);
        }
    }
}
