/*
 * Bridges one pipeline communication handler between a BEEP adapter peer and a Bluetooth content
 * handler. Outgoing bytes given to write are copied out of the buffer and sent to
 * NCFBeepAdapterPeer under this handler's alias id and content type. Incoming bytes arrive through
 * writeToBTEnv, which blocks until setInitReady(true) and then passes them to the Bluetooth
 * content handler. registerCommunicationHandlerToBTEnv must run before writeToBTEnv reaches
 * convertToStandard, because it is the only place mbrBTContentHandler is set.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt;

import com.nokia.phone.tool.ncf.environment.environmentspecific.IPipelineManagement;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.manager.IServiceManagement;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.NCFBeepAdapterPeer;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

public class P2PBTCommunicationHandler extends AbsCommunicationHandler {

	/**
	 * Set only by registerCommunicationHandlerToBTEnv; until then writeToBTEnv would dereference
	 * null.
	 */
	private IBTContentHandler mbrBTContentHandler; 
	
	/**
	 * Polled by writeToBTEnv; incoming content waits until this becomes true.
	 */
	private boolean mbrInitReady = false;
	/**
	 * Private monitor used only for timed waits; nothing notifies it, so a waiter wakes every 500
	 * ms to recheck mbrInitReady.
	 */
	private Object mbrLock = new Object();
	
	/**
	 * Filled in setAliasId; stays null if the lookup fails or service management is not available.
	 */
	private AbsEnvironmentResources mbrEnvResource = null;
	
	/**
	 * Creates a bluetooth content handler for the given alias id,
	 * registers this communication handler with it and registers
	 * the content handler in the bluetooth MAC address registry.
	 */
	public void registerCommunicationHandlerToBTEnv(String aliasIdParam) {
		HostControllerTransportLayer curTransporter = HostControllerTransportLayer.getInstance();
		mbrBTContentHandler = curTransporter.createBTContentHandler(aliasIdParam);
		mbrBTContentHandler.registerAliasIdAndCommunicationHandler(aliasIdParam,this);
		curTransporter.getBluetoothMACAddressRegistry().registerContentHandler(aliasIdParam, mbrBTContentHandler);
	}
	
	public void setInitReady(boolean valueParam) {
		mbrInitReady = valueParam;
	}
	
	public void closeReader() throws Exception {
		
	}
	
	public void closeWriter() throws Exception {
		
	}
	
	
	public void initReader() throws Exception {
		
	}
	
	
	

	public void initWriter() throws Exception {
		
	}

	public int read(ByteBuffer bufferParam) throws Exception {
		return 0;
	}

	public int write(ByteBuffer bufferParam) throws Exception {
		int retVal=0;
		// Sized from limit, so the buffer must be at position 0 (for example just flipped); with a
		// nonzero position, get throws BufferUnderflowException.
		byte[] curByteArray= new byte[bufferParam.limit()];

		bufferParam.get(curByteArray);
		retVal = curByteArray.length;
		
		NCFBeepAdapterPeer curAdapterPeer = NCFBeepAdapterPeer.getInstance();
		// The return value is the byte count copied, whatever the peer does with the message.
		curAdapterPeer.sendMessageToP2PDevice(getAliasId(),getContentType(),curByteArray);
		
		return retVal;
	}
	
	
	public void stop() throws Exception {
		System.out.println("stopping communication handler!");
		super.stop();
	}

	public void setAliasId(String idParam) {
		super.setAliasId(idParam);
		// The lookup uses the alias id just stored by super; a missing service leaves
		// mbrEnvResource unchanged.
		try {
			IPipelineManagement curPipelineManagement = (IPipelineManagement) NCFCoreResources.getPipelineManagement();
		    IServiceManagement curServiceManagement = curPipelineManagement.getServiceManagement();
		    this.mbrEnvResource = curServiceManagement.getEnvironmentResourceByAliasId(super.getAliasId());
	    }
	    catch (ServiceNotFoundException e) {
	    	// service management may not exist yet
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	public String getAliasIdAsViewText() {
		return super.getAliasId();
	}
	
		
	/**
	 * Called by P2PBTCommunicationServer for each received message; returns the input length, for
	 * example 12 for a 12-byte array.
	 */
	int writeToBTEnv(byte[] contentParam) {
		// wait until the handler has been registered and marked ready
		try {
			while (!mbrInitReady) {
				synchronized (mbrLock) {
					mbrLock.wait(500);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		int retVal = contentParam.length;
		mbrBTContentHandler.convertToStandard(contentParam);
		
		return retVal;
	}
	
	private static void writeLog(String textParam) {
		System.out.println("[P2PBTCommunicationHandler] "+textParam);
	}
}
