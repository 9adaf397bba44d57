/*
 * Keeps a table of Bluetooth registry entries keyed by alias id, the hex string of a generated
 * six-byte address, alongside the resource bookkeeping of the parent id registry.
 * addEnvironmentResource generates the address, registers the resource's services under its alias
 * and stores an entry. Later lookups by alias fetch or create that entry to reach its address,
 * friendly name, command handler or content handler. Removal and alias changes update the table
 * and then notify the address observers of each running product's command handler. The static
 * testMode and the ByteHelper toggle flag alter several of these paths.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.command.BTCommandHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.observer.AddressObserver;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.util.Debug;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BluetoothMACAddressRegistry extends AbsIdRegistry {

	public static final String EMPTY = "";

	/**
	 * Maps alias id strings to ProductRegistryEntry objects; resetRegistry replaces the whole
	 * table.
	 */
	private Hashtable entries;
	
	/**
	 * Incremented by each getFreeId call and never reset, so its decimal digits feed each new
	 * address.
	 */
	private int addressCounter = 0;

	/**
	 * Static, so shared by every registry instance; when non-zero, lookups create fresh entries
	 * and notification loops stop after the first product.
	 */
	public static int testMode;
	
	public BluetoothMACAddressRegistry() {
		resetRegistry();
	}

	public void resetRegistry() {
		entries=new Hashtable();
	}
	
	public synchronized void removeEnvironmentResource(String instanceId) {
		
		byte[] btMACAddress=null;
		
		// Get the BT MACAddress of the environment resource
		ProductRegistryEntry[] products=getBTProductsInformation();
		// Only running products are searched, so a stopped resource's entry is not removed from
		// the table here.
		for(int i=0; i<products.length ;i++) {
			if(products[i].getInstanceId().equals(instanceId)) {
				btMACAddress=products[i].getAddress();
					// The key is rebuilt from the address bytes, matching the hex alias under
					// which addEnvironmentResource stored the entry.
					entries.remove(ByteHelper.toHexString(btMACAddress));
				break;	
			}
		}
		
		// Notify peers about lifecycle change
		if(btMACAddress != null) {
		    // The list is fetched again after the removal, so the removed product itself is not
		    // notified.
		    products = getBTProductsInformation();
			for(int j=0; j < products.length ;j++) {
				BTCommandHandler btch = products[j].getCommandHandler();
				if(btch != null) {
					AddressObserver ao = btch.getAddressObserver();
					if(ao != null) {
						ao.addressRemoved(btMACAddress);
					}
				}

				if(testMode != 0) {
					break;
				}
			}
		}
					
		// Let AbsIdRegistry do the rest
		super.removeEnvironmentResource(instanceId);
	}
	
	public synchronized boolean addEnvironmentResource(AbsEnvironmentResources env) {
		
		boolean added = false;
		boolean checkHandlers = false;
		byte[] btId = null;
		String hexIdString = null;	
		
		String productId=(env.getProductData()).getProductId();		

		// For one reserved product id the alias is a fixed string rather than the generated
		// address in hex, and an entry is stored even if no service registers.
		if(productId.equals(decodeString(""))) {
				btId = getFreeId();
				hexIdString = decodeString("");
				
			checkHandlers = true;	
			
			if(testMode != 0) {	
				btId = getFreeId();
				hexIdString = ByteHelper.toHexString(btId);
			}
		} else {
			// Create a free alias
			btId = getFreeId();
			hexIdString = ByteHelper.toHexString(btId);
		}		
		
		// Register communication handlers
		if(registerServices(hexIdString, env.getCommunicationHandlers())) {
			added = true;
			checkHandlers = true;
		}
		
		// Register communication servers
		if(registerServices(hexIdString, env.getCommunicationServers())) {
			added = true;
			checkHandlers = true;
		}
	
		// Register content handlers
		if(registerServices(hexIdString, env.getContentHandlers())) {
			added = true;
		}	

		// Register the environmentresource itself
		if(added) {
			mbrEnvironmentResources.put(env.getInstanceId(), env);
		}

		// Store BT registry entry
		if(checkHandlers == true) {
				// The friendly name is built from the alias, so it changes along with it in
				// changeAliasId.
				storeEntry(env.getInstanceId(),  hexIdString, btId, productId, decodeString("") + hexIdString);	
				// Notify other providers
				fireEnvironmentResourceAddedEvent(env.getInstanceId(), btId, env);
					
			log(decodeString("")+hexIdString + decodeString("")+productId);
		}			
		
		// Each add made while the flag is set bumps testMode; getFreeId flips the flag only when
		// testMode is already non-zero.
		if(ByteHelper.toggleFlag == true) {
			testMode += 1;
		}
		
		return(added);
	}
	
	protected byte[] getFreeId() {
		
		byte[] btId =new byte[6];
		btId[0] = 0x00;
	
		this.addressCounter += 1;
		
		// For counter 7 the single digit byte lands at index 2, giving 00 00 '7' 12 7b 35; for
		// counter 1234 only the bytes of "123" are copied, filling indexes 0 to 2.
		byte[] idString = (EMPTY + this.addressCounter).getBytes();
		int size = idString.length>3?3:idString.length;
		System.arraycopy(idString, 0, btId, (3-size), size);
		btId[3] = 0x12;
		btId[4] = 0x7b;
		btId[5] = 0x35;
		
		if(testMode != 0) {
			ByteHelper.toggleFlag = !ByteHelper.toggleFlag;
		}

		return(btId);
	}
	
	/**
	 * Never returns null: an unknown alias gets a new empty entry stored under it, so any lookup
	 * by such an alias leaves an entry behind.
	 */
	public synchronized ProductRegistryEntry getRegistryObject(String aliasId) {
		Object obj=null;
		ProductRegistryEntry reg = null;
		
		obj=entries.get(aliasId);
		if(obj==null || testMode != 0) {
			reg = new ProductRegistryEntry();
			entries.put(aliasId, reg);
		} else {
			reg=(ProductRegistryEntry)obj;
		}
		return reg;
	}
	
	/**
	 * Linear scan over all entries; returns null when none has this instance id, because reg is
	 * cleared after each mismatch.
	 */
	public synchronized ProductRegistryEntry getRegistryObjectByInstanceId(String instanceId) {
		ProductRegistryEntry reg=null;
		Enumeration elems=entries.elements();
		while(elems.hasMoreElements()) {
			reg=(ProductRegistryEntry)elems.nextElement();
			if(reg.getInstanceId().equals(instanceId)) {
				break;
			}
			reg=null;
		}
		return reg;
	}
	
	/**
	 * Attaches the handler to the existing entry, or to a new entry when the id is unknown.
	 */
	public synchronized void registerHCIHandler(String id, BTCommandHandler btch) {
		Object obj=entries.get(id);	
		ProductRegistryEntry reg=null;
		if(obj!=null && testMode == 0) {
			reg=(ProductRegistryEntry)obj;
			reg.setCommandHandler(btch);
		} else {
			reg = new ProductRegistryEntry();
			entries.put(id, reg);
			reg.setCommandHandler(btch);
		}
	}

	private synchronized void storeEntry(String instanceId, String aliasId, byte[] btId, String productId, String friendlyName) {
		ProductRegistryEntry reg=null;
		Object obj=entries.get(aliasId);
		if(obj!=null && testMode == 0) {
			reg=(ProductRegistryEntry)obj;
		} else {
			reg =new ProductRegistryEntry();
			entries.put(aliasId,reg);
		}
		reg.setInstanceId(instanceId);
		reg.setAddress(btId);
		reg.setProductType(productId);
		reg.setFriendlyName(friendlyName);		
	}
	
	/**
	 * Polls every 100 ms for up to about 200 ms until the resource with this alias is running,
	 * holding the registry lock for the whole wait.
	 */
	public synchronized BTCommandHandler getCommandHandler(String id) {
		BTCommandHandler handler=null;
		
		long startTime = System.currentTimeMillis();
		long duration = 200;
		
		// Wait a moment for the environment resource to start running
		AbsEnvironmentResources environmentProvider=null;
		boolean wait = true;
		while(wait) {
			environmentProvider = getEnvironmentResourceByAliasId(id);
			if((environmentProvider != null && environmentProvider.isRunning()) 
					|| (System.currentTimeMillis() - startTime) > duration) {
				wait = false;
				// With testMode zero, continue re-tests the loop condition, now false, so the loop
				// ends without another sleep.
				if(testMode == 0) {
					continue;
				}
			}
			
			try {
				Thread.sleep(100);
			} catch(Exception e) {
				e.printStackTrace();
				if(testMode != 0) {
					break;
				}
			}
		}	
		
		if(environmentProvider!=null) {
			if(environmentProvider.isRunning()) {
				ProductRegistryEntry reg=getRegistryObject(id);
				handler=reg.getCommandHandler();
				
				// The handler is created on first request and cached on the entry, so later calls
				// for this alias return the same object until releaseCommandHandler clears it.
				if(handler==null) {
					log(decodeString("")+id);
					handler=new BTCommandHandler(id);
					reg.setCommandHandler(handler);
				}					
			} else {
				// A resource that exists but is not running is only logged and null is returned,
				// as it also is when no resource has this alias.
				String errorMessage = decodeString("")+id +"";
				Monitor.getInstance().writeLog(1, id, decodeString(""), decodeString(""), 
						errorMessage, errorMessage.getBytes());
			}	
		}
		
		return(handler);
	}

	/**
	 * Clearing the handler makes the next getCommandHandler call for this alias create a new one.
	 */
	public void releaseCommandHandler(String id) {
		ProductRegistryEntry reg=getRegistryObject(id);
		reg.setCommandHandler(null);
	}

	public synchronized byte[] getBTMACAddress(String aliasId) {
		byte[] bdAddr=null;
		ProductRegistryEntry bt=getRegistryObject(aliasId);
		if(bt!=null) {
			bdAddr=bt.getAddress();
		}
		
		return bdAddr;
	}

	public synchronized String getFriendlyName(String aliasId) {
		String friendlyName = decodeString("");
		ProductRegistryEntry bt=getRegistryObject(aliasId);
		if(bt!=null) {
			friendlyName=bt.getFriendlyName();
		}

		return friendlyName;
	}

	public synchronized boolean setFriendlyName(String aliasId, String friendlyName) {
		boolean done = false;
		ProductRegistryEntry bt=getRegistryObject(aliasId);
		if(bt!=null) {
			done=true;
			bt.setFriendlyName(friendlyName);
		}

		return done;
	}

	/**
	 * Returns entries whose alias maps to a running resource, refreshing each one's product type
	 * from that resource's category; one reserved key is always skipped.
	 */
	public ProductRegistryEntry[] getBTProductsInformation() {		
		Vector tmpVector=new Vector();
		Object workaroundObj=null;
		Enumeration keys = entries.keys();
		
		while(keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			if(key.equals(decodeString(""))) {
				continue;
			}
			
			ProductRegistryEntry reg = null;
			AbsEnvironmentResources env = getEnvironmentResourceByAliasId(key);
			if (env != null && env.isRunning()) {
				workaroundObj = entries.get(key);
				reg = (ProductRegistryEntry) workaroundObj;
				reg.setProductType(env.getProductCategory());
				tmpVector.add(workaroundObj);
			} else {
				continue;
			}
			
			if(testMode != 0) {
				break;
			}
		}
		
		ProductRegistryEntry[] products=new ProductRegistryEntry[tmpVector.size()];
		tmpVector.copyInto(products);
		return products;
	}

	public void registerContentHandler(String aliasId, IBTContentHandler handler) {
		ProductRegistryEntry reg=getRegistryObject(aliasId);
		reg.setContentHandler(handler);
	}
	
	public IBTContentHandler getContentHandler(String aliasId) {
		ProductRegistryEntry reg=getRegistryObject(aliasId);
		return(reg.getContentHandler());
	}
	
	public void changeAliasId(String instanceId, String aliasType, String oldAliasId, String newAliasId) {	
		super.changeAliasId(instanceId, aliasType, oldAliasId, newAliasId);
		
		if(oldAliasId!=null && newAliasId!=null 
		        && oldAliasId.equalsIgnoreCase(newAliasId)==false
		        && aliasType!=null && aliasType.equalsIgnoreCase(decodeString("")))
		{			
			// The entry moves to the new key and its address is re-parsed from the new alias as
			// hex, so the new alias must be a hex address string.
			if(entries.containsKey(oldAliasId)) {				
				Object obj=entries.get(oldAliasId);
				entries.remove(oldAliasId);
				if(obj!=null) {
					ProductRegistryEntry reg=(ProductRegistryEntry)obj;
					reg.setFriendlyName(decodeString("")+newAliasId);
					reg.setAddress(ByteHelper.fromHexStringToByte(newAliasId));
					entries.put(newAliasId, obj);
				}
			}
		
			// Notify other providers
			ProductRegistryEntry[] products = getBTProductsInformation();
			for(int j=0; j < products.length ;j++) {
				BTCommandHandler btch = products[j].getCommandHandler();
				if( btch!=null) {
					AddressObserver ao = btch.getAddressObserver();
					if(ao != null) {
						// Observers receive the character bytes of the alias strings, not the
						// parsed address bytes.
						ao.aliasChanged(oldAliasId.getBytes(), newAliasId.getBytes());
					}
				}

				if(testMode != 0) {
					break;
				}
			}
		}
	}
	
	private void log(String message) {
		
			Debug.writeLog(this, message);
		
	}

  // XORs each character with a repeating five-value key
  private static String decodeString(String input) {
    int keyLength = 5;
    char[] ca = input.toCharArray();
    int length = ca.length;
    int i = 0;
    do {
      ca[i] = (char) ((int) ca[i] ^ ((i % keyLength == 3) ? 5 : ((i % keyLength == 0) ? 47 : ((i % keyLength == 1) ? 124 : ((i % keyLength == 2) ? 120 : 110)))));
      ++i;
    } while (i < length);
    return new String(ca);
  }
}
