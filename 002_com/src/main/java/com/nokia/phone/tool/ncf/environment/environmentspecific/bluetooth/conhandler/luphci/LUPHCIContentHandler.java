package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.luphci;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageRequest;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageWorkpile;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Summary:
 * <p />
 * Convert to HCI UART Format 
 */
public class LUPHCIContentHandler extends AbsMessageHandler implements IBTContentHandler {
	/**
	 * Buffer for the HCI packet that is being accumulated.
	 */
	private ByteArrayOutputStream mbrHCIMessage;
	/**
	 * Expected HCI packet length.
	 */
	private int mbrExpectedHCIPacketLength;
	/**
	 * HCI Packet indicator, need type to be able 
	 * to assemble the HCI Message.
	 */
	private int mbrHCIPacketType;
	/**
	 * BT MAC Address.
	 */
	private String mbrBTMACAddress;

	//-------------------------------------------------------------------------

	private int mbrReadRound = 0;
	
	private int mbrReceiveRoundCount;
	
	private HostControllerTransportLayer mbrTransportLayer; //Transport layer
	private BTMessageWorkpile mbrBTEnvInWorkpile; //Data transferring between BT console and TransportLayer
	private AbsCommunicationHandler mbrCommunicationHandler; //In-out component

	//-------------------------------------------------------------------------
	
	/**
	 * Constructor
	 */
	public LUPHCIContentHandler() {
		mbrTransportLayer = HostControllerTransportLayer.getInstance();
		mbrBTEnvInWorkpile = mbrTransportLayer.getBTEnvInWorkpile();
		this.mbrHCIMessage = new ByteArrayOutputStream();
	}
	
	/**
	 * Convert to StandardUART Format: Accumulate data and 
	 * pass forward, convert from LUP format to Standard UART format.
	 * @param data Data to Accumulate.
	 */
	public synchronized void convertToStandard(byte[] data) {
		mbrReceiveRoundCount++;
		try { Thread.sleep(100); } catch (Exception e) { }
		for (int i=0;i<data.length;i++) {
			try {
				addToLUPMessage(data[i]);
			} catch (IOException ioe) {
				writeError(ioe.toString() + " BT data = " + ByteHelper.getByteArrayAsHexString(data) + "" + mbrBTMACAddress + ", round = " + mbrReceiveRoundCount);
				ioe.printStackTrace();
			} catch (Exception e) {
				writeError(e.toString() + " BT data = " + ByteHelper.getByteArrayAsHexString(data) + "" + mbrBTMACAddress + ", round = " + mbrReceiveRoundCount);
				e.printStackTrace();
			}
		}
	}
	
	//-------------------------------------------------------------------------

	private void addToLUPMessage(byte mbrRecvedByte) throws IOException {
		mbrHCIMessage.write(mbrRecvedByte);
		byte[] message = mbrHCIMessage.toByteArray();
		//A single zero byte is discarded
		if (message.length == 1 && message[0] == 0) {
			mbrHCIMessage.reset();
		} else if (message.length == 2) {
			try {
				mbrHCIPacketType = parseHCIPacketTypeFromLUPData(message);
			} catch (IOException ioe) {
				mbrHCIMessage.reset();
				throw ioe;
			}
		} else if (message.length == 4) {
			mbrExpectedHCIPacketLength = parseExpectedPacketLength(message);
		} else if (message.length > 4) {
			if (this.isFullLUPPacket(message, mbrExpectedHCIPacketLength)) {
				byte[] btMessage = this.getAsStandardHCIOverUARTMessage(message);
				mbrReadRound++;
				this.sendMessageToBTEnv(this.mbrBTMACAddress, btMessage);
				mbrExpectedHCIPacketLength = -1;
				mbrHCIMessage.reset();
			}
		}
	}

	//-------------------------------------------------------------------------

	/**
	 * Queues a message for the BT environment, waiting while the workpile is full.
	 */
	protected void sendMessageToBTEnv(String MACAddress, byte[] message) {
		BTMessageRequest request = new BTMessageRequest(mbrTransportLayer, MACAddress, message);
		try {
			//1.Synchronize on BTMessageWorkpile
			synchronized (mbrBTEnvInWorkpile) {
				//2.If the BTMessageWorkpile is full, wait
				while (mbrBTEnvInWorkpile.full()) {
					mbrBTEnvInWorkpile.wait();
				} //While
				
				//3.Add the received messages to the BTMessageWorkpile
				mbrBTEnvInWorkpile.add(request);
				//4.Notify on BTMessageWorkLoad business responsibility
				mbrBTEnvInWorkpile.notify();
			} //Inner synchronized
		} catch (Exception e) {
			e.printStackTrace();
		} //Try
	} //sendMessageToBTEnv(String, byte[]);

	//-------------------------------------------------------------------------

	/**
	 * Registers the BT MAC Address and the Communication Handler.
	 * @param aMACAddress BT MAC Address.
	 * @param aCommHandler Communication Handler.
	 */
	public void registerAliasIdAndCommunicationHandler(String aMACAddress, AbsCommunicationHandler aCommHandler) {
		mbrBTMACAddress = aMACAddress;
		this.mbrCommunicationHandler = aCommHandler;
	}

	//-------------------------------------------------------------------------

