package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p;

import com.nokia.phone.tool.ncf.environment.environmentspecific.IPipelineManagement;
import com.nokia.phone.tool.ncf.environment.manager.IServiceManagement;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.environment.p2p.beep.BeepEnvironment;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

/**
 * InitializationThread
 *  
 */
public class InitializationThread implements Runnable {
	P2PCommunicationServer mbrServer;

	/**
	 * Constructor for the InitializationThread.java
	 * 
	 * @param serverParam P2PCommunicationServer
	 */
	public InitializationThread(P2PCommunicationServer serverParam) {
		super();
		this.mbrServer = serverParam;
	}

	//Runnable Implementation

	/**
	 * Registers the server as P2P communication listener and
	 * updates the alias id of its environment resource.
	 */
	public void run() {
		// Every failure is printed and swallowed, and start() has already returned, so the server
		// then stays unregistered with no signal to its caller.
		try {

			IPipelineManagement curPipelineManagement = (IPipelineManagement) NCFCoreResources.getPipelineManagement();
			IServiceManagement curServiceManagement = curPipelineManagement.getServiceManagement();

			//serialize listener registration and alias id changes on the service management
			synchronized (curServiceManagement) {
				IP2PCommunication curPeer = BeepEnvironment.getInstance().getBeepAdapterPeer();
				// The old alias id is captured before registration because the peer may hand back
				// a different one.
				String curOldAliasId = mbrServer.getAliasId();
				
				//register the listener; the peer returns the alias id in use
				String curNewAliasId = curPeer.addP2PCommunicationListener(mbrServer.getAliasId(), mbrServer.getContentType(), mbrServer);

				
				//change the aliasid of the environment resource
				AbsEnvironmentResources curEnvResource = curServiceManagement.getEnvironmentResourceByAliasId(mbrServer.getAliasId());
				// curOldAliasId must be non-null. A null alias id or a missing environment
				// resource ends up in the catch below.
				if (!curOldAliasId.equals(curNewAliasId)) {
					curServiceManagement.changeAliasId(curEnvResource.getInstanceId(), mbrServer.getAliasRegistryId(), curOldAliasId, curNewAliasId);
					
				} else {
					writeLog("No need to change aliasid, id already updated.");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void writeLog(String textParam) {
		Debug.writeLog(this, textParam);
	}
}
