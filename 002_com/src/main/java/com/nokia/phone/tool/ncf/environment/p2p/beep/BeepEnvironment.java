package com.nokia.phone.tool.ncf.environment.p2p.beep;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.NCFBeepAdapterPeer;

import java.io.IOException;

/** Initializes and encapsulates the internals of the Beep integration of the NCF services. */

public class BeepEnvironment implements Runnable{
	
	/*********************************************************************************
	 ************** BeepEnvironment Public	Methods	*************************************
	 *********************************************************************************/
	
	public static BeepEnvironment getInstance() {
		// The instance is created when the class is loaded, and its constructor starts the init
		// thread, so the first use of this class starts the P2P peer processes.
		return mbrInstance;		
	}
	
	/** Returns adapter peer instance. This method is blocking and will return when
	 * peer is initialized successfully or when error occurs.
	 * 
	 * @return Returns P2P channel wrapper, which enables receiving and sending data to other devices.
	 * @exception IOException
	 */
	public IP2PCommunication getBeepAdapterPeer() throws IOException {		
		// Polls every 500 ms while init is still running. A timeout here does not stop the init
		// thread, so a later call can still return the peer once init succeeds.
		long curStartTime = System.currentTimeMillis();
		while (mbrBeepEnvStatus == CONST_BEEPENV_STATUS__INIT_NOT_READY) {
			try { Thread.sleep(500); } catch (Exception ex) { ex.printStackTrace(); }
			/* Check if initialization has exceeded amount of maximum time allowed,
			 * if so then throw exception.
			 */
			if (System.currentTimeMillis() - curStartTime > CONST_BEEPENV_STATUS__INIT_TIMEOUT ) { 
				throw new IOException("Failed to return P2P Beep environment, timeout expired."); 
			}
		}
		/* If init has failed throw an exception. */
		if (mbrBeepEnvStatus != CONST_BEEPENV_STATUS__INIT_OK) {
			// Reached only when status is INIT_FAILED (-1); the failure details are written to the
			// log by run().
			throw new IOException("Failed to return P2P Beep environment, initialization failed.");
		}
		return mbrAdapterPeer;
	}
	
	/*********************************************************************************
	 ************** BeepEnvironment Private Fields	*********************************
	 *********************************************************************************/
	
	/* Deployed P2P process managers. */
	private RendezvousPeerManager mbrRendezvousPeerManager;
	/**
	 * These three managers cover rendezvous.exe, phoneNumberRegistry.exe and
	 * bluetoothDispatcher.exe; the status bitmask below has one bit per process.
	 */
	private PhoneNumberRegistryManager mbrPhoneNumberRegManager;
	private BTDispatcherPeerManager mbrBTDispatcherManager;
	
	/* NCF side adapter peer. */
	private NCFBeepAdapterPeer mbrAdapterPeer;
	
	/* Flag for recognizing if P2P peers have been started by this environment. */
	private boolean mbrP2PPeersStarted;
	
	/* Variable for storing initialization status. */
	private volatile int mbrBeepEnvStatus;
	
	/* Instance. */
	private static BeepEnvironment mbrInstance = new BeepEnvironment();
	
		
	/*********************************************************************************
	 ************** BeepEnvironment Private Constant	VARIABLES	*******************
	 *********************************************************************************/
	
	/* Constants for recognizing status of the Beep peer processes. */
	private final int CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING = 0;
	/**
	 * Bits are OR-ed per running process. For example, rendezvous and bluetooth dispatcher running
	 * gives 1|4 = 5.
	 */
	private final int CONST_P2P_PEER_STATUS__RENDEZVOUS_PROCESS_RUNNING_BITMASK = 1;
	private final int CONST_P2P_PEER_STATUS__PHONENUMBERREGISTRY_RUNNING_BITMASK = 2;
	private final int CONST_P2P_PEER_STATUS__BLUETOOTHDISPATCHER_RUNNING_BITMASK = 4;
	/**
	 * 7 = 1|2|4, meaning all three processes are running.
	 */
	private final int CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK = 7;

	/* Time-out for waiting the remaining peer processes to start up when only some of them are detected. */
	private final int CONST_P2P_PEER_STATUS__DETECTION_TIMEOUT_VALUE_MILLIS = 15000;
	
