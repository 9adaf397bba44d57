/*
 * Per-request session steps, implemented by SessionService: resolve the terminal session, attach
 * the authentication and user sessions, and write back changed sessions once due.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.seha.message.Request;

public interface SessionHandler {
    /**
     Look up or create terminal session data for this request.
     @param aRequest The Request.
     */
    public void findOrCreateTerminalSession(Request aRequest);

    /**
     Attach authentication or validation session object for this request.
     @param aRequest The Request.
     */
    public void attachAuthSession(Request aRequest);


    /**
     Attach User session object for this request.
     @param aRequest The Request.
     */
    public void attachUserSession(Request aRequest);

    /**
     Persists modified session data of this request's sessions when due.
     @param aRequest The Request.
     */
    public void refreshSessions(Request aRequest);

}
