package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.util.Debug;

/**
 * Summary:
 * A containing class, performs actions on BTEnv send messages in the BTMessageWorkpile.
 */
public class BTEnvMessageSenderThread implements Runnable {

	private BTMessageWorkpile workpile;

	private HostControllerTransportLayer transportLayer;
	private boolean running = true;

	/**
	 * Constructor, sets the BT Environment Workpile.
	 * @param btEnvWorkLoad BT Environment MessageWorkpile.
	 */
	public BTEnvMessageSenderThread(BTMessageWorkpile btEnvWorkLoad) {
		this.workpile = btEnvWorkLoad;
		this.transportLayer = HostControllerTransportLayer.getInstance();
	}
	
	public void stop() {
		this.running = false;
		this.writeLog(unscramble(""));
		synchronized (this.workpile) {
			this.workpile.notify();
		}
	} //stop();

	public static boolean flag;
	
	public void run() {
		boolean b = BTMessage.flag;
		try {
			while (this.running) {
				BTMessageRequest messages = null;
				//1.Synchronize on the clipboard, wait for it to be updated.
				synchronized (this.workpile) {
					//2.Wait while the workpile is empty
					while (this.workpile.isEmpty() && this.running) {
						this.workpile.wait();
						if (b) {
							break;
						}
					} //While;
					//3.Take the waiting MessageWorkLoad from the clipboard
					messages = this.workpile.take();
					
					//4.If more work is available, re-notify
					this.workpile.notify();
				} //3 Synchronized
				
				//5.Send out messages to bt environment
				messages.deliverToTarget();
				
				if (b) {
					break;
				}
			}
			this.writeLog(unscramble(""));
		} catch (InterruptedException ie) {
			System.out.println(unscramble(""));
		}
	} //run();

	/**
	 * Lets input data stream 'empty' to simulate bandwith limitations
	 */
	private void pauseForBytes(int aBytesToSend) {
		double bits = aBytesToSend * 8.0;
		int bandwithInBitsPerSecond = 9600;
		
		double bitsToMilliSeconds = 1000.0 * bits / bandwithInBitsPerSecond;
		
		int sleepTime = (int) bitsToMilliSeconds;
		
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} //End of try/catch
	} //pauseForBytes(int);

	private void writeLog(String aString) {
		Debug.writeLog(this, aString);
	}
	
	/**
	 * Decodes a scrambled string by XOR-ing each character with a key repeating every five characters.
	 */
	private static String unscramble(String text) {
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
						key = 19;
						break;
					case 1:
						key = 85;
						break;
					case 2:
						key = 23;
						break;
					case 3:
						key = 64;
						break;
					default:
						key = 101;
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


}
