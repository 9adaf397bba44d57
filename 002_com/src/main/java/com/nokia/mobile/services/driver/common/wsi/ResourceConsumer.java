package com.nokia.mobile.services.driver.common.wsi;

/**
 * tag interface for classes which can release their resources
 * 
 * Classes, which consume resources in WSI service instances, are able
 * to release the resources upon demand.
 */
public interface ResourceConsumer {

    /**
     * releases all resources held by this service
     */
    public void releaseResources();
}
