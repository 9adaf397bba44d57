package com.nokia.epdt.plugins.s60.ethernet;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lists the host's network adapters that the emulator can use.
 */
public class Netcards {

	private Netcards() {
	}

	/**
	 * Returns an {@link AdapterModel} for each network adapter of the host that is up and is not
	 * the loopback: its name, its hardware address, no gateway and no speed, which the host does
	 * not tell.
	 */
	public static Vector getAdapters() {
		Vector adapters = new Vector();
		try {
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
				NetworkInterface card = (NetworkInterface) e.nextElement();
				if (card.isUp() && !card.isLoopback()) {
					adapters.add(new AdapterModel(card.getDisplayName(), hex(card.getHardwareAddress()), "", -1));
				}
			}
		} catch (SocketException ex) {
			// no adapters to offer
		}
		return adapters;
	}

	private static String hex(byte[] address) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; address != null && i < address.length; i++) {
			buffer.append(i > 0 ? "-" : "").append(String.format("%02X", address[i]));
		}
		return buffer.toString();
	}
}