	/* Constants for recognizing Beep environment status. */
	private final int CONST_BEEPENV_STATUS__INIT_FAILED = -1;
	private final int CONST_BEEPENV_STATUS__INIT_NOT_READY = 0;
	private final int CONST_BEEPENV_STATUS__INIT_OK = 1;
	
	/**
	 * Total time a caller of getBeepAdapterPeer() waits for init, in milliseconds.
	 */
	private final int CONST_BEEPENV_STATUS__INIT_TIMEOUT = 40000;
	
	
	/*********************************************************************************
	 ************** BeepEnvironment Private Methods  *********************************
	 *********************************************************************************/
	
	private BeepEnvironment() {
		/* Create peer process managers. */
		mbrBeepEnvStatus = CONST_BEEPENV_STATUS__INIT_NOT_READY;
		// Stays false unless this environment started the dispatcher peers itself, so shutdown()
		// leaves processes it found already running.
		mbrP2PPeersStarted = false;
		mbrRendezvousPeerManager = new RendezvousPeerManager();
		mbrPhoneNumberRegManager = new PhoneNumberRegistryManager();
		mbrBTDispatcherManager = new BTDispatcherPeerManager();
		/* Start the initialization of the environment. */
		init();
	}
	
	/**
	 * Init runs on its own thread so that class loading and getInstance() never block;
	 * getBeepAdapterPeer() does the waiting.
	 */
	private void init() {
		(new Thread(this)).start();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		
		// Order matters: rendezvous.exe must be up before the adapter peer is created, and the
		// adapter peer must exist before the dispatchers start. Any failure jumps to the catch and
		// sets INIT_FAILED.
		try {
			/* Adapter peer instance. */
			NCFBeepAdapterPeer curAdapterPeer = null;
				/* Check current P2P peer status to find out if all are running or if all should be shutdown and started
				 * again.
				 */
				int curPeerRunningStatus = getP2PPeerRunningStatus();
				/* Process P2P peer status, and possible start the processes as needed. */
				if (curPeerRunningStatus != CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK) {
					// A mixed status is treated as broken. Only the processes that are running get
					// closed, and then all three are started again. With no peers running, nothing
					// is closed.
					if (curPeerRunningStatus != CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING) {
						/* If P2P peer status is those processes are not running correctly, then 
						 * close all P2P peer processes, and start them again everyone. */
						closeP2PPeers(curPeerRunningStatus);
					}
					/* Start rendezvous.exe. */
					startP2PRendezvousPeer();
				}
				/* Initialize the environment on the NCF side before the dispatcher peers are started. */
				curAdapterPeer = initNCFPeers();
				/* Start the last two processes in following order:
				 * 1) phoneNumberRegistry.exe
				 * 2) bluetoothDispatcher.exe 
				 */
				if (curPeerRunningStatus != CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK) {
					// When all peers were already running, the existing processes are reused and
					// none are started here.
					startP2PDispatcherPeers();
				}
				/* Finish initialization of the adapter peer. */
				postInitNCFPeers(curAdapterPeer);
			
			/* Save instance of adapter peer and set initialization flag to success. */
			mbrAdapterPeer = curAdapterPeer;
			// Set only after postInit succeeded and the peer was stored, so waiting callers never
			// see OK without an adapter peer.
			mbrBeepEnvStatus = CONST_BEEPENV_STATUS__INIT_OK;
			
			String curMsg = "NCF Connectivity with P2P library devices is ready.";
			Monitor.getInstance().writeLog(
					0,
					"NCF",
					"-",
					"System",
					curMsg,
					curMsg.getBytes());		
			
		} catch (Exception ex) {
			/* Error occurred and initialization failed. */
			mbrBeepEnvStatus = CONST_BEEPENV_STATUS__INIT_FAILED;
			/* Log error to log file. */
			ex.printStackTrace();
			// getMessage() can be null; string concatenation then writes the text "null".
			String curMsg = ex.getMessage();
			Monitor.getInstance().writeLog(
					1,
					"NCF",
					"-",
					"System",
					curMsg,
					(curMsg + ex.toString()).getBytes());
		}
	}
	
