/*
 * Collects the string constants shared by the ethernet package. The parser stores one of three
 * type tags in each decoded message. The other values are the resource bundle base name and the
 * keys looked up in that bundle for the plugin name, dialog titles and texts, and validation
 * messages. Every member is protected static, so classes in this package can read them without an
 * instance.
 */
package com.nokia.epdt.plugins.s60.ethernet;

public class EthernetConstants {

	/**
	 * Tag for a reply that matches the full settings layout.
	 */
	protected static final String VALUE_TYPE_ETHERNET_MESSAGE = "VALUE";
	
	/**
	 * Tag for a reply whose body parses as "OK".
	 */
	protected static final String OK_TYPE_ETHERNET_MESSAGE = "OK";
		
	/**
	 * Tag for a reply of "ERROR" followed by its text.
	 */
	protected static final String ERROR_TYPE_ETHERNET_MESSAGE = "ERROR";
	
	/**
	 * Base name of the resource bundle, and the constants below are keys into that bundle, not
	 * display text.
	 */
	protected static final String ETHERNET_PLUGIN_RESOURCE_BUNDLE_BASE_NAME = 
		"com.nokia.epdt.plugins.s60.ethernet.ethernet";	
	
	protected static final String PLUGIN_UID = "plugin.uid";
	
	protected static final String PLUGIN_NAME = "plugin.name";

	protected static final String ERROR_DIALOG_TITLE = "error.dialog.title";

	protected static final String INFORMATION_DIALOG_TITLE = "information.dialog.title";
	
	protected static final String INFORMATION_DIALOG_MESSAGE = "information.dialog.message";
		
	protected static final String IP_ADDRESS_ERROR_DIALOG_MESSAGE_0 = "ip.address.error.dialog.message.0";
	
	protected static final String IP_ADDRESS_ERROR_DIALOG_MESSAGE_1 = "ip.address.error.dialog.message.1";

	/**
	 * Validation message keys, one for each settings field that is checked.
	 */
	protected static final String VALIDATION_MESSAGE_IP_ADDRESS = "validation.message.ip.address";
	
	protected static final String VALIDATION_MESSAGE_SUBNET_MASK = "validation.message.subnet.mask";
	
	protected static final String VALIDATION_MESSAGE_DEFAULT_GATEWAY = "validation.message.default.gateway";
	
	protected static final String VALIDATION_MESSAGE_PREFERRED = "validation.message.preferred";
	
	protected static final String VALIDATION_MESSAGE_ALTERNATE = "validation.message.alternate";
		
	protected static final String VALIDATION_MESSAGE_PROXY_SERVER_PORT = "validation.message.proxy.server.port"; 
	
	/**
	 * Key for the text used when a text position is out of range.
	 */
	protected static final String VALIDATION_BAD_LOCATION_EXCEPTION = "validation.bad.location.exception";
		
	// Private constructor so as cannot be initialized.
	private EthernetConstants() {	
		// nothing to do
	}
}
