/*
 * Server-side remote object that exposes one extension session to remote administrators. It holds
 * the extension, the extension registry and the server manager passed in at construction. Each
 * public method first asks the server manager to validate the caller's session string and only
 * then reads the extension, acts on the registry, or edits properties. Changes to the extension
 * are recorded in the admin session log obtained from the server manager.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtServerSession;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;

import java.rmi.RemoteException;
import java.util.Properties;

//===============================================================================================================================

public class RemoteExtensionImpl
	extends java.rmi.server.UnicastRemoteObject
	implements I_RemoteExtension
{
	/**
	 * Source of session validation for every public method and of the admin log.
	 */
	private RemoteServerManagerImpl serverManager;

	private SessionLogger adminLog;

	private GatewayContext serverContext;

	/**
	 * Transient, like extensionRegistry, so neither is written if this object is serialized; both
	 * are read by nearly every method.
	 */
	private transient ExtServerSession extension;

	private transient ExtensionManager extensionRegistry;

	//---------------------------------------------------------------------------------------------------------------------------

	public RemoteExtensionImpl( RemoteServerManagerImpl serverManager, GatewayContext serverContext,
															ExtensionManager extensionRegistry, ExtServerSession extension )
		throws ServerException, RemoteException
	{
		this.extension = extension;
		this.extensionRegistry = extensionRegistry;
		this.serverManager = serverManager;
		this.serverContext = serverContext;

		// The log is fetched once here, so later changes to the manager's log object are not seen
		// by this instance. The implicit UnicastRemoteObject constructor exports the object, which
		// is why this constructor declares RemoteException.
		adminLog = serverManager.getAdminLog();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	ExtServerSession getLocalExtension( String sessionId )
		throws ServerException, RemoteException
	{
		// Unlike the public methods, this ignores sessionId and performs no validation; being
		// package-private, it is reachable only from this package.
		return extension;
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public void start( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public void stop( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public void reload( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		// Acts on the registry by the extension's name and logs with the same event code that load
		// and unload use, passing the name as the only argument; nothing is logged if validation
		// or the registry call throws.
		extensionRegistry.startServlet( extension.getName() );
		adminLog.logEvent( sessionId, 25186310, extension.getName() );
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public void load( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		extensionRegistry.stopServlet( extension.getName() );
		adminLog.logEvent( sessionId, 25186310, extension.getName() );
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public void unload( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		extensionRegistry.unloadServlet( extension.getName() );
		adminLog.logEvent( sessionId, 25186310, extension.getName() );
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public int getState( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		return 0;
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public String getName( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		return extension.getName();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public String getType( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		return extension.getClassName();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public String getClassPath( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		return extension.getClassPath();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public int getServletType( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		// Only servlet type 2 passes through; every other value, for example 1, is reported as 0.
		switch ( extension.getType() )
		{
			case 2:
				return 2;
			default:
				return 0;
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public int getLoadState( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		// The mapping is inverted relative to the boolean: a loaded extension yields 0 and an
		// unloaded one yields 1.
		if ( extension.isAvailable() )
		{
			return 0;
		}
		return 1;
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public int getMappedState( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		// Reports 0 when the registry has a servlet under this extension's name and 1 otherwise.
		if ( extensionRegistry.hasServlet( extension.getName() ) )
		{
			return 0;
		}
		return 1;
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public Properties getProperties( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		// Returns whatever Properties object the extension hands back.
		return extension.getInitArgs();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public int setProperty( String sessionId, String key, String value )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		// The extension's result code is kept and returned only after the change has been logged;
		// if setProperty throws, no log entry is written.
		int result = extension.setInitArg( key, value );
		// The log arguments are the extension name, key and value, in that order.
		adminLog.logEvent( sessionId, 25190406, new Object[]{ extension.getName(), key, value } );
		return result;
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public int removeProperty( String sessionId, String key )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		int result = extension.removeInitArg( key );
		// Uses the same event code as setProperty, with null in the value slot, so a log entry
		// with no value marks a removal.
		adminLog.logEvent( sessionId, 25190406, new Object[]{ extension.getName(), key, null } );
		return result;
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public String getInfo( String sessionId )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
		return extension.getServletInfo();
	}

	//---------------------------------------------------------------------------------------------------------------------------

	public void setInfo( String sessionId, String info )
		throws RemoteException, ServerException
	{
		serverManager.validateSession( sessionId );
	}
}

//EOF
