package com.nokia.mobile.services.driver.common.httpsrv;

/**
 * This interface must be implemented by server side module which wants to
 * receive HTTP requests. The module's instances should not have state - e.g.
 * they should not remeber last requests - as there is no guarantee that
 * consecutive requests will access the same module instance (but different
 * instances of the same class). This is because the <code>HTTPServerEngine
 * </code> uses module factory, which could create multiple instances of
 * the module.
 *
 */
public interface HTTPService
{
    /**
     * This method should be implemented by objects which want to receive
     * HTTP GET/POST requests. The behaviour of this method should be
     * thread-safe - as many instances of HTTPService can be created by the
     * appropriate <code>HTTPServiceFactory</code> instance.
     *
     * @param request HTTP request received by server.
     * @param response HTTP response which is expected to be sent back to client.
     *
     * @exception HTTPServerException Exception thrown in case of any
     * problems related with service's failure to produce response.
     */
    public void service(HTTPRequestMessage request, HTTPResponseMessage response)
        throws HTTPServerException;
}
