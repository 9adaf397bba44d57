package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com;

/**
 * Singleton holder; the instance is never assigned, so getInstance returns null.
 */
public class SerialPortCreator {

	private static SerialPortCreator INSTANCE;

	/**
	 * Private, so no instance can be made outside this class.
	 */
	private SerialPortCreator() {
	}

	public static SerialPortCreator getInstance() {
		return INSTANCE;
	}
}
