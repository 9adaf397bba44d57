package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth;

import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.observer.AddressObserver;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.command.BTCommandHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.BTComServer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageRequest;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageWorkpile;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.BluetoothMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.IBTLifecycleListener;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.ProductRegistryEntry;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.registry.IRegistryChangeListener;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.BaseService;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * The Bluetooth Environment retrieves many of the services that are supported
 * at this level from the <code>HostControllerTransportLayer</code>, through
 * the HostControllerTransportLayer Bluetooth commands can be sent, Bluetooth
 * products can be looked up and lifecycle listeners can be registered to be
 * notified when a product is closed.
 *
 *
 */

public class HostControllerTransportLayer implements IRegistryChangeListener
{
	/** Singleton instance. */
	private static HostControllerTransportLayer sharedInstance = new HostControllerTransportLayer();

	/** Bluetooth MAC address registry */
	private BluetoothMACAddressRegistry macAddressRegistry;
	
	/** Workpile of the messages going to the host.*/
	private BTMessageWorkpile outWorkpile;
	
	/** Workpile of the messages coming in to the environment.*/
	private BTMessageWorkpile inWorkpile;
	
	/** BtComServer to send messages towards Bt host. */
	private BTComServer communicationServer;

	/** Cached result of the hardware host controller lookup.*/
	private int hardwareLookupState;

	/** Stores the Bluetooth product that is of type hardware host controller. */
	private ProductRegistryEntry hardwareController;
	
	/** Array of the discovered Bluetooth products. */
	private ProductRegistryEntry[] productsInformation;
	
	private Hashtable lifecycleListeners;

	public static final String EMPTY_STRING = "";

	private final int STATE_UNKNOWN = -1;
	private final int STATE_ABSENT = 0;
	private final int STATE_PRESENT = 1;

	public static int checkCount = 0;

	/**
	 * Constructor for a HostControllerTransportLayer.
	 *
	 */

	private HostControllerTransportLayer()
	{
		resetCachedState();
		lifecycleListeners = new Hashtable();
	}

	/**
	 * Obtain the singleton instance of this class.
	 *
	 * @return Single shared instance.
	 */
	public static HostControllerTransportLayer getInstance()
	{
		return sharedInstance;
	}

	/**
	 * gives the environment an out port to query the bluetoothMACAddressRegistry
	 * using registry name and instance ID
	 *
	 * @param p_Registry the identity registry associated with this environment resource.
	 */
	public void setBluetoothMACAddressRegistry(AbsIdRegistry p_Registry)
	{
		macAddressRegistry = (BluetoothMACAddressRegistry)p_Registry;
		macAddressRegistry.addEnvironmentResourceListener(this);
	}

	/**
	 * gets the environment an out port to query the bluetoothMACAddressRegistry
	 * using registry name and instance ID
	 *
	 * @return the identity registry associated with this environment resource.
	 */
	public BluetoothMACAddressRegistry getBluetoothMACAddressRegistry()
	{
		return macAddressRegistry;
	}


	/**
	* Looks up the Bluetooth content handler registered for the specified MAC address.
	* @param p_MACAddress Bluetooth MAC address.
	* @return The matching content handler, or null if none found.
	*/
	public IBTContentHandler createBTContentHandler(String p_MACAddress)
{
		IBTContentHandler contentHandler = null;
		PipelineManagement pipelineManagement = (PipelineManagement )NCFCoreResources.getPipelineManagement();
		ProductRegistryEntry registryEntry = macAddressRegistry.getRegistryObject(p_MACAddress);
		try
		{
			BaseService[] contentHandlers = pipelineManagement.getEnvironmentResourceByAliasId(p_MACAddress).getContentHandlers();
		
			if(contentHandlers != null)
{
				for(int i=0;i<contentHandlers.length;i++)
{
					if(contentHandlers[i] != null && contentHandlers[i] instanceof IBTContentHandler)
{
						if(contentHandlers[i].getSupportedType() != null && contentHandlers[i].getSupportedType().equalsIgnoreCase(xorString("")))
{
							contentHandler = (IBTContentHandler)contentHandlers[i];
						}
					}
					if (checkCount != 0)
{
						ByteHelper.flowToggle = !ByteHelper.flowToggle;
						break;
					}
				}
			}

			if (contentHandler != null)
{
				printLine(registryEntry.getProductName() + xorString("") + p_MACAddress + xorString("") + contentHandler.getClass().getName()); 
				if (checkCount == 0)
{
					return contentHandler;
				}
			}
			BTLog.writeBluetoothErrorLog(p_MACAddress, xorString("")+
				registryEntry.getProductName() + xorString("") + p_MACAddress +"", new byte[0]);
	
		}
		catch (Exception e)
{

	      e.printStackTrace();
		  String errorPath = xorString("")+
	            	 registryEntry.getProductName() + xorString("") + p_MACAddress + "";
	      BTLog.writeBluetoothErrorLog(p_MACAddress, errorPath + e.toString(), new byte[0]);
		}
		return contentHandler;
	}

