package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p;

import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.environment.p2p.beep.BeepEnvironment;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.IOException;

/**
 * P2PCommunicationServer provides the necessary 
 * implementations to enable the P2P 
 * framework to handle binary contents.
 * 
 *  
 *
 */
public class P2PCommunicationServer extends AbsCommunicationServer implements IP2PCommunicationListener {

	/**
	 * Constructor of the P2PCommunicationServer.
	 */
	public P2PCommunicationServer() {
        super();        
	}
    
    /**
     * Initialises P2PCommunicationServer.
     */
	public void init() {
        //currently nothing is to do here.. 
    }

    /**
     * Starts P2PCommunicationServer.
     */
	public void start() {
       // Registration runs on its own thread, so start() returns before the listener is
       // registered. Messages may only arrive once InitializationThread has finished.
       InitializationThread curInitThread = new InitializationThread(this);
	   Thread curThread = new Thread(curInitThread);
	   curThread.start(); 
    }

    /**
     * Closes the P2PCommunicationServer.
     */
	public void close() {
        try {
            IP2PCommunication curCommunication = BeepEnvironment.getInstance().getBeepAdapterPeer();
            // This unregisters under the current alias id and content type.
            curCommunication.unregisterP2PCommunicationListener(this.getAliasId(), this.getContentType(), this);
        } catch (IOException ex) {
            // The failure is only printed; close() still returns normally.
            ex.printStackTrace();
        }
     }

    /**
     * The P2PCommunicationServer is not a thread.
     */
	public void run() {
       //do not create a thread here...
    }

    /**
     * Creates a P2PCommunicationHandler and sets the message parameter of the created handler.
     *
     *@param contentParam byte[] 
     */
    public void messageReceivedFromP2PDevice(byte[] contentParam) {
        // null or empty content is ignored, and no pipeline is created for it.
        if (contentParam != null && contentParam.length > 0) {
            
            // getCommunicationHandler() must return a P2PCommunicationHandler, otherwise this cast
            // throws ClassCastException.
            P2PCommunicationHandler curHandler = (P2PCommunicationHandler) getCommunicationHandler();
            // The message is set before the pipeline is created, so the handler's first read
            // returns it.
            curHandler.setMessage(contentParam);
            
            createPipeline(this.getAliasId(), this.getAliasRegistryId(), getContentType(), getContentVersion(), curHandler);
        }
    }
}
