/*
 * Base for service units that share one EnvironmentManagement and ServiceManagement, both set by
 * init, and use them to create and optionally start environment resources. Subclasses supply how a
 * product is connected, disconnected and updated. They may override the empty status, error and
 * resource-change callbacks, and run does nothing unless overridden.
 */
package com.nokia.phone.tool.ncf.core.manager;

import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;

/**
 *  Interface for any service processing unit. 
 *
 */
public abstract class AbstractServiceInterface implements Runnable {
	protected EnvironmentManagement environmentManagement;
	public ServiceManagement serviceManagement;
    public static int counter = 0;
    public static int diff2 = 0;
	
    public void init(EnvironmentManagement environmentManagement, ServiceManagement serviceManagement) {
        this.environmentManagement = environmentManagement;
        this.serviceManagement = serviceManagement;
    }
	
    public void run() {}
	
    /**
     * Returns null when creation yields null or when any exception is thrown, which includes a
     * call made before init has set serviceManagement. Services start only when start is true and
     * a resource was created. If starting throws, the method also returns null.
     */
    public AbsEnvironmentResources createNewEnvironmentResource(String environmentId, boolean start) {
    	AbsEnvironmentResources result = null;
        try{
            result = serviceManagement.createNewServicesForProduct(environmentId, null);
            if (result == null || start == false) {
                return result;
            } else {
                serviceManagement.startServices(result);
            }
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
		}
        return result;
	}
    
    public abstract void connectProduct(AbsEnvironmentResources environment);
    public abstract void disconnectProductFromNCF(String productId);
    public abstract void updateProduct(AbsEnvironmentResources environment);

    public void onStatusChanged(String message) {}
    public void onErrorReported(String message) {}
    public void onResourcesChanged(AbsEnvironmentResources absoleted, AbsEnvironmentResources actual) {}

    public ServiceManagement getServiceManagement() {
        return serviceManagement;
    }

}
