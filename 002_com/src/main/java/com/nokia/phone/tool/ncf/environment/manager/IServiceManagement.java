package com.nokia.phone.tool.ncf.environment.manager;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.IAliasIdListener;
import com.nokia.phone.tool.ncf.environment.util.exception.ManagementNotReadyException;
import com.nokia.phone.tool.ncf.environment.util.exception.MultiInstanceNotSupported;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceStateException;

/**
 * Service management contract for creating environment resources per product and looking them up
 * by product id or alias id. An IResourceGuard can be set to tell whether an alias id is already
 * reserved.
 */
public interface IServiceManagement {

	/**
	 * Unlike createNewServicesForProduct, this method can also fail with
	 * MultiInstanceNotSupported, so callers must handle that case separately.
	 */
	public abstract AbsEnvironmentResources createNewEnvironmentResource(
			String productId, String[] sessionArguments)
			throws ServiceStateException, ServiceCreationException,
			MultiInstanceNotSupported, ManagementNotReadyException;

	/**
	 * Use this method to create an instance of a type of service.
	 * 
	 * @param productId
	 *            unique product Id defined at integration side.
	 * @return AbsEnvironmentResources Opened service instance
	 */
	public abstract AbsEnvironmentResources createNewServicesForProduct(
			String productId, String[] serviceConfigData)
			throws ServiceStateException, ServiceCreationException,
			ManagementNotReadyException;

	/**
	 * Returns all the instances of the service for the passed product.
	 * 
	 * @param productId
	 *            ID of the product
	 * @returns AbsEnvironmentResources[] containing the instances for the passed
	 *          product.
	 * @throws ServiceNotFoundException
	 *             if no instance of the passed product was found.
	 */
	public abstract AbsEnvironmentResources[] getEnvironmentResourceByProductId(
			String productId) throws ServiceNotFoundException,
			ServiceStateException;

	/**
	 * Get the services registered with the given alias id
	 * 
	 * @param aliasIdParam
	 *            - the resource name.
	 * @return AbsEnvironmentResources - the proxy of the service.
	 * @throws ServiceNotFoundException
	 */
	public abstract AbsEnvironmentResources getEnvironmentResourceByAliasId(
			String aliasIdParam) throws ServiceNotFoundException;

	/**
	 * @param iResourceGuard
	 *            the resource guard to set
	 */
	public abstract void setResourceGuard(IResourceGuard iResourceGuard);

	/**
	 * The listener is called through aliasIdChanged with the service id, registry id, old alias
	 * and new alias.
	 */
	public abstract void addAliasIdChangeListener(IAliasIdListener listener);

	/**
	 * Changes the Alias Id of a service registered in the passed Registry.
	 * 
	 * @param instanceId
	 *            ID of the Service to change
	 * @param regId
	 *            Registry the service is registered in.
	 * @param oldAliasIdParam
	 *            old Alias Id
	 * @param newAliasId
	 *            new alias Id
	 */
	public abstract void changeAliasId(String instanceId, String regId,
			String oldAliasIdParam, String newAliasId);

}
