/*
 * Holds one service's name, version pair, length, value and two flags, and exposes them through
 * the Connection2 interface under other names: getPort returns majorVersion, getTimeout returns
 * minorVersion, getRetries returns length, getHostName returns value, isConnected returns trusted
 * and isOpen returns mandatory.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.gw.b.Connection2;

public class ServiceInfo implements Connection2 {
	String name;
	int majorVersion;
	int minorVersion;
	String value;
	boolean trusted;
	boolean mandatory;
	int length;

	ServiceInfo(String name, int majorVersion, int minorVersion, int length, String value, boolean trusted, boolean mandatory) {
		this.name = name;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.length = length;
		this.value = value;
		this.trusted = trusted;
		this.mandatory = mandatory;
	}

	public String getAddress() { return name; }
	public int getPort() { return majorVersion; }
	public int getTimeout() { return minorVersion; }
	public int getRetries() { return length; }
	public String getHostName() { return value; }
	public boolean isConnected() { return trusted; }
	public boolean isOpen() { return mandatory; }
}
