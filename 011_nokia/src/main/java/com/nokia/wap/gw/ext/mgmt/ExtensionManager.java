/*
 * Management interface for extension servlets. It registers URL mappings by name and pattern,
 * adds, starts, stops and unloads servlets by name, and controls transactions by a long
 * transaction id (cancel, pause, resume, notify). It also answers lookups over the registered
 * servlets, takes a ServiceConfig in handleRequest, and accepts PushPrimitives through a setter.
 * Failures are reported as ExtensionManagerException.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.server.push.PushPrimitives;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;

import java.util.Properties;

import javax.servlet.Servlet;

public interface ExtensionManager {
	
	public void addMapping(String name, String pattern, String mapFileName) throws ExtensionManagerException;
	/**
	 * Takes the same arguments as addMapping plus a type string.
	 */
	public void addMappingWithType(String name, String pattern, String mapFileName, String type) throws ExtensionManagerException;
	public void removeMapping(String name, String pattern) throws ExtensionManagerException;
	public void setMapping(String serviceName, String pattern, String mapFileName) throws ExtensionManagerException;
	public void addServlet(String name, Servlet servlet, Properties props) throws ExtensionManagerException;
	public void removeServletByName(String name) throws ExtensionManagerException;
	public void startServlet(String name) throws ExtensionManagerException;
	public void stopServlet(String name) throws ExtensionManagerException;
	public void unloadServlet(String name) throws ExtensionManagerException;
	public void setServletOption(String name, String value) throws ExtensionManagerException;
	public void addServletAliases(String[] aliasNames, String id) throws ExtensionManagerException;
	public void cancelTransaction(long transactionId) throws ExtensionManagerException;
	public void notifyEvent(long transactionId, String destinationAddress, String destinationAddressType) throws ExtensionManagerException;
	public void notifyEventWithArgs(long transactionId, String[] evtArgs, String eventTag) throws ExtensionManagerException;
	public void resumeTransaction(long transactionId) throws ExtensionManagerException;
	public void pauseTransaction(long transactionId) throws ExtensionManagerException;
	/**
	 * Both this and getServletMappings return ExtServerSession arrays, while getServlets returns
	 * ExtensionInfo.
	 */
	public ExtServerSession[] getServletEntries();
	public ExtServerSession[] getServletMappings();
	public ExtServerSession findServlet(String name);
	public ExtensionInfo[] getServlets();
        public ExtensionInfo getServletById(long id);
	public boolean hasServlet(String servletKey);
	public void handleRequest(ServiceConfig rootResource) throws ExtensionManagerException;
	public void setProperty(String name, String value) throws ExtensionManagerException;
	public void flushServlet(String servletName) throws ExtensionManagerException;
	public void setPushPrimitives(PushPrimitives push);
}
