package com.nokia.phone.tool.ncf.environment.p2p.beep;

import java.io.IOException;

/**
 * Manages bluetoothDispatcher.exe, which is started last, after the phone number registry service
 * has been detected.
 */
public class BTDispatcherPeerManager extends P2PPeerProcessManager {
	
	public BTDispatcherPeerManager() {
		mbrExecName = "bluetoothDispatcher.exe";
	}
	
	/* Waits until service is detectable. If service is not detected within time-out specified in constant, 
	 * IOException is thrown.
	 */
	public void waitUntilServiceIsDetected() throws IOException {
		super.waitUntilServiceIsDetected("http://nokia.com/beep-profiles/bluetooth-registry");
	}
}