	/**
	 * Assemble and prepare for sending the Readers data.
	 * @param aHCIXMDXData LUP HCI data MessageFormat to assemble.
	 * @return byte[] HCI UART Message.
	 */
	private byte[] getAsStandardHCIOverUARTMessage(byte[] aHCIXMDXData) {
		byte[] apuBTData = new byte[aHCIXMDXData.length - (2 + 2 - 1)];
		apuBTData[0] = (byte) mbrHCIPacketType; //Packet header
		//Copy LUP data, leave one byte for HCI packet indicator
		System.arraycopy(aHCIXMDXData, 2 + 2, apuBTData, 1, apuBTData.length - 1);
		return apuBTData;
	}

	//-------------------------------------------------------------------------

	/**
	 * Parse the HCI Packet Type from the LUP message. Returns the
	 * type indication, throws on an unknown indicator.
	 * @param aData LUP message.
	 * @return Packet type indication short.
	 */
	private short parseHCIPacketTypeFromLUPData(byte[] aData) throws IOException {
		byte[] typeBuffer = ByteHelper.getTurnedBytes(aData, 0, 2);
		int packetType = 0;
		typeBuffer[0] = 0;
		int typeShort = ByteHelper.toUnsignedShort(typeBuffer, 0);
		switch (typeShort) {
			case 129: packetType = 1; break;
			case 130: packetType = 2; break;
			case 132: packetType = 4; break;
			case 128: packetType = 5; break;
			default: 
				throw new IOException("Invalid HCI packet type indicator, as int = " + typeShort +
					", as hex = " + ByteHelper.getByteArrayAsHexString(new byte[] { (byte) typeShort }));
		} //Switch
		return (short) packetType;
	} //parseHCIPacketTypeFromLUPData(byte[]);

	//-------------------------------------------------------------------------

	private short parseExpectedPacketLength(byte[] aLen) {
		return ByteHelper.toShort(ByteHelper.getTurnedBytes(aLen, 2, 2));
	} //parseExpectedPacketLength

	//-------------------------------------------------------------------------

	/**
	 * Checks whether the LUP data holds a complete packet; odd lengths carry one padding byte.
	 */
	private boolean isFullLUPPacket(byte[] aLUPData, int aExpectedLength) {
		boolean result = false;
		if (aLUPData.length < 2 + 2 + 2) {
			result = false;
		} else if (aExpectedLength == 0) {
			result = false;
		} else if (this.isOdd(aExpectedLength)) {
			result = (aLUPData.length == 2 + 2 + aExpectedLength + 1);
		} else {
			result = (aLUPData.length == 2 + 2 + aExpectedLength);
		} //If
		return result;
	} //isFullLUPPacket(byte[], int);
	
	//-------------------------------------------------------------------------

	/**
	 * Checks whether a number is odd.
	 * @param aNumber Number to determine if odd.
	 * @return Odd determination.
	 */
	private boolean isOdd(int aNumber) {
		boolean result = false;
		result = aNumber % 2 != 0;
		return result;
	} //isOdd(int);

	//-------------------------------------------------------------------------

	/**
	 * Convert to HCI LUP Format. Generate HCI LUP formatted output from 
	 * HCI UART data.
	 * @param data HCI UART data in byte array.
	 */
	public synchronized void convertToTarget(byte[] data) {
		try { Thread.sleep(100); } catch (Exception e) { }

		byte packetType = data[0];
		byte[] lupData = ByteHelper.getHCICommandAsLupPacket(packetType, data, 1);

		if (packetType == 0x05) {
			writeLog("Unknown packet send" + 
				"\n source_format = " + ByteHelper.getByteArrayAsHexString(data) +
				"\n target_format = " + ByteHelper.getByteArrayAsHexString(lupData) +
				"\n target_bt " + mbrBTMACAddress);
		} //If
		
		if (lupData != null) {
			ByteBuffer sendBuffer = ByteBuffer.allocateDirect(lupData.length);
			sendBuffer.put(lupData);
			sendBuffer.rewind();
			try {
				this.mbrCommunicationHandler.initWriter();
				try {
					this.mbrCommunicationHandler.write(sendBuffer);
				} finally {
					this.mbrCommunicationHandler.closeWriter();
				}
			} catch (Exception ioe) {
				ioe.printStackTrace();
			}
		} else {
			String errorMessage = "Failed to convert data to HCI LUP format.";
			String errorDetails = errorMessage + " Unknown packet type, data = " + ByteHelper.getByteArrayAsHexString(data);
			Monitor.getInstance().writeLog(1, "-", this.getAliasId(), "Bluetooth", errorMessage, errorDetails.getBytes());
		} //If
	} //convertToTarget(byte[]);
	
	//-------------------------------------------------------------------------

	/**
	 * Write error message to error console.
	 * @param mbrErrorMessage Error message,
	 */
	private static void writeError(String mbrErrorMessage) {
		System.out.println("[S60v12ContentHandler Error] " + mbrErrorMessage);
	}
	
	//-------------------------------------------------------------------------

	/**
	 * Does nothing.
	 */
	public void closeAll() {
	}

	//-------------------------------------------------------------------------

	/**
	 * Does nothing.
	 */
	protected void convertToStandard() throws Exception { }

	//-------------------------------------------------------------------------

	/**
	 * Does nothing.
	 */
	protected void convertToTarget() throws Exception { }

	//-------------------------------------------------------------------------

	private void writeLog(String aMessage) {
		Debug.writeLog(this, aMessage);
	} //writeLog(String);
	
	//-------------------------------------------------------------------------
	
}
