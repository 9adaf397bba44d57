package com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PNRegistryService;
import com.nokia.connect.p2p.Peer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.PeerIdentityService;
import com.nokia.connect.p2p.PeerList;
import com.nokia.connect.p2p.RemotePeer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.bt.BTRelayProfile;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.mms.MMSRelayProfile;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.sms.SMSRelayProfile;

import java.io.IOException;

/**
 * NCF Beep Adapter peer main class.
 * Has class Singleton pattern.
 * Should add actual service modules (profiles) here when needed.
 */
public class NCFBeepAdapterPeer implements IP2PCommunication, PeerList.PeerListListener {
		private SMSRelayProfile  mbrNCFSMSRelayProfile;
        private MMSRelayProfile  mbrNCFMMSRelayProfile;
        private BTRelayProfile   mbrNCFBTRelayProfile;
        
        //phone number registry.
        private PNRegistryService mbrPNumberRegistry = null;
        //free SMS temporal number list used as sender address in registration.
        private PhoneNumberList   mbrFreeSMSNumberList;
        //free MMS temporal number list used as sender address in registration.
        private PhoneNumberList   mbrFreeMMSNumberList;    
        
        //---------------------------------------------------------------------
        //  Communication type constants, used for getting protocol relay.
        //---------------------------------------------------------------------
        public static final String CONST_COMMUNICATION_TYPE_MMS = "MMS";
        public static final String CONST_COMMUNICATION_TYPE_SMS = "SMS";
        public static final String CONST_COMMUNICATION_TYPE_BT = "BT";
        
        //---------------------------------------------------------------------
        //  Singleton pattern instance
        //---------------------------------------------------------------------
        static private NCFBeepAdapterPeer INSTANCE = new NCFBeepAdapterPeer();
        
        /**
         * Keep these two fields without initializers. INSTANCE above is built first during class
         * initialization, so an initializer here would run after the constructor and overwrite
         * what it set.
         */
        private static boolean mbrInitReady;
        private static String mbrInitErrorMsg;

		 /** 
		  * SMS relay phone number listener.
		  * Single number used as alias for all SMS adapter peers.
		  * Should not be some of the real numbers allocated to this peer.
		  */
        private static final String CONST_SMS_AND_MMS_LISTENER_NUMBER = "55512350";
        
		/**
		 * Rendezvous service object.
		 */
		private RendezvousService mbrRendezvous;
		
		/**
		 * Runs once, during class initialization. Every exception from init() is caught so the
		 * class still loads, and callers must check isInitSuccess() and getInitErrorMsg() instead.
		 */
		private NCFBeepAdapterPeer()
		{
			try {
				// Reset first so a successful init leaves an empty message, as getInitErrorMsg()
				// documents.
				mbrInitErrorMsg = "";
				mbrFreeSMSNumberList = new PhoneNumberList();
				mbrFreeMMSNumberList = new PhoneNumberList();
				
				init(); 
				
				mbrInitReady = true;
			}
			catch(Exception ex) {
				// Profiles not yet created when init() threw stay null, and the integration
				// methods below dereference them.
				mbrInitReady = false;
				mbrInitErrorMsg = ex.toString();
			}
		}
		
		/**
		 * The first call can block for up to about 30 seconds, because it triggers class
		 * initialization and so the join loop in init().
		 */
		public static NCFBeepAdapterPeer getInstance()
		{
			return INSTANCE;
		}
		
		/**
		 * Return true if init is success, false is init is failed.
		 * @return true is init ok, false otherwise.
		 */
		public boolean isInitSuccess()
		{
			return mbrInitReady;
		}
		
		/**
		 * Return init error message if init fail.
		 * @return init error message, empty string if init is success without errors.
		 */
		public String getInitErrorMsg()
		{
			return mbrInitErrorMsg;
		}
		
