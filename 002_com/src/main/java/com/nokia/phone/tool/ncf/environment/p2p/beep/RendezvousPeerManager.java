/*
 * Binds the inherited peer start, close and running checks to rendezvous.exe.
 */
package com.nokia.phone.tool.ncf.environment.p2p.beep;

public class RendezvousPeerManager extends P2PPeerProcessManager {
	
	public RendezvousPeerManager() {
		mbrExecName = "rendezvous.exe";
	}
	
}
