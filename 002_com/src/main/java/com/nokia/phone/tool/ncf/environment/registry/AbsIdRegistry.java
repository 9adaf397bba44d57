package com.nokia.phone.tool.ncf.environment.registry;

import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for id registries.
 * 
 */
public abstract class AbsIdRegistry {

	/**
	 * List of registered objects.
	 */
	protected Hashtable mbrEnvironmentResources;

	/**
	 * Registered listeners.
	 */
	private Hashtable mbrListeners = new Hashtable();

	/**
	 * Registry id.
	 */
	private String mbrRegistryId;

	/**
	 * Collection of reserved ids
	 */
	protected Vector mbrReservedIds;

	/**
	 * Creates the table of registered resources and the list of reserved ids.
	 */
	public synchronized void init() {

		// init() must run before any lookup, add or remove; most of them dereference this table.
		// Calling it again discards all registered resources and reserved ids, but keeps the
		// listeners.
		mbrEnvironmentResources = new Hashtable();

        mbrReservedIds = new Vector();

	}

	/**
	 * Add the list of communication handlers and communication servers to the
	 * global ResourceManager.
	 * 
	 * @param resourceParam
	 *            The environment resources being added
	 * @return True if any service was registered with this registry.
	 */
	public synchronized boolean addEnvironmentResource(
			AbsEnvironmentResources resourceParam) {

		boolean retVal;
		byte[] curAliasIdByteArray;

		// The subclass supplies the raw id bytes. They are converted to a String with the platform
		// default charset, while listeners receive the original bytes.
		curAliasIdByteArray = getFreeId();

		String curAliasId = new String(curAliasIdByteArray);

		// Alias ids are written into the matching services before the resource is stored. A false
		// result means no service belongs to this registry, and then nothing is stored or
		// announced.
		retVal = changeAliasId(curAliasId, resourceParam);

		if (retVal) {

			// Keyed by instance id, so a resource with an instance id already present replaces the
			// earlier entry. A null instance id makes Hashtable throw NullPointerException.
			mbrEnvironmentResources.put(resourceParam.getInstanceId(),
					resourceParam);

			fireEnvironmentResourceAddedEvent(resourceParam.getInstanceId(),
					curAliasIdByteArray, resourceParam);
		}

		return retVal;
	}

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
	public void changeAliasId(String instanceId, String regId,
			String oldAliasIdParam, String newAliasId) {
		// An instance id that is not registered, or is null, makes this call do nothing.
		AbsEnvironmentResources curEnvResource = getEnvironmentResourceByInstanceId(instanceId);
		if (curEnvResource != null) {
			changeAliasId(newAliasId, curEnvResource);
		}
	}

