/*
 * Registers itself with the device adapter singleton on start and unregisters on close; a flag
 * makes repeated start or close calls do nothing. Each non-empty message from the device is queued
 * on the communication handler. A pipeline is then created for it from the server's alias,
 * registry id, content type and version.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.bridge.server.IDeviceCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

public class CommunicationServer extends AbsCommunicationServer implements IDeviceCommunicationServer {

	private boolean registered;
	
	public CommunicationServer() {

	}

	public void init() {
	}

	public void start() {
	    if (!registered) {
            DeviceAdapterPeer.getInstance().registerServer(this);
            registered = true;
        }
	}

	public void close() {
	    if (registered) {
            DeviceAdapterPeer.getInstance().unregisterServer(this);
            registered = false;
        }
	}

	public void run() {
	}

    /**
     * Null or empty content is dropped, and no pipeline is created for it.
     */
    public void messageFromDevice(byte[] content_p) {
        if (content_p != null && content_p.length > 0) {
        	CommunicationHandler handler = (CommunicationHandler) this.getCommunicationHandler();
        	handler.addMessage(content_p);
            createPipeline(this.getAliasId(), getAliasRegistryId(), this.getContentType(),this.getContentVersion(), handler);  
        }
    }

	public String getCommunicationType() {
		return this.getContentType();
	}

}