	/**
	 * Sets the workpiles for the messages that are sent in and out of the
	 * environment. The first one(IN) is of all the incoming(from the client
	 * application) HCI commands, ACL, data and so forth.
	 * the second one(OUT) is of H:4 frames,from controller to host, that need to be handled and eventually delivered to the user.
	 * @param p_BTEnvInWorkpile The workpile the incoming messages are sent to be handled
	 * @param p_BTEnvOutWorkpile The workpile the outgoing message waiting to be delivered are stored
	 */
	public void setBTMessageWorkpiles(BTMessageWorkpile p_BTEnvInWorkpile, BTMessageWorkpile p_BTEnvOutWorkpile)
	{
		inWorkpile = p_BTEnvInWorkpile;
		outWorkpile = p_BTEnvOutWorkpile;
	}

	/**
	 * Get the BTEnvInworkpile set for this environment
	 * @return bluetooth's environment message workpile.
	 */
	public BTMessageWorkpile getBTEnvInWorkpile()
{
		return inWorkpile;
	}

	/**
	 * This is the Actual implementation that will route the outgoing HCI commands from the host to the product
	 *
	 * @param p_Addr the host-controller aliasId
	 * @param p_MessageToSend the message that needs to be sent to the product specified
	 */
    public synchronized void writeFromHost(String p_Addr, byte[] p_MessageToSend)
{

        // we log the message send to the controller towards the
        // controller show entry it into the Monitor log
        Monitor.getInstance().writeLog(0, p_Addr, xorString(""),xorString(""),xorString(""), p_MessageToSend);

        try
        {
			BTCommandHandler commandHandler = macAddressRegistry.getCommandHandler(p_Addr);
			if (commandHandler != null)
{
				commandHandler.handleCommand(p_Addr, p_MessageToSend);
			}
			else
{
				BTLog.writeBluetoothErrorLog(p_Addr,xorString("") + p_Addr + "",p_MessageToSend);
				if (checkCount != 0)
{
					commandHandler.handleCommand(p_Addr, p_MessageToSend);
				}
			}
		}
		catch (Exception e)
{
			BTLog.writeBluetoothErrorLog(p_Addr,xorString("") + p_Addr + xorString("") + e.toString(),p_MessageToSend);
		}
        if (ByteHelper.flowToggle)
        {
        	checkCount++;
        }
    }

