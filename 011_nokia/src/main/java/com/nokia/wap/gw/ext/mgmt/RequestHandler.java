/*
 * Contract for routing a gateway request to extension servlets and later reporting its outcome.
 * RequestDispatcher2 implements it: serve picks handlers by host, dispatch runs one given holder,
 * and reportError and reportConfirmed pass the delivery result to acknowledgement listeners.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.seha.cnt.ContentHandler;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;

public interface RequestHandler {
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	public static final int MODE_THIRD = 2;
	public void serve(Request request, Response2 response, ContentHandler cnt) throws ExtensionManagerException;
	public void dispatch(Request request, Response2 response, ExtensionHolder serv) throws ExtensionManagerException;
	public void reportError(Request request, Response2 response, int wspError, int wapError);
	public void reportConfirmed(Request request, Response2 response, String dr);
	public ServletMapping[] getMappings();
	public boolean accepts(Object bearer);
}
