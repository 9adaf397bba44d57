/*
 * Dispatcher that ServletContextAdapter.getRequestDispatcher returns for a path that a service
 * mapping covers: forward and include hand the request to the mapping's servlets in turn.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestDispatcherImpl implements RequestDispatcher {
	private String path;
	private PathMapping mapping;
	private ExtensionManager2 server;

	public RequestDispatcherImpl(String path, PathMapping mapping, ExtensionManager2 server) {
		this.path = path;
		this.mapping = mapping;
		this.server = server;
	}

	/** True when the mapping has servlets and every one of them is running (state 4). */
	public boolean isValid() {
		ExtensionHolder[] holders = mapping.getHandlers();
		if (holders == null || holders.length == 0)
			return false;
		for (int i = 0; i < holders.length; i++)
			if (holders[i] == null || holders[i].getState() != ExtensionHolder.STATE_INITIALIZED)
				return false;
		return true;
	}

	public void forward(ServletRequest request, ServletResponse response)
		throws ServletException, IOException {
		include(request, response);
	}

	public void include(ServletRequest request, ServletResponse response)
		throws ServletException, IOException {
		ExtensionHolder[] holders = mapping.getHandlers();
		try {
			for (int i = 0; i < holders.length; i++)
				holders[i].service((HttpServletRequest)request, (HttpServletResponse)response);
		} catch (ExtensionManagerException e) {
			throw new ServletException(path + ": " + e.getMessage());
		}
	}
}
