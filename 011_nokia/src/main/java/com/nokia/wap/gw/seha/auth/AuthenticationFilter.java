/*
 * Request filter that runs authentication first and then applies access rules. init fetches the
 * user database and the authentication service from context attributes, and fails if the service
 * is missing. transform lets the authentication handler process the request first. Unless that
 * produced an error or a response, it then decides by getSessionIdValue: 3 checks terminals
 * against the login session's user groups, 2 is always forbidden, and any other value passes.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.seha.ErrorCodes;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.WspTransform;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.usermgmt.UserDatabase2;

public class AuthenticationFilter extends AbstractPlugin implements WspTransform
{
	public void init(PluginConfig config) throws SehaException
	{
		super.init(config);

        userDatabase = (UserDatabase2)(
           config.getLogger().getContext().getAttributes().getAttribute("com.nokia.wap.gw.usermgmt.I_AccessControl") );

        authHandler = (AuthRequestHandler)(config.getLogger().getContext().getAttributes().
           getAttribute("com.nokia.wap.gw.seha.auth.I_AuthenticationService"));

		if(authHandler == null)
		{
			throw new SehaException("AuthenticationFilter: Authentication Service not found");
		}
	}

	public void transform(Message msg)
	{
		Request request = (Request)msg;

        authHandler.process(request);
		
		// A request that authentication has already failed or answered is left untouched.
		if( request.getErrorCode() != 0 || request.getResponse() != null )
			return;

        // A ServerException from either lookup turns into INTERNAL_ERROR instead of propagating.
        try
        {
           switch( request.getSessionIdValue() )
           {
               case 3:
               {
                  if( userDatabase.checkTerminals(
                     request.getLength(), request.getLoginSession().getUserGroups(), request.getHost()) == false )
                     request.setErrorCode( ErrorCodes.FORBIDDEN );
                  break;
               }

               case 2:
               {
                  request.setErrorCode( ErrorCodes.FORBIDDEN );
                  break;
               }
           }
        }
        catch( ServerException e ) { request.setErrorCode( ErrorCodes.INTERNAL_ERROR ); }
   }

	public String getInfo()
	{
		return "AuthenticationFilter";
	}

	private UserDatabase2 userDatabase = null;
	private AuthRequestHandler authHandler = null;
}