		/**
		 * Method initalize Beep.
		 * @throws PeerException, if initialization error happens.
		 */
		 public void init() throws PeerException {
			// Order matters: the identity values and the relay profiles are set up before joining
			// the group, and joining is retried because the rendezvous peer may not be ready yet.
			LocalPeer curLocalPeer = LocalPeer.getLocalPeer();
			mbrRendezvous = RendezvousService.getRendezvousService();
			
			//++ Set Beep identity attributes of local peer ++
			PeerIdentityService curIdentityService = (PeerIdentityService)curLocalPeer.getService("http://nokia.com/beep-profiles/peer-identity");
			curIdentityService.addValue(curIdentityService.createTextValue("NCF_SMS_MMS_Adapter", "name"));
			curIdentityService.addValue(curIdentityService.createTextValue("1.0", "version"));
			//-- Set Beep identity attributes of local peer --
		
			mbrNCFSMSRelayProfile = new SMSRelayProfile(mbrRendezvous, curLocalPeer);
			mbrNCFMMSRelayProfile = new MMSRelayProfile(mbrRendezvous, curLocalPeer);
			mbrNCFBTRelayProfile  = new BTRelayProfile(mbrRendezvous, curLocalPeer);

			boolean curOk = false;
			// Retries joinGroup() every 500 ms until it succeeds or 30000 ms pass, which is
			// roughly 60 attempts.
			long curStartTime = System.currentTimeMillis();

			//Trying to connect rendezvous service, so find and register can be called successfully, 
			//it might take a while for rendezvous service peer to come ready.
			while(((System.currentTimeMillis() - curStartTime) < 30000) && !curOk) {
				try {
					curLocalPeer.joinGroup();
					curOk = true;
				}
				catch(PeerException ex) {
					try {
						// An interrupted sleep is ignored, so the loop keeps trying until the
						// deadline.
						Thread.sleep(500);
					}
					catch(Exception ex2){}
				}
			} //while..
			
			// Reached only when every attempt in the 30 second window threw PeerException.
			if(!curOk) {
				throw new PeerException("30 sec timeout exceeded, could not connect to rendezvous service.");
			}
        }// init..
        
		/**
		 * Registers this peer to the phone number registry and listens for changes of its peer list,
		 * then calls postInit() of all relay profiles.
		 * Should be called after all Relay services are created and peer has joined to right peer group.
		 * @throws PeerException, if fails to register relay services.
		 */
		public void postInit() throws PeerException
		{
			// Must run after init() has joined the group, since the registry lookup and the
			// profile postInit() calls go through the rendezvous service.
			try {  //catching errors

                try {
                    mbrPNumberRegistry = getPNRegistryService();
               		// Registers under the shared listener number, which
               		// addDeviceNumberToFreeNumberList() keeps out of the free lists.
               		String curPhoneNumber = mbrPNumberRegistry.registerPeer(CONST_SMS_AND_MMS_LISTENER_NUMBER);
                    writeLog("Method registerPeer(" + CONST_SMS_AND_MMS_LISTENER_NUMBER + ") returned phone number " + curPhoneNumber);
                    
                    // From here on, peerAdded() fills the free number lists, and
                    // addP2PCommunicationListener() waits on those lists for SMS and MMS.
                    mbrPNumberRegistry.getPeerList().addPeerListListener(this);
                    
                }
                catch(PeerException ex) {
                    // Any registry failure is rewrapped with the same prefix, so a PeerException
                    // loses its original type and stack.
                    ex.printStackTrace();
                    throw new PeerException("Error registering PeerListListener. " + ex.getMessage());
                }
                catch(Exception ex) {
                    throw new PeerException("Error registering PeerListListener. " + ex.getMessage());
                }
                
                // Profiles are initialized only after the registry registration succeeded. A
                // failure above skips all three.
                mbrNCFSMSRelayProfile.postInit();
                mbrNCFMMSRelayProfile.postInit();
                mbrNCFBTRelayProfile.postInit();
                
            }catch(PeerException ex) {
            	// Rethrown unchanged so the catch below does not wrap it a second time.
            	throw ex;
            }
            catch(Exception ex) {
            	throw new PeerException("Failed to initialize P2P Beep library. " + ex.toString());
            }
            catch(java.lang.Error ex) {
            	throw new PeerException("Failed to initialize P2P Beep library. " + ex.toString());
            }
		}//postInit..
		
       /**
        * Utility method for obtaining a phone number registry reference.
        * @return PNRegistryService, phone number registry object.
        * @throws PeerException, if peer group does not contain phone number registry, or other error happens.
        */
        private PNRegistryService getPNRegistryService() throws PeerException {
            // Only peers offering both the phone number registry and the SMS relay profiles are
            // matched.
            String[] curNameArray = new String[2];
            curNameArray[0] = "http://nokia.com/beep-profiles/phone-number-registry";
            curNameArray[1] = "http://nokia.com/beep-profiles/sms-relay";
            
            Peer[] curPeerArray = mbrRendezvous.findPeers(curNameArray, false);
            
            if((curPeerArray == null) || (curPeerArray.length == 0)) {
                throw new PeerException("PNRegistryService not found in peer group.");
            }
            
            PNRegistryService retVal = new PNRegistryService();
            // Only the first matching peer is used, and any others are ignored.
            RemotePeer curRemotePeer = (RemotePeer)curPeerArray[0];
            retVal.setPeer(curRemotePeer);
            
            return retVal;
        } //getPNRegistryService...
        
