/*
 * Holds one user's authentication state for a gateway request and passes credentials and results
 * between an authentication extension and the login AuthSession of the original request. state
 * moves from STATUS_NONE to STATUS_DIALOG when a dialog or the servlet response is used, then to
 * STATUS_OK or STATUS_FAILED, and only the first outcome is recorded in the session. Credentials
 * are read on demand from the Proxy-Authorization header, or from servlet parameters when flagged.
 * reset reuses the object for a follow-up request while keeping session, original context,
 * credentials, failure message and flag.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.ext.mgmt.BufferedHttpResponse;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager2;
import com.nokia.wap.gw.ext.mgmt.WapServletRequest;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.gw.seha.session.AuthSession;
import com.nokia.wap.server.extension.AuthenticationInfo;

import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SessionAuthInfo
    implements AuthenticationInfo
{
    // Status values
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DIALOG = 1;
    public static final int STATUS_OK = 2;
    public static final int STATUS_FAILED = 3;

    private int state = STATUS_NONE;
    private String failureMessage = null;
    private int sessionMode = 0;
    private int ttlMode = 4;
    private boolean dialogActive = false;
    private Properties userDialogProperties = null;
    private long expiryTime = -1;
    private String inputUserName = null;
    private String inputUserSecret = null;

    private Request originalContext;
    private Request currentContext;

    private Response2 response;
    private ExtensionManager2 server;
    private WapServletRequest originalRequest;
    private WapServletRequest currentRequest;
    private BufferedHttpResponse currentResponse;

    private AuthSession session = null;

    private boolean flagged = false;

    /**
     * session comes from the original request's login session; every method that records results
     * or user data dereferences it, so it must be non-null.
     */
    SessionAuthInfo(Request context, ExtensionManager2 server)
    {
        originalContext = context;
        currentContext = originalContext;
        this.server = server;
        session = originalContext.getLoginSession();
    }

    /**
     * Clears dialog state, response objects and the current request wrapper for the new context;
     * originalContext, session, stored credentials and failureMessage are kept, so credentials
     * already read are reused unless cleared.
     */
    public void reset(Request context)
    {
        state = STATUS_NONE;
        currentContext = context;
        currentRequest = null;
        response = null;
        currentResponse = null;
        dialogActive = false;
        userDialogProperties = null;
    }

    public String getFailureMessage()
    {
        return failureMessage;
    }
    
    /**
     * Ignored once an outcome exists: after setAuthenticationOK a later failure changes nothing.
     * The first failure sets the session stage to 2 and records the failure.
     */
    public void setAuthenticationFail(String errorMessage)
    {
        if (state == STATUS_NONE || state == STATUS_DIALOG)
        {
            state = STATUS_FAILED;
            session.setStage(2);
            session.recordFailure();
            failureMessage = errorMessage;
        }
    }

    /**
     * Same guard as the failure path; success sets session stage 3 and stores userName as the
     * session user id that getAuthenticatedUserName returns.
     */
    public void setAuthenticationOK(String userName)
    {
        if (state == STATUS_NONE || state == STATUS_DIALOG)
        {
            state = STATUS_OK;
            session.setStage(3);
            session.setUserId(userName);
        }
    }

    public String getAuthenticatedUserName()
    {
        return session.getUserId();
    }

    /**
     * Moves NONE to DIALOG but leaves an OK or FAILED outcome in place; dialogActive and the
     * properties are set in every case.
     */
    public void setUserDialogFlag( Properties props )
    {
        if (state == STATUS_NONE)
        {
            state = STATUS_DIALOG;
        }
        dialogActive = true;
        userDialogProperties = props;
    }
    
    public boolean setInputUserName( String name )
    {
        inputUserName = name;
        return true;
    }

    /**
     * A null name triggers fillCredentials, which may also fill the secret; if nothing is found it
     * stays null and each call tries again.
     */
    public String getInputUserName()
    {
        if (inputUserName == null)
        {
            fillCredentials();
        }
        return inputUserName;
    }

    public boolean setInputUserSecret( String secret )
    {
        inputUserSecret = secret;
        return true;
    }
    
    public String getInputUserSecret()
    {
        if (inputUserSecret == null)
        {
            fillCredentials();
        }
        return inputUserSecret;
    }
    
    public HttpServletRequest getOriginalHttpServletRequest ()
    {
        if (originalRequest == null)
        {
            originalRequest = new WapServletRequest(originalContext, originalContext.getHost(), server);
        }
        return originalRequest;
    }    

    public HttpServletRequest getCurrentHttpServletRequest ()
    {
        if (currentRequest == null)
        {
            currentRequest = new WapServletRequest(currentContext,currentContext.getHost(), server);
        }
        return currentRequest;
    }

    /**
     * Asking for the response marks the exchange as a dialog. The Response2 and its
     * BufferedHttpResponse wrapper are created once and reused until reset, and once response
     * exists isDialogActive returns true.
     */
    public HttpServletResponse getCurrentHttpServletResponse() {
        if (state == STATUS_NONE)
        {
            state = STATUS_DIALOG;
        }

        if (currentResponse == null)
        {
            if (response == null)
            {
                response = Response2.create();
            }            
            currentResponse = new BufferedHttpResponse(response, (WapServletRequest) getCurrentHttpServletRequest());
        }            
        return currentResponse;
    }

    public Response2 getResponse() {
        return response;
    }

    public void setUserGroups(String[] groups)
    {
        session.setUserGroups(groups);
    }

    public Properties getUserProperties()
    {
        return session.getProperties();
    }

    /**
     * The session stores no expiry as -1, reported here as 0; setExpiryLifetime maps 0 or less
     * back to -1, so setting 0 and reading it back returns 0.
     */
    public long getExpiryLifetime()
    {
        long res = session.getExpiration();
        if (res == -1)
        {
            res = 0;
        }
        return res;
    }

    public boolean setExpiryLifetime(long value)
    {
        if (value <= 0)
        {
            value = -1;
        }
        session.setExpiration(value);
        return true;
    }

    public void setSessionMode( int value )
    {
        sessionMode = value;
        session.setInternalUserId(value);
    }

    public void setTtlMode( int value )
    {
        ttlMode = value;
        session.setAuthType(value);
    }

    public String getRequestUrl()
    {
        return currentContext.getMsisdn();
    }

    public boolean isDialogActive() {
        return dialogActive || response != null;
    }

    public void setFlagged( boolean val )
    {
        flagged = val;
    }        

    public Properties getUserDialogProperties()
    {
        return userDialogProperties;
    }

    /**
     * The copy starts fresh from the original context and server; state, credentials, flags and
     * response objects are not carried over.
     */
    public Object clone()
    {
        return new SessionAuthInfo(originalContext, server);
    }

    /**
     * Commits output written through getCurrentHttpServletResponse; does nothing if that was never
     * requested, and an IOException is ignored.
     */
    public void flushResponse()
    {
        try {
            if (currentResponse != null)
            {
                currentResponse.commitResponse();
            }
        } catch (IOException ioe) {}
    }

    public Request getOriginalContext()
    {
        return originalContext;
    }

    public int getState() {
        return state;
    }

    /**
     * The flag set by setFlagged picks the source: servlet parameters when true, the proxy header
     * otherwise.
     */
    private void fillCredentials() {
        if (flagged) {
            readServletCredentials();
        } else {
            readProxyCredentials();
        }
    }
    
    /**
     * Removes the first Proxy-Authorization header from the request after reading it, then
     * overwrites both fields; a header that is not valid Basic sets both to empty strings rather
     * than null.
     */
    private void readProxyCredentials() {
        HeaderList headers = currentContext.getHeadersObject();
        String authHeader = headers.getValue("Proxy-Authorization");
        if (authHeader != null) 
        {
            headers.removeFirstNamed("Proxy-Authorization");
            BasicCredentials bc = new BasicCredentials(authHeader);
            inputUserName = bc.userName;
            inputUserSecret = bc.secret;
        }
    }

    /**
     * Fills only fields still null, from the request parameters nacsuser and nacssecret.
     */
    private void readServletCredentials() {
        HttpServletRequest req = getCurrentHttpServletRequest();
        if (inputUserName == null) 
        {
            inputUserName = req.getParameter("nacsuser");
        }
        if (inputUserSecret == null) 
        {
            inputUserSecret = req.getParameter("nacssecret");
        }
    }

    /**
     * Parses Basic credentials: the scheme is matched case-insensitively, the token is
     * Base64-decoded with the default charset and split at the first colon, so the secret may
     * contain colons. Example: Basic dTpw decodes to u:p, giving u and p. Any other form leaves
     * both empty.
     */
    private class BasicCredentials 
    {
        String userName = "";
        String secret = "";
        
        BasicCredentials(String authString)
        {
            StringTokenizer st = new StringTokenizer(authString);
            if (st.hasMoreTokens() && st.nextToken().toLowerCase().equals("basic"))
            {
                if (st.hasMoreTokens())
                {
                    String encCredentials = st.nextToken();
                    String credentials = new String(Base64.decode(encCredentials));
                    int colon = credentials.indexOf(":");
                    if (colon >= 0)
                    {
                        userName = credentials.substring(0, colon);
                        secret = credentials.substring(colon + 1);
                    }
                }
            }
        }
    }   
}
