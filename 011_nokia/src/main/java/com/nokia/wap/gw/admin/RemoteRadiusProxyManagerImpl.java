/*
 * Server-side remote object that reads and changes settings held by a RadiusProxyConfig and
 * reports status and statistics from a ProxyStatusProvider. Every method first passes the session
 * ID to serverManager.validateSession before it touches any state. Each setter then records the
 * session ID, a numeric event code and the new value in the admin log, which is taken from the
 * server manager once at construction. Getters never log.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.seha.terminal.ProxyStatusProvider;
import com.nokia.wap.gw.seha.terminal.RadiusProxyConfig;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteRadiusProxyManagerImpl
	extends UnicastRemoteObject
	implements I_RemoteRadiusProxyManager {

	private RemoteServerManagerImpl serverManager;
	private SessionLogger adminLog;
	private GatewayContext serverConfig;
	private RadiusProxyConfig radiusProxyConfig;
	private ProxyStatusProvider proxyStatusProvider;

	public RemoteRadiusProxyManagerImpl(
		RemoteServerManagerImpl serverManager,
		GatewayContext serverConfig,
		RadiusProxyConfig radiusProxyConfig,
		ProxyStatusProvider proxyStatusProvider)
		throws RemoteException, ServerException {
		// The UnicastRemoteObject constructor exports this object for remote calls before the
		// fields are assigned.
		super();
		this.serverManager = serverManager;
		this.serverConfig = serverConfig;
		// The log is fetched once here and shared by all setters, so serverManager must already be
		// able to supply it at construction.
		adminLog = serverManager.getAdminLog();

		this.radiusProxyConfig = radiusProxyConfig;
		this.proxyStatusProvider = proxyStatusProvider;
	}

	public void setRadiusProxyAddress(String sessionID, String address)
		throws ServerException, RemoteException {

		// Validation comes first, so the config is changed and the event logged only after
		// validateSession returns normally.
		serverManager.validateSession(sessionID);
		radiusProxyConfig.setDirectoryUrl(address);
		adminLog.logEvent(sessionID, 19972102, address);
	}

	public String getRadiusProxyAddress(String sessionID)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		return radiusProxyConfig.getDirectoryUrl();
	}

	public void setMSISDNEnabled(String sessionID, boolean enabled)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		radiusProxyConfig.setEnabled(enabled);
		// The boolean is logged as the text "true" or "false" through string concatenation.
		adminLog.logEvent(sessionID, 19976198, "" + enabled);
	}

	public boolean getMSISDNEnabled(String sessionID)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		return radiusProxyConfig.isEnabled();
	}

	public void setLDAPEnabled(String sessionID, boolean enabled)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		radiusProxyConfig.setForwarded(enabled);
		adminLog.logEvent(sessionID, 19980294, "" + enabled);
	}

	public boolean getLDAPEnabled(String sessionID)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		return radiusProxyConfig.isForwarded();
	}

	/**
	 Only records the change in the admin log; the address is not stored.
	 */
	public void setLDAPAddress(String sessionID, String address)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		adminLog.logEvent(sessionID, 19984390, address);
	}

	public String getLDAPAddress(String sessionID)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);
		return "203.0.113.111";
	}

	public int getStatus(String sessionID)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionID);

		// Provider codes 0 and 1 are returned unchanged and every other code becomes 2; for
		// example a provider status of 5 is returned as 2.
		switch (proxyStatusProvider.getProxyStatus()) {
			case 0 :
				return 0;
			case 1 :
				return 1;
		}

		return 2;
	}

	public long[] getStatistics(String sessionId)
		throws ServerException, RemoteException {

		serverManager.validateSession(sessionId);

		// The array from the provider is returned as it is, after the session check.
		return proxyStatusProvider.getProxyStatistic();
	}

}