        /**
         * Called when a new peer has been added to the peer list.
         * Puts the phone number of the peer to the free temp number lists.
         *
		 * @param peerParam, Peer couldn't be null. 
		 */
		public void peerAdded(Peer peerParam) {
            // The peer's "phone-number" identity value becomes a free alias in both the SMS and
            // MMS lists.
            String curNewNumber = getPeerIdentityValue(peerParam, "phone-number");
            addDeviceNumberToFreeNumberList(curNewNumber);
		}
		
        /**
         * Add phone number to free temp number list, used for registering new P2P device.
         * @param numberParam, String, phone number string.
         */
        private void addDeviceNumberToFreeNumberList(String numberParam) {
        	// The shared listener number is never handed out as a device alias. The comparison
        	// ignores case.
        	if(!numberParam.equalsIgnoreCase(CONST_SMS_AND_MMS_LISTENER_NUMBER)) {
                // The same number goes to both lists, so an SMS alias and an MMS alias can be
                // equal.
                mbrFreeSMSNumberList.addToLast(numberParam);
                mbrFreeMMSNumberList.addToLast(numberParam);
        	}
        }

		/**
		 * Called when a peer has been removed from the peer list.
		 * Only logs the phone number of the removed peer.
		 * 
		 * @param peerParam
		 */
		public void peerRemoved(Peer peerParam) {
            // The number is only logged. It is not removed from the free lists, even if it was
            // never handed out.
            String curNewNumber = getPeerIdentityValue(peerParam, "phone-number");
            writeLog("PeerListListener.peerRemoved(), phonenumber released = " + curNewNumber);
		}
		

        /**
         * Utility method for getting value from peer identity object.
         * @param peerParam, Phone peer object.
         * @param nameParam, name of the identity attribute.
         * @return String, identity attribute value.
         */         
	    private String getPeerIdentityValue(Peer peerParam, String nameParam) {
            PeerIdentityService curIdentityService = (PeerIdentityService)peerParam.getService("http://nokia.com/beep-profiles/peer-identity");
            PeerIdentityService.Value curValue = curIdentityService.getValue(nameParam);
	        return curValue.getTextValue();
	    }
	    
	    
	    //---------------------------------------------------------------------
	    //  
	    //   Integration API methods.
	    //
	    //---------------------------------------------------------------------	    
		/**
		 * Add P2P communication listener
		 * @param requestedAliasIdParam, String, only used for BT, for other communication types null allowed.
		 * @param contentTypeParam, Indicates which communication type is wanted, valid types are in constants "CONST_COMMUNICATION_TYPE_MMS" 
		 * and "CONST_COMMUNICATION_TYPE_SMS" or "CONST_COMMUNICATION_TYPE_BT".
		 * @param listenerParam, IP2PCommunicationListener, listener object which incoming messages are forwarded to.
		 * @return String, which is used to receive new messages for identifying listener.
		 * @throws IOException, if number allocation from pool/registry fails.
		 */
	    public String addP2PCommunicationListener(String requestedAliasIdParam, String contentTypeParam, IP2PCommunicationListener listenerParam) throws IOException {
	    	// Stays empty for an unknown content type. In that case it is logged and returned
	    	// without throwing.
	    	String retVal = "";
            String curMonitorContentType = "System";
	    	
	    	try {
		    	if(contentTypeParam.equalsIgnoreCase("SMS")) {
		    		curMonitorContentType = "SMS";
					// Blocks while the free SMS list is empty, until peerAdded() supplies a
					// number.
					retVal = mbrFreeSMSNumberList.removeFirst();
					mbrNCFSMSRelayProfile.registerP2PDevice(retVal, listenerParam);
		    	}
		        else if(contentTypeParam.equalsIgnoreCase("MMS")) {
		            curMonitorContentType = "MMS";
		            // Blocks while the free MMS list is empty, until peerAdded() supplies a
		            // number.
		            retVal = mbrFreeMMSNumberList.removeFirst();
		            mbrNCFMMSRelayProfile.registerP2PDevice(retVal, listenerParam);
		        }
		        else if(contentTypeParam.equalsIgnoreCase("BT")) {
		            curMonitorContentType = "Bluetooth";
		            // Bluetooth takes no number from a pool. The caller's alias, such as a device
		            // address, is used as is.
		            retVal = requestedAliasIdParam;
		            mbrNCFBTRelayProfile.registerP2PDevice(requestedAliasIdParam, listenerParam);
		        }
		    	else {
		            writeLog("addP2PServerListener() failed, invalid contentType = " + contentTypeParam);
		    	}
		    	
				writeLog("Registered alias id = " + retVal);
				
		        return retVal;
	    	}
	    	catch(Exception ex) {
	            // A null contentTypeParam also ends up here as a NullPointerException, and so
	            // becomes an IOException.
	            Monitor.getInstance().writeLog(1,
                                               requestedAliasIdParam,
                                               "-",
                                               curMonitorContentType,
                                               ex.getMessage(),
                                               ex.toString().getBytes());
	    		// Every failure, including from the relay profile, is reported as IOException, as
	    		// the interface declares.
	    		throw new IOException(ex.toString());
	    	}																			 
	    }//addP2PCommunicationListener..
	    
