package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

/*
 * Responsibility is to write data to host.
 */
public class BTComServer extends AbsCommunicationServer {

    /**
     * Communication handler instance. 
     * This specialized instance is needed for obtaining locking object and outgoing data from server 
     * to handler.
     */
    private BTComHandler mbrBTCommunicationHandler;
    
    /*
     * Initializes the server and registers it with the host controller transport layer.
     */
    public void init()
    {
        // Get communication handler
        mbrBTCommunicationHandler = (BTComHandler) super.getCommunicationHandler();
        
        // Get host controller transport layer and set this server as the one that handles it.
        HostControllerTransportLayer theATTLSingleton = HostControllerTransportLayer.getInstance();
        // Registered only after the handler is stored, because writeToHost locks on that handler
        // and would fail if the transport called it before init.
        theATTLSingleton.setBluetoothCommunicationServer(this);
    }    

    /**
     * Does nothing.
     */
    public void start()
    {
    }
    
    /**
     * Does nothing.
     */
    public void close()
    {
    }
    
    /**
     * Does nothing.
     */
    public void run()
    {
    }
    
    /**
     * Write data to host. 
     * HCI data is first created and then corresponding pipeline is created.
     * @param aMacAddress host BD address as string
     * @param aData byte array of HCI packet
     */
    public void writeToHost(String aMacAddress, byte[] aData)
    {
        // This is the handler's lock, which read also takes, so adding a packet never overlaps
        // with one being removed.
        synchronized (mbrBTCommunicationHandler.getLockObject())
        {
            // The sleep happens while the lock is held, so any read waits for it too.
            ByteHelper.doDesperateSleep();
            
            // A null packet is logged with a byte count of 0 instead of failing.
            writeLog("writeToHost(), target = " + aMacAddress + ", data = " + ByteHelper.getByteArrayAsHexString(aData) + ", byte count = " + (aData != null ? aData.length : 0));
            
            // Null or empty packets are not queued, but the pipeline below is still created for
            // them.
            if (aData != null && 
                aData.length > 0 )
            {            
                // prepare HCI data so that it will be pushed to host
                mbrBTCommunicationHandler.addOutgoingHCIPacket(aMacAddress, aData);
            }
        }

        // This runs after the lock is released and on every call, with the handler that holds the
        // queued packet.
        super.createPipeline(super.getAliasId(), 
                             super.getAliasRegistryId(), 
                             super.getContentType(), 
                             super.getContentVersion(),
                             mbrBTCommunicationHandler);
    }
    
    /**
     * Write log with shared log util method
     * @param theMessage
     */
    private void writeLog(String theMessage)
    {
        Debug.writeLog(this, theMessage);    
    }
}
