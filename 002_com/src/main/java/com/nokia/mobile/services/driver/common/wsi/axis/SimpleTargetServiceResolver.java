package com.nokia.mobile.services.driver.common.wsi.axis;

/**
 * Default resolver for target HTTP path to server-side Axis service
 * name resolution. Services are assumed to be deployed under the
 * "axis/services/" path (this path being hard-coded and cannot be overriden).
 */
public class SimpleTargetServiceResolver implements AxisTargetServiceResolver
{            
    /**
     * Name prefix (path) of the Axis supported SOAP service endpoints.
     */
    public static final String NAME_PREFIX = "axis/services/";
    
    
    /**
     * Resolves the service name part of the incoming HTTP target, that is,
     * everything following the first occurrence of "axis/services/".
     * If the path does not contain this prefix, the resolution failed
     * and this method returns null.
	 *  
     * @param targetHTTPPath String
     * @return String 
     */
    public String resolveServiceName( final String targetHTTPPath )
    {
        // Returns null when the prefix is absent. A null path throws NullPointerException.
        String serviceName = null;
        
        // Snip out everything after the prefix.
        int namePrefixPos = targetHTTPPath.indexOf( NAME_PREFIX );
        if( namePrefixPos != -1 )
        {
            // Keeps everything after the first prefix, query included. For example,
            // "/x/axis/services/Echo?wsdl" gives "Echo?wsdl", and a path ending in the prefix
            // gives "".
            serviceName = targetHTTPPath.substring(
                namePrefixPos + NAME_PREFIX.length() );
        }

        return serviceName;
    }
}
