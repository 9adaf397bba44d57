/*
 * Relays SMS between the NCF pipeline and a P2P SMS relay service. The constructor registers the
 * relay service class on the local peer under a profile URI, and postInit must run afterwards to
 * fetch the service instance and attach a listener. Incoming datagrams carry raw SMS PDUs, which
 * are rebuilt as NCF formatted data with the P2P addresses filled in and passed to the base class.
 * Outgoing formatted data goes the other way: it is turned into a PDU addressed to the target and
 * sent through the same service.
 */
package com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.sms;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.connect.p2p.SMSRelayService;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.AdapterProfileBase;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;

/**
 * SMSRelayProfile is a class that extends the AdapterProfileBase
 * and relays SMS messages through the SMSRelayService. 
 *
 */
public class SMSRelayProfile extends AdapterProfileBase {
    /**
     * The SMS relay service for P2P communication.
     */
    private SMSRelayService mbrRelayService;
    
    /**
     * Constructor for the SMSRelayProfile.
     * 
     * @param serviceParam RendezvousService
     * @param localPeerParam LocalPeer
     * @throws PeerException
     */
    public SMSRelayProfile(RendezvousService serviceParam, LocalPeer localPeerParam) throws PeerException  {
        super("SMS", serviceParam, localPeerParam);

        try {
            // The conditional assignment caches the loaded Class in the static field, so the first
            // profile loads it and later instances reuse it.
            mbrLocalPeer.registerService("http://nokia.com/beep-profiles/sms-relay", smsRelayServiceClass == null ? smsRelayServiceClass = loadClass("com.nokia.connect.p2p.SMSRelayService") : smsRelayServiceClass);

        } catch (ClassNotFoundException ex) {
            // Each failure is logged and rethrown as a PeerException that carries the original
            // message, so callers only have to handle PeerException.
            String curMsg = "Failed to register SMS relay service. " + ex.getMessage();                
            writeLog(curMsg);
            ex.printStackTrace();
            throw new PeerException(curMsg);
        } catch (PeerException ex) {
            String curMsg = "Failed to register SMS relay service. " + ex.getMessage();    
            writeLog(curMsg);            
            ex.printStackTrace();
            throw new PeerException(curMsg);
        } catch (Exception ex) {
            String curMsg = "Failed to register SMS relay service. " + ex.getMessage();    
            writeLog(curMsg);            
            ex.printStackTrace();
            throw new PeerException(curMsg);
        }
    }

    /**
     * Initializes the SMS relay profile implementation.
     *@throws PeerException
     */
    public void postInit() throws PeerException  {

        try {

            // The lookup uses the same URI as the constructor's registration; if it yields null,
            // no listener is attached and mbrRelayService stays null.
            mbrRelayService = (SMSRelayService)mbrLocalPeer.getService("http://nokia.com/beep-profiles/sms-relay");
            
            if (mbrRelayService != null) {
                //register the SMSRelayEventListener on the relay service
                mbrRelayService.setSMSRelayEventListener(new SMSRelayService.SMSRelayEventListener() {
                    public void receivedSMSDatagram(String targetAddressParam, String sourceAddressParam, byte[] pduParam) {
                        // The listener delivers the target first and the source second, while this
                        // profile's method takes the source first, so the arguments are swapped
                        // here.
                        SMSRelayProfile.this.messageReceivedFromP2PDevice(sourceAddressParam, targetAddressParam, pduParam);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PeerException("Failed to initialize P2P Beep library, could not listen events from the SMSRelayService.");
        }
    }
    
    /**
     * Receives a message from P2P device.
     * Processes the received P2P message in the NCF pipeline.
     *
     *@param sourceIdParam  String
     *@param targetIdParam  String
     *@param pduParam  byte[]
     */
    protected void messageReceivedFromP2PDevice(String sourceIdParam, String targetIdParam, byte[] pduParam) {
        try {
            // Conversion and pipeline errors are caught and only logged, so the relay service's
            // callback never sees an exception.
            byte[] curNCFPDUFormat = convertToNCFPDUFormat(sourceIdParam, targetIdParam, pduParam);

            super.messageReceivedFromP2PDevice(sourceIdParam, targetIdParam, curNCFPDUFormat);
        } catch (Exception ex) {
            String curMsg = "Failed to send SMS from " + sourceIdParam + " to " + targetIdParam + ". " + ex.toString(); 
            writeLog(curMsg);
            ex.printStackTrace();            
        }
    }
    
    /**
     * Sends a message to P2P device.
     *
     *@param targetIdParam
     *@param contentByteArrayParam   byte[] 
     */
    public void sendMessageToP2PDevice(String targetIdParam, byte[] contentByteArrayParam) {
        PDUConverter curPDUConverter = new PDUConverter();
        curPDUConverter.setFormattedData(contentByteArrayParam);

        // The sender is read from the formatted data before the destination is overwritten, and is
        // passed to the relay service as the source address.
        String curSenderId = curPDUConverter.getOriginatingAddress();
        curPDUConverter.setValue(11, Integer.toString(1));
        curPDUConverter.setDestinationAddress(targetIdParam);
        byte[] curSMSPDU = curPDUConverter.getPDU();

        // A null PDU means nothing is sent and nothing is logged.
        if (curSMSPDU != null) {
            try {
                writeLog("sendMessageToP2PDevice(), target id = " + targetIdParam);
                // If postInit has not set the service, the resulting exception falls to the
                // general handler below and is logged like a send failure.
                mbrRelayService.sendSMSDatagram(targetIdParam, curSenderId, curSMSPDU);
            } catch (PeerException ex) {
                String curMsg = "Failed to send SMS to P2P device, target number = " + targetIdParam + ".";
                // Failures are reported to the Monitor and not rethrown, so the caller gets no
                // error back.
                Monitor.getInstance().writeLog(1, targetIdParam, " - ", "SMS", curMsg, (curMsg + ex.toString()).getBytes());                                                 
            } catch (Exception ex) {
                ex.printStackTrace();
                String curMsg = "Failed to send SMS to P2P device, target number = " + targetIdParam + ".";
                Monitor.getInstance().writeLog(1, targetIdParam, " - ", "SMS", curMsg, (curMsg + ex.toString()).getBytes());             
            }
        }
    }
    
    /**
     * Converts byte array to NCF PDU format.
     *
     *@param sourceIdParam String
     *@param targetIdParam String
     *@param pduParam byte[]
     *@return byte[]
     */
    private byte[] convertToNCFPDUFormat(String sourceIdParam, String targetIdParam, byte[] pduParam) {
        byte[] retVal = null;
        PDUConverter curConverter = new PDUConverter();

        
        // The addresses parsed from the PDU are replaced with the P2P ids, so the formatted data
        // carries the peers' ids and not the numbers inside the PDU.
        curConverter.setPDU(pduParam);
        curConverter.setDestinationAddress(targetIdParam);
        curConverter.setOriginatingAddress(sourceIdParam);
        
        retVal = curConverter.getFormattedData();
        
        return retVal;
    }

    /**
     * Returns the SMSRelayService.
     *
     * @return SMSRelayService
     */
    public SMSRelayService getSMSRelayService() {
        return mbrRelayService;
    }

    /**
     * Writes a log into System.out
     *
     *@param textParam Text in String format.
     */
    private static void writeLog(String textParam) {
        System.out.println("[SMSRelayProfile] " + textParam);
    }
    static Class smsRelayServiceClass;
    /**
     * Wraps Class.forName and turns the checked ClassNotFoundException into an unchecked
     * NoClassDefFoundError with the same message.
     */
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