	private void startP2PRendezvousPeer() throws IOException {
		try {
			/* Starts rendezvous.exe. Throws an exception if this fails. */
			mbrRendezvousPeerManager.startP2PPeer();
		} catch (IOException ex) {
			// Rewrapped so the log shows which integration step failed, followed by the original
			// cause.
			throw new IOException("Failed to start P2P Beep libraries for the NCF connectivity. " + ex.toString());
		} 
	}
	
	/**
	 * Each dispatcher is started only after the previous service is detectable. The started flag
	 * is set only when both have been detected.
	 */
	private void startP2PDispatcherPeers() throws IOException {
		try {
			/* Try to start PhoneNumberRegistryManager. Throws IOException if this fails. */
			mbrPhoneNumberRegManager.startP2PPeer();
			/* Wait for the service to start up. */
			mbrPhoneNumberRegManager.waitUntilServiceIsDetected();
			/* Try to start BTDispatcherManager. Throws IOException if this fails. */
			mbrBTDispatcherManager.startP2PPeer();
			/* Wait for the service to start up. */
			mbrBTDispatcherManager.waitUntilServiceIsDetected();
			/* Change status of the P2P peers. */
			mbrP2PPeersStarted = true;			
		} catch (Exception ex) {
			String curMsg = "Failed to start P2P Beep libraries for the NCF connectivity.";
			throw new IOException(curMsg + ex.toString());
		} catch (ExceptionInInitializerError ex) {
			String curMsg = "Failed to start P2P Beep libraries for the NCF connectivity.";
			throw new IOException(curMsg + ex.toString());			
		}
	}

	/**
	 * Turns every failure, including static-initializer errors from getInstance(), into an
	 * IOException. The adapter's init error message is appended when an instance exists.
	 */
	private NCFBeepAdapterPeer initNCFPeers() throws IOException {
		/* Return value. */
		NCFBeepAdapterPeer retVal = null;
		/* Default error msg. */
		String curErrorMsg = "Failed to initialize P2P device integration library.";
		try {
			/* Get adapter peer instance. If this fails exception is thrown. */
			retVal = NCFBeepAdapterPeer.getInstance();
			/* Check if init was successful. If not then exception is thrown. */
			if (retVal.isInitSuccess() == false) {
				/* Get latest error message from the initialization. */
				curErrorMsg += retVal.getInitErrorMsg();
				/* Throw exception. */
				throw new IOException(curErrorMsg);
			}
			return retVal;
		} catch (Exception ex) {
			/* Get latest error message from the initialization, if the instance was created. */
			if (retVal != null) {
				curErrorMsg += retVal.getInitErrorMsg();
			}
			/* Append to exception string. */
			curErrorMsg += " " + ex.toString();
			/* Throw exception. */
			throw new IOException(curErrorMsg);
		} catch (ExceptionInInitializerError ex) {
			/* Get latest error message from the initialization, if the instance was created. */
			if (retVal != null) {
				curErrorMsg += retVal.getInitErrorMsg();
			}
			/* Append to exception string. */
			curErrorMsg += " " + ex.toString();
			/* Throw exception. */
			throw new IOException(curErrorMsg);
		}
	}
	
	/**
	 * Second init phase, run after the dispatcher peers are up.
	 */
	private void postInitNCFPeers(NCFBeepAdapterPeer adapterPeerParam) throws IOException { 
		try {
			/* Finish initialization of the adapter peer. If this fails exception is thrown. */
			adapterPeerParam.postInit();
		} catch (Exception ex) {
			/* Default error message. */
			String curMsg = "Failed to initialize P2P device integration library.";
			/* Append to exception string. */
			curMsg += " " + ex.toString();
			/* Throw exception. */
			throw new IOException(curMsg);
		}
	}
	
