/*
 * Routes gateway requests to extension servlets and relays delivery results back to them.
 * rebuildServices and rebuildMappings build null-terminated snapshots of the services and filters
 * whose handlers are in state 4. serve and findService scan these snapshots by host. serve either
 * hands the request to the content handler or runs the matching servlets in a chain, feeding each
 * servlet's buffered output to the next as its request. Handlers with an AckListener are wrapped
 * in ExtensionBinding objects stored as the request attachment. reportError and reportConfirmed
 * later read that attachment to tell each listener the outcome.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.ext.services.ExtensionBinding;
import com.nokia.wap.gw.seha.ErrorCodes;
import com.nokia.wap.gw.seha.cnt.ContentHandler;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.server.AckListener;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class RequestDispatcher2 implements RequestHandler {

	private ExtensionManager2 context;
	/**
	 * Written only by rebuildServices; serve and findService scan it up to its null entry, so
	 * rebuildServices must run before either is called.
	 */
	private PathMapping[] servicesCache = null;
	private ServletMapping[] mappingsCache = null;
	/**
	 * Entity headers that copyHeaders clears from the request and may refill from a servlet's
	 * response between chained servlets.
	 */
	private static final String[] HEADER_NAMES = {
		"Allow",
		"Content-Encoding",
		"Content-Language",
		"Content-Length",
		"Content-Location",
		"Content-MD5",
		"Content-Range",
		"Content-Type",
		"Expires",
		"Last-Modified"
	};
	
	public RequestDispatcher2(ExtensionManager2 context) {
		this.context = context;
	}
		
	public void serve(Request request, Response2 response, ContentHandler cnt) throws ExtensionManagerException {
                int i = 0;

		PathMapping serviceMaps[] = servicesCache; 
                String requestKey = request.getHost();
		// An empty host aborts the request without setting any error code on the response.
		if(requestKey.length() == 0) {
			request.abort();
			return;
		}
		// The scan ends at the null entry that rebuildServices always places after the last
		// service.
		while( serviceMaps[i] != null) {
			if( serviceMaps[i].matches(requestKey)) {
			
				ExtensionHolder[] holders = serviceMaps[i].getHandlers();
				// a single handler of type 2 is served directly through the content handler
				if((holders.length == 1) && (holders[0].getType() == 2)) {
					String id = requestKey + " [" + request.getTransactionId() + "]";
					context.logEvent(25341958, null, id , holders[0].getName());				
					// The holder's cache becomes the request attachment before the content handler
					// runs.
					request.setAttachment(holders[0].getCache());
					serveDirect(request, response, cnt);
					return;
				}
				serveWithBindings(request, response, cnt, holders, serviceMaps[i].getPrefix(), requestKey);
                                return;
			}
			i++;
		} // of while

		// No service matched: error code 5 is set, together with its WSP status from
		// ErrorCodes.toWspCode.
		int errorCode = 5;
                context.logEvent(25337860, (Object)null, (Object)requestKey);
                response.setErrorCode(errorCode);
                response.setStatusCode(ErrorCodes.toWspCode(errorCode));
	}
	
	public void dispatch(Request request, Response2 response, ExtensionHolder serv) throws ExtensionManagerException {
		WapServletRequest servletRequest = new WapServletRequest(request, "", context);
		BufferedHttpResponse servletResponse = new BufferedHttpResponse(response, servletRequest);
		try {
			// The servlet's input is the response's current body, size and content type; the
			// response is then reset so the servlet writes into empty buffers.
			servletRequest.reinitialize(response.openStream(), response.getStatusCode(), response.getContentType());
			response.close();
			Vector bindings = null;
			String id = request.getHost() + " [" + request.getTransactionId() + "]";
			context.logEvent(25341958, null, id , serv.getName());
			serv.collectCache(request);
			serv.serviceChecked(servletRequest, servletResponse); 
			AckListener ack = serv.getAckListener();
			if(ack != null) {
				Object attachment = request.getAttachment();
				// An existing attachment must already be a Vector of bindings; the new binding is
				// added after the earlier ones.
				if(attachment == null)
					bindings = new Vector();
				else
					bindings = (Vector)attachment;
				bindings.add(new ExtensionBinding( servletRequest, servletResponse, ack));
			}
			// When the holder has no AckListener, bindings is still null here, so the attachment
			// is cleared.
			request.setAttachment(bindings);
			servletResponse.commitResponse();
			response.setMessage((Message)request);
			return;
		} catch (ExtensionManagerException e) {
		context.logEvent(e.getEventCode(), (Object)null, (Object)e.getParameter(0));
		throw e;
		} catch (Exception e) {
		// Any other failure is logged and turned into ExtensionManagerException 6007.
		context.logMessage(25301011);
		throw new ExtensionManagerException(6007);
		}
	}

	public void reportError(Request request, Response2 response, int wspError, int wapError) {
		Vector bindings = null;
		Object attachment = request.getAttachment();
		// No attachment means no AckListener was recorded, so there is no one to tell.
		if(attachment == null)
			return;
		bindings = (Vector)attachment;
		for(int i=0; i < bindings.size(); i++) {
			try {
                        	ExtensionBinding entry = (ExtensionBinding)bindings.elementAt(i);
                        	// Each binding carries its own listener, handle and management
                        	// listener, so each servlet learns the result for its own part of the
                        	// request.
                        	entry.getAckListener().responseError(wspError, wapError, entry.getMgmtHandle(), entry.getMgmtListener());
			} catch (ArrayIndexOutOfBoundsException e) {
				// a missing entry is skipped
			}
               	}
	}

   public void reportConfirmed(Request request, Response2 response, String dr) {
		Vector bindings;
		Object attachment = request.getAttachment();
		if(attachment == null)
			return;
		bindings = (Vector)attachment;
		for(int i=0; i < bindings.size(); i++) {
			try {
                    	ExtensionBinding entry = (ExtensionBinding)bindings.elementAt(i);
                    	entry.getAckListener().responseConfirmed(dr, entry.getMgmtHandle(), entry.getMgmtListener());
			} catch(ArrayIndexOutOfBoundsException ex) {
				// a missing entry is skipped
			}
               	}
	}
	
	public ServletMapping[] getMappings() {
		// The array returned ends with a null entry after the active mappings.
		return mappingsCache.length > 0 ? mappingsCache : null;
	}

	// the object is accepted unless it is a servlet whose state is 4
	public boolean accepts(Object serv) {
		ExtensionHolder holder = serv instanceof javax.servlet.Servlet ? context.findServlet((javax.servlet.Servlet)serv) : null;
		if(holder == null || holder.getState() != ExtensionHolder.STATE_INITIALIZED)
			return true;
		return false;
	}


	protected void rebuildServices() {
		ExtensionInfo[] servicesCopy = context.getServlets();
		ExtensionHolder[] handlersCopy = context.getHttpServlets();
		int lindex = 0;
		
		// One extra slot keeps room for the null terminator even when every service qualifies.
		PathMapping [] newServices = new PathMapping[servicesCopy.length +1];
		for(int i = 0; i < servicesCopy.length; i++) {
			String[] extNames = servicesCopy[i].getNames();
			ExtensionHolder []availableHandlers = new ExtensionHolder[extNames.length];
			int activeServlets = 0;
			for(int j = 0; j < extNames.length; j++) {
				boolean online = false;
				for( int k=0 ; k < handlersCopy.length; k++ ) {
					if(handlersCopy[k].getName().equals(extNames[j])) {
					// A servlet with this name counts as active only in state 4.
 
						if( handlersCopy[k].getState() == ExtensionHolder.STATE_INITIALIZED) {
							online = true; // this one is available
							availableHandlers[j] = handlersCopy[k];
						} else
							online = false;
						break; // only the first servlet with this name is considered
				      	}
				} // of inner for
				if(online == true)
					activeServlets++;
			} // of inner for 
			// A service is kept only if every name maps to a state-4 handler; with names [a, b], a
			// in state 4 and b in state 3, the count is 1, not 2, so the service is left out.
			if( activeServlets == extNames.length ) {
				newServices[lindex] = new PathMapping(servicesCopy[i].getDescription(), availableHandlers);
				lindex++;
			}
		} // of for
		newServices [lindex] = null;
		servicesCache = newServices;
	}

	protected void rebuildMappings() {
		int count = 0;
		ServletMapping[] activeCopy = context.getFilters();
		ServletMapping[] newMappings = new ServletMapping[activeCopy.length +1 ];
		for(int i = 0; i < activeCopy.length; i++) {
			activeCopy[i].getName();
			// Only filters whose target is in state 4 enter the cache, followed by a null entry.
			if(activeCopy[i].getTarget().getState() == ExtensionHolder.STATE_INITIALIZED) {
				newMappings[count] = activeCopy[i];
				count++;
			}
		}
		newMappings[count] = null;
		mappingsCache = newMappings;
	}

	protected PathMapping findService(String key) {
		PathMapping [] snapshot = servicesCache;
		for(int i = 0; snapshot[i] != null; i++)
			if(snapshot[i].matches(key))
				return snapshot[i];
		return null;
	}
	
	private void copyHeaders(HeaderList requestHeaders, HeaderList responseHeaders) {
		// Clearing first means stale entity headers from the earlier input never survive, even
		// when the response carries none.
		for(int i = 0; i < HEADER_NAMES.length; i++)
			requestHeaders.removeAllNamed(HEADER_NAMES[i]);
		if(responseHeaders == null)
			return;
		Enumeration headers = responseHeaders.getHeaders();
		while(headers.hasMoreElements()) {
			HttpHeader header = (HttpHeader)headers.nextElement();
			String name  = header.getName(); 
			// X- headers pass through unchanged. Listed headers are matched case-insensitively, so
			// "content-type" is copied while "Set-Cookie" is dropped.
			if(name.startsWith("X-") || name.startsWith("x-"))
				requestHeaders.setHeader(header);
			else
				for(int i = 0; i < HEADER_NAMES.length; i++) {
					if(HEADER_NAMES[i].equalsIgnoreCase(name)) {
						requestHeaders.setHeader(header);
						break;
					}
				}
		}
	}

	private void sendResponse(Request req, WapServletRequest request, BufferedHttpResponse response) throws IOException {
		// When the servlet changed the request content itself, the flag is cleared and the
		// response buffers are neither copied nor reset.
		if(request.isContentChanged()) {
                	request.setContentChanged(false);
			return;
		}
		copyHeaders(req.getHeadersObject(), response.getHeaders());
		// The previous servlet's buffered output becomes the next servlet's request body, and the
		// buffers are reset for the next write.
		request.reinitialize( response.getBodyStream(), response.getBodySize(), response.getContentType());
		response.reset(); // <- reset buffers		
	}
	
	private void serveDirect(Request request, Response2 response, ContentHandler cnt) throws ExtensionManagerException {	
		// Any exception from the content handler is logged and turned into
		// ExtensionManagerException 6007.
		try {	cnt.service(request, response); }
		catch (Exception e) {
		context.logMessage(25296915);
		throw new ExtensionManagerException(6007);
		}
	}

	private void serveWithBindings(Request request, Response2 response, ContentHandler cnt, ExtensionHolder[] handlers, String prefix, String requestKey) throws ExtensionManagerException {
		Vector bindings = null;
		boolean needCommit = true;
		WapServletRequest servletRequest = new WapServletRequest(request, prefix, context);
		BufferedHttpResponse servletResponse = new BufferedHttpResponse(response, servletRequest);
		String id = requestKey + " [" + request.getTransactionId() + "]";
		try {
			// For handlers [a, b], a reads the original request; before b runs, sendResponse turns
			// a's output into b's input. All bindings share the same request and response objects.
			for(int i = 0; i < handlers.length; i++) {
				AckListener ack = handlers[i].getAckListener();
				if(ack != null) {
					if(bindings == null)
						bindings = new Vector();
					bindings.add(new ExtensionBinding(servletRequest, servletResponse, ack));
				}
				if(i > 0)
					// read the response written by the previous servlet
					sendResponse(request, servletRequest, servletResponse);
				context.logEvent(25341958, null, id , handlers[i].getName());
				handlers[i].collectCache(request); 
				handlers[i].serviceChecked(servletRequest, servletResponse);
				// Once a servlet sends an error, later servlets in the chain are skipped.
				if (servletResponse.isErrorSent() == true) // <- don't continue from here...
					break;
			}
			// The attachment is null when no handler had an AckListener.
			request.setAttachment(bindings);
			if(needCommit == true)
				servletResponse.commitResponse();
			response.setMessage((Message)request);
			return;
		} catch (ExtensionManagerException e) {
			context.logEvent(e.getEventCode(), (Object)null, (Object)e.getParameter(0));
			throw e;
		} catch (Exception e) {
			context.logMessage(25301011);
			throw new ExtensionManagerException(6007);
		}
	}
}
