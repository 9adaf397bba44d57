/*
 * Runs a request through the configured request chain and then through the WIA filter when one is
 * initialized, logging the request before, between and after the steps. init must be called first
 * to set the logger used throughout.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.base.Plugin;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.WspTransform;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.util.log.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/** This class runs the request filter chain.
 */
public class RequestFilterFacade {

	/** reference to the gateway context */
	private GatewayContext          context = null;
	
	/** reference to the logger */
	private LogWriter               logger  = null;

	private static RequestFilterFacade instance = new RequestFilterFacade();

	public static RequestFilterFacade getInstance() 
	{
		return instance;
	}

	public void init(GatewayContext aContext) 
	{
		context = aContext;
		logger  = context.getLogger();
	}

	/** this messages filters request pipe */
	public void filterRequest(Request request) throws SehaException 
	{
		PlugletChain chain = RequestFilters.getRequestChain();

		// A missing request chain is logged and fails every request.
		if (chain == null) {
			SehaException ex =
			new SehaException("RequestFilterFacade.transform(): couldn't find pluglet chain.");
			logger.logTriple(16437267, null,
					request.getReason(), ex);
			throw ex;
		}

		logRequest(request);

		Enumeration en = chain.elements();
		String info = "";
		WspTransform filter;

		// The chain stops early once a filter sets a nonzero error code or attaches a response,
		// and the remaining filters are skipped.
		while (en.hasMoreElements() && request.getErrorCode() == 0 && request.getResponse() == null) {
			filter = (WspTransform)en.nextElement();
			if (logger.isEnabled(16539671)) { 
				info = ((Plugin)filter).getInfo();
				logger.logTriple(16539671, null, info,
						              request.getReason());
			} // end of if ()
			// Each transform is followed by swapBuffer and a log dump; an exception from a filter
			// propagates to the caller.
			filter.transform(request);
			request.swapBuffer();
			logRequest(request);
		} // end of while ()

		// WIA filter last
		if ( WiaFilterHolder.isInitialized() ) 
		    	runWiaRequestFilter(request);

		// The WIA step runs even when the chain stopped early, and its result is logged here
		// because runWiaRequestFilter does not log the request.
		logRequest(request);

	}

	/**
	 * Runs WIA request filter
	 * @param request Request to be processed.
	 * @throws SehaException Error in processing.
	 */
	private void runWiaRequestFilter(Request request)
		throws SehaException {

		if (logger.isEnabled(16539671)) { 
			logger.logTriple(16539671, null, WiaFilterHolder.getWiaFilter().getInfo(),
						              request.getReason());
		} // end of if ()

		WiaFilterHolder.getWiaFilter().transform(request);
	}

    private void logRequest(Request r) {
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
