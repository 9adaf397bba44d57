/*
 * Leaves content unchanged in both directions: each method returns the object it was given and
 * never reads the type string, so content with no specific handler keeps its form.
 */
package com.nokia.mobile.services.api.mms.util;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentHandler;

/**
 * Default implementation of the content handler that does no conversion of objects. 
 *
 */
public class MMSDefaultHandlerImpl implements ContentHandler {

	public Object getTypedContent(
                                  Object o,
                                  String type
                                 )
                                  throws DriverException
	{
		// Null in gives null out.
		return o;
	}
	
	public Object getRawContent(
			                    Object o,
			                    String type
			                   )
			                    throws DriverException
	{
		return o;
	}
}
