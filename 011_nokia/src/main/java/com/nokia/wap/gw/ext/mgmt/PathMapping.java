/*
 * Pairs a path prefix with the ExtensionHolder handlers that serve paths under it.
 */
package com.nokia.wap.gw.ext.mgmt;

public class PathMapping {
	private String prefix;

	private ExtensionHolder[] handlers;

	public PathMapping(String prefix, ExtensionHolder[] handlers) {
		this.prefix = prefix;
		this.handlers = handlers;
	}

	public boolean matches(String path) {
		// Case-insensitive: /Admin/status.wml matches prefix /admin, and an empty prefix matches
		// every path.
		if (path.toLowerCase().startsWith(prefix.toLowerCase())) {
			return true;
		}
		return false;
	}

	public ExtensionHolder[] getHandlers() {
		return handlers;
	}

	public String getPrefix() {
		return prefix;
	}
}
