/*
 * Authentication module backed by the gateway's internal user database, which it takes from a
 * context attribute at construction. authenticate takes one of two paths: with a user name it
 * checks the name and secret, and without one it may create a user keyed by the request URL when
 * the settings allow it. On success it records an id made of IntDb plus the numeric user id and
 * sets session and ttl modes on the SessionAuthInfo.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.usermgmt.UserDatabase2;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.server.extension.AuthenticationException;
import com.nokia.wap.server.extension.AuthenticationInfo;
import com.nokia.wap.server.extension.AuthenticationModule;

public class InternalDbAuthenticationModule implements AuthenticationModule
{
	public InternalDbAuthenticationModule( GatewayContext server, AuthManagerSettings authConfig )
    {
        this.server = server;
        this.log = this.server.getLogger();
        this.authConfig = authConfig;

        this.accessControl = 
           (UserDatabase2)this.server.getAttributes().getAttribute("com.nokia.wap.gw.usermgmt.I_AccessControl");
    }



	/**
	 * authInfo must be a SessionAuthInfo on every success path, because it is cast there; database
	 * errors are rethrown as AuthenticationException with their debug text.
	 */
	public void authenticate( int errorCode, AuthenticationInfo authInfo ) throws AuthenticationException
    {
        int userId = -1;

        String userName = authInfo.getInputUserName();
        if( accessControl == null )
        {
            throw new AuthenticationException("System error. No connection to database");
        }
        if( userName != null )
        {
            String password = authInfo.getInputUserSecret();

            try
            {
                // A result of -1 or -2 means no matching user; any other value is taken as the
                // user id, so for example 42 yields IntDb42 with ttl mode 2.
                userId = accessControl.addTerminal( userName, password );
            }
            catch( ServerException e )
            {
                throw new AuthenticationException( e.getDebugText() );
            }

            //  -2 and -1 mean that no user was found
            if( userId == -2 || userId == -1 )
            {
                authInfo.setAuthenticationFail( INCORRECT_CREDENTIALS );
            }
            else
            {
                authInfo.setAuthenticationOK( "IntDb" + userId );

                ((SessionAuthInfo)authInfo).setSessionMode( userId );
                ((SessionAuthInfo)authInfo).setTtlMode( 2 );
            }
        }
        else
        {
            // Without a user name, setUserDialogFlag is raised unless isAuthenticated allows
            // creating a user from the request URL.
            if( authConfig.isAuthenticated() )
            {
                String ip = ((SessionAuthInfo)authInfo).getRequestUrl();

                try
                {
                    userId = accessControl.createUser( ip );
                }
                catch( ServerException e )
                {
                    throw new AuthenticationException( e.getDebugText() );
                }

                // On this path only -1 counts as failure, and a created user gets ttl mode 1
                // instead of 2.
                if( userId == -1 )
                {
                    authInfo.setUserDialogFlag( null );
                }
                else
                {
                    authInfo.setAuthenticationOK( "IntDb" + userId );

                    ((SessionAuthInfo)authInfo).setSessionMode( userId );
                    ((SessionAuthInfo)authInfo).setTtlMode( 1 );
                }
            }
            else
            {
                authInfo.setUserDialogFlag( null );
            }
        }
    }


	public String getName()
    {
        return ProductInfo.getProductName() + " Internal User Database";
    }

	private static final String INCORRECT_CREDENTIALS = "Incorrect username or password";

	private UserDatabase2 accessControl;
	private AuthManagerSettings authConfig = null;
	private GatewayContext server = null;
	private Logger log = null;
}