	    /**
	     * Deregister listener from relay.
	     * @param aliasIdParam, String, communication relay specific alias id which identifies listener.
	     * @param contentTypeParam, Indicates what kind of message device is wanted to unregister.
	     * @param listenerParam, IP2PCommunicationListener, not used.
	     * @throws IOException, if deregistration fails.
	     */
	    public void unregisterP2PCommunicationListener(String aliasIdParam, String contentTypeParam, IP2PCommunicationListener listenerParam) throws IOException {
	    	// An SMS or MMS alias that was registered goes back to its free number list after
	    	// unregistering.
	    	if(contentTypeParam.equalsIgnoreCase("SMS")) {
	          boolean curTaken = mbrNCFSMSRelayProfile.isAddressRegistered(aliasIdParam);
	          mbrNCFSMSRelayProfile.unregisterP2PDevice(aliasIdParam);
	          if(curTaken) mbrFreeSMSNumberList.addToLast(aliasIdParam);
	    	}else if(contentTypeParam.equalsIgnoreCase("MMS")) {
	    	  boolean curTaken = mbrNCFMMSRelayProfile.isAddressRegistered(aliasIdParam);
	    	  mbrNCFMMSRelayProfile.unregisterP2PDevice(aliasIdParam);
	    	  if(curTaken) mbrFreeMMSNumberList.addToLast(aliasIdParam);
	    	}else if(contentTypeParam.equalsIgnoreCase("BT")) {
	    	  mbrNCFBTRelayProfile.unregisterP2PDevice(aliasIdParam);
	    	}else {
	            writeLog("unregisterP2PServerListener() failed, invalid contentType = " + contentTypeParam);
	    	} 
	    } //unregisterP2PCommunicationListener..
	    
		/**
		 * @see com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunication#sendMessageToP2PDevice(java.lang.String, java.lang.String, byte[])
		 */
		public void sendMessageToP2PDevice(String targetIdParam,
										   String contentTypeParam, 
										   byte[] contentByteArrayParam) {

	    	// Any other content type is ignored without logging.
	    	if(contentTypeParam.equalsIgnoreCase("SMS")) {
	    		mbrNCFSMSRelayProfile.sendMessageToP2PDevice(targetIdParam, contentByteArrayParam);
	    	}
	    	else if(contentTypeParam.equalsIgnoreCase("MMS")) {
	    		mbrNCFMMSRelayProfile.sendMessageToP2PDevice(targetIdParam, contentByteArrayParam);
	    	}
	    	else if(contentTypeParam.equalsIgnoreCase("BT")) {
	    		mbrNCFBTRelayProfile.sendMessageToP2PDevice(targetIdParam, contentByteArrayParam);
	    	}
	    	
		} //sendMessageToP2PDevice..
        
		/**
		 * Dummy impl., does nothing.
		 * @param communicationTypeParam
		 * @param curSourceId
		 */
		public void addCommunicationServer(String communicationTypeParam, String curSourceId,
				IP2PCommunicationListener serverListener) {
			
			if(communicationTypeParam.equalsIgnoreCase(CONST_COMMUNICATION_TYPE_SMS) ||
					   communicationTypeParam.equalsIgnoreCase(CONST_COMMUNICATION_TYPE_MMS)) {
					
			}
			
		}
	    

	    /**
	     * Write boot log to system output.
	     */
	    private static void writeLog(String textParam) {
	    	System.out.println("[NCFBeepAdapterPeer] " + textParam);
	    }
	    
	    
}
