/*
 * Runs every server response through a fixed sequence of transformations before it goes back to
 * the client. filterResponse sets the order: first the servlet-mapped external filters chosen by
 * media type, then the WIA filter, then a conversion chain picked by media type and the request's
 * accept types. After those come an acceptance check and finally the mandatory response chain.
 * Errors from the first three steps go to handleError when the response is keep-alive and are
 * rethrown otherwise. One shared instance is used, and init must run before filtering so the
 * logger and the three switches are set; setExtensionManager must also be called before
 * runExternalFilters, which dereferences the static manager.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.RequestHandler;
import com.nokia.wap.gw.ext.mgmt.ServletMapping;
import com.nokia.wap.gw.seha.base.Plugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.HttpCodes;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.gw.seha.filter.dctc.DynamicContentTypeFilter;
import com.nokia.wap.gw.util.log.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ResponseFilterFacade {

	/** reference to GatewayContext object */
	private GatewayContext              gatewayContext;

	/** reference to the logger object */
	private LogWriter                   logger;
	
	/** Instance of this class	*/
	private static ResponseFilterFacade instance = new ResponseFilterFacade();

	/** Instance of DynamicContent-Type filter	*/
	private static DynamicContentTypeFilter dynamicTypeFilter = new DynamicContentTypeFilter();
	
	/** <code>true</code> if dynamic Content_type checking is enabled */
	private boolean dynamicCheckEnabled = false;

	/** The property name */
	private static final String DYNAMIC_CONTENT_TYPE_CHECKER_PROPERTY = "SEHA_USE_DYNAMIC_CONTENT_TYPE_CHECKER";

	/** <code>true</code> if to send only accepted content */
	private boolean onlyAcceptedContent = false;

	/** The property name */
	private static final String ONLY_ACCEPTED_CONTENT_PROPERTY = "SEHA_SEND_ONLY_ACCEPTED_CONTENT";
	
	/** <code>true</code> if to continue filter pipe. This is activated in
	 *  configuration file. */
	private boolean forceFullConversion = true;
	
	/** The property name */
	private static final String FORCE_FULL_CONVERSION_PROPERTY = "SEHA_FORCE_FULL_CONVERSION";

	/** The extension manager */
	private static RequestHandler extensionManager;
	
	public static ResponseFilterFacade getInstance() {
		return instance;
	}

	/**
	 * Stored statically for the one shared facade; it must be non-null before runExternalFilters
	 * or getExternalFilterNames runs, since both call it directly.
	 */
	public static void setExtensionManager(RequestHandler mgr) {
		extensionManager = mgr;
	}
	
	public void init(GatewayContext context, PluginConfig config)
		throws SehaException 
	{
		gatewayContext = context;
		logger         = gatewayContext.getLogger();

		// Each switch changes only when its property is present, and any value other than "true"
		// in any letter case turns it off, so "TRUE" enables it and "yes" disables it.
		String forceFullConvString = config.getProperty(FORCE_FULL_CONVERSION_PROPERTY);
		if (forceFullConvString != null)
			forceFullConversion = forceFullConvString.equalsIgnoreCase("true");

		String dynamicCheckString = config.getProperty(DYNAMIC_CONTENT_TYPE_CHECKER_PROPERTY);
		if (dynamicCheckString != null)
			dynamicCheckEnabled = dynamicCheckString.equalsIgnoreCase("true");

		String onlyAcceptedContentString = config.getProperty(ONLY_ACCEPTED_CONTENT_PROPERTY);
		if (onlyAcceptedContentString != null)
			onlyAcceptedContent = onlyAcceptedContentString.equalsIgnoreCase("true");

		// The dynamic filter is initialized only when enabled, which matches prepareFilterChain
		// calling it only under the same flag.
		try {
			// if content type checker is on, initialize filter
			if(dynamicCheckEnabled)
				dynamicTypeFilter.init(config);

		} catch (SehaException e) {
			// The failure is logged with the filter's info and then rethrown, so init fails for
			// the caller as well.
			logger.logTriple(16388117,
							 dynamicTypeFilter.getInfo(),
							 dynamicTypeFilter.getInfo(),
							 e.getMessage());
			throw e;
		}
	}

	/** Filters given response with filter pipe.
	 *
	 * @exception SehaException if any kind of error occurs
	 */
	public void filterResponse(Response2 response)
		throws SehaException
	{
		// The first three steps share one handler. With keep-alive, handleError may absorb the
		// error by dropping the body; otherwise the exception propagates and the last two steps
		// never run.
		try {

			runExternalFilters(response);

			runWiaFilter(response);

			runFilters(response);

		} catch (SehaException ex) {
			if (response.isKeepAlive()) {
				handleError(response, ex);
			} else {
				throw ex;
			}
		}
		
		// Also reached after handleError absorbed an error, so the acceptance check and the final
		// chain still run on the emptied response.
		checkContentType(response);

		runPlugletChain(response);

	}

	public void runExternalFilters(Response2 response)
		throws SehaException
	{
		logResponse(response);
		
		ServletMapping[] result = extensionManager.getMappings();
		// Without mappings the method returns here, so the status conversion at the end is skipped
		// as well.
		if (result == null) return;

		// Dispatches to the first mapping that matches the current media type, then re-checks
		// because a servlet may change the type. The done list records each type already
		// dispatched and breaks cycles: a filter turning a/x into b/y, then one turning b/y back
		// into a/x, ends when a/x comes up again.
		boolean found = true;
		Vector done = new Vector();
		while (found) {

			String mimeType = response.getMediaType();
			if (mimeType == null) break;
			mimeType = mimeType.toLowerCase();
			if (done.contains(mimeType)) break;
			
			found = false;
			// Mappings are scanned up to the first null entry.
			for (int i = 0; result[i] != null; i++) {
	            if (result[i].matches(mimeType)) {
	                // dispatch request
	                try {
	                	logger.logTriple(16543767, null,
	                			result[i].getName(), response.getType());
	                    extensionManager.dispatch((Request)response.getRequest(),
	                                              response, result[i].getTarget());
	                    // Only one mapping runs per media type; break restarts the outer loop with
	                    // the possibly changed type.
	                    done.add(mimeType);
	                    found = true;
	                    logResponse(response);
	                    break;
	                } catch (ServerException ex) { 
	                	// A dispatch failure is logged with target and name and turned into a
	                	// SehaException, which filterResponse passes to handleError or rethrows.
	                	logger.logPair(16535571,
	                			result[i].getTarget(),
	                			result[i].getName());
	                    throw new SehaException("ResponseFilterFacade.transform(): " +
	            		"Error in running external filter.");
	                } // end of catch
	            } // end of if ()
	        } // end of for ()
		}
		// After the external filters, the status code is set from getMaxSdu converted by
		// wspFromHttpStatus; a value it cannot convert sets error code 19 and fails the response.
		try {
			response.setStatusCode(HttpCodes.wspFromHttpStatus(response.getMaxSdu()));
		} catch (IllegalArgumentException ex) {
			response.setErrorCode(19);
			throw new SehaException("ResponseFilterFacade.transform(): " +
			"Http status can not be converted to wsp status: " +
			response.getMaxSdu());
		}

	}

	/** Runs overall filter chain
	 * 
	 *  @exception SehaException in the case error occurs
	 */
	public void runFilters(Response2 response)
		throws SehaException
	{
		PlugletChain chain = prepareFilterChain(response);		
		// A null chain means no conversion matched the media type and accept types, and the
		// response is left as it is.
		if(chain == null)
			return;

		Enumeration en = chain.elements();
		String info = "";
		DataTransform filter;

		// With forceFullConversion off, conversion stops as soon as a filter makes the response
		// allowed; with it on, every filter in the chain runs.
		while ((!response.isAllowed() || forceFullConversion)
				&& en.hasMoreElements()) {
			filter = (DataTransform)en.nextElement();
			info = ((Plugin)filter).getInfo();
			try {
				if (logger.isEnabled(16547863)) {
					logger.logTriple(16547863, null,
							info, response.getType());
				}
				// Each transform is followed by swapBuffer and a log dump before the next filter
				// runs; an exception from any filter ends the chain at once.
				filter.transform(response);
				response.swapBuffer();
				logResponse(response);
			} catch (SehaException ex) {
				throw ex;
			} // end of catch
		} // end of while
		return;
	}
	
	/**
	 * Runs the WIA filter.
	 * @param response Response to be processed.
	 * @throws SehaException Error occured in transforming this response.
	 */
	private void runWiaFilter(Response2 response)
	    throws SehaException {
	    
	    // Skipped entirely when WiaFilterHolder has not initialized or its init failed. Unlike the
	    // chains, no swapBuffer follows this transform.
	    if (!WiaFilterHolder.isInitialized()) return;

		if (logger.isEnabled(16551959)) {
			logger.logTriple(16551959, null,
				WiaFilterHolder.getWiaFilter().getInfo(), response.getType());
		}
	    WiaFilterHolder.getWiaFilter().transform(response);
	    logResponse(response);
	}	

	/** Handles the exception thrown from the initial filter chain.
	 *  Depending on the status range of the response the exception is
	 *  rethrown, the body of the response is dropped or a new exception
	 *  is thrown.
	 *
	 * @exception SehaException in the case the error can not be handled
	 */
	public void handleError(Response2 response, SehaException error) 
		throws SehaException
	{
		// The branch is chosen by CodeRanges on getSequence. Mid range rethrows the original
		// error, high range strips the body and lets processing continue, and any other range in
		// isAnyRange gets a new generic exception. A value outside all three returns silently and
		// the error is dropped.
		if(CodeRanges.isMidRange(response.getSequence())) {
			throw error;
		} else if(CodeRanges.isHighRange(response.getSequence())) {
			// Drop the body of the response
			try {
				// Closing the entity and swapping buffers empties the body; an IOException is
				// ignored so the header cleanup below always runs.
				response.getEntity().close();
				response.swapBuffer();

			} catch (IOException ieex) {}

			// Headers are reset to match the empty body: no Content-Length, an empty content type,
			// and keep-alive off so the connection is not reused after this response.
			response.getHeadersObject().removeAllNamed("content-length");
			response.setContentType("");
			response.setKeepAlive(false);
			
			// Clears the error code so the response goes on as an ordinary reply; the high-range
			// branch of checkContentType does not do this.
			response.clearErrorCode();

		} else if(CodeRanges.isAnyRange(response.getSequence())) {
			throw new SehaException("ResponseFilterFacade.transform(): " +
			"Error response could not be converted");
		}
	}

	/** Checks if the content type of this message is acceptable. Unless
	 *  the message is already allowed, an exception is thrown or the body
	 *  is dropped depending on the status range of the response.
	 *
	 * @exception SehaException in the case the content is not acceptable
	 */
	public void checkContentType(Response2 response)
		throws SehaException
	{
		// Allowed responses pass untouched; the ranges below decide only for content that no
		// filter made acceptable.
		if(response.isAllowed())
			return;

		if(CodeRanges.isMidRange(response.getSequence())) {
			// In mid range, unaccepted content is still sent unless onlyAcceptedContent is on, in
			// which case error code 7 is set and the response fails.
			if(onlyAcceptedContent) {
				response.setErrorCode(7);
				throw new SehaException("ResponseFilterFacade.transform(): " +
				"Content type not acceptable: " +
				response.getMediaType());
			}

			return;
		} else if(CodeRanges.isHighRange(response.getSequence())) {
			// Drop the body of the response
			try {
				// Same body drop as in handleError, but any error code on the response is left as
				// it is.
				response.getEntity().close();
				response.swapBuffer();

			} catch (IOException ieex) {}

			response.getHeadersObject().removeAllNamed("content-length");
			response.setContentType("");
			response.setKeepAlive(false);

			return;
		}

		// Unaccepted content in any other status range always fails.
		throw new SehaException("ResponseFilterFacade.transform(): " +
		"Content type not acceptable: " +
		response.getMediaType());
	}

	/** this method runs 'final' filter-chain */
	public void runPlugletChain(Response2 response) throws SehaException {

		// Unlike the conversion chain, this chain must exist: a missing one is logged and fails
		// every response.
		PlugletChain chain = ResponseFilters.getResponseChain();

		if (chain == null) {
			SehaException ex =
			new SehaException("ResponseFilterFacade.transform(): couldn't find pluglet chain.");
			logger.logTriple(16437267, null,
					response.getType(), ex);
			throw ex;
		}

		Enumeration en = chain.elements();
		String info = "";
		DataTransform filter;

		// Every filter runs, regardless of isAllowed or forceFullConversion.
		while (en.hasMoreElements()) {

			filter = (DataTransform)en.nextElement();
			info = ((Plugin)filter).getInfo();
			if (logger.isEnabled(16551959)) {
				logger.logTriple(16551959, null,
			              			 info, response.getType());
			}

			try {
				filter.transform(response);
				response.swapBuffer();
				logResponse(response);
			} catch (SehaException ex) {
				throw ex;
			} // end of catch

		} // end of while
	}

	/** Prepares filter pipe, meaning searching matching filter pipe and
	 *  running the dynamic Content-Type filter before actual pipe is processed.
	 */
	private PlugletChain prepareFilterChain(Response2 response)
		throws SehaException
	{
		// Get the content type
		String mediaType = response.getContentType();

		// A missing content type is stored as an empty string, so the check below never sees null.
		// The dynamic filter then runs only for these exact strings, so a value with parameters
		// such as "text/plain; charset=utf-8" is not rechecked. The chain lookup reads
		// getMediaType after that filter has run.
		if (mediaType == null) {
			// Not provided, make dummy
			mediaType = "";
			response.setContentType(mediaType);
		}

		// Check the content type dynamically if enabled and the type is missing or generic
		if (dynamicCheckEnabled && (mediaType.equals("text/plain") ||
		    mediaType.equals("") || mediaType.equals("application/octet-stream")))
			dynamicTypeFilter.transform(response);

		// Search matching chain
		return 	ConversionFilters.getInstance().findChain(response.getMediaType(),
		((Request)response.getRequest()).getAcceptTypes());
	}
	
	public String[] getExternalFilterNames()
	{
		// Collects each mapping's URL up to the first null entry; with no mappings an empty array
		// is returned, never null.
		Vector result = new Vector();
		ServletMapping[] maps = extensionManager.getMappings();
		if (maps != null) {
		    for (int i = 0; maps[i] != null; i++) result.add(maps[i].getUrl());
		}
		String[] res = new String[result.size()];
		result.copyInto(res);
		return res;
	}


    private void logResponse(Response2 r) {
        // Serializes the whole response only when this log level is enabled, so nothing is copied
        // otherwise; a write failure skips the entry silently.
        if (logger.isEnabled(16453639)) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                r.writeTo(bos);
                logger.logPair(16453639,
                               (Object)null, (Object)bos.toString());
            } catch (IOException iex) {}
        }            
    }

}
