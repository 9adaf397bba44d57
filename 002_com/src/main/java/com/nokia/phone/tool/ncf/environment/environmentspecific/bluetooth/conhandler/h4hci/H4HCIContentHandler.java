package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.h4hci;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageRequest;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageWorkpile;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class H4HCIContentHandler extends AbsMessageHandler implements IBTContentHandler
{
	
	protected AbsCommunicationHandler mbrCommunicationHandler;
	private String mbrBTMACAddress;
	private HostControllerTransportLayer mbrTransportLayer;
	private BTMessageWorkpile mbrBTEnvInWorkpile;
	private ByteArrayOutputStream mbrHCIMessage = new ByteArrayOutputStream();
	private int mbrExpectedLength; 
	private int mbrHCIPacketType;
	
	public H4HCIContentHandler()
	{
		mbrTransportLayer = HostControllerTransportLayer.getInstance();
		mbrBTEnvInWorkpile = mbrTransportLayer.getBTEnvInWorkpile();
		mbrHCIPacketType = -1;
		mbrExpectedLength = -1;
	}
	
//-------------------------------------------------------------------------------------------------------------------
// Methods - Implemented interface IBTContentHandler
//-------------------------------------------------------------------------------------------------------------------
	/**
	 * Converts incoming byte data to the standard internal format used by the BTEnv before data can be transmitted to the device. 
	 * Should be registered with its communication handler so that the communication handler can use the method when forwarding 
	 * incoming data.
	 */
	public void convertToStandard(byte[] aByteArray)
	{
		synchronized (mbrHCIMessage) {
			for (int i=0; i<aByteArray.length; i++){
				try{
					addToHCIH4Package(aByteArray[i]);
				}
				catch (IOException e){
					writeError(e.toString() + " BT data = " +ByteHelper.getByteArrayAsHexString(aByteArray),aByteArray);
					e.printStackTrace();
				}
				catch (Exception e){
					writeError(e.toString() + " BT data = " + ByteHelper.getByteArrayAsHexString(aByteArray),aByteArray);
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void addToHCIH4Package(byte aByte) throws IOException {
		mbrHCIMessage.write(aByte);
		byte[] tempArray = mbrHCIMessage.toByteArray();
		// first byte must be an H4 packet type: 1 command, 2 ACL data, 3 SCO data, 4 event
		if ((tempArray.length == 1) && (tempArray[0] != 1) && (tempArray[0] != 2) && (tempArray[0] != 3) && (tempArray[0] != 4)){
			mbrHCIMessage.reset();
			mbrHCIPacketType = -1;
			mbrExpectedLength = -1;
		}
		else if (tempArray.length == 1){
			try{
				mbrHCIPacketType = parseHCIPacketTypeFromHCIH4(tempArray);
			}
			catch(IOException e){
				mbrHCIMessage.reset();
				mbrHCIPacketType = -1;
				mbrExpectedLength = -1;
				throw e;
			}
		}
		else{
			//find length
			if (mbrExpectedLength == -1){
				if (mbrHCIPacketType == 1 || mbrHCIPacketType == 3){
					if (tempArray.length == 4){
						mbrExpectedLength = ByteHelper.getAsUnsignedByteValue(tempArray[3]) + 4;
					}
				}
				else if (mbrHCIPacketType == 2){
					if (tempArray.length == 5){
						byte[] temp = new byte[4];
						temp[2] = tempArray[4]; 
						temp[3] = tempArray[3];
						mbrExpectedLength = ByteHelper.toInt(temp,0) + 5;
					}
				}
				else if (mbrHCIPacketType == 4){
					if (tempArray.length == 3){
						mbrExpectedLength = ByteHelper.getAsUnsignedByteValue(tempArray[2]) + 3;
					}
				}
			}
			//test for complete package & send to bteninworkpile
			if (mbrExpectedLength != -1){
				if (isCompleteHCIH4Packet(tempArray, mbrExpectedLength))
				{	
					sendMessageToBTEnv(mbrBTMACAddress, tempArray);
					mbrExpectedLength = -1;
					mbrHCIPacketType = -1;
					mbrHCIMessage.reset();
				}
			}
		}
	}
	
	/**
	 * Send the HCI package to the BT env. Only HCI packages, no H4 or H5 info sould be sent. 
	 * Takes care of synchronization and blocking
	 * @param aAliasId
	 * @param aByteData
	 */
	protected void sendMessageToBTEnv(String aAliasId, byte[] aByteData){
		BTMessageRequest request = new BTMessageRequest(mbrTransportLayer, aAliasId, aByteData);
		try{
			synchronized (mbrBTEnvInWorkpile) {
				while(mbrBTEnvInWorkpile.full()){
					mbrBTEnvInWorkpile.wait();
				}
				mbrBTEnvInWorkpile.add(request);
				mbrBTEnvInWorkpile.notify();
			}				
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean isCompleteHCIH4Packet(byte[] aByteData, int aLength) {
		boolean isComplete;
		
		if (aByteData.length < 2){	//aByteData[0] hci type, aByteData[1] first byte in hci packet
			isComplete = false;
		}
		else if (aLength <= 0){
			isComplete = false;
		}
		else{
			isComplete = aByteData.length == aLength;
		}
		
		return isComplete;
	}

	private byte parseHCIPacketTypeFromHCIH4(byte[] aByteData) throws IOException {
		return aByteData[0];
	}
	
	/**
	 * Convert outgoing byte data from the BTEnv standard to the target format before data can be transmitted to the device. 
	 * Should be followed by a write to the target
	 */
    public synchronized void convertToTarget(byte[] aMessageInByte){
    	
    	if (aMessageInByte[0] != 0x05){
    		ByteBuffer message;
    		message = ByteBuffer.allocateDirect(aMessageInByte.length);
    		message.put(aMessageInByte);
    		message.rewind();
			try {
				mbrCommunicationHandler.initWriter();
				try {
					mbrCommunicationHandler.write(message);
				} finally {
					mbrCommunicationHandler.closeWriter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}    		
    	}
    	else{
    		writeError("Skipping message, hci packet type unknown! " + ByteHelper.getByteArrayAsHexString(aMessageInByte),aMessageInByte);
    	}
	}
	
	/**
	 * Enables the content handler to remember which communication handler and to which stub unique id owns it.
	 */
	public void registerAliasIdAndCommunicationHandler(String aAliasId,AbsCommunicationHandler aCommunicationHandler)
	{
		super.setAliasId(aAliasId);
		mbrHCIMessage.reset();
		mbrHCIPacketType = -1;
		mbrExpectedLength = -1;
		mbrBTMACAddress = aAliasId; 
		mbrCommunicationHandler = aCommunicationHandler;
	}
	
	public void closeAll() {
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	Protected method
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void convertToStandard()throws Exception{
	}
	protected void convertToTarget()throws Exception{
	}	
	
	/**
	 * Writes to log.
	 * 
	 * @param aString
	 *            String to write in the log
	 */
	private void writeLog(String aString)
	{
		Debug.writeLog(this, aString);
	}
	
	/**
	 * Writes to error log.
	 * 
	 * @param aErrorString
	 *            String to write in the error log
	 */
	private void writeError(String aErrorString, byte[] aByteData)
	{
		BTLog.writeBluetoothErrorLog(mbrBTMACAddress, aErrorString, aByteData);
	}
}
