/*
 * Registers itself as both session service and session management, then builds session objects on
 * demand and attaches them to requests. Terminal and user sessions draw IDs from one shared
 * counter, so IDs rise across both kinds, and the sessions are created with a null store. configure
 * looks up the push session control component from the shared attributes.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.b.Metadata;
import com.nokia.wap.gw.seha.message.Request;

/**
 * Implementation of the session management service.
 */
public class SessionServiceImpl extends GenericServerComponent
implements SessionManagement, SessionHandler
{
	
    private static final int MAX_SESSIONS = 10000;
    /**
     * Starts at 1 and is post-incremented, so the first session gets 1 and the next gets 2,
     * whichever kind each is.
     */
    int sessionIdCounter = 1;

    private synchronized int nextSessionId()
    {
        return sessionIdCounter++;
    }
    
    // Proha Management component
    private PushSessionControl prohaManagement = null;

    /**
     * Initialize this session service and register it as
     * session service and session management.
     *
     * @param context the gateway context
     * @param name session service name
     * @exception   ServerException: Initialization failed
     */
    public void init(GatewayContext context, String name) throws ServerException
    {
        super.init(context, name);
        // The first key is the one SessionFilter.init reads, so this init must run before that
        // filter initialises.
        setAttribute("com.nokia.wap.gw.seha.session.I_SessionService", this);
        setAttribute("com.nokia.wap.gw.seha.session.I_SessionManagement", this);
    }

    /**
     * Look up the Proha Management component.
     *
     * @exception ServerException: lookup failed
     */
    public void configure() throws ServerException
    {
        super.configure();
        // The lookup happens in configure rather than init, and a missing component leaves
        // prohaManagement null.
        prohaManagement = (PushSessionControl) getAttribute("com.nokia.wap.gw.proha.I_ProhaManagement");
    }

    public void destroy() throws ServerException
    {
        super.destroy();
    }

    public void findOrCreateTerminalSession(Request request)
    {
        TerminalSession session = null;
        
        int wspID = -1;
        String msisdn = null;
        String wtlsID = null;
        
        // Create new session or attach existing one
        wtlsID = request.getRequestInfo().getConnectionInfo().getSessionKey();
        // wspID stays -1 when there is no metadata; -1 is the value TerminalSessionStore treats as
        // having no WSP ID.
        Metadata metadata = request.getRequestInfo().getCapabilities();
        if (metadata != null)
            wspID = metadata.getSessionId();
        // The MSISDN is read only when there is neither a WTLS ID nor a WSP ID, and with none of
        // the three no session is attached; e.g. WTLS null and WSP 3 give a session whose msisdn
        // is null.
        if (wtlsID == null && wspID < 0)
        {
            msisdn = request.getMsisdn();
            if (msisdn == null)
                return;
        }
        if (session == null)
        {
            int sessionId = nextSessionId();
            session = new TerminalSession(null, sessionId, wtlsID, wspID, msisdn);
        }
        request.setAttachment(session);
        System.out.println(session);
    }
    
    public void attachAuthSession(Request request)
    {
        AuthSession session = null;
        // Every auth session gets ID -1 and no store.
        session = new AuthSession(null, -1);
        request.setAttachment(session);
        System.out.println(session);
    }

    public void attachUserSession(Request request)
    {
        UserSession session = null;
        
        String userID = null;
        userID = request.getRealm();
        // Requests without a realm get no user session; otherwise the realm becomes the user ID.
        if (userID == null)
            return;
        int sessionId = nextSessionId();
        session = new UserSession(null, sessionId, userID, request.getLength());
        request.setAttachment(session);
        System.out.println(session);
    }

    public void refreshSessions(Request request)
    {
    }
    
    /**
     * Handler for a terminal session.
     *
     * @param session   terminal session
     */
    public void onTerminalSession(TerminalSession session)
    {
    }
    
    /**
     * Handler for a user session.
     *
     * @param session    user session
     */
    public void onUserSession(UserSession session)
    {
    }

    public void shutdown()
    {
    }
    
    public void cleanUp() throws ServerException
    {
        super.cleanUp();
    }
    
    public synchronized void initialize() throws ServerException
    {
    }

    /**
     * Refresh sessions.
     *
     * @param forceCommit  force commit of database data
     * @param now      current time
     */
    public synchronized void refreshSession(boolean forceCommit, long now) throws ServerException
    {
    }

    /**
     * Remove expired sessions.
     *
     * @param type  session type to remove
     */
    public void removeExpired(int type) throws ServerException
    {
    }


}
