package com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles;

import com.nokia.connect.p2p.BluetoothRegistryService;
import com.nokia.connect.p2p.BluetoothRelayService;
import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.MMSRelayService;
import com.nokia.connect.p2p.PNRegistryService;
import com.nokia.connect.p2p.Peer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.PeerList;
import com.nokia.connect.p2p.RemotePeer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.connect.p2p.SMSRelayService;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunicationListener;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Adapter protocol relay (profile) base class for holding common functionality.
 */
public abstract class AdapterProfileBase {

	/**
	 * P2P listeners used as receivers for incoming messages,
	 * maps alias id to listener object.
	 */
	protected Hashtable mbrListeners;

	/**
	 * Rendezvous service object.
	 */
	protected RendezvousService mbrRendezvous;
	
	/**
	 * Local peer object.
	 */
	protected LocalPeer mbrLocalPeer;
	
	/**
	 * Communication type (content type) used to choose communication channel.
	 */
	protected String mbrContentType;
	
    //Monitor content type.
    private String   mbrMonitorContentType = "System";
    
	/**
	 * Constructor.
	 * @param contentTypeParam, String, communication type (content type), used when selecting comm. channel.
	 * @param serviceParam, RendezvousService, Rendezvous service object handle.
	 * @param localPeerParam, LocalPeer, local peer object.
	 */
	public AdapterProfileBase(String contentTypeParam, 
							  RendezvousService serviceParam, 
							  LocalPeer localPeerParam) {
		mbrContentType = contentTypeParam;
		mbrRendezvous = serviceParam;
		mbrLocalPeer = localPeerParam;

		// Content type is matched ignoring case. Anything unrecognized is logged to the Monitor as
		// "System".
		if(contentTypeParam.equalsIgnoreCase("sms")) {
			mbrMonitorContentType = "SMS";
		}
		else if(contentTypeParam.equalsIgnoreCase("mms")) {
			mbrMonitorContentType = "MMS";
		}
		else if(contentTypeParam.equalsIgnoreCase("bt")) {
			mbrMonitorContentType = "Bluetooth";
		}
		else {
			mbrMonitorContentType = "System";
		}
		
		// Hashtable methods are synchronized, so registration and message delivery may use the map
		// from different threads. It rejects null keys and values.
		mbrListeners = new Hashtable();
	}
	
	/**
	 * Relay services register to phone number server, which makes it possible for some other peers? to
	 * find these Relay services (are on lookup table).
	 * Should be called after all Relay services are created and peer has joined to right peer group.
	 * @throws PeerException, if fails to register relay services.
	 */
	public abstract void postInit() throws PeerException;
	
    /**
     * Writes the profiles of all peers in the phone number registry to system output.
     * @param pnServiceParam, PNRegistryService, reference to phone number registry.
     */
    private void showRegisteredPhones(PNRegistryService pnServiceParam) {
        try {
            PeerList curPeerList = pnServiceParam.getPeerList();
            Peer[] curPeerArray = curPeerList.getPeers();    
            for(int ii = 0; ii<curPeerArray.length; ii++)
            {
                String[] curProfileArray = curPeerArray[ii].getProfiles();
                for(int jj = 0; jj<curProfileArray.length; jj++)
                {
                    System.out.println("      profile: " + curProfileArray[jj]);
                }    
            }
        }
        catch(Exception ex) {
            writeLog("showRegisteredPhones() failed, exception = " + ex.toString());
        }
    }

    /**
     * Register listener for requested alias id.
     * @param aliasIdParam, String, alias id the listener is registered with,
     * in case of BT, the BT device address.
     * @param messageListenerParam, IP2PCommunicationListener, where incoming messages are forwarded.
     * @return String, the given alias id.
     * @throws IOException
     */
    public String registerP2PDevice(String aliasIdParam, IP2PCommunicationListener messageListenerParam)
    throws IOException {
        // Registering an alias again replaces its previous listener. A null alias or listener
        // throws NullPointerException from Hashtable.
        mbrListeners.put(aliasIdParam, messageListenerParam);
        
        return aliasIdParam;
    }
    