	/**
	 * Returns the running-process bitmask. If none or all are running, it returns at once. If only
	 * some are running, it rechecks once a second for up to 15 s in case the rest are still
	 * starting, then returns the mixed mask.
	 */
	private int getP2PPeerRunningStatus() {
		/* Return value for the method. */
		int retVal = CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING;
		/* Flag for processes status. */
		boolean curCheckingReady = false;
		/* Remember time of method entry. */
		long curStartTime = System.currentTimeMillis();
		int curWaitCount = 0;
		while (curCheckingReady == false) {
			/* Initialize return value to zero. */
			retVal = CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING;
			/* Check if Rendezvous process is running. */
			if (mbrRendezvousPeerManager.isP2PPeerProcessesRunning()) {
				retVal = retVal | CONST_P2P_PEER_STATUS__RENDEZVOUS_PROCESS_RUNNING_BITMASK;
			}
			/* Check if PhoneNumber Registry process is running. */
			if (mbrPhoneNumberRegManager.isP2PPeerProcessesRunning()) {
				retVal = retVal | CONST_P2P_PEER_STATUS__PHONENUMBERREGISTRY_RUNNING_BITMASK;
			}
			/* Check if bluetoothDispatcher process is running. */
			if (mbrBTDispatcherManager.isP2PPeerProcessesRunning()) {
				retVal = retVal | CONST_P2P_PEER_STATUS__BLUETOOTHDISPATCHER_RUNNING_BITMASK;
			}
			/* Check if none or all of the Beep peer processes were running, if so then return. */
			if ((retVal == CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING) || 
				(retVal == CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK)) {
				curCheckingReady = true;
			} else { /* Some of the processes were running but not all. */
				/* Check if checking has been running longer than the detection time-out, if
				 * not then wait one moment and try again.
				 */
				long curDuration = System.currentTimeMillis() - curStartTime; 
				if (curDuration > CONST_P2P_PEER_STATUS__DETECTION_TIMEOUT_VALUE_MILLIS) {
					/* Time-out value has expired, return the mixed status. */
					curCheckingReady = true;
				} else {
					/* Wait one moment before we continue checking again.. */
					try { 
						curWaitCount++;
						// Logs on every third retry, which is roughly every 3 seconds.
						if (curWaitCount % 3 == 0) {
							Monitor.getInstance().writeLog(
									0,
									"NCF",
									"-",
									"System",
									"Some of the required P2P processes detected, waiting others to start up.",
									"Some of the required P2P processes detected, waiting others to start up.".getBytes());								
						}
						Thread.sleep(1000); 
					}
					catch (Exception ex) { ex.printStackTrace(); }											
				}
			}
		}
		/* Return result of resolving the existing Beep peer process status. */
		return retVal;
	}
	
	private void closeP2PPeers(int peersRunningParam) {
		// Closes only the processes whose bit is set in the mask.
		if ((peersRunningParam & CONST_P2P_PEER_STATUS__RENDEZVOUS_PROCESS_RUNNING_BITMASK) != CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING) {
			Monitor.getInstance().writeLog(
					0,
					"NCF",
					"-",
					"System",
					"Closing rendezvous peer process from the P2P library integration.",
					"Closing rendezvous peer process from the P2P library integration. Some of the P2P processes were not running correctly.".getBytes());								
			mbrRendezvousPeerManager.closeP2PPeerProcesses();
		}
		if ((peersRunningParam & CONST_P2P_PEER_STATUS__PHONENUMBERREGISTRY_RUNNING_BITMASK) != CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING) {
			Monitor.getInstance().writeLog(
					0,
					"NCF",
					"-",
					"System",
					"Closing phonenumber registry process from the P2P library integration.",
					"Closing phonenumber registry process from the P2P library integration. Some of the P2P processes were not running correctly.".getBytes());								
			mbrPhoneNumberRegManager.closeP2PPeerProcesses();			
		}
		if ((peersRunningParam & CONST_P2P_PEER_STATUS__BLUETOOTHDISPATCHER_RUNNING_BITMASK) != CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING) {
			Monitor.getInstance().writeLog(
					0,
					"NCF",
					"-",
					"System",
					"Closing bluetooth dispatcher process from the P2P library integration.",
					"Closing bluetooth dispatcher process from the P2P library integration. Some of the P2P processes were not running correctly.".getBytes());								
			mbrBTDispatcherManager.closeP2PPeerProcesses();
		}
		
	}
	
	/* Shutdown. Releases allocated resources. */
	public void shutdown() {
		// Stops processes in the reverse of start order. An exception aborts the remaining
		// shutdowns.
		if (mbrP2PPeersStarted) {
			try {
				mbrBTDispatcherManager.shutdownPeer();
				mbrPhoneNumberRegManager.shutdownPeer();
				mbrRendezvousPeerManager.shutdownPeer();
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
}