	/**
	 * Changes the alias id of all services registered from the specified
	 * environment resources.
	 * 
	 * @param aliasIdParam
	 *            The new alias id to set. This will be set in all handlers of
	 *            the environment resource which were registered with the
	 *            Registry for which this method is called.
	 * @param resourceParam
	 *            The EnvironmentResources for which the id is being added
	 * @return True if any service was registered with this registry.
	 */
	protected boolean changeAliasId(String aliasIdParam,
			AbsEnvironmentResources resourceParam) {
		// All three service lists are processed even after an earlier one matched, so every
		// service of this registry receives the new alias id.
		boolean retVal = false;

		// Get all components for this environment resources
		AbsCommunicationHandler[] curHandlerArray = resourceParam
				.getCommunicationHandlers();

		// Set the new alias id in all components which have been registered
		// with this Registry
		if (registerServices(aliasIdParam,
				(BaseServiceInformation[]) (Object) curHandlerArray)) {
			retVal = true;
		}

		AbsCommunicationServer[] curServerArray = resourceParam
				.getCommunicationServers();
		if (registerServices(aliasIdParam,
				(BaseServiceInformation[]) (Object) curServerArray)) {
			retVal = true;
		}

		BaseService[] curContentArray = resourceParam.getContentHandlers();

		if (registerServices(aliasIdParam,
				(BaseServiceInformation[]) (Object) curContentArray)) {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * Registers a collection of services with a registry. The Services will be
	 * only registered with this registry if their Aliasregistryid corresponds
	 * with this registry's id.
	 * 
	 * @param aliasIdParam
	 *            The alias id under which the services should be registered.
	 * @param serviceArrayParam
	 *            The array of services that should be registered.
	 * @return True if the services were registered with this registry.
	 */
	protected boolean registerServices(String aliasIdParam,
			BaseServiceInformation[] serviceArrayParam) {
		// A null array and null elements are skipped. Every non-null service must return a
		// non-null alias registry id, since equals is called on it. When this registry's id is
		// null, no service matches.
		boolean retVal = false;

		// Only try to register these services if the list is not null.
		if (serviceArrayParam != null) {

			// Iterate through all services and set the new alias id
			for (int ii = 0; ii < serviceArrayParam.length; ii++) {
				// Only register the service with this id if the alias registry
				// id
				// points at this registry. (All Services can be registered with
				// several registries).
				if (serviceArrayParam[ii] != null
						&& serviceArrayParam[ii].getAliasRegistryId().equals(
								getRegistryId())) {
					serviceArrayParam[ii].setAliasId(aliasIdParam);

					retVal = true;
				}
			}
		}
		return retVal;
	}

	/**
	 * Returns an EnvironmentResource for the given instance id.
	 * 
	 * @param instanceIdParam
	 *            The Instance of the environment resources. This is the
	 *            privately assigned String which can be used to retrieve
	 *            environment resources.
	 * @return The EnvironmentResources for the given instance id.
	 */
	public synchronized AbsEnvironmentResources getEnvironmentResourceByInstanceId(
			String instanceIdParam) {
		AbsEnvironmentResources retVal = null;

		// Returns null instead of throwing when init() has not run yet or the id is null.
		if (mbrEnvironmentResources != null && instanceIdParam != null) {
			retVal = (AbsEnvironmentResources) mbrEnvironmentResources
					.get(instanceIdParam);
		}

		return retVal;
	}

	/**
	 * Gets an EnvironmentResources object specified by its "product id". The
	 * product id is supplied as part of product data at construction time of
	 * each service integrated in the Framework.
	 * 
	 * @param productIdParam
	 *            The product id for which EnvironmentResources are needed
	 * @return An array containing the EnvironmentResources objects for which
	 *         the corresponding service has the supplied id
	 */
	public synchronized AbsEnvironmentResources[] getEnvironmentResourceByProductId(
			String productIdParam) {
		// Create a temporary vector to hold the requested EnvironmentResources
		Vector curVector = new Vector();
		// productIdParam must not be null, and every stored resource must carry product data, or a
		// NullPointerException is thrown. With no match the result is an empty array, never null.
		// The order follows Hashtable enumeration and is unspecified.
		Enumeration curElements = mbrEnvironmentResources.elements();

		// Get all the environment resources elements of the Hashtable
		while (curElements.hasMoreElements()) {

			AbsEnvironmentResources curResource = (AbsEnvironmentResources) curElements
					.nextElement();

			if (productIdParam.equals(curResource.getProductData()
					.getProductId())) {
				curVector.add(curResource);
			}
		}

		// Create the result array
		AbsEnvironmentResources[] retVal = new AbsEnvironmentResources[curVector
				.size()];

		// Copy the environment resources which were found to the result array
		curVector.copyInto(retVal);

		return retVal;
	}

	/**
	 * Sets the alias id of a service object to the instance id of an
	 * environment resources object and appends the service to the matching
	 * service array of that environment resources object.
	 * 
	 * @param instanceIdParam
	 *            The id of the environment resources to which the service
	 *            belongs
	 * @param serviceParam
	 *            The service object
	 */
	public synchronized void addServiceToEnvResource(String instanceIdParam,
			Object serviceParam) {
        Object o = null;
        // The instance id must be registered. Otherwise curResource is null and the next line
        // throws NullPointerException. serviceParam must implement BaseServiceInformation.
        AbsEnvironmentResources curResource = getEnvironmentResourceByInstanceId(instanceIdParam);
        ((BaseServiceInformation) serviceParam).setAliasId(curResource.getInstanceId());
		if (serviceParam instanceof AbsCommunicationHandler) {
			o = curResource.getCommunicationHandlers();
			int curSize = ((AbsCommunicationHandler[]) o).length;
			AbsCommunicationHandler[] newArray = new AbsCommunicationHandler[curSize + 1];
			System.arraycopy(o, 0, newArray, 0, curSize);
			newArray[curSize] = (AbsCommunicationHandler) serviceParam;
			curResource.setCommunicationHandlers(newArray);
			return;
		}

		if (serviceParam instanceof AbsCommunicationServer) {
			o = curResource.getCommunicationServers();
			int curSize = ((AbsCommunicationServer[]) o).length;
			AbsCommunicationServer[] newArray = new AbsCommunicationServer[curSize + 1];
			System.arraycopy(o, 0, newArray, 0, curSize);
			newArray[curSize] = (AbsCommunicationServer) serviceParam;
			curResource.setCommunicationServers(newArray);
			return;
		}
		
		o = curResource.getContentHandlers();
		int curSize = ((BaseService[]) o).length;
		BaseService[] newArray = new BaseService[curSize + 1];
		System.arraycopy(o, 0, newArray, 0, curSize);
		newArray[curSize] = (BaseService) serviceParam;
		curResource.setContentHandlers(newArray);
	}

	/**
	 * Removes a service object of a specified type from an environment
	 * resources object in the global resource manager.
	 * 
	 * @param instanceIdParam
	 *            The instance id of the EnvironmentResources from which the
	 *            service should be removed
	 * @param serviceTypeParam
	 *            The type of the service to be removed
	 */
	public synchronized void removeServiceFromEnvResource(
			String instanceIdParam, String serviceTypeParam) {
		getEnvironmentResourceByInstanceId(instanceIdParam);

		System.out
				.println("Not fully implemented: removeServiceFromEnvResource()");
	}

	/**
	 * Deregister a collection of service objects.
	 * 
	 * @param instanceIdParam
	 *            The id of the environment resources to remove
	 */
	public synchronized void removeEnvironmentResource(String instanceIdParam) {
		// Listeners are notified even when no resource with this id was stored. A null id makes
		// Hashtable throw NullPointerException.
		mbrEnvironmentResources.remove(instanceIdParam);

		fireEnvironmentResourceRemovedEvent(instanceIdParam);
	}

	/**
	 * Get the services registered with the given alias id
	 * 
	 * @param aliasIdParam
	 *            - the resource name.
	 * @return AbsEnvironmentResources - the proxy of the service.
	 */
	public synchronized AbsEnvironmentResources getEnvironmentResourceByAliasId(
			String aliasIdParam) {
		AbsEnvironmentResources retVal = null;

		// Get all environment resources
		Enumeration curElements = mbrEnvironmentResources.elements();

		// Iterate over the environment resources
		while (curElements.hasMoreElements()) {

			// Handlers are checked first, then servers, then content handlers. The first resource
			// with a matching service wins, and Hashtable enumeration order decides between
			// several matches. Returns null if none matches.
			AbsEnvironmentResources curResource = (AbsEnvironmentResources) curElements
					.nextElement();

			if (curResource == null) {
				continue;
			}
			AbsCommunicationHandler[] curHandlers = curResource
					.getCommunicationHandlers();
			if (includesAliasId(aliasIdParam,
					(BaseServiceInformation[]) (Object) curHandlers)) {
				retVal = curResource;
				break;
			}
			AbsCommunicationServer[] curServers = curResource
					.getCommunicationServers();
			if (includesAliasId(aliasIdParam,
					(BaseServiceInformation[]) (Object) curServers)) {
				retVal = curResource;
				break;
			}

			BaseService[] curContentArray = curResource.getContentHandlers();
			if (includesAliasId(aliasIdParam,
					(BaseServiceInformation[]) (Object) curContentArray)) {
				retVal = curResource;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Get registry id.
	 * 
	 * @return String containing regisrty id.
	 */
	public String getRegistryId() {
		return mbrRegistryId;
	}

	/**
	 * Set registry id.
	 * 
	 * @param idParam
	 *            registry id.
	 */
	public void setRegistryId(String idParam) {
		mbrRegistryId = idParam;
	}

	/**
	 * Creates a new Id for a registered environment resource. The Ids are
	 * generated by calling the getNewUUID() method of this class.
	 * 
	 * @return String The new instance id.
	 */
	public synchronized String createInstanceId() {
		// Synchronized on the registry, so concurrent callers do not interleave id creation
		// through this method.
		return getNewUUID();
	}

	/**
	 * Creates a new UUID for a resource.
	 * 
	 * @return The new id generated.
	 */
	protected String getNewUUID() {
		// Appending "" converts whatever NCFCoreResources returns into its String form.
		return NCFCoreResources.getNewUniqueId() + "";

	}

	/**
	 * Checks whether the passed services in the array include the passed alias
	 * id.<br>
	 * Each service has an alias id associated with the according registry. This
	 * method looks if any of the services in the array has this alias id.
	 * 
	 * @param aliasIdParam
	 *            The alias id which should be found in the passed service array
	 * @param serviceArrayParam
	 *            The array containing the services which should be checked, if
	 *            they have the alias id aliasIdParam - null is tolerated"
	 * @return True if the alias id was found for any of the services.
	 */
	protected boolean includesAliasId(String aliasIdParam,
			BaseServiceInformation[] serviceArrayParam) {
		boolean retVal = false;

		if (serviceArrayParam != null) {
			for (int ii = 0; ii < serviceArrayParam.length; ii++) {
				BaseServiceInformation curHandler = serviceArrayParam[ii];

				// Every non-null service in the array must have a non-null alias id, because
				// equals is called on it.
				if (curHandler != null
						&& curHandler.getAliasId().equals(aliasIdParam)) {
					// Found an alias id!
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Finds a free Identifier. Needs to be implemented for each registry.
	 * 
	 * @return Newly created identifier.
	 */
	protected abstract byte[] getFreeId();

	/**
	 * Returns all registered EnvironmentResources objects.
	 * 
	 * @return AbsEnvironmentResources[] This contains a list of all
	 * @see AbsEnvironmentResources objects stored in this registry.
	 */
	public synchronized AbsEnvironmentResources[] getRegisteredResources() {
		AbsEnvironmentResources[] retVal;
		Enumeration elements;
		int ii = 0;
		// The array is sized from the table first and then filled from the enumeration. The result
		// is an empty array when nothing is registered.
		retVal = new AbsEnvironmentResources[mbrEnvironmentResources.size()];

		for (elements = mbrEnvironmentResources.elements(); elements
				.hasMoreElements();) {
			retVal[ii] = (AbsEnvironmentResources) elements.nextElement();
			ii++;
		}

		return retVal;
	}

	/**
	 * Notifies the listeners that an environment resource was started.
	 * 
	 * @param instanceIdParam
	 *            The instance id of the environment resource that was
	 *            started.
	 * @param prodDataParam
	 *            The EnvironmentResource that was started.
	 */
	public void environmentResourceStarted(String instanceIdParam,
			AbsEnvironmentResources prodDataParam) {
		fireEnvironmentResourceStartedEvent(instanceIdParam, prodDataParam);
	}

	/**
	 * Notifies the listeners that an environment resource was closed.
	 * 
	 * @param instanceIdParam
	 *            The instance id of the environment resource that was
	 *            closed
	 */
	public void environmentResourceClosed(String instanceIdParam) {
		fireEnvironmentResourceClosedEvent(instanceIdParam);
	}

	/**
	 * Informs all registered listeners about the fact that an environment
	 * resource was removed
	 * 
	 * @param instanceIdParam
	 *            The instance id of the environment resource which was removed
	 *            from the global resource manager
	 */
	protected void fireEnvironmentResourceRemovedEvent(String instanceIdParam) {
		// Iterate through all listeners!
		IRegistryChangeListener curListener = null;
		// Listeners are Hashtable keys, so each listener is held once and the notification order
		// is unspecified. An exception from one listener is printed, and the others are still
		// notified.
		Enumeration curEnum = mbrListeners.keys();

		while (curEnum.hasMoreElements()) {
			try {
				curListener = (IRegistryChangeListener) curEnum.nextElement();
				curListener.environmentResourceRemoved(instanceIdParam, this);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Informs all registered listeners about the fact that an environment
	 * resource was added.
	 * 
	 * @param instanceIdParam
	 *            The instance id of the environment resource which was added
	 *            to the global resource manager
	 */
	protected void fireEnvironmentResourceAddedEvent(String instanceIdParam,
			byte[] aliasIdParam, AbsEnvironmentResources productDataParam) {
		// Iterate through all listeners!
		IRegistryChangeListener curListener = null;
		// Called from the synchronized addEnvironmentResource, so listeners run while this
		// registry's lock is held.
		Enumeration curEnum = mbrListeners.keys();
		while (curEnum.hasMoreElements()) {
			try {
				curListener = (IRegistryChangeListener) curEnum.nextElement();
				curListener
						.environmentResourceAdded(instanceIdParam,
								aliasIdParam, productDataParam, this);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Informs all registered listeners about the fact that an environment
	 * resource was started.
	 * 
	 * @param instanceIdParam
	 *            The instance id of the environment resource which was started
	 */
	protected void fireEnvironmentResourceStartedEvent(String instanceIdParam,
			AbsEnvironmentResources productDataParam) {
		// Iterate through all listeners!
		IRegistryChangeListener curListener = null;

		// Same delivery rules as the other events. An exception from one listener does not stop
		// the rest.
		Enumeration curEnum = mbrListeners.keys();

		while (curEnum.hasMoreElements()) {

			try {

				curListener = (IRegistryChangeListener) curEnum.nextElement();

				curListener.environmentResourceStarted(instanceIdParam,
						productDataParam, this);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Informs all registered listeners about the fact that an environment
	 * resource was closed.
	 * 
	 * @param instanceIdParam
	 *            The instance id of the environment resource which was closed
	 */
	protected void fireEnvironmentResourceClosedEvent(String instanceIdParam) {
		// Iterate through all listeners!
		IRegistryChangeListener curListener = null;

		// Same delivery rules as the other events. An exception from one listener does not stop
		// the rest.
		Enumeration curEnum = mbrListeners.keys();

		while (curEnum.hasMoreElements()) {

			try {

				curListener = (IRegistryChangeListener) curEnum.nextElement();

				curListener.environmentResourceClosed(instanceIdParam, this);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Adds a new listener to the global registry.
	 * 
	 * Every listener will receive informations about the addition or removal of
	 * a service to the global registry.
	 * 
	 * @param listenerParam
	 *            A RegistryChangeListener implementation which will be added to
	 *            the list of registered listeners.
	 */
	public void addEnvironmentResourceListener(
			IRegistryChangeListener listenerParam) {
		// Add the listenerParam to the collection.
		mbrListeners.put(listenerParam, "");

	}

	/**
	 * Removes a listener from the global resource manager.
	 * 
	 * The listener will not further receive information about the addition or
	 * removal of a service to the resource manager.
	 * 
	 * @param listenerParam
	 *            A RegistryChangeListener implementation which will be removed
	 *            from the list of registered listeners.
	 */
	public void removeEnvironmentResourceListener(
			IRegistryChangeListener listenerParam) {
		// Removing a listener that was never added has no effect.
		mbrListeners.remove(listenerParam);
	}

}
