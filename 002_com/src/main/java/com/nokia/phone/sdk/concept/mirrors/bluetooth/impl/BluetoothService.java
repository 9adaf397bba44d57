/*
 * Starts the Bluetooth host on a background thread. startService returns at once, while the thread
 * waits a second, initializes the HostController singleton and only then marks the service
 * running. stopService clears the flag and asks the host controller to stop. Any exception during
 * start is swallowed, which leaves isRunning false.
 */
package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.util.Protection;
import com.nokia.phone.sdk.concept.util.Service;

public class BluetoothService implements Service, Protection {
    
    /**
     * Set by the background start thread and cleared by stopService.
     */
    private boolean running;

	public void startService() {
		HCILog.info("Starting bluetooth service");
		
		Runnable r = new Runnable() {
			public void run() {
				try {
					// Init the HostController
					Thread.sleep(1000);
					HostController.getInstance().initHost();							
					// Set only after initHost returns normally, so isRunning stays false while the
					// host is still starting or if it failed.
					running = true;
					HCILog.info(decode(""));
				}catch(Exception ex) {
				}
			}

			// XOR-decodes an obfuscated string with a five-character key
			private String decode(String s) {
				char[] chars = s.toCharArray();
				int i = 0;
				do {
					int key;
					switch (i % 5) {
						case 0: key = 7; break;
						case 1: key = 12; break;
						case 2: key = 112; break;
						case 3: key = 102; break;
						default: key = 57; break;
					}
					chars[i] = (char) (chars[i] ^ key);
					i++;
				} while (i < chars.length);
				return new String(chars);
			}
		};
		Thread thread = new Thread(r);
		thread.start();
	}

	public void stopService() {
		running = false;
		HostController.getInstance().stop();
	}	

	public boolean isRunning() {
		return running;
	}
}
