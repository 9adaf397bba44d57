/*
 * Bridges one pipeline alias between a device link and the Bluetooth environment. Outbound, write
 * copies the buffer's remaining bytes and sends them through DeviceAdapterPeer under the instance
 * id resolved from the alias. Inbound, CommunicationServer passes device bytes to writeToBTEnv,
 * which hands them to the alias's Bluetooth content handler. registerCommunicationHandlerToBTEnv
 * must run before writeToBTEnv, and writeToBTEnv blocks until setInitReady(true) is called. The
 * reader and writer hooks do nothing, and read always reports 0 bytes.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

public class CommunicationHandler extends AbsCommunicationHandler {

    /**
     * Set by setInitReady; writeToBTEnv polls it before it touches mbrBTContentHandler.
     */
    private boolean mbrInitReady;
	/**
	 * Private monitor used only for the timed wait in writeToBTEnv; no code in this class notifies
	 * it, so each wait runs its full timeout.
	 */
	private Object mbrLock;
    
	private IBTContentHandler mbrBTContentHandler;
    /**
     * Resolved on the first non-empty write and reused afterwards, including when the lookup gave
     * the empty fallback.
     */
    private String mbrInstanceId;

    /**
     * Constructor
     */
    public CommunicationHandler() {
        mbrInitReady = false;
        mbrLock = new Object();
        mbrInstanceId = null;
    }

     public void closeReader() throws Exception {
     }

     public void closeWriter() throws Exception {
     }

    /**
     * Creates a content handler for the alias, links it back to this handler, and registers it in
     * the Bluetooth MAC address registry under the same alias. A second call replaces
     * mbrBTContentHandler with a newly created handler.
     */
    public void registerCommunicationHandlerToBTEnv(String aliasIdParam) {
        HostControllerTransportLayer curTransporter = 
            HostControllerTransportLayer.getInstance();
        mbrBTContentHandler = 
            curTransporter.createBTContentHandler(aliasIdParam );
        mbrBTContentHandler.registerAliasIdAndCommunicationHandler(aliasIdParam, 
                                                                   this);
        curTransporter.getBluetoothMACAddressRegistry().
            registerContentHandler(aliasIdParam, mbrBTContentHandler);
    }

     public void initReader() throws Exception {
     }

     public void initWriter() throws Exception {
     }

     public int read(ByteBuffer buffer) throws Exception {
    	 return 0;
     }

    public void setInitReady(boolean valueParam) {
        mbrInitReady = valueParam;
    }

     public int write(ByteBuffer buffer) throws Exception {
        // Returns the number of bytes sent. With 12 bytes remaining, 12 bytes are copied out, the
        // position advances by 12 and 12 is returned; an empty buffer returns 0 and sends nothing.
        int retVal = buffer.remaining();
        if (retVal > 0) {
            if (mbrInstanceId == null) {
                mbrInstanceId = getInstanceIdByAliasId(getAliasId());
            }
            byte[] curByteArray = new byte[retVal];
            try {
                buffer.get(curByteArray);
                DeviceAdapterPeer.getInstance().sendMessageToDevice(
                                                             mbrInstanceId, 
                                                       getContentType(), 
                                                       curByteArray);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed send reports 0 even though the buffer position has already moved past
                // the copied bytes.
                retVal = 0;
            }
        }
        return retVal;
     }

    int writeToBTEnv(byte[] contentParam) {
        try {
            // Rechecks the flag every 500 ms until setInitReady(true). An interrupt or other
            // exception ends the wait, is printed, and the content is still passed on.
            while (!mbrInitReady) {
                synchronized (mbrLock) {
                    mbrLock.wait(500);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // The full length is reported regardless of what convertToStandard does with the bytes.
        int retVal = contentParam.length;
        mbrBTContentHandler.convertToStandard(contentParam);
        return retVal;
    }

    private String getInstanceIdByAliasId(String aliasIdParam) {
        AbsEnvironmentResources res = getEnvResourceByAliasId(aliasIdParam);
        // Falls back to an empty id when no environment resource is found for the alias.
        return res != null ? res.getInstanceId() : "";
    }

    private AbsEnvironmentResources getEnvResourceByAliasId(
    		String aliasIdParam) {
        AbsEnvironmentResources retVal = null;
        PipelineManagement curPM =
        	(PipelineManagement) NCFCoreResources.getPipelineManagement();
        try {
            // Any exception from the lookup is swallowed and leaves the result null.
            retVal = curPM.getEnvironmentResourceByAliasId(aliasIdParam);
        } catch (Exception e) {
            //return null
        }
        return retVal;
    }
}
