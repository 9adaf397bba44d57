package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth;

import com.nokia.phone.tool.ncf.environment.AbsEnvironmentLifeCycle;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTEnvMessageReceiverThread;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTEnvMessageSenderThread;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageWorkpile;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.BluetoothMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;

/**
 *
 * The <code>BluetoothEnvironment</code> is responsible for init and destroying
 * the environment. It sets up the environment's sender and receiver threads and
 * hands the message workpiles to the <code>HostControllerTransportLayer</code>.
 * It also passes the identity registry of the environment on to the transport
 * layer.
 *
 */
public class BluetoothEnvironment extends AbsEnvironmentLifeCycle {
	
	/** The message workpiles. */
	private BTMessageWorkpile mbrBTEnvInWorkpile, mbrBTEnvOutWorkpile;
	
	/** The environment's message sender thread. */
	private BTEnvMessageSenderThread[] mbrMessageSender;
	
	/** The environment's message receiver thread. */
	private BTEnvMessageReceiverThread[] mbrMessageReceiver;
	
	/** The Bluetooth transport layer. */
	private HostControllerTransportLayer mbrHContTranportLayer;
	
	/** The environment routing rule managers. */
	private AbsRuleManager[] mbrRoutingRuleManagerArray;
	
	/** The Identification registry that is associated with this environment. */
	private AbsIdRegistry mbrIdRegistry;
	
	/**
	 * The environment resources that are associated with this environment.
	 */
	@SuppressWarnings("unused")
	private AbsEnvironmentResources mbrEnvResource;

	/**
	 * Default constructor for BluetoothEnvironment.
	 */
	public BluetoothEnvironment() {
	}

	/**
	 * Implementation of <code>AbsEnvironmentLifecycle</code>,
	 * 'init()' method. Creates the in and out workpiles, starts the sender and
	 * receiver threads and passes the workpiles to the transport layer.
	 */
	public void init() {			
		
		//The Bluetooth messages that need to be sent out over the air
		mbrBTEnvOutWorkpile = new BTMessageWorkpile();
		mbrMessageSender = new BTEnvMessageSenderThread[1];
	    for(int i = 0 ; i < mbrMessageSender.length ; i++)
	    {
	    	mbrMessageSender[i] = new BTEnvMessageSenderThread(mbrBTEnvOutWorkpile); 
			Thread senderThread = new Thread(mbrMessageSender[i]);
			senderThread.start();
	    }

	    //The Bluetooth messages that are sent from the client - ACL,SCO, HCI CMD etc
		mbrBTEnvInWorkpile = new BTMessageWorkpile();

	    mbrMessageReceiver = new BTEnvMessageReceiverThread[1];
	    for(int i = 0 ; i < mbrMessageReceiver.length ; i++)
	    {
	    	mbrMessageReceiver[i] = new BTEnvMessageReceiverThread(mbrBTEnvInWorkpile);
			Thread receiverThread = new Thread(mbrMessageReceiver[i]);	
			receiverThread.start();
	    }

		mbrHContTranportLayer = HostControllerTransportLayer.getInstance();
		mbrHContTranportLayer.setBTMessageWorkpiles(mbrBTEnvInWorkpile,mbrBTEnvOutWorkpile);
	}
	
	/**
	 * Implementation of <code>AbsEnvironmentLifecycle</code>, '
	 * destroy()' method which is to be called by the NCF when the Environment
	 * needs to be destroyed. Stops the sender threads, clears the outgoing
	 * workpile and resets the MAC address registry.
	 */
	public void destroy() {

	    for(int i = 0 ; i < mbrMessageSender.length ; i++)
	    {
	         mbrMessageSender[i].stop();
	    }
		mbrBTEnvOutWorkpile.clear();

		/** Reset the MAC address registry. */
		BluetoothMACAddressRegistry bluetoothMACAddressRegistry = mbrHContTranportLayer.getBluetoothMACAddressRegistry();

		if(bluetoothMACAddressRegistry!=null)
	      bluetoothMACAddressRegistry.resetRegistry();
	}

	/**
	 * Get the instance of the environments rule managers.
	 *
	 * @return the rule managers which manage the group of routing rules that are
	 *         registered for this environment.
	 */
	public AbsRuleManager[] getRoutingRuleManagers() {
		return mbrRoutingRuleManagerArray;
	}

	/**
	 * Sets the rule managers that hold the rules associated with this
	 * environment.
	 *
	 * @param p_routingRuleManager
	 *            the rule managers that hold all the rules that are associated
	 *            with the environment.
	 */
	public void setRoutingRuleManagers(AbsRuleManager[] p_routingRuleManager) {
		mbrRoutingRuleManagerArray = p_routingRuleManager;
	}

	/**
	 * Gets the Identity registry of this environment.
	 *
	 * @return the Identity registry that is associated with the this
	 *         environments.
	 */
	public AbsIdRegistry getIdRegistry() {
		return mbrIdRegistry;
	}

	/**
	 * Sets the Identity registry of this environment and passes it on to the
	 * transport layer as its MAC address registry.
	 *
	 * @param p_IdRegistry
	 *            The Identity registry that is associated with this environment.
	 */
	public void setIdRegistry(AbsIdRegistry p_IdRegistry) {
		mbrIdRegistry = p_IdRegistry;
		mbrHContTranportLayer.setBluetoothMACAddressRegistry(mbrIdRegistry);
	}
		
	/**
	 * This is the connection between the BluetoothEnvironment class and the NCF.
	 * For every environment type (e.g. BT, FBUS etc) there is an environment
	 * resource instance. The only knowledge about the environment resources that
	 * is known to the environment is the env. resource's interface.
	 *
	 * @param p_IZ12 
	 *            the env. resources instance
	 */
	public void setEnvironmentResources(AbsEnvironmentResources p_IZ12) {
		this.mbrEnvResource = p_IZ12;
	}
}