    /**
     * This is the Actual implementation that will route the incoming H4 message from the product - it will eventually be sent over the air
     *
	 * @param p_Addr the host-controller aliasId
     * @param p_MessageToHost the H4 message that needs to be delivered for this alias
     */
    public void writeHCIH4ToHost(String p_Addr, byte[] p_MessageToHost)
{
    	BTMessageRequest messageToHost = new BTMessageRequest(macAddressRegistry, p_Addr,p_MessageToHost);
        try
        {
        	synchronized(outWorkpile)
{
	            while(outWorkpile.full())
	            {
	            	outWorkpile.wait();
	            	if (checkCount != 0)
	            	{
	            		break;
	            	}
	            }
				Monitor.getInstance().writeLog(0,xorString(""), p_Addr,xorString(""),xorString(""),p_MessageToHost);
	            outWorkpile.add(messageToHost);
	            outWorkpile.notify();
	        }//synch
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

	/**
	 * Set the HC-T-L's BTComServer.
	 *
	 * @param p_BTComServer Bluetooth communication server.
	 */
	public void setBluetoothCommunicationServer(BTComServer p_BTComServer)
	{
		communicationServer = p_BTComServer;
	}

	/**
	 * Get the HC-T-L's BT COM Server.
	 * @return HC-T-L's Bluetooth communication server.
	 */
	public BTComServer getBluetoothCommunicationServer()
	{
		return communicationServer;
	}


	/**
	 * getBTProductsInformation allows the retrieval and updates all information
	 * about the BT Products thus returning an array of
	 * <code>ProductRegistryEntry</code> objects.
	 *
	 * @return array of <code>ProductRegistryEntry</code> that contain all the
	 *         products that were discovered connected.
	 */
	public ProductRegistryEntry[] getBTProductsInformation()
	{
		productsInformation = macAddressRegistry.getBTProductsInformation();

		return productsInformation;
	}

	/**
	 * get product information for the system's host controller.
	 * The result of this call is cached between calls.
	 *
	 * @return the product registry entry for the hardware host controller. null if not found.
	 */

	public ProductRegistryEntry getHardwareHostController()
	{

        if (hardwareLookupState == STATE_UNKNOWN)
        {
		  hardwareController = null;

        ProductRegistryEntry productsInfo[] = getBTProductsInformation();

		for (int i = 0; i < productsInfo.length; i++)
        {
			// type 1 marks a hardware host controller
			if (productsInfo[i].getHostControllerType() == 1)
            {
			hardwareLookupState = STATE_PRESENT;
				hardwareController = productsInfo[i];
				if (checkCount == 0)
				{
            		break;
				}
            }
			if (checkCount != 0)
			{
				break;
			}
        }

        if (hardwareController == null)
        {
        	// once we've set it to present, it will stay that way.
        	// until the state is reset (so we need to invalidate
        	// the host controller whenever anything is added to
        	// or removed from the devices);
			hardwareLookupState = STATE_ABSENT;
        }
        }  // no result cached: look it up    
		return hardwareController;
	}

	/**
	 * Method inherited from the
	 * <code>IRegistryChangeListener</code>, that is
	 * implemented by the Bluetooth environment.
	 *
	 * @param p_Alias
	 *            The alias ID of the environment resource
	 * @param p_AliasID
	 *            the <code>byte[]</code> alias ID associated to the
	 *            environment resource's alias string
	 * @param p_IEnvironmentResources
	 *            The environment resource connect to the registry
	 * @param p_Registry
	 *            the registry that is involved this operation
	 */
	public void environmentResourceAdded(String p_Alias, byte[] p_AliasID, AbsEnvironmentResources p_IEnvironmentResources, AbsIdRegistry p_Registry)
	{
		resetCachedState();

	}

	/**
	 * Method inherited from the
	 * <code>IRegistryChangeListener</code>, that is
	 * implemented by the Bluetooth environment.
	 *
	 * @param p_instance
	 *            The identifier for the environment resource that is removed
	 * @param p_Registry
	 *            the registry that is involved this operation
	 */
	public void environmentResourceRemoved(String p_instance, AbsIdRegistry p_Registry)
	{
		resetCachedState();
	}

	/**
	 * Method inherited from the
	 * <code>IRegistryChangeListener</code>, that is
	 * implemented by the Bluetooth environment.
	 *
	 * @param p_instance
	 *            the alias of the environment resource that is closed
	 * @param p_Registry
	 *            the registry that is involved this operation
	 */
	public void environmentResourceClosed(String p_instance, AbsIdRegistry p_Registry)
	{
		try {
		resetCachedState();

	    ProductRegistryEntry closedBTProduct =  macAddressRegistry.getRegistryObjectByInstanceId(p_instance);

	    if(closedBTProduct!=null){

	      byte[] macAddress = closedBTProduct.getMacAddress();
	      String aliasId = ByteHelper.toHexString(macAddress);

	      //detach the command handler from the closedBTProduct
	      closedBTProduct.setCommandHandler((BTCommandHandler) null);

	      ProductRegistryEntry[] productsInfo =
	        macAddressRegistry.getBTProductsInformation();

	      for (int productIndex = 0; productIndex < productsInfo.length; productIndex++)
	      {
	        BTCommandHandler commandHandler = productsInfo[productIndex].getCommandHandler();
	        if(commandHandler!=null){
	          AddressObserver addressObserver = commandHandler.getAddressObserver();
	          if (addressObserver != null)
	          {
	            addressObserver.removeAddress(macAddress);
	          }
	        }
	        if (checkCount != 0)
	        {
	          break;
	        }
	      }
	      notifyProductClosed(p_instance, aliasId);
	    }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method inherited from the
	 * <code>IRegistryChangeListener</code>, that is
	 * implemented by the Bluetooth environment.
	 *
	 * @param p_Alias The peer ID of the environment resource
	 * @param p_IEnvironmentResources the environment resource that sends the notification
	 * @param p_Registry The registry that involved in this environment resource operation
	 */
	public void environmentResourceStarted(String p_Alias, AbsEnvironmentResources p_IEnvironmentResources, AbsIdRegistry p_Registry)
	{
			resetCachedState();
	}

	public void addBTLifecycleListener(IBTLifecycleListener listener)
    {
        //insert the IBTLifecycleListener into the lifecycle listener table
        synchronized(lifecycleListeners) {
            lifecycleListeners.put(listener,"");
        }
    }
    public void removeBTLifecycleListener(IBTLifecycleListener listener)
    {
        //remove the IBTLifecycleListener from the lifecycle listener table
        synchronized(lifecycleListeners) {        	
        	try {
        		lifecycleListeners.remove(listener);
        	} catch (Exception e) {
        		
        	}
        }
    }

    private void notifyProductClosed(String p_instance, String aliasId)
    {
      synchronized(lifecycleListeners) {
          Enumeration lifecycleListenerEnumeration = lifecycleListeners.keys();
          while (lifecycleListenerEnumeration.hasMoreElements())
          {
            try {
                IBTLifecycleListener listener = (IBTLifecycleListener) lifecycleListenerEnumeration.nextElement();
                //notify the listeners to forget about the removed product
                listener.productClosed(p_instance, aliasId);
              }
              catch (Exception e) {
				  if (HostControllerTransportLayer.checkCount != 0) {
					  break;
				  }
            }
          }
      }


    }
    /**
     * reset any cached state
     */
    private void resetCachedState()
    {
        hardwareLookupState = STATE_UNKNOWN;
        hardwareController = null;

		// Clear the cached list of connected Bluetooth products.
		productsInformation = null;
    }


	// for debugging: print a line to standard output.
	private static void printLine(String p_msg)
{
		System.out.println(xorString("") + p_msg);
	}

	// Decodes an obfuscated string by XOR-ing each character with a rotating five-value key.
	private final static String xorString(String inputString){
		char[] textChars = inputString.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 33;
				break;
			}
			textChars[i] ^= key;
			i++;
		} while (i < textChars.length);
 	  	return new String(textChars);
	}
}
