/*
 * Authenticates requests and copies the resulting identity onto them. initServices must be called
 * after construction, because it fetches the session service and builds the AuthRequestHandler2
 * dispatcher that process relies on. process authenticates every request while the dialog is
 * active, and otherwise only those whose getSessionIdValue is 3.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager2;
import com.nokia.wap.gw.seha.ErrorCodes;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.session.AuthSession;
import com.nokia.wap.gw.seha.session.SessionHandler;

public class RequestAuthorizer implements AuthRequestHandler
{
	public RequestAuthorizer(GatewayContext server, AuthManagerSettings config, AuthModuleRegistry registry)
    {
        this.server = server;
        this.config = config;
        this.registry = registry;
        // The header name is read only here, so later changes to it in the settings are not seen.
        this.sessionKeyPrefix = this.config.getUserIdHeaderName();
    }

	public void initServices()
	{
		this.sessionService = (SessionHandler)(server.getAttributes().
											   getAttribute("com.nokia.wap.gw.seha.session.I_SessionService"));

        ExtensionManager2 ext = (ExtensionManager2)server.getAttributes().
            getAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement");

        this.dispatcher = new AuthRequestHandler2( server, registry, config, ext );
	}



	public void process(Request request)
	{
        if( config.isDialogActive() )
        {
            authenticateRequest( request );
        }
        else
        {
            // A ServerException while reading the value is ignored, which leaves the request
            // unauthenticated.
            try
            {
                if( request.getSessionIdValue() == 3 )
                {
                    authenticateRequest( request );
                }
            }
            catch( ServerException e ) { }
        }
    }



	private void authenticateRequest(Request request)
	{
		if( rejectIfDenied(request) ) return;

        sessionService.attachAuthSession( request );

        // The login session attached just above is captured before dispatch, and its user data is
        // read back afterwards.
        AuthSession as = request.getLoginSession();

        dispatcher.handleRequest( request );

        String userId = as.getUserId();

        // The user id, internal user id and auth type are copied onto the request before the user
        // session is attached.
        request.setMethod( userId );
        request.setSessionId( as.getInternalUserId() );
        request.setRetries( as.getAuthType() );
     
        sessionService.attachUserSession( request );

        //  Insert the user id into an HTTP header
        if( config.hasChanged() )
           if( userId != null )
              request.getHeadersObject().addHeader( new HttpHeader( sessionKeyPrefix, userId ) );
    }



	private boolean rejectIfDenied(Request request)
	{
		// Either enabled check rejects the request with FORBIDDEN and stops authentication: one
		// needs a linked user session on the request info's session, the other a user session on
		// the request.
		if (config.getDenyNonSecureAuth())
		{
			if (request.getLoginSession().getLinkedUserSession() == null)
			{
				request.setErrorCode(ErrorCodes.FORBIDDEN);
				return true;
			}
		}

		if (config.getDenySessionlessAuth())
		{
			if (request.getUserSession() == null)
			{
				request.setErrorCode(ErrorCodes.FORBIDDEN);
				return true;
			}
		}

		return false;
    }

	private GatewayContext server;
    private AuthManagerSettings config;
	private SessionHandler sessionService;
    private String sessionKeyPrefix = "";
    private AuthRequestHandler2 dispatcher;
    private AuthModuleRegistry registry;
}
