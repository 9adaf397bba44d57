/*
 * Immutable value object for one decoded ethernet reply. It holds the raw body, its type tag, any
 * error text, and the adapter, promiscuous, IP, DNS and proxy settings. Both constructors are
 * private, so instances come from the two static create methods. The empty form has blank strings,
 * false flags and promiscuous set to true. Addresses are kept as dotted strings and the port as
 * text, in the form the parser builds them.
 */
package com.nokia.epdt.plugins.s60.ethernet;

public class EthernetMessage {

	/**
	 * Raw decoded reply text, kept even when no layout matched.
	 */
	private final String body;

	/**
	 * One of the VALUE, OK or ERROR tags from EthernetConstants, or empty when the body matched
	 * none of them.
	 */
	private final String type;

	/**
	 * Text after "ERROR " in an error reply, and empty for other types.
	 */
	private final String errorMessage;

	private final boolean adapters;

	private final boolean promiscuous;

	/**
	 * True when the IP digit in the reply was 0, so the flag is the inverse of the transmitted
	 * digit.
	 */
	private final boolean useIP;

	private final String ipAddress;

	private final String subnetMask;

	private final String defaultGateway;

	/**
	 * Inverted like useIP, so DNS 0 in the reply gives true.
	 */
	private final boolean useDNS;

	private final String preferred;

	private final String alternate;

	private final boolean useProxy;

	private final String proxyServerName;

	/**
	 * Kept as text, such as "8080", so an empty string can stand for no value.
	 */
	private final String proxyServerPort;

	private final String exceptions;

	private EthernetMessage() {
		body = "";

		this.type = "";

		this.errorMessage = "";

		this.adapters = false;

		// Promiscuous starts as true, unlike the other flags, which matches the parser's starting
		// value.
		this.promiscuous = true;

		this.useIP = false;
		
		this.ipAddress = "";

		this.subnetMask = "";

		this.defaultGateway = "";
		
		this.useDNS = false;

		this.preferred = "";
		
		this.alternate = ""; 
		
		this.useProxy = false;
		
		this.proxyServerName = "";		
		
		this.proxyServerPort = "";
		
		this.exceptions = "";
	}

	private EthernetMessage(final String body, final String type,
			final String errorMessage, final boolean adapters,
			final boolean promiscuous, final boolean useIP, 
			final String ipAddress, final String subnetMask, 
			final String defaultGateway, final boolean useDNS, 
			final String preferred, final String alternate, 
			final boolean useProxy, final String proxyServerName, 
			final String proxyServerPort, final String exceptions) {
		this.body = body;

		this.type = type;

		this.errorMessage = errorMessage;

		this.adapters = adapters;
	
		this.promiscuous = promiscuous;
	
		this.useIP = useIP;
		
		this.ipAddress = ipAddress;
		
		this.subnetMask = subnetMask;
		
		this.defaultGateway = defaultGateway;
		
		this.useDNS = useDNS;
		
		this.preferred = preferred;
		
		this.alternate = alternate;
		
		this.useProxy = useProxy;
		
		this.proxyServerName = proxyServerName;	
		
		this.proxyServerPort = proxyServerPort;
		
		this.exceptions = exceptions;
	}

	public static EthernetMessage create() {
		return new EthernetMessage();
	}

	/**
	 * Passes all sixteen values straight to the private constructor in the same order without
	 * checking any of them.
	 */
	public static EthernetMessage create(final String body, final String type,
			final String errorMessage, final boolean adapters, final boolean promiscuous,
			final boolean useIP, final String ipAddress, final String subnetMask, 
			final String defaultGateway, final boolean useDNS, final String preferred, 
			final String alternate, final boolean useProxy, final String proxyServerName, 
			final String proxyServerPort, final String exceptions) {
		return new EthernetMessage(body, type, errorMessage, adapters, promiscuous, 
				useIP, ipAddress, subnetMask, defaultGateway, useDNS, preferred, alternate,
				useProxy, proxyServerName, proxyServerPort, exceptions);
	}

	public String getBody() {
		return body;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getType() {
		return type;
	}

	public boolean isAdapters() {
		return adapters;
	}

	public String getAlternate() {
		return alternate;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public String getExceptions() {
		return exceptions;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getPreferred() {
		return preferred;
	}

	public boolean isPromiscuous() {
		return promiscuous;
	}

	public String getProxyServerName() {
		return proxyServerName;
	}

	public String getProxyServerPort() {
		return proxyServerPort;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public boolean isUseDNS() {
		return useDNS;
	}

	public boolean isUseIP() {
		return useIP;
	}

	public boolean isUseProxy() {
		return useProxy;
	}

	/**
	 * Shows only the body, so body "OK" prints <ethernet-message body="OK"/>. Quotes inside the
	 * body are written as they are.
	 */
	public String toString() {
		return new StringBuffer()
		.append("<ethernet-message body=\"")
		.append(body)
		.append("\"")
		.append("/>")
		.toString();
	}
}
