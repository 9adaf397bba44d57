package com.nokia.phone.tool.ncf.environment.p2p.beep;

import java.io.IOException;

/**
 * Manages phoneNumberRegistry.exe. Its service must be detected before bluetoothDispatcher.exe is
 * started.
 */
public class PhoneNumberRegistryManager extends P2PPeerProcessManager {

	public PhoneNumberRegistryManager() {
		mbrExecName = "phoneNumberRegistry.exe";
	}
	
	/* Waits until service is detectable. If service is not detected within time-out specified in constant, 
	 * IOException is thrown.
	 */
	public void waitUntilServiceIsDetected() throws IOException {
		super.waitUntilServiceIsDetected("http://nokia.com/beep-profiles/phone-number-registry");
	}
	
}
