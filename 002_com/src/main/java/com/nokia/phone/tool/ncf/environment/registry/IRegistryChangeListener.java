package com.nokia.phone.tool.ncf.environment.registry;

/**
 * Interface between Registry and Manager.
 */
public interface IRegistryChangeListener {

    /**
     * The addition of a new service into the registry is notified to the
     * listener with this method.
     * 
     * @param instanceIdParam
     *            The instance id of the environment resource which has been
     *            added.
     * @param aliasIdParam
     *            The generated alias id for the environment resource.
     * @param productDataParam
     *            The ProductData of this environment resource
     * @param registryParam
     *            The registry that fires the event.
     */
    public void environmentResourceAdded(String instanceIdParam,
            byte[] aliasIdParam, AbsEnvironmentResources productDataParam,
            AbsIdRegistry registryParam);

    /**
     * Whenever a service is removed from the registry this method is called on
     * the listeners.
     * 
     * @param instanceIdParam
     *            The registry instance id of the removed environment resource
     * @param registryParam
     *            The registry that fires the event.
     */
    public void environmentResourceRemoved(String instanceIdParam,
            AbsIdRegistry registryParam);

    /**
     * Called when an environment resource is started.
     * 
     * @param instanceIdParam
     *            The instance id of the environment resource which was
     *            started.
     * @param productDataParam
     *            The ProductData of this environment resource
     * @param registryParam
     *            The registry that fires the event.
     */
    public void environmentResourceStarted(String instanceIdParam,
            AbsEnvironmentResources productDataParam, AbsIdRegistry registryParam);

    /**
     * Called when an environment resource is closed.
     * 
     * @param instanceIdParam
     *            The instance id of the environment resource which was
     *            closed.
     * @param registryParam
     *            The registry that fires the event.
     */
    public void environmentResourceClosed(String instanceIdParam,
            AbsIdRegistry registryParam);

}
