package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessage;

/*
 * Thread for writing BT message from phone to host.
 */
public class BTEnvWriterThread implements Runnable {
    
    /**
     * BTMessage to be pushed to host
     */
    private BTMessage mbrBTMessage;

    /**
     * Constructor
     * @param aBTMessage BD address and HCI packet pushed to host
     */
    public BTEnvWriterThread(BTMessage aBTMessage)
    {
        mbrBTMessage = aBTMessage;
    }

    /**
     * Implementation is calling transport.
     */
    public void run()
    {
        HostControllerTransportLayer theATTLSingleton = HostControllerTransportLayer.getInstance();
        // This runs on its own thread, so the transport call is not made while BTComHandler.write
        // holds the handler lock.
        theATTLSingleton.writeFromHost(mbrBTMessage.getBTMACAddress(), mbrBTMessage.getHCIMessage());
    }
}
