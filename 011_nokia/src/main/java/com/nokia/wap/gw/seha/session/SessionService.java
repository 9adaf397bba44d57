/*
 * Server component that resolves the terminal, authentication and user sessions for each request
 * and writes changed ones back to their stores. configure builds the stores, the LRU caches and the id
 * range, and the per-request handlers need it to have run. Lookups try the caches and stores, new
 * sessions take ids from idGenerator, and writes come from cache evictions and refreshSessions.
 * The expiry methods delete stored sessions older than a cutoff in seconds.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.b.Metadata;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.session.ports.PortPool;
import com.nokia.wap.gw.seha.session.ports.PortRange;

public class SessionService extends GenericServerComponent implements SessionManagement, SessionHandler {

    private static final int SESSION_CACHE_SIZE = 10000;

    PortPool idFactory = null;
    PortRange idGenerator = null;
    TerminalSessionStore terminalSessions = null;
    TerminalSessionIndex terminalIndex = null;
    UserSessionMap userSessionMap = null;
    UserSessionStore userSessions = null;
    AuthSessionStore authSessions = null;
    private PushSessionControl prohaManagement = null;
    private boolean msisdnFallback = true;
    /**
     * With these values persistIfDue writes after more than 100 hits or 300,000 ms (five minutes)
     * since the last write.
     */
    private int persistHitThreshold = 100;
    private int persistTimeThreshold = 300000;

    public void init(GatewayContext aContext, String aName) throws ServerException {
        super.init(aContext, aName);
        setAttribute("com.nokia.wap.gw.seha.session.I_SessionService", this);
        setAttribute("com.nokia.wap.gw.seha.session.I_SessionManagement", this);
    }

    public void configure() throws ServerException {
        super.configure();
        terminalIndex = new TerminalSessionIndex(SESSION_CACHE_SIZE, this);
        terminalSessions = new TerminalSessionStore(getContext(), terminalIndex);
        authSessions = new AuthSessionStore(getContext());
        userSessionMap = new UserSessionMap(SESSION_CACHE_SIZE, this);
        userSessions = new UserSessionStore(getContext(), userSessionMap);
        // Ids run from 1 to Integer.MAX_VALUE, and this one range supplies both terminal and user
        // session ids.
        idFactory = new PortPool(1, Integer.MAX_VALUE, terminalSessions);
        idGenerator = idFactory.newRange();
        prohaManagement = (PushSessionControl)getAttribute("com.nokia.wap.gw.proha.I_ProhaManagement");
    }

    public void destroy() throws ServerException {
        super.destroy();
        if (terminalSessions != null) {
            terminalSessions.close();
            terminalSessions = null;
        }
        if (authSessions != null) {
            authSessions.close();
            authSessions = null;
        }
        if (userSessions != null) {
            userSessions.close();
            userSessions = null;
        }
    }

    /**
     * The lookup is keyed on the request's WTLS id and WSP session id. MSISDN is used up front
     * only when neither is present, and otherwise only as a fallback while msisdnFallback is set.
     * A found session takes any identifiers present in this request and is re-indexed under them;
     * otherwise a new session with a fresh id is inserted.
     */
    public void findOrCreateTerminalSession(Request aRequest) {
        TerminalSession session = null;
        String msisdn = null;
        String wtls = null;
        int wsp = -1;
        boolean msisdnTried = false;

        wtls = aRequest.getRequestInfo().getConnectionInfo().getSessionKey();

        Metadata ctx = aRequest.getRequestInfo().getCapabilities();
        if (ctx != null) {
            wsp = ctx.getSessionId();
        }

        if (wtls == null && wsp < 0) {
            //-- If no wtls session or existing wsp session id exists, can
            //-- create a session based on msisdn.
            msisdn = aRequest.getMsisdn();
            // No identifier at all, so the request gets no terminal session.
            if (msisdn == null) {
                return;
            }
            msisdnTried = true;
        }

        //-- See if we can find an existing terminal session.
        session = terminalSessions.findTerminalSession(wtls, wsp, msisdn);
        // A request with a WTLS or WSP id that found nothing retries the same lookup with its
        // MSISDN added.
        if (session == null && !msisdnTried && msisdnFallback) {
            //-- If not yet done, attempt to look up by msisdn as fallback.
            msisdn = aRequest.getMsisdn();
            msisdnTried = true;
            if (msisdn != null) {
                session = terminalSessions.findTerminalSession(wtls, wsp, msisdn);
            }
        }

        if (session == null) {
            int sid = idGenerator.nextPort();
            session = new TerminalSession(terminalSessions, sid, wtls, wsp, msisdn);
            terminalSessions.insertTerminalSession(session);
        } else {
            //-- Update details if they are available from this request.
            if (msisdn != null) {
                session.setMsisdn(msisdn);
            }
            if (wtls != null) {
                session.setWtls(wtls);
            }
            if (wsp >= 0) {
                session.setWsp(wsp);
            }
            //-- Modifying session details may have moved key references,
            //-- must re-index an updated instance..
            terminalIndex.addSession(session);
            session.touch();
        }
        aRequest.setTerminalSession(session);
    }

    /**
     * The auth session shares the terminal session's id and is cached as its payload, so only a
     * terminal's first request here loads or creates the row. Without a terminal session the
     * request gets a detached AuthSession with id -1 and no store, which persist never writes.
     */
    public void attachAuthSession(Request aRequest) {
        TerminalSession terminal = null;
        AuthSession authSess = null;
        terminal = (TerminalSession)aRequest.getUserSession();
        if (terminal != null) {
            authSess = (AuthSession)terminal.getPayload();
            if (authSess == null) {
                int sid = terminal.getSessionId();
                authSess = authSessions.loadSession(sid);
                if (authSess == null) {
                    authSess = new AuthSession(authSessions, sid);
                    authSessions.insertSession(authSess);
                } else {
                    authSess.touch();
                }
                terminal.setPayload(authSess);
            } else {
                //-- Session already cached on terminal session instance.
                authSess.setCached(true);
                authSess.touch();
            }
        } else {
            authSess = new AuthSession(null, -1);
        }
        aRequest.setAuthSession(authSess);
    }

    /**
     * A user session linked from the login session is reused directly. Otherwise the request realm
     * is the lookup key, and a new UserSession gets a fresh id, the realm as user id and
     * getLength() as internal id. With no realm and no linked session the request gets no user
     * session.
     */
    public void attachUserSession(Request aRequest) {
        UserSession usid = null;

        AuthSession auth = aRequest.getLoginSession();
        if (auth != null) {
            usid = (UserSession)auth.getLinkedUserSession();
        }

        if (usid == null) {
            String realm = aRequest.getRealm();
            if (realm == null) {
                return;
            }
            usid = userSessions.findUserSession(realm);
            if (usid == null) {
                int sid = idGenerator.nextPort();
                usid = new UserSession(userSessions, sid, realm, aRequest.getLength());
                userSessions.insertUserSession(usid);
            } else {
                usid.touch();
            }
            if (auth != null) {
                auth.setLinkedUserSession(usid);
            }
        } else {
            usid.setCached(true);
            usid.touch();
        }
        aRequest.setBearer(usid);
    }

    /**
     * Each of the request's three sessions is written only if persistIfDue finds it due; a missing
     * session is skipped.
     */
    public void refreshSessions(Request aRequest) {
        TerminalSession tsess = (TerminalSession)aRequest.getUserSession();
        if (tsess != null) {
            tsess.persistIfDue(persistHitThreshold, persistTimeThreshold);
        }
        AuthSession asess = aRequest.getLoginSession();
        if (asess != null) {
            asess.persistIfDue(persistHitThreshold, persistTimeThreshold);
        }
        UserSession usess = (UserSession)aRequest.getBearer();
        if (usess != null) {
            usess.persistIfDue(persistHitThreshold, persistTimeThreshold);
        }
    }

    /**
     * Eviction hook for TerminalSessionIndex: writes the terminal session, then its auth payload,
     * then that payload's linked user session, each only if modified.
     */
    public void persistTerminalSession(TerminalSession aSession) {
        if (aSession != null) {
            aSession.persist();
            AuthSession asess = (AuthSession)aSession.getPayload();
            if (asess != null) {
                asess.persist();
                UserSession usess = (UserSession)asess.getLinkedUserSession();
                if (usess != null) {
                    usess.persist();
                }
            }
        }
    }

    public void persistUserSession(UserSession aSession) {
        if (aSession != null) {
            aSession.persist();
        }
    }

    /**
     * Swaps in empty caches, hands them to the stores, and deletes every stored auth session.
     */
    public synchronized void shutdown() {
        userSessionMap = new UserSessionMap(SESSION_CACHE_SIZE, this);
        terminalIndex = new TerminalSessionIndex(SESSION_CACHE_SIZE, this);
        terminalSessions.setSessionCache(terminalIndex);
        userSessions.clearUserSessions(userSessionMap);
        authSessions.clearSessions();
    }

    public void cleanUp() throws ServerException {
        super.cleanUp();
        // Expiry runs only while the push control reports suspended; its getPriority() value is
        // multiplied by 3600 to give the age limit in seconds.
        if (!prohaManagement.isSuspended()) {
            return;
        }
        expireOlderThan(prohaManagement.getPriority() * 60 * 60);
    }

    /**
     * The cutoff is the current time in seconds minus aTimeoutSeconds, so 3600 removes terminal
     * and auth rows last accessed over an hour ago. The terminal index is swapped for an empty one
     * before the deletes.
     */
    private void expireOlderThan(int aTimeoutSeconds) throws ServerException {
        terminalIndex = new TerminalSessionIndex(SESSION_CACHE_SIZE, this);
        terminalSessions.setSessionCache(terminalIndex);
        terminalSessions.deleteExpiredSessions((int)(System.currentTimeMillis() / 1000) - aTimeoutSeconds);
        authSessions.deleteSessionsAccessedBefore((int)(System.currentTimeMillis() / 1000) - aTimeoutSeconds);
    }

    /**
     * A timeout of 0 deletes every terminal and auth row accessed before the current second.
     */
    public synchronized void initialize() throws ServerException {
        expireOlderThan(0);
    }

    /**
     * With aDateFlag set, aParameterValue is a time in milliseconds, and sessions older than it
     * are removed: a time two hours ago gives a diff of 7,200,000 and a 7200-second timeout.
     * Otherwise it is an age in milliseconds, where 0 removes everything older than now and a
     * negative value is rejected.
     */
    public synchronized void refreshSession(boolean aDateFlag, long aParameterValue) throws ServerException {
        if (aDateFlag) {
            long diff = System.currentTimeMillis() - aParameterValue;
            if (diff < 1) {
                throw new ServerException(3007, "The supplied date is in future.");
            }
            expireOlderThan((int)(diff / 1000));
        } else {
            if (aParameterValue > 0) {
                expireOlderThan((int)(aParameterValue / 1000));
            } else if (aParameterValue == 0) {
                expireOlderThan(0);
            } else {
                throw new ServerException(3007, "The supplied date is in future.");
            }
        }
    }

    /**
     * Days become seconds, so 2 gives 172,800.
     */
    public synchronized void removeExpired(int aTimeoutDays) throws ServerException {
        expireOlderThan(aTimeoutDays * 24 * 60 * 60);
    }

}
