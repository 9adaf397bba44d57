/*
 * The servlet context of one extension: ServletContextAdapter's shared services, with the
 * extension's name as the source of what it logs.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.ext.services.ExtensionRegistry;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Gives one extension its servlet context by forwarding mime types, resources, request
 * dispatchers, servlet lookup, attributes and server info to the ServletContextAdapter it was
 * built with. Log calls pass the holder's name as their source, and that name is also the context
 * name. Lookups it does not support (other contexts, named dispatchers, resource paths, init
 * parameters) return null or empty results.
 */
public class ServiceContext implements WapServletContext {
	private ServletContextAdapter dispatcher;
	private ExtensionHolder holder;

	public ServiceContext(ServletContextAdapter dispatcher, ExtensionHolder holder) {
		this.dispatcher = dispatcher;
		this.holder = holder;
	}

	/** The extension services registry shared by all extensions. */
	public ExtensionRegistry getRegistry() {
		return dispatcher.getServices();
	}

	/**
	 * No other context can be reached from this one, so every uripath gives null.
	 */
	public ServletContext getContext(String uripath) { return null; }
	public String getContextPath() { return ""; }
	/**
	 * Reports servlet API version 2.1 to the extension servlets.
	 */
	public int getMajorVersion() { return 2; }
	public int getMinorVersion() { return 1; }
	public String getMimeType(String file) { return dispatcher.getMimeType(file); }
	public Set getResourcePaths(String path) { return Collections.EMPTY_SET; }
	public URL getResource(String path) throws MalformedURLException { return dispatcher.getResource(path); }
	public InputStream getResourceAsStream(String path) { return dispatcher.getResourceAsStream(path); }
	public RequestDispatcher getRequestDispatcher(String path) { return dispatcher.getRequestDispatcher(path); }
	public RequestDispatcher getNamedDispatcher(String name) { return null; }
	public Servlet getServlet(String name) throws ServletException { return dispatcher.getServlet(name); }
	public Enumeration getServlets() { return dispatcher.getServlets(); }
	public Enumeration getServletNames() { return dispatcher.getServletNames(); }
	/**
	 * The holder's name is read at each call, so each entry is tagged with the extension's name as
	 * it stands when it logs.
	 */
	public void log(String msg) { dispatcher.log(holder.getName(), msg); }
	public void log(Exception exception, String msg) { dispatcher.log(holder.getName(), exception, msg); }
	public void log(String msg, Throwable throwable) { dispatcher.log(holder.getName(), msg, throwable); }
	public String getRealPath(String path) { return dispatcher.getRealPath(path); }
	public String getServerInfo() { return dispatcher.getServerInfo(); }
	/**
	 * There are no context-wide init parameters: every name gives null, and the name enumeration
	 * below is empty.
	 */
	public String getInitParameter(String name) { return null; }
	public Enumeration getInitParameterNames() { return Collections.enumeration(Collections.EMPTY_LIST); }
	/**
	 * Attributes are kept by the adapter, so extensions built on the same adapter see each other's
	 * values.
	 */
	public Object getAttribute(String name) { return dispatcher.getAttribute(name); }
	public Enumeration getAttributeNames() { return dispatcher.getAttributeNames(); }
	public void setAttribute(String name, Object value) { dispatcher.setAttribute(name, value); }
	public void removeAttribute(String name) { dispatcher.removeAttribute(name); }
	public String getServletContextName() { return holder.getName(); }
}
