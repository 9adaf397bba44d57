/*
 * Runs a request through the proxy-aware handler chain and, when auto redirection is on, follows
 * 302 and 303 responses by rewriting the request from the Location header and running it again.
 * processRedirects calls super.handleRequest in a loop that fills the same response object, so
 * each pass overwrites the status and headers of the one before. The loop ends on a non-redirect
 * status, on a redirect it cannot follow, or once maxRedirects follow-ups have run.
 */
package com.nokia.wap.serverimpl.http;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The RedirectHandler class follows HTTP redirect responses.
 */
public class RedirectHandler extends ProxyAwareRequest {
	/**
	 * Whether or not to auto redirect to pages.
	 */
	private boolean autoRedirect = false;
	/**
	 * With the loop test redirectCount <= maxRedirects, 5 allows six passes through the handler
	 * chain: the first request plus five follow-ups.
	 */
	private int maxRedirects = 5;
	
	/**
	 * Set auto redirect
	 * 
	 * @param set - <code>true</code> if set.
	 */
	public void setAutoRedirect(boolean set) {
		autoRedirect = set;
	}
	/**
	 * get auto redirect
	 * 
	 * @return - <code>true</code> if auto redirect
	 */
	public boolean isAutoRedirect() {
		return autoRedirect;
	}
	
    /**
     * Handles the <code>HttpRequest</code> and writes the result to the
     * <code>HttpResponse</code>, following redirects if auto redirection
     * is enabled with this handler.
     * 
     * @param request The <code>HttpRequest</code> to handle.
     * @param response The <code>HttpResponse</code> to update.
     */
    public void handleRequest(HttpRequest request, HttpResponse response) {

    	// The field is read on every call, so a change made through setAutoRedirect applies to the
    	// next request.
    	processRedirects(request, response, autoRedirect);
    }
    
    /**
     * Process a request, modifying it to follow a redirect where needed.
     * 
     * @param request
     * @param response
     * @param autoRedirect
     */
    public void processRedirects(HttpRequest request, HttpResponse response, boolean autoRedirect) {

    	int redirectCount = 0;
		while (redirectCount <= maxRedirects) {
            /*
             * This is where the request is finally processed by the handler chain
             */
            super.handleRequest(request, response);
            
            /*
             * Update the url to reflect the new redirected URL
             */
            if (redirectCount > 0) {
            	// Only after a redirect, so the response URL names where the content finally came
            	// from; on the first pass it stays as the chain left it.
            	response.setUrl(request.getUrl().toString());
            }
            
            // Integer division picks the status class: 302/100 is 3 and goes on, 200/100 is 2 and
            // returns. With auto redirection off, the first response is always the final one.
            if (!autoRedirect || response.getStatus() / 100 != 3) {
				return;	// No redirect
            }
            
            /*
             * Check for redirect to a new url.
             */
            switch (response.getStatus()) {
            // A 302 keeps the method and is followed only for GET and HEAD; a POST answered with
            // 302 goes back to the caller unchanged.
            case 302:
                /* Only GET and HEAD requests follow a 302 redirect */
                if (request.getMethod().equalsIgnoreCase("GET")
                    || request.getMethod().equalsIgnoreCase("HEAD")) {
                    if (!redirectTo(request, response, null)) {
                        return;
                    }
                }
                else {
                    return;
                }
                break;
            case 303:
                // A 303 always continues as GET, and the body is cleared so the old payload is not
                // sent with it.
                if (redirectTo(request, response, "GET")) {
                    request.setBody((byte[])null);
                }
                else {
                    return;
                }
                break;
            // Other 3xx codes, such as 301 and 307, return with the redirect response as it is.
            default:
                return;
            }
			
            // The redirect body written so far is dropped: the next pass writes into a fresh
            // in-memory buffer rather than the output stream the caller set before the call.
            response.setOutput( new ByteArrayOutputStream() );
			
			/*
			 * Set up for the next loop iteration that follows through a redirect.
			 */
            redirectCount++;
        }
    }

    /**
     * Modifies the <code>HttpRequest</code> to get the resource from the new
     * location according to the redirect response.<br>
     * 
     * @param request The <code>HttpRequest</code> to modify
     * @param response The <code>HttpResponse</code> that has the redirect response to the
     * next request
     * @param method String that may define the method for this request.<br>
     *        If the method is null, the request's current method is kept.<br>
     * @return Boolean value 'true' if the new redirection url was found in the response,
     *                  'false' otherwise.<br>
     *         If redirection url was not found, redirection is not possible.
     */
    private boolean redirectTo(HttpRequest request, HttpResponse response,
    	String method) {
    	StringBuffer     headerBlock;
    	String           redirectString;		
    	
    	headerBlock = new StringBuffer(response.getHeaderBlock());
        // Without a Location header there is nowhere to go, so false ends the loop and keeps the
        // redirect response.
        redirectString = HttpHeaders.findHeader(headerBlock, "Location", null);
        
        if (redirectString == null) {
        	return false;
        }

		if (method == null) {
			method = request.getMethod();
		}

        /*
         * Set new URL to the request.
         */
		try {
			int locationUrlStart = redirectString.indexOf("://");
			if (locationUrlStart > 0) {
				/* 
				 * An absolute location is cut down to a reference starting with "//",
				 * which is resolved against the current request URL.
				 */
				redirectString = redirectString.substring(locationUrlStart+1);
			}
            // setRequestLine replaces both the method and the URL. A MalformedURLException is
            // thrown before this call, so the request stays unchanged and false is returned.
            request.setRequestLine(method, new URL(request.getUrl(), redirectString));
		} catch (MalformedURLException e) {
            return false;
		}
        return true;
    }	
}
