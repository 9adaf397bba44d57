package com.nokia.mobile.services.driver.common.httpsrv;

/**
 * This is a factory interface for getting new HTTP services.
 * The HTTP server engine is initiailized with <code>HTTPServiceFactory
 * </code> instance. For each incoming HTTP client connection, new HTTP
 * service object is taken from the factory by HTTP server worker. It is
 * the factory which should controll the number of concurrent HTTP service
 * objects.
 *
 */
public interface HTTPServiceFactory
{
    /**
     * Get a new HTTPService instance - i.e. the instance which service will
     * do actual HTTP request to HTTP response transformation.
     *
     * @return Instance of HTTPService for a newly received HTTP request.
     *
     * @exception HTTPServerException Exception thrown in case of any
     * problems related with creating or dispoing HTTPService instance.
     */
    public HTTPService createHTTPService() throws HTTPServerException;
}