	/**
	 * Simple method for checking weather a listener is registered for given alias id.
	 * @return boolean, true if a listener is registered, false otherwise. 
	 */
	public boolean isAddressRegistered(String aliasIdParam) {
		boolean retVal = false;
		
		if(mbrListeners.containsKey(aliasIdParam)) {
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Deregister device using registered alias id.
	 * @param aliasIdParam, String, aliasId registered by calling registerP2PDevice method.
     * @throws IOException, if failed to deregister P2P device.
     */
	public void unregisterP2PDevice(String aliasIdParam)
	throws IOException {
		try {
			// Removing an alias that is not registered does nothing. A null alias makes Hashtable
			// throw, and that is logged below rather than rethrown.
			mbrListeners.remove(aliasIdParam);
		}
		catch(Exception ex) {
			ex.printStackTrace();
            String curSrc = aliasIdParam;
            // A null alias is logged as "Unknown".
            if(curSrc == null) curSrc = "Unknown";
			String curMsg = "Failed to unregister P2P device, device id = " + curSrc + ".";
	        Monitor.getInstance().writeLog(1,
                    					   "P2P Library",
                    					   curSrc,
                    					   mbrMonitorContentType,
                    					   curMsg,
                    					   (curMsg + ex.toString()).getBytes());
		}
	}
	
	/**
	 * Sends new message to communication client.
	 * @param targetIdParam, String, target for which message is sent to.
	 * @param contentByteArrayParam, byte[], actual message.
	 */
    public abstract void sendMessageToP2PDevice(String targetIdParam, byte[] contentByteArrayParam);
    
    /**
     * Method forwards message to the right P2P listener found by alias id.
     * @param srcIdParam, String, sender alias id registered aka BT device address.
     * @param targetIdParam, String, target id of the message.
     * @param pduParam, byte[], message in byte array format.
     */
    protected void messageReceivedFromP2PDevice(String srcIdParam, String targetIdParam, byte[] pduParam) {
	    try {
			// The listener is looked up by the sender's alias, not by the target id. This call may
			// wait up to about 30 seconds.
			IP2PCommunicationListener curListener = getListenerByAliasId(srcIdParam);
			curListener.messageReceivedFromP2PDevice(pduParam);
	    }
	    catch(Exception ex) {
	    	// Lookup timeouts and listener exceptions are only logged to the Monitor, so the
	    	// incoming message is dropped. A null id is logged as "Unknown".
	    	String curSrc = srcIdParam;
	    	String curTarget = targetIdParam;
	    	if(curSrc == null) curSrc = "Unknown";
	    	if(curTarget == null) curTarget = "Unknown";
	        Monitor.getInstance().writeLog(1,
                    					   curTarget,
                    					   curSrc,
                    					   mbrMonitorContentType,
                    					   ex.getMessage(),
                    					   ex.toString().getBytes());
	    }
    }
    
    /**
     * Method return listener object according to alias id, waiting until
     * a listener is registered or the timeout is exceeded.
     * @param aliasIdParam, String, registered communication relay specific id.
     * @return IP2PCommunicationListener, client receiver object.
     * @throws IOException in case of timeout (30000 ms), if relay does not contain valid listener.
     */
    private IP2PCommunicationListener getListenerByAliasId(String aliasIdParam)
    throws IOException {
    	IP2PCommunicationListener retVal = null;
    	long curStartTime = System.currentTimeMillis();
    	long curDuration;
    	
    	// Polls the map every 500 ms, so a listener registered shortly after its first message
    	// arrives still receives that message.
    	while(retVal == null) {				
			Object curObj = mbrListeners.get(aliasIdParam);
			
			if(curObj != null) {
				retVal = (IP2PCommunicationListener)curObj;
			}
			else {
				//Timeout 30 sec.
				curDuration = System.currentTimeMillis() - curStartTime;
				// The check is strictly greater than 30000 ms. With 500 ms sleeps that is about 62
				// lookups, the last near the 30.5 second mark, before giving up.
				if(curDuration > 30000) {
					throw new IOException("Failed to deliver " + mbrContentType + " message from " + aliasIdParam + ".");
				}
				try {
					Thread.sleep(500);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
    	}
    	return retVal;
    }
    

    /**
     * Utility method for obtaining a reference to SMS sender.
     *
     * @return SMSRelayService, SMS dispatcher object
     * @throws PeerException if sms dispatcher is not part of the active peer group.
     */
    protected SMSRelayService getSmsDispatcherRelay() throws PeerException {
        String[] curNameArray = new String[2];
        // Like the SMS lookup, this requires a peer that also offers the phone number registry
        // profile.
        curNameArray[0] = "http://nokia.com/beep-profiles/phone-number-registry"; 
        curNameArray[1] = "http://nokia.com/beep-profiles/sms-relay";
        // Each call runs a fresh search and builds a new relay object. Nothing is cached.
        Peer[] curPeerArray = mbrRendezvous.findPeers(curNameArray, false);
        if((curPeerArray == null) || (curPeerArray.length == 0))
        {
            throw new PeerException("SMSRelayService dispatcher not found in peer group.");
        }
        
        // Only the first matching peer is used.
        RemotePeer curRemotePeer = (RemotePeer)curPeerArray[0];
        SMSRelayService retVal = new SMSRelayService();
        retVal.setPeer(curRemotePeer);
        
        return retVal;
    }

    /**
     * Utility method for obtaining a reference to MMS sender.
     *
     * @return MMSRelayService, MMS dispatcher object
     * @throws PeerException if mms dispatcher is not part of the active peer group.
     */
    protected MMSRelayService getMmsDispatcherRelay() throws PeerException {
        String[] curNameArray = new String[2];
        curNameArray[0] = "http://nokia.com/beep-profiles/phone-number-registry"; 
        curNameArray[1] = "http://nokia.com/beep-profiles/mms-relay";
        Peer[] curPeerArray = mbrRendezvous.findPeers(curNameArray, false);
        if((curPeerArray == null) || (curPeerArray.length == 0))
        {
            throw new PeerException("MMSRelayService dispatcher not found in peer group.");
        }
        
        RemotePeer curRemotePeer = (RemotePeer)curPeerArray[0];
        MMSRelayService retVal = new MMSRelayService();
        retVal.setPeer(curRemotePeer);
        
        return retVal;
    }
    
    
    /**
     * Utility method for obtaining a reference to Bluetooth relay
     * object. 
     *
     * @return BluetoothRelayService, BT relay object
     * @throws PeerException if BT relay is not part of the active peer group.
     */
    protected BluetoothRelayService getBTDispatcherRelay() throws PeerException {
        String[] curNameArray = new String[2];
        // The same two profiles are searched in getBluetoothRegistryService(), so both methods run
        // the identical lookup.
        curNameArray[0] = "http://nokia.com/beep-profiles/bluetooth-registry"; 
        curNameArray[1] = "http://nokia.com/beep-profiles/bluetooth-relay";
        Peer[] curPeerArray = mbrRendezvous.findPeers(curNameArray, false);
        if((curPeerArray == null) || (curPeerArray.length == 0))
        {
            throw new PeerException("BluetoothRelayService dispatcher not found in peer group.");
        }
        
        RemotePeer curRemotePeer = (RemotePeer)curPeerArray[0];
        BluetoothRelayService retVal = new BluetoothRelayService();
        retVal.setPeer(curRemotePeer);
        
        return retVal;
    }
    
    /**
     * Utility method for obtaining a reference to Bluetooth registry
     * object. 
     *
     * @return BluetoothRegistryService, BT registry object
     * @throws PeerException if BT registry is not part of the active peer group.
     */
    protected BluetoothRegistryService getBluetoothRegistryService() throws PeerException {
        String[] curNameArray = new String[2];
        curNameArray[0] = "http://nokia.com/beep-profiles/bluetooth-registry"; 
        curNameArray[1] = "http://nokia.com/beep-profiles/bluetooth-relay";
        Peer[] curPeerArray = mbrRendezvous.findPeers(curNameArray, false);
        if((curPeerArray == null) || (curPeerArray.length == 0))
        {
            throw new PeerException("BluetoothRegistryService dispatcher not found in peer group.");
        }
        
        BluetoothRegistryService retVal = new BluetoothRegistryService(); 
        RemotePeer curRemotePeer = (RemotePeer)curPeerArray[0];
        retVal.setPeer(curRemotePeer);
        
        return retVal;
    }

    /**
     * Write boot log to system output.
     */
    private static void writeLog(String textParam) {
    	System.out.println("[AdapterProfileBase] " + textParam);
    }

}
