/*
 * Enumerates the servlets of the holders the manager has when it is built, as
 * ServletContextAdapter.getServlets returns them.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.util.Enumeration;

public class ServletEnumeration implements Enumeration {
	private ExtensionHolder[] bindings;
	private int index = 0;

	public ServletEnumeration(ExtensionManager2 man) {
		bindings = man.getServletHolders();
	}

	public synchronized boolean hasMoreElements() {
		return index < bindings.length;
	}

	public synchronized Object nextElement() {
		return bindings[index++].getServlet();
	}
}
