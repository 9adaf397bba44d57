package com.nokia.phone.tool.ncf.environment.p2p.beep;

import com.nokia.connect.p2p.Peer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.ProcessHelper;
import com.nokia.phone.tool.ncf.environment.util.ExecProcessStarter;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

import java.io.IOException;

/**
 * Base for managing one external peer executable. Subclasses set mbrExecName in their constructor,
 * and every operation resolves that name in the NCF bin directory.
 */
public class P2PPeerProcessManager extends ExecProcessStarter {

	/*********************************************************************************
	 ********* Beep Process Manager Protected Fields  ***********************************
	 *********************************************************************************/
	
	/* Name of the process executable file. */
	protected String mbrExecName;
	
	/*********************************************************************************
	 ********* Beep Process Manager Protected Constants  *********************************
	 *********************************************************************************/
	
	/* Timeout for waiting for target P2P service to became available. */
	protected static final long CONST_DETECTION_TIMEOUT_MILLISECONDS =  30000;
	
	/*********************************************************************************
	 ********* Beep Process Manager Protected Methods  *********************************
	 *********************************************************************************/
	
	protected void startProcess(String execNameParam) throws IOException {
		// Start, lookup and close all use the same NCF bin directory, so processes started here
		// are the ones found and closed later.
		String curExecHome = NCFCoreResources.getNCFBinDirectoryName();
		String curExecName = curExecHome + NCFCoreResources.getDirectorySeparator() + execNameParam;
		super.startProcess (curExecHome, curExecName, true);
	}
	
	/* Waits until service is detected. If service is not detected within time-out specified in corresponding 
	 * constant, IOException is thrown.
	 */
	protected void waitUntilServiceIsDetected(String profileNameParam) throws IOException {
		/* Variable for storing the time, when waiting started. */
		long curStartTime = System.currentTimeMillis();
		/* Wait until service has been detected, or has reached time-out. */
		boolean curDetected = false;
		// Detection counts as done when the rendezvous service reports at least one peer offering
		// the given profile.
		RendezvousService curRendezvousService = RendezvousService.getRendezvousService();
		while (curDetected == false) {
			try {
				/* Pause between detection attempts. */
				Thread.sleep(400);
				String[] curProfileArray = {profileNameParam};
				Peer[] curPeerArray = curRendezvousService.findPeers (curProfileArray, true);
				// A null or empty result means the service has not registered yet.
				if (curPeerArray != null && curPeerArray.length > 0 ) {
					curDetected=true;
				}
			} catch (Exception ex) { 
				/* Detection failures are retried until the time-out expires. */
			}
			/* Check if detection has continued for over maximum allowed time limit. */
			long curDetectionTime = System.currentTimeMillis() - curStartTime;
			// Checked after each attempt, so the wait can run slightly past 30 s by the length of
			// one attempt.
			if (curDetected == false && curDetectionTime > CONST_DETECTION_TIMEOUT_MILLISECONDS) {
				throw new IOException(new String ("NCF failed to initialize P2P library. ") + "Could not detect " + profileNameParam + " service.");
			}
		}
	}
	
	/* Closes P2P peer processes called 'execNameParam'. */
	protected void closeP2PPeerProcesses(String execNameParam) {
		String curExecPath = NCFCoreResources.getNCFBinDirectoryName();
		ProcessHelper.closeProcessesByNameAndExecPath(execNameParam, curExecPath);
	}
	
	/* Returns TRUE if peer processes called 'execNameParam' are running, FALSE otherwise. */
	protected boolean isProcessesRunning(String execNameParam) {
		boolean retVal = false;
		String curExecPath = NCFCoreResources.getNCFBinDirectoryName();
		long[] curProcessArray = ProcessHelper.findProcessesByNameAndExecPath(execNameParam, curExecPath);
		// A null or empty process list counts as not running.
		if (curProcessArray != null && curProcessArray.length > 0 ) {
			retVal = true;
		}		
		return retVal;
	}
	
	/*********************************************************************************
	 ********* Beep Process Manager Public Methods  *********************************
	 *********************************************************************************/
	
	public void startP2PPeer() throws IOException {
		this.startProcess(mbrExecName);
	}
		
	public void closeP2PPeerProcesses() {
		this.closeP2PPeerProcesses(mbrExecName);
	}
	
	public boolean isP2PPeerProcessesRunning() {
		return this.isProcessesRunning(mbrExecName);
	}
	
	public void shutdownPeer() {
		this.shutdownProcess();
	}
	
}
