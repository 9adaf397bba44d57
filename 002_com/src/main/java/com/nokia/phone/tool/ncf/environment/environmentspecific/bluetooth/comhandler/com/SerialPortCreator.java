package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com;

/**
 * Singleton holder; the instance is created when the class is loaded.
 */
public class SerialPortCreator {

	private static SerialPortCreator INSTANCE = new SerialPortCreator();

	/**
	 * Private, so no instance can be made outside this class.
	 */
	private SerialPortCreator() {
	}

	public static SerialPortCreator getInstance() {
		return INSTANCE;
	}
}
