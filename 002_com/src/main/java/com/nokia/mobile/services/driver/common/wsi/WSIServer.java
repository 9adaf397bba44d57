package com.nokia.mobile.services.driver.common.wsi;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;

/**
 * interface for all Web Service Interface specific server frameworks
 *
 * the web service interface row architecture provides location transparent
 * functionality which is independent of the WSI technology used. this is doable
 * by wrapping the initialisation stuff of the web services and providing the
 * proper infrastructure. this is done separatedly for each WSI technology using
 * a specialisation of this class.
 */
public interface WSIServer {

    /**
     * returns all service names
     *
     * @return  all service names of the corresponding factory instance
     *          in alphabetical order. If an error occurs a null pointer is
     *          returned
     *
     * @throws  DriverException if any error occurs retrieving the service name
     */
    public String[] getServiceNames()
                    throws DriverException;

    /**
     * initialises the WSI server class using the given configuration parameters
     *
     * This method initialises the WSI server, allowing it to configure itself
     * according to the application server technology dependent information in
     * the given Configuration object. The init method will and can be called
     * one time only.
     *
     * @param   conf    Configuration file containing application server
     *                  technology specific as well as generic information
     *
     * @throws  DriverException if any error occurs initalising the WSIServer
     */
    public void init(Configuration conf)
                throws DriverException;

    /**
     * starts the WSIServer
     *
     * This method starts the WSIServer. After calling this method and as long
     * as stop has not been called the WSIServer serves as WSI framework
     * automatically responding to service requests
     *
     * @throws  DriverException if any error occurs starting the WSI service
     */
    public void start()
                throws DriverException;

    /**
     * stops the WSIServer
     *
     * This method stops the WSIServer. After calling this method and as long
     * as no start has not been called the WSIServer does not serve as server
     * responding to service requests
     *
     * @throws  DriverException if any error occurs stopping the WSI service
     */
    public void stop()
                throws DriverException;

    /**
     * sets the HTTPLayerFactory to be used
     *
     * This method sets the required HTTPLayerFactory, to be used.
     *
     * @param   factory     HTTPLayerFactory instance to be used.
     *
     * @throws  DriverException in case of any error
     */
    public void setHTTPLayerFactory(HTTPLayerFactory factory)
                          throws DriverException;

    /**
     * looks up stored values for the actual service
     *
     * This method queries the active service instance for active service
     * URL and name to be able to identify the active service instance
     * by clients.
     *
     * The service instance need not have started to serve as service
     * instance, otherwise some data may not be available.
     *
     * @return  services Name
     *
     * @throws  DriverException if any error occurs looking up the data
     */
    public WSIServiceIdentifier lookupServedWSIService()
        throws DriverException;
}
