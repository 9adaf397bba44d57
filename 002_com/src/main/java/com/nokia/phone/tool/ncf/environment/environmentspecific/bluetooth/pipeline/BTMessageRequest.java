/*
 * Wraps a BTMessage as a unit of work taken from a BTMessageWorkpile and delivered either to a
 * device's content handler or to the host transport layer. Each constructor sets only one of the
 * two destinations. A request built with the registry suits deliverToTarget, and one built with
 * the transport layer suits deliverToHost. Delivery failures are logged with the MAC address and
 * printed, not rethrown.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.BluetoothMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.util.Debug;

public class BTMessageRequest extends BTMessage {
	
	private BluetoothMACAddressRegistry registry;
	private HostControllerTransportLayer transportLayer;
	
	public BTMessageRequest(BluetoothMACAddressRegistry btMACRegistry, String aMACAddress, byte[] someMessages) {
		this.registry = btMACRegistry;
		this.btMACAddress = aMACAddress;
		this.hciMessage = someMessages;
	}

	/**
	 * The type stays TYPE_ZERO from the implicit BTMessage() call, and the registry is left null.
	 */
	public BTMessageRequest(HostControllerTransportLayer transportLayer, String aMACAddress, byte[] someMessages) {
		this.transportLayer = transportLayer;
		this.btMACAddress = aMACAddress;
		this.hciMessage = someMessages;
	}
	
	//-------------------------------------------------------------------------
	
	/**
	 * Get the BT MAC Address content handler from the BluetoothMACAddressRegistry
	 * and send it of to the BT Environment.
	 */
	public void deliverToTarget() {
		try {
			//Only one delivery to a content handler at a time
			synchronized (BTMessageRequest.contentHandlerLock) {
				registry.getContentHandler(btMACAddress).convertToTarget(hciMessage);
			} //synchronized				
		} catch (Exception e) {
			writeLog(unscramble("") + btMACAddress); 
			e.printStackTrace();
		}
	} //deliverToTarget();
	
	//-------------------------------------------------------------------------

	public void deliverToHost() {
		//Only one write to the host at a time
		try {
			// hostWriteLock is separate from contentHandlerLock, so a host write can proceed while
			// a target conversion is in progress.
			synchronized (BTMessageRequest.hostWriteLock) {
				this.transportLayer.writeFromHost(btMACAddress, hciMessage);
			}
		} catch (Exception e) {
			writeLog(unscramble("") + btMACAddress);
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------------------------------------
	
	private void writeLog(String aMessage) {
		Debug.writeLog(this, aMessage);
	} //writeLog(String);
	
	//-------------------------------------------------------------------------
	
	/**
	 * Decodes a scrambled string by XOR-ing each character with a key repeating every five characters.
	 */
	private static String unscramble(String text) {
		// Each character at index i is XORed with one of five keys picked by i % 5. Every pass of
		// the inner loop changes one character and sets done, and the outer loop returns once
		// index reaches length.
		char[] chars = text.toCharArray();
		int length = chars.length;
		int index = 0;
		int done;
		if (length <= 1) {
			done = 0;
		} else {
			done = 1;
		}
		while (true) {
			if (done != 0) {
				if (index >= length) {
					return new String(chars);
				}
				done = 0;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char current = target[position];
				int key;
				switch (index % 5) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 121;
						break;
					case 2:
						key = 33;
						break;
					case 3:
						key = 60;
						break;
					default:
						key = 91;
						break;
				}
				target[position] = (char) (current ^ key);
				index++;
				if (length != 0) {
					done = 1;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}
	
	//-------------------------------------------------------------------------
	
	private static Object contentHandlerLock = new Object();
	
	private static Object hostWriteLock = new Object();
	
	public static int count;

}
