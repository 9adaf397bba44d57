/*
 * Connects the service-management framework to the process manager. init must run before the other
 * methods: it creates the NCFProductMan with the environment's registries and registers the
 * integrated products known at that time. Connect, stop and disconnect requests are passed on to
 * that manager, with failures printed rather than thrown. productUpdated registers the current
 * integrated products again.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.process;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.core.manager.ProductUpdateListener;
import com.nokia.phone.tool.ncf.core.manager.ServiceManagement;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

public class ProcessServiceInterface extends AbstractServiceInterface implements ProductUpdateListener {

    
    private NCFProductMan productManager;
    
    public ProcessServiceInterface() {
    }
    
    /**
     * productUpdated runs only after productManager exists, because it registers products with it.
     */
    public void init(EnvironmentManagement aEnvironmentManagement, ServiceManagement aServiceManagement) {
        super.init(aEnvironmentManagement, aServiceManagement);
        productManager = new NCFProductMan(aEnvironmentManagement.getIdRegistries(), this);
        productUpdated();
    }
    
/**
 * connectProduct method starts the product of the given resource.
 * @param resource AbsEnvironmentResources resource.
 */
    public void connectProduct(AbsEnvironmentResources resource) {
        // A null resource is ignored. The new NCFProcessInfo derives its executable path from the
        // resource. Any exception from starting, including one from starting services for an
        // integrated product, is printed.
        if(resource!=null) {
            try {
                NCFProcessInfo processInfo = new NCFProcessInfo(resource);
                productManager.startProduct( processInfo );
            }
            catch(Exception e) {
                System.out.println("ProcessServiceInterface: Failed to start product: " + resource.getProductData().getProductId() );
                e.printStackTrace();
            }
        }
    }

    
/**
 * disconnectProductFromNCF method disconnects the product from the environment.
 * @param instanceId instanceId.
 */
    public void disconnectProductFromNCF( String instanceId ) {
        try {
            // Force true: for an integrated product the service is shut down forcibly; for a
            // tracked running product the processes are killed either way.
            productManager.stopProduct(instanceId, true);
        }
        catch(Exception e) {
            System.out.println("ProcessServiceInterface: Failed to disconnect product from NCF: " + instanceId );
            e.printStackTrace();
        }
    }

    
/**
 * stopProduct method stops product in the environment.
 * @param instanceId instance id.
 */
    public void stopProduct(String instanceId ) {
        try {
            // Same as disconnectProductFromNCF except that the shutdown of an integrated product
            // is not forced and no stack trace is printed.
            productManager.stopProduct(instanceId, false);
        }
        catch(Exception e) {
            System.out.println("ProcessServiceInterface: Failed to disconnect product from NCF: " + instanceId );
        }
    }
    

/**
 * updateProduct method does nothing.
 * @param resource AbsEnvironmentResources resource.
 */
    public void updateProduct( AbsEnvironmentResources resource ) {
    }

/**
 * getServiceManagement method gets service management
 * @return the service management.
 */
    public ServiceManagement getServiceManagement() {
        return super.serviceManagement;
    }

    public void killEmAll() {
        // The task bar is removed before the product processes are killed; the instances remain
        // tracked by the manager.
        serviceManagement.removeTaskBar();
        productManager.killEmAll();
    }
    
    
    
    
    
    public void productUpdated() {
        System.out.println("productUpdated()!!!" );

        //If new products were added to the environment
        ProductData[] products = serviceManagement.getIntegratedProducts(true);
        
        // Null entries are skipped; registering again under an existing product id replaces the
        // stored data.
        for(int i=0;i<products.length;i++) {
            if(products[i] != null) {
                productManager.registerProduct(products[i]);
            }
        }
    }
    
}
