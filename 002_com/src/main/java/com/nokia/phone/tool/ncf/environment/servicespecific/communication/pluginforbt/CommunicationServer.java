/*
 * Registers with DeviceAdapterPeer as the server for one alias and relays device messages into the
 * Bluetooth environment through the CommunicationHandler supplied by the pipeline. init must run
 * before start, because start and messageFromDevice use the handler that init caches. start and
 * close are guarded by mbrRegistered, so repeated calls do nothing.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.bridge.server.IDeviceCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

public class CommunicationServer extends AbsCommunicationServer 
    implements IDeviceCommunicationServer {

    private boolean mbrRegistered;
    private CommunicationHandler mbrHandler;

    public void init() {
        this.mbrHandler = (CommunicationHandler) this.getCommunicationHandler();
        super.getProductHome();
    }

    /**
     * The peer is registered before the handler is wired to Bluetooth. Any device message
     * delivered in between waits in writeToBTEnv until setInitReady(true) is called here.
     */
    public void start() {
        if (!mbrRegistered) {
        	DeviceAdapterPeer.getInstance().registerServer(this); 
            mbrHandler.registerCommunicationHandlerToBTEnv(getAliasId());
            mbrHandler.setInitReady(true);
            mbrRegistered = true;
        }
    }

    public void close() {
        if (mbrRegistered) {
        	DeviceAdapterPeer.getInstance().unregisterServer(this);
            mbrRegistered = false;
        }
    }

    public void run() {
    }

    /**
     * @see com.nokia.phone.tool.ncf.bridge.server.IDeviceCommunicationServer#
     *                  messageFromDevice(byte[])
     */
    public void messageFromDevice(byte[] contentParam) {
        if (contentParam != null && contentParam.length > 0) {
            mbrHandler.writeToBTEnv(contentParam);
        }
    }

    /**
     * @see com.nokia.phone.tool.ncf.bridge.server.IDeviceCommunicationServer#
     *                  getCommunicationType()
     */
    public String getCommunicationType() {
        return getContentType();
    }

}
