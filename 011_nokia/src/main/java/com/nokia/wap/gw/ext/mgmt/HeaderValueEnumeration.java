/*
 * Wraps an enumeration of HttpHeader objects and yields each header's name, as a String, in the
 * source's order.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.util.Enumeration;

import com.nokia.wap.gw.seha.message.HttpHeader;

public class HeaderValueEnumeration implements Enumeration {
	private Enumeration source;

	private int position;

	private String cachedName;

	public HeaderValueEnumeration(Enumeration source) {
		this.source = source;
	}

	public synchronized boolean hasMoreElements() {
		return source.hasMoreElements();
	}

	public synchronized Object nextElement() {
		return ((HttpHeader) source.nextElement()).getName();
	}

}
