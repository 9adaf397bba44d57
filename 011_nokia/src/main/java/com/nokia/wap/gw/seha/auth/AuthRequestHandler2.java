/*
 * Drives one request through the login state machine of its authentication session. handleRequest
 * first uses the session's auth state to decide whether the request passes unchanged, resumes a
 * pending login, restarts after expiry, or replays a stored original request. Otherwise it builds
 * or resets a SessionAuthInfo, has the module registry authenticate it at the session's current
 * stage, and maps the resulting state back onto the session. startLogin, rejectLogin and
 * redirectAfterLogin build the response, either a proxy challenge or a dialog page, which is
 * finally attached to the request.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager2;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.gw.seha.session.AuthSession;
import com.nokia.wap.gw.util.log.Logger;

import java.io.IOException;
import java.util.Properties;

public class AuthRequestHandler2 {

    private AuthModuleRegistry moduleManager;
    private AuthManagerSettings authSettings;
    private ExtensionManager2 managementHandle;
    private GatewayContext server;
    private Logger log;
    // --- Session data ---
    private long sessionTimeoutMs = 5 * 60 * 1000L;

    public AuthRequestHandler2(GatewayContext server, AuthModuleRegistry moduleManager,
     AuthManagerSettings authSettings, ExtensionManager2 managementHandle) {

        this.server = server;
        this.log = server.getLogger();
        this.moduleManager = moduleManager;
        this.authSettings = authSettings;
        this.managementHandle = managementHandle;
        // A failure to load the dialogs is ignored, so construction always succeeds.
        try {
            //--- Load the dialogs ---
            AuthDialogs.loadDialogs();
        }
        catch (IOException ignore) {
        }
    }

    public void handleRequest(Request rx) {
        /**
         * Initialize the auth. handling variables
         */
        AuthSession session = rx.getLoginSession();
        int authState = session.getAuthState();
        SessionAuthInfo authInfo = null;
        // Set only when a validated session has expired, so startLogin can add the
        // AuthenticationExpired page properties to the dialog.
        Properties prop = null;
        /**
         * Initialize state-specific variables
         */
        switch (authState) {
            case 0: {
                log.logPair(18853895, (Object)null, (Object)rx.getReason());
                session.start();
                session.setProperties(null);
                session.setAttachment(null);
                break;
            }
            // Resumes a pending login only if its stored info exists and the session started at
            // most 300,000 ms ago. For example, a request at start+299,999 ms keeps the info,
            // while one at start+300,001 ms restarts the login from scratch.
            case 1: {
                long stamp = session.getStartedTime();
                authInfo = (SessionAuthInfo)session.getAttachment();
                if (authInfo != null) {
                    if (System.currentTimeMillis() <= (stamp + sessionTimeoutMs)) {
                        log.logPair(18862087, (Object)null, (Object)rx.getReason());
                        break;
                    }
                }
                log.logPair(18866183, (Object)null, (Object)rx.getReason());
                session.start();
                session.setProperties(null);
                session.setAttachment(null);
                authInfo = null;
                break;
            }
            case 2: {
                // still valid if validated without a source or by the current module version
                if (session.getValidationSource() == 0 || session.getValidationSource() == moduleManager.getVersion()) {
                    if (!session.isExpired(authSettings.getEffectiveExpirationTime())) {
                        log.logPair(18857991, (Object)null, (Object)rx.getReason());
                        return;
                    }
                }
                log.logPair(18878471, (Object)null, (Object)rx.getReason());
                // An expired or outdated session restarts at stage 3 with its expiration, groups
                // and linked session cleared, and the expired-page properties queued for the
                // dialog.
                session.start();
                session.setStage(3);
                session.setExpiration(-1L);
                session.setUserGroups(null);
                session.setLinkedUserSession(null);
                prop = AuthDialogs.getPageProperties("AuthenticationExpired");
                break;
            }
            case 3: {
                log.logPair(18866183, (Object)null, (Object)rx.getReason());
                session.start();
                authInfo = null;
                break;
            }
            // State 4 is the request that follows a post-login redirect. It returns the session to
            // state 2 and, when the host matches the stored original request, copies that
            // request's method, accept types and original URI onto this one. The module is not
            // called again.
            case 4: {
                authInfo = (SessionAuthInfo)session.getAttachment();
                session.setAuthState(2);
                session.setAttachment(null);
                if (authInfo != null) {
                    Request request = authInfo.getOriginalContext();
                    if (request.getHost().equals(rx.getHost())) {
                        rx.setAuthorization(request.getMethod());
                        rx.setAcceptTypes(request.getAcceptTypes());
                        rx.setOriginalUri(request.getTarget());
                    }
                }
                return;
            }
        }
        if (authInfo == null) {
            authInfo = new SessionAuthInfo(rx, managementHandle);
        }
        else {
            authInfo.reset(rx);
        }
        try {
            // Any Throwable, including errors, is caught. The session is then reset completely to
            // state 0 and stage 0 with no user, and the request gets error code 20.
            moduleManager.authenticate(session.getStage(), authInfo);
        }
        catch (Throwable e) {
            log.logTriple(18845713, (Object)null, (Object)rx.getReason(), (Object)e.toString());
            rx.setErrorCode(20);
            session.setAuthState(0);
            session.setStage(0);
            session.setExpiration(-1L);
            session.setAttachment(null);
            session.setUserGroups(null);
            session.setUserId(null);
            session.setInternalUserId(-1);
            session.setAuthType(4);
            session.setProperties(null);
            session.setLinkedUserSession(null);
            return;
        }
        // The response is read only after flushResponse, and may still be null when the module
        // produced none.
        authInfo.flushResponse();
        Response2 resp = authInfo.getResponse();
        switch (authInfo.getState()) {
            case 0: {
                rx.setErrorCode(17);
                session.setAttachment(null);
                session.setProperties(null);
                session.setAuthState(3);
                log.logPair(18882577, (Object)rx.getReason(), (Object)authInfo.getAuthenticatedUserName());
                rx.setErrorCode(17);
                session.setAttachment(null);
                return;
            }
            case 1: {
                // A pending result keeps authInfo on the session, so the next request in state 1
                // can resume it within the timeout.
                session.setAuthState(1);
                session.setAttachment(authInfo);
                break;
            }
            case 2: {
                log.logTriple(18849798, (Object)null, (Object)rx.getReason(), (Object)authInfo.getAuthenticatedUserName());
                session.validate(moduleManager.getVersion());
                session.setProperties(null);
                // Success stays in state 2 when this request is the original one or the module
                // already answered. Otherwise it moves to state 4 and redirects to the original
                // host, so the following request replays the original.
                if (authInfo.getOriginalContext() == rx || resp != null) {
                    session.setAuthState(2);
                    session.setAttachment(null);
                }
                else {
                    session.setAuthState(4);
                    resp = redirectAfterLogin(authInfo, rx);
                }
                break;
            }
            case 3: {
                session.setAuthState(3);
                session.setAttachment(null);
                session.setProperties(null);
                session.setUserId(null);
                session.setInternalUserId(-1);
                // The entered credentials are cleared before the rejection is built, so a failed
                // login keeps no user name or secret.
                authInfo.setInputUserName(null);
                authInfo.setInputUserSecret(null);
                String err = authInfo.getFailureMessage();
                log.logTriple(18849814, (Object)null, (Object)rx.getReason(), (Object)err);
                if (resp == null) {
                    resp = rejectLogin(rx, err, authInfo);
                }
                break;
            }
            default: {
                rx.setErrorCode(17);
                session.setAttachment(null);
                return;
            }
        }
        // With no response yet and the dialog active, the user is prompted.
        if (resp == null && authInfo.isDialogActive()) {
            resp = startLogin(rx, authInfo.getUserDialogProperties(), prop, authSettings.getAuthUrl(), authInfo);
            log.logPair(18870279, (Object)null, (Object)rx.getReason());
        }
        if (resp != null) {
            log.logPair(18874375, (Object)null, (Object)rx.getReason());
            resp.setMessage((Message)rx);
        }
    }

    private Response2 startLogin(Request rx, Properties prop, Properties add, String authUrl, SessionAuthInfo ai) {
        int responseCode = 0;
        boolean proxyAuth;
        // A request without a user session always gets a proxy challenge. Otherwise the
        // PreferProxyAuth setting decides between a challenge and a dialog page.
        if (rx.getUserSession() == null) {
            proxyAuth = true;
        }
        else {
            proxyAuth = authSettings.getPreferProxyAuth();
        }
        if (proxyAuth) {
            ai.setFlagged(false);
            // The challenge path clears the flag and any entered credentials. The dialog path sets
            // the flag instead.
            ai.setInputUserName(null); ai.setInputUserSecret(null);
            return AuthDialogs.authChallenge(authSettings);
        }
        ai.setFlagged(true);
        return AuthDialogs.createDialogResponse(prop, add, authUrl, ai, rx.getUserAgent());
    }

    private Response2 rejectLogin(Request rx, String message, SessionAuthInfo ai) {
        // Mirrors startLogin, except that the choice rests only on the user session. The failure
        // message overrides DIALOGPROMPT, while the remaining AuthenticationFailed page properties
        // serve as defaults.
        if (rx.getUserSession() != null) {
            Properties prop = new Properties(AuthDialogs.getPageProperties("AuthenticationFailed"));
            if (message != null) {
                prop.put("DIALOGPROMPT", message);
            }
            return AuthDialogs.createDialogResponse(prop, null, authSettings.getAuthUrl(), ai, rx.getUserAgent());
        }
        ai.setFlagged(false);
        ai.setInputUserName(null); ai.setInputUserSecret(null);
        return AuthDialogs.authChallenge(authSettings);
    }

    private Response2 redirectAfterLogin(SessionAuthInfo ai, Request rx) {
        String url = ai.getOriginalContext().getHost();
        Response2 resp = AuthDialogs.createDialogResponse(AuthDialogs.getPageProperties("AuthenticationOkRedirect"),
         null, url, ai, rx.getUserAgent());
        // A Location header and status code 50 are added only when the original host holds no
        // comma; otherwise the dialog page alone is returned.
        if (url.indexOf(",") < 0) {
            resp.getHeadersObject().addHeader(new HttpHeader("Location", url));
            resp.setStatusCode(50);
        }
        return resp;
    }
}
