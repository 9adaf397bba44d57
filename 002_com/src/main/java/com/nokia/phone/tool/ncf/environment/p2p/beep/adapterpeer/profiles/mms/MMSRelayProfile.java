package com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.mms;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.MMSRelayService;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.profiles.AdapterProfileBase;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMAddress;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
* Adapter specific profile for MMS relay purposes.
*/
public class MMSRelayProfile
	  extends AdapterProfileBase {

	private MMSRelayService mbrRelayService;
	static Class mmsRelayServiceClass;

	/**
	 * Constructs a new Profile for MMS.
	 * @param serviceParam Reference to the service interface selector. Given up to the super class.
	 * @param localPeerParam Reference to the local peer. Obtained during initialization of the P2P Beep lib.
	 * @see com.nokia.connect.p2p.LocalPeer#getService
	 */
	public MMSRelayProfile( RendezvousService serviceParam, LocalPeer localPeerParam ) throws PeerException {
		// mbrLocalPeer is inherited and set up before the registration below.
		super( "MMS", serviceParam, localPeerParam );

		try {
			// register the MMS service
			mbrLocalPeer.registerService(
				"http://nokia.com/beep-profiles/mms-relay",
				mmsRelayServiceClass == null ?
					(mmsRelayServiceClass = loadClass("com.nokia.connect.p2p.MMSRelayService")) :
					mmsRelayServiceClass
			);
		} catch ( ClassNotFoundException e ) {
			// As in the other catches, the cause is reduced to its message. A NoClassDefFoundError
			// from loadClass is not caught by any of them.
			String curMsg = "Failed to register MMS relay service. " + e.getMessage();
			writeLog( curMsg );
			e.printStackTrace();

			throw new PeerException( curMsg );
		} catch ( PeerException e ) {
			String curMsg = "Failed to register MMS relay service. " + e.getMessage();
			writeLog( curMsg );
			e.printStackTrace();

			throw new PeerException( curMsg );
		} catch ( Exception e ) {
			String curMsg = "Failed to register MMS relay service. " + e.getMessage();
			writeLog( curMsg );
			e.printStackTrace();

			throw new PeerException( curMsg );
		}
	} // constructor


	//
	// Method to be called after the init
	//

	/**
	 * Connect to the MMS service interfaces
	 * @throws com.nokia.connect.p2p.PeerException in case that happens
	 */
	public void postInit() throws PeerException {
		try {
			mbrRelayService = (MMSRelayService) mbrLocalPeer.getService(
				"http://nokia.com/beep-profiles/mms-relay"
			);
			// the service can be null
			if ( mbrRelayService != null ) {
				mbrRelayService.setMMSRelayEventListener(
					new MMSRelayService.MMSRelayEventListener() {
						public void receivedMMSDatagram(
							String messageTypeParam,
							String[] targetIdArrayParam,
							String sourceIdParam,
							byte[]pduParam)
						{
							writeLog(
								 "receivedMMSDatagram, type = " + messageTypeParam + ", sourceAddress = " + sourceIdParam
							);

							// Each target gets its own call, and each call re-encodes the PDU with
							// that one recipient. For example, three targets give three decoded
							// and re-encoded copies. An empty array delivers nothing.
							for ( int ii = 0; ii < targetIdArrayParam.length; ii++ ) {
								writeLog( "target = " + targetIdArrayParam[ii] );

								messageReceivedFromP2PDevice(
									sourceIdParam,
									targetIdArrayParam[ii],
									pduParam
								);
							}
						}
					}
				);
			} // is != null
		} catch ( Exception e ) {
			e.printStackTrace();

			throw new PeerException(
				"Failed to initialize P2P Beep library, could not listen events from the MMSRelayService."
			);
		}
	} // postInit


	/**
	 * Decodes the MMS, makes targetIdParam the only recipient and re-encodes it. The relay type
	 * string comes from the original message type byte.
	 */
	public void sendMessageToP2PDevice(String targetIdParam, byte[] contentByteArrayParam) {
		try {
			MMDecoder curDecoder = new MMDecoder();
			curDecoder.setMessage(contentByteArrayParam);
			curDecoder.decodeMessage();
			MMMessage curMMSMessage = curDecoder.getMessage();

			// The type byte is read before the message is rewritten. Only the recipients and
			// sender change, so it stays valid for the re-encoded PDU.
			byte curTypeId = curMMSMessage.getMessageType();

			// the given target is the only recipient
			curMMSMessage.clearBcc();
			curMMSMessage.clearCc();
			curMMSMessage.clearTo();
			curMMSMessage.addToAddress( targetIdParam );

			String curSourceId;
			if ( curMMSMessage.getFrom() != null ) {
				curSourceId = curMMSMessage.getFrom().getAddress();
			} else {
				// Fallback sender id used when the decoded message has no From. It is written into
				// the message and also passed to the relay as the source.
				curSourceId = "55512350";
			}

			// From is set again in every case, leaving only its address string in the re-encoded
			// message.
			curMMSMessage.setFrom( curSourceId );

			MMEncoder curEncoder = new MMEncoder();
			curEncoder.setMessage( curMMSMessage );
			curEncoder.encodeMessage();
			byte[] curMMSPDU = curEncoder.getMessage();

			// Get type string
			String curTypeStr = getMessageTypeString( curTypeId );


			writeLog(
				"sending MMS message to Matrix:" +
				"\ntarget number = " + targetIdParam +
				"\nsender number = " + curSourceId +
				"\nmsg type id as byte = " + curTypeId + ", as unsigned byte " + NCFEnvUtils.getAsUnsignedByteValue( curTypeId ) +
				"\nmsg type as str = " + curTypeStr +
				"\nmsg content as hex values:\n" + NCFEnvUtils.getByteArrayAsHexString( curMMSPDU )
			);


			mbrRelayService.sendMMSDatagram(
				curTypeStr,
				new String[] { targetIdParam },
				curSourceId,
				curMMSPDU
			);
		} catch ( Exception ex ) {
			ex.printStackTrace();

			String curMsg = "Failed to send SMS to P2P device, target number = " + targetIdParam + ".";
			// Failures are reported to Monitor and not thrown. The caller cannot tell a sent
			// message from a dropped one.
			Monitor.getInstance().writeLog(
				1,
				targetIdParam,
				" - ",
				"SMS",
				curMsg,
				(curMsg + ex.toString()).getBytes()
			);
		}
	} // sendMessageToP2PDevice


	/**
	 * Sets the address information of the received message and hands it
	 * to the super class.
	 *
	 * @param sourceIdParam	id of the actual source device
	 *						from which the message was received from.
	 * @param targetIdParam	id of the recipient of the message.
	 * @param pduParam		the MMS message as a byte array.
	 */
	protected void messageReceivedFromP2PDevice( String sourceIdParam, String targetIdParam, byte[] pduParam) {
		try {

			// Decoding or encoding errors drop the message. They are only logged, and the super
			// class never receives it.
			byte[] curModifiedPDU = changeAddressInformation( sourceIdParam, targetIdParam, pduParam );

			super.messageReceivedFromP2PDevice(
				sourceIdParam,
				targetIdParam,
				curModifiedPDU
			);

		} catch ( MMDecoderException ex ) {
			String curMsg = "Failed to send MMS from " + sourceIdParam + " to " + targetIdParam +
							". " + ex.toString();
			writeLog( curMsg );
			ex.printStackTrace();

			return;
		} catch ( MMEncoderException ex ) {
			String curMsg = "Failed to send MMS from " + sourceIdParam + " to " + targetIdParam +
							". " + ex.toString();
			writeLog( curMsg );
			ex.printStackTrace();

			return;
		} catch ( Exception ex ) {
			String curMsg = "Failed to send MMS from " + sourceIdParam + " to " + targetIdParam +
							". " + ex.toString();
			writeLog( curMsg );
			ex.printStackTrace();

			return;
		}
	} // messageReceivedFromP2PDevice


	private void saveByteDump( String fileNameParam, byte[] byteArrayParam ) {
		try {
			File curFile = new File( fileNameParam );
			FileOutputStream curStream = new FileOutputStream( curFile );

			curStream.write( byteArrayParam );
			curStream.close();
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Changes the receiver and senders telephone number fields in the byte array forming
	 * the MMS message.
	 * @param sourceIdParam Number of the original sender.
	 * @param targetIdParam Number of the receiver (all other recipients are removed)
	 * @param pduParam The MMS message as a byte array.
	 * @return The new MMS message (as byte array) with only one recipient, the given target id.
	 */
	private byte[] changeAddressInformation( String sourceIdParam, String targetIdParam, byte[] pduParam) throws MMDecoderException, MMEncoderException {
		MMDecoder curDecoder = new MMDecoder();
		curDecoder.setMessage( pduParam );
		curDecoder.decodeMessage();
		MMMessage curMMMessage = curDecoder.getMessage();

		// clean up senders
		curMMMessage.clearBcc();
		curMMMessage.clearCc();
		// The relay-reported source replaces whatever sender the PDU carried.
		curMMMessage.setFrom( sourceIdParam );

		// clean and set recipient list
		curMMMessage.clearTo();
		// Bcc, Cc and To are all cleared, so the target given here is the single recipient.
		curMMMessage.addToAddress( targetIdParam );


		MMEncoder curEncoder = new MMEncoder();
		curEncoder.setMessage( curMMMessage );
		curEncoder.encodeMessage();

		byte[]retVal = curEncoder.getMessage();

		return retVal;
	} // changeAddressInformation


	private void showAddressInformation( byte[] pduParam ) throws MMDecoderException, MMEncoderException {
		MMDecoder curDecoder = new MMDecoder();
		curDecoder.setMessage( pduParam );
		curDecoder.decodeMessage();
		MMMessage curMMMessage = curDecoder.getMessage();

		// Get recipient list
		Vector curTargetIdVector = curMMMessage.getTo();
		// copyInto throws ArrayStoreException if the To vector holds anything other than MMAddress
		// objects.
		MMAddress[] curTargetAddressArray = new MMAddress[ curTargetIdVector.size() ];
		curTargetIdVector.copyInto( curTargetAddressArray );

		for ( int ii = 0; ii < curTargetAddressArray.length; ii++ ) {
			writeLog( "Target address[" + ii + "] = " + curTargetAddressArray[ii].getAddress() );
		}

		if ( curMMMessage.getFrom() != null ) {
			writeLog( "Source address = " + curMMMessage.getFrom().getAddress() );
		} else {
			writeLog( "Source address is null!" );
		}
	} // showAddressInformation



	/**
	 * Returns the MMS message type as a string as expected by the
	 * relay service implementation
	 */
	private String getMessageTypeString( byte typeParam ) {
		// -122 (0x86) is the delivery indication, everything else is sent as a send request
		String strType=typeParam== -122 ?
					   "application/x-mms-delivery.ind" :
					   "application/x-mms-send.req";

		return strType;
	}


	protected static void writeLog( String textParam ) {
		System.out.println( "[MMSRelayProfile] " + textParam );
	}

	/**
	 * Same conversion as in the BT profile: a missing class becomes NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
} // MMSRelayProfile
