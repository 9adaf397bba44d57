/*
 * Enumerates the names of the ExtensionHolder array taken from the manager once, at construction.
 * It uses a one-name lookahead in pending, so hasMoreElements can be called repeatedly without
 * skipping a name.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class NameEnumeration implements Enumeration {

	private ExtensionHolder[] bindings;
	private int index;
	private String pending;
		
	public NameEnumeration(ExtensionManager2 man) {
		bindings = man.getServletHolders();
		index = 0;
		pending = null;
	}
	
	/**
	 * Returns the held name without advancing if one is already pending; otherwise it reads the
	 * next holder and moves index past it.
	 */
	private final synchronized String fetchNext() {
		if(pending != null)
			return pending;
		if(bindings.length <= index)
			return null;
		pending = bindings[index].getName();
		index++;
		return pending;
	}
	
	public synchronized boolean hasMoreElements() {
		return ((pending != null) || (fetchNext() != null));
	}
	
	public synchronized Object nextElement() {
		if(pending == null)
			fetchNext();
		if(pending != null) {
			String rv = pending;
			pending = null;
			return rv;
		} else {
			// Reached only when the array is exhausted and no name is pending.
			throw new NoSuchElementException("NextElement");
		}
	}
}
