/*
 * Receives messages from a BEEP peer and feeds them into its P2PBTCommunicationHandler. init must
 * run first to fetch the handler. start registers this object as a listener under its alias id and
 * content type, registers the handler with the Bluetooth environment under the alias id the peer
 * returns, and marks it ready. Each received message goes to the handler's writeToBTEnv. close
 * unregisters only if start's registration succeeded.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt;

import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.environment.p2p.beep.BeepEnvironment;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

public class P2PBTCommunicationServer extends AbsCommunicationServer implements IP2PCommunicationListener {
	
	private P2PBTCommunicationHandler mbrHandler;
	/**
	 * Lets close skip unregistering when start never registered or failed before this was set.
	 */
	private boolean mbrRegistered = false;
	private Object mbrSleep = new Object();

    public void init() {
        mbrHandler = (P2PBTCommunicationHandler) super.getCommunicationHandler();
    }	
	
	public void start() {
		try {
		    IP2PCommunication curPeer = BeepEnvironment.getInstance().getBeepAdapterPeer();
	        // The peer returns a new alias id; the Bluetooth registration uses that id, not this
	        // server's own.
	        String curNewAliasId = curPeer.addP2PCommunicationListener(super.getAliasId(),super.getContentType(),this);
	        mbrRegistered = true;
	        
	        mbrHandler.registerCommunicationHandlerToBTEnv(curNewAliasId);
	        // Releases any writeToBTEnv call that is waiting for the handler to become ready.
	        mbrHandler.setInitReady(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		if (mbrRegistered) {
			try {
				IP2PCommunication curPeer = BeepEnvironment.getInstance().getBeepAdapterPeer();
	            curPeer.unregisterP2PCommunicationListener(super.getAliasId(),super.getContentType(),this);
	            mbrRegistered = false;
	        }
			catch (Exception e) {
				writeLog("Could not release mac address, address already released. "+e.toString());
			}
		}
	}

	public void run() {
	}

    public void messageReceivedFromP2PDevice(byte[] contentParam) {
    	// Null or empty messages are dropped and never reach the handler.
    	if(contentParam!=null && contentParam.length > 0) {
    		mbrHandler.writeToBTEnv(contentParam);
    	}
    }
    
    private static void writeLog(String textParam) {
    	System.out.println("[P2PBTCommunicationServer] "+textParam);
    }
}
