package com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.bt;

import com.nokia.connect.p2p.BluetoothAddress;
import com.nokia.connect.p2p.BluetoothHostController;
import com.nokia.connect.p2p.BluetoothHostControllerService;
import com.nokia.connect.p2p.BluetoothRegistryService;
import com.nokia.connect.p2p.BluetoothRelayService;
import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.AdapterProfileBase;

import java.io.IOException;

/**
* Adapter specific profile for Bluetooth relay purposes.
*/
public class BTRelayProfile
    extends AdapterProfileBase
    implements BluetoothRelayService.BluetoothRelayEventListener,
               BluetoothRegistryService.BluetoothRegistryEventListener,
               BluetoothHostController {
    // memory variables
    private BluetoothHostControllerService mbrHostControllerService;
    private BluetoothRelayService mbrBTRelayService;
    private BluetoothRegistryService mbrBTRegistryService;
	private String mbrFirstDeviceId = null;
    /** Class object as 'registerService' expects for the BT HostController service. */
    static Class hostControllerServiceClass;
    /** Class object as 'registerService' expects for the BT Relay service. */
    static Class relayServiceClass;

	/**
	 * Constructs a new Profile for BT.
	 * @param serviceParam Reference to the service selector. Given up to the super class.
	 * @param peerParam Reference to the local peer. Obtained during initialization of the P2P Beep lib.
	 * @see com.nokia.connect.p2p.LocalPeer#getService
	 */
	public BTRelayProfile(RendezvousService serviceParam, LocalPeer peerParam) throws PeerException {
		// mbrLocalPeer is inherited. Registration below uses it, so it must follow this call.
		super( "BT", serviceParam, peerParam );

		// register the services
		try {
			// The Class objects are cached in static fields, so only the first instance loads
			// them. A missing class comes out of loadClass as NoClassDefFoundError, which is an
			// Error and so passes all three catch blocks below.
			mbrLocalPeer.registerService(
				"http://nokia.com/beep-profiles/bluetooth-hc",
				hostControllerServiceClass == null ?
					(hostControllerServiceClass = loadClass("com.nokia.connect.p2p.BluetoothHostControllerService")) :
					hostControllerServiceClass
			);
			mbrLocalPeer.registerService(
				"http://nokia.com/beep-profiles/bluetooth-relay",
				relayServiceClass == null ?
					(relayServiceClass = loadClass("com.nokia.connect.p2p.BluetoothRelayService")) :
					relayServiceClass
			);

		} catch ( ClassNotFoundException e ) {
			// Every failure is rethrown as PeerException carrying only the message text. The
			// original stack trace is printed here and is not chained.
			String curMsg = "Failed to register bt services. " + e.getMessage();
			writeLog( curMsg );
			e.printStackTrace();

			throw new PeerException( curMsg );
		} catch ( PeerException e ) {
			String curMsg = "Failed to register bt services. " + e.getMessage();
			writeLog( curMsg );
			e.printStackTrace();

			throw new PeerException( curMsg );
		} catch ( Exception e ) {
			String curMsg = "Failed to register bt services. " + e.getMessage();
			writeLog( curMsg );
			e.printStackTrace();

			throw new PeerException( curMsg );
		}
	} // constructor


	//
	// to be called after the init
	//

	/**
	 * Connect the service interfaces
	 * @throws com.nokia.connect.p2p.PeerException in case the init fails
	 */
	public void postInit() throws PeerException {
		// Must run after the constructor has registered both service classes, because getService
		// looks them up by the same profile URIs. The listeners are attached before registerPeer,
		// so callbacks raised during registration already reach this object.
		try {
			// get references to service interfaces
			mbrBTRegistryService = super.getBluetoothRegistryService();
			mbrBTRegistryService.setBluetoothRegistryEventListener( this );

			// A null result or a service of another type ends in the catch below. The caller then
			// sees only the generic PeerException message.
			mbrHostControllerService = (BluetoothHostControllerService) mbrLocalPeer.getService(
				"http://nokia.com/beep-profiles/bluetooth-hc"
			);
			mbrHostControllerService.setBluetoothHostController(this);

			mbrBTRelayService = (BluetoothRelayService) mbrLocalPeer.getService(
				"http://nokia.com/beep-profiles/bluetooth-relay"
			);
			mbrBTRelayService.setBluetoothRelayEventListener(this);

			// Last step; all three service references are set before this point.
			mbrBTRegistryService.registerPeer(null);
		} catch ( Exception e ) {
			e.printStackTrace();

			throw new PeerException(
				 "Failed to initialize P2P Beep library, could not connect into BluetoothRelayService."
			);
		}
	}



	//
	// Interface implementation for BluetoothRegistryEventListener
	//
	/**
	 * Called when an address previously reserved or registered has changed.
	 * @param addressParam The address that changed.
	 */
	public void addressStateChanged( BluetoothAddress addressParam ) {
		writeLog( "BluetoothRegistryEventListener.addressStateChanged(), bt = " + addressParam );
	}

	/**
	 * Called when an address previously reserved has been released.
	 * @param addressParam The address that was released.
	 */
	public void addressReleased( String addressParam ) {
		writeLog( "BluetoothRegistryEventListener.addressReleased(), bt = " + addressParam );
	}

	/**
	 * Called when an address has been reserved.
	 * @param addressParam The address that was reserved.
	 */
	public void addressReserved( String addressParam ) {
		writeLog( "BluetoothRegistryEventListener.addressReserved(), bt = " + addressParam );
	}

	/**
	 * Returns the external addresses used by the adapter; always null here.
	 * @return null
	 */
	public String[] getMACAddresses() throws PeerException {
		// Callers must accept null here; no address list is ever returned.
		writeLog("getMACAddresses()");

		return null;
	}

 
	/**
	 * Releases the given address and unregisters the device, if the
	 * address is registered.
	 * @param	aliasIdParam	alias ID to release (=MAC address for bt)
	 */
	public synchronized void unregisterP2PDevice( String aliasIdParam ) throws IOException {
		try {
			// Addresses that are not registered are ignored silently. The registry is not asked to
			// release them.
			if (super.isAddressRegistered(aliasIdParam) == true) {

				// the address is released in a separate thread
				new Thread( new MACAddressReleaseInvoker(aliasIdParam) ).start();

				// actual unregistering is done in the super
				super.unregisterP2PDevice(aliasIdParam);
			}
		} catch ( Exception exceptionParam ) {
			// Any failure, including one from the super class, reaches the caller as an
			// IOException holding only the text of the original exception.
			throw new IOException( exceptionParam.toString() );
		}
	} // unregisterP2PDevice



	/**
	 * Releases the given address at the BT registry service.
	 */
	class MACAddressReleaseInvoker implements Runnable {
		/**
		 * Holds the alias to release. The thread runs concurrently with super.unregisterP2PDevice,
		 * so the order of release and unregister is not fixed.
		 */
		private String mbrAliasId;
		public MACAddressReleaseInvoker( String aliasIdParam ) {
			mbrAliasId = aliasIdParam;
		} // constructor
		public void run() {
			try {
				// Failures here are only printed. The caller of unregisterP2PDevice has already
				// returned and never learns of them.
				mbrBTRegistryService.releaseAddress(mbrAliasId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} // run
	} // class MACAddressReleaseInvoker




	/**
	 * Reserve the given address; not implemented, only logs the call.
	 * @param addressParam The address to reserve.
	 * @return null
	 */
	public String reserveAddress( String addressParam )  throws PeerException {
		writeLog( "reserveAddress(): " + addressParam );

		return null;
	}

	/**
	 * Releases the given address by unregistering the device.
	 * @param addressParam The address to release.
	 */
	public void releaseAddress( String addressParam )  throws PeerException {
		try {
			// Goes through the synchronized unregisterP2PDevice, so the registered check and the
			// background release apply here too.
			unregisterP2PDevice( addressParam );
		} catch ( IOException ex ) {
			throw new PeerException( ex.toString() );
		}
	}



//
// Methods implementing the abstract methods of the super class.
//
	/**
	 * Registers the given MAC address at the BT registry service for the given P2P device.
	 *
	 * @param	macAddressParam	target MAC address.
					 Shall <strong>NOT</strong> contain the url part.
	 * @param listenerParam	reference to the listener
	 *										being able to do a callback upon receiving
	 *										a message from the P2P device on which the invocation was
	 *										done with the given id.
	 * @return	the assigned address for the device.
	 * @throws java.io.IOException if the registration fails for some reason
	 */
	public String registerP2PDevice(String macAddressParam, IP2PCommunicationListener listenerParam)
		throws IOException {

		try {
			// Expects the bare MAC address without the url part.
			String retVal = mbrBTRegistryService.registerAddress( macAddressParam );
			writeLog( "registerP2PDevice(), registerAddress done, id registered = " + macAddressParam + ", id received = " + retVal );
			// The device is keyed by the MAC address passed in, not by the id the registry
			// returned. The returned id is only logged.
			retVal = macAddressParam;

			super.registerP2PDevice( retVal, listenerParam );

			return retVal;
		} catch ( Exception e ) {
			String curMsg = "Failed to initialize HostController for the device." +
							"  Could not register BT Mac address " + macAddressParam + ". " +
							e.toString();
			e.printStackTrace();
			writeLog(curMsg);

			throw new IOException( curMsg );
		}
	} // registerP2PDevice



	/**
	 * Converts the received datagram to HCI H4 format and hands it
	 * to the super class.
	 *
	 * @param sourceIdParam Id of the sender of the message.
	 * @param typeParam The HCI message type string.
	 * @param pduParam	The byte array containing the message.
	 */
	protected void messageReceivedFromP2PDevice(String sourceIdParam, String typeParam, byte[] pduParam) {
		try {
		byte[] curNCFPDUFormat = convertToH4Format(sourceIdParam, typeParam, pduParam);

		// The type argument is "-" because the packet type now travels in the first H4 byte.
		super.messageReceivedFromP2PDevice(sourceIdParam, "-", curNCFPDUFormat);
		} catch (Exception ex) {
			String curMsg = "Failed to send SMS from " + sourceIdParam + " type " + typeParam
			+ ". " + ex.toString();
			writeLog(curMsg);
			ex.printStackTrace();
			return;
		}
	}



	/**
	 * Takes the given byte array and converts into to HCI H4 format. Each HCI packet
	 * starts with a header byte telling the packet type.
	 * @param sourceIdParam id of the sender
	 * @param typeParam the HCI message type string
	 * @param contentParam the HCI packet without the header byte
	 * @return the H4 packet, or null for an unknown type
	 */
	private byte[] convertToH4Format(String sourceIdParam, String typeParam, byte[] contentParam) {
		// Header values must match the switch in sendMessageToP2PDevice: 1 command, 2 ACL data, 4
		// event.
		byte mType;
		if ( typeParam.equals( "application/x-bthci-command" ) ) {
			mType = 1;
		} else if ( typeParam.equals( "application/x-bthci-acldata" ) ) {
			mType = 2;
		} else if ( typeParam.equals( "application/x-bthci-event" ) ) {
			mType = 4;
		} else {
			return null;
		}

		byte[] retVal = ByteHelper.getAsHCIH4Packet(mType, contentParam);

		return retVal;
	}

	/**
	 * Sends the given HCI H4 packet to the given target as a Bluetooth datagram.
	 *
	 * @param targetIdParam Id of the receiver of the message.
	 * @param contentByteArrayParam The HCI H4 packet.
	 */
	public void sendMessageToP2PDevice(String targetIdParam, byte[] contentByteArrayParam) {
		// The type of the PDU is found from the first byte:
		//		0x01 command
		//		0x02 ACL data
		//		0x04 event
		// other types are ignored
		try {

			// An empty array throws ArrayIndexOutOfBoundsException here. The catch below only logs
			// it, so nothing is sent.
			byte curType = contentByteArrayParam[0];
			String curTypeStr;
			switch (curType) {
				case 1: curTypeStr = "application/x-bthci-command"; break;
				case 2: curTypeStr = "application/x-bthci-acldata"; break;
				case 4: curTypeStr = "application/x-bthci-event";   break;
				default: return;
			} // switch

			// The relay carries the packet type as the MIME string, so the H4 header byte is
			// stripped.
			byte[] curH1HCICommand = getHCICommandFromHCIH4(contentByteArrayParam);


			mbrBTRelayService.sendBluetoothDatagram(curTypeStr, targetIdParam, curH1HCICommand);
		} catch (Exception pe) {
			writeLog("Error processing messages " + pe.getMessage());
			pe.printStackTrace();
		}
	} // sendMessageToP2PDevice




	private byte[] getHCICommandFromHCIH4(byte[] byteArrayParam) {
		// Copies everything after the header byte. For example, a 5-byte H4 packet gives a 4-byte
		// payload, and a 1-byte packet gives an empty one.
		byte[] retVal = new byte[byteArrayParam.length - 1];

		System.arraycopy(byteArrayParam, 1, retVal, 0, retVal.length);

		return retVal;
	}


	/**
	 * Relay callback; the source address is passed as the first argument of
	 * messageReceivedFromP2PDevice.
	 */
	public void receivedBluetoothDatagram(String messageTypeParam,String macAddressParam,byte[] pduParam) {
		// macAddressParam is the source
		messageReceivedFromP2PDevice(macAddressParam, messageTypeParam, pduParam);
	}




	private static void writeLog( String messageParam ) {
		System.out.println( "[BTRelayProfile] " + messageParam );
	}

	/**
	 * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, so the call
	 * can sit inside a field initialiser expression.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} // loadClass
} // BTRelayProfile
