package com.nokia.phone.tool.ncf.environment.registry;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.util.Vector;

/**
 * Read access to an environment resource. In AbsEnvironmentResources getAliasIds returns null
 * until an alias has been added, so callers should check for null.
 */
public interface IEnvironmentResources {

    /**
     * Returns an array of supported communication handlers.
     * @return AbsCommunicationHandler[]
     */
    public AbsCommunicationHandler[] getCommunicationHandlers();

    /**
     * Returns the instance id of this resource
     * @return returns the instance id of this resource
     */
    public String getInstanceId();

    /**
     * Returns the alias ids of this resource
     * @return Returns the alias ids of this resource
     */
    public Vector getAliasIds();

    /**
     * Returns the product data of this resource
     * @return Returns the product data of this resource.
     */
    public ProductData getProductData();

}
