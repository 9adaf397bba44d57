/*
 * Server-side remote object that exposes one security Suite to admin clients. Each method first
 * validates the caller's admin session through the shared RemoteServerManagerImpl and only then
 * reads or changes the suite. Changes are recorded in the admin log taken from that manager when
 * the object is built.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.Suite;

public class RemoteAlgorithmImpl extends java.rmi.server.UnicastRemoteObject implements I_RemoteAlgorithm {
	private RemoteServerManagerImpl serverManager;
	private SessionLogger adminLog;
	private GatewayContext serverContext;
	private Suite algorithm;

	public RemoteAlgorithmImpl(RemoteServerManagerImpl serverManager, GatewayContext serverContext, Suite algorithm)
		throws java.rmi.RemoteException, ServerException{
		this.algorithm = algorithm;
		this.serverManager = serverManager;
		this.serverContext = serverContext;
		// The log reference is fetched once here and reused by every later setEnabled call.
		this.adminLog = serverManager.getAdminLog();
	}

	/**
	 * Return the name of this algorithm
	 * @param sessionId The id of the admin session to use for this operation
	 * @return The name of this algorithm 
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public String getName(String sessionId) throws java.rmi.RemoteException, ServerException {
		// The suite is never touched unless validateSession returns normally, so an invalid
		// session reads nothing.
		this.serverManager.validateSession(sessionId);
		return this.algorithm.getName();
	}

	/**
	 * Return a flag indicating whether this algorithm is enabled 
	 * @param sessionId The id of the admin session to use for this operation
	 * @return Indicates whether this algorithm is active.
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public boolean isEnabled(String sessionId) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		return this.algorithm.isEnabled();
	}

	/**
	 * Alter whether this algorithm is enabled
	 * @param sessionId The id of the admin session to use for this operation
	 * @param enable Flag to indicate if enabled is to be set or not
	 * @throws java.rmi.RemoteException Thrown if any communication problems occur
	 * @throws ServerException Thrown if the given session id is not valid
	 */
	public void setEnabled(String sessionId, boolean enable) throws java.rmi.RemoteException, ServerException {
		this.serverManager.validateSession(sessionId);
		// The suite is changed before the log entry is written, so an exception from setEnabled
		// leaves no entry.
		this.algorithm.setEnabled(enable);
		// The flag is logged as text, for example "" + false gives "false", next to the suite's
		// name.
		this.adminLog.logEvent(sessionId, 26214406, new Object[]{this.algorithm.getName(), "" + enable});
	}
}
