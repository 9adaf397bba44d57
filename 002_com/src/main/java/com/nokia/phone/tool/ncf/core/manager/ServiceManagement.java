/*
 * Keeps a shared set of environment resources registered in several id registries and looks them
 * up by instance id, alias id or product id, taking the first match in registry order. The same
 * resource object is added to every registry and shares one instance id, taken from the first
 * registry when the product gives none. Call init with the registries and desktop manager before
 * any lookup. Call setPipelineManagerInterface before creating resources, otherwise
 * ManagementNotReadyException is thrown. Starting, stopping and alias changes also update the
 * desktop tray text, built as "contentType: aliasId" pairs, and alias changes are passed to
 * registered listeners.
 */
package com.nokia.phone.tool.ncf.core.manager;

import com.nokia.phone.tool.ncf.core.application.NCFApplicationMode;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.DetectionManagement;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.configuration.NCFConfiguration;
import com.nokia.phone.tool.ncf.environment.environmentspecific.NCFDesktopManager;
import com.nokia.phone.tool.ncf.environment.manager.IResourceGuard;
import com.nokia.phone.tool.ncf.environment.manager.IServiceManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.registry.IAliasIdListener;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.ShutdownListener;
import com.nokia.phone.tool.ncf.environment.util.exception.EnvironmentException;
import com.nokia.phone.tool.ncf.environment.util.exception.ManagementNotReadyException;
import com.nokia.phone.tool.ncf.environment.util.exception.MultiInstanceNotSupported;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceStateException;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.PipelineManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Service Management is responsible of collecting registered environment
 * resources and updating them.
 * 
 * It is also responsible of setting phone aliasid status to task bar.
 * 
 */
public class ServiceManagement implements IServiceManagement,
        ShutdownListener {
    /**
     * Listeners are stored as Hashtable keys with an empty string as value, so adding the same
     * listener twice keeps one entry and it is notified once per change. Hashtable rejects a null
     * key with a NullPointerException.
     */
    private Hashtable mbrAliasIdChangeListener = new Hashtable();

    /**
     * Stays null until init, so every method that loops over it fails with a NullPointerException
     * if called earlier. Element 0 is the registry that generates instance ids for resources that
     * have none.
     */
    private AbsIdRegistry[] mbrIdRegistryArray = null;

    /**
     * Null until setPipelineManagerInterface is called; the creation methods check it and throw
     * ManagementNotReadyException while it is null.
     */
    private PipelineManager mbrPipelineManagerInterface;

    private DetectionManagement mbrDetectionManagement;

    private NCFDesktopManager mbrDesktopManager;

    private IResourceGuard mbrResourceGuard;

    /**
     * Cleared in getIntegratedProducts once product data was found and detection was attempted,
     * whether or not detection succeeded, so detection is attempted at most once that way.
     */
    private boolean mbrAutodetectionPending = true;

    /**
     * Delegate that builds resources and their services, reads integrated product data and saves
     * or updates products. It gets its init call and the pipeline manager through this class.
     */
    private ServiceManager mbrServiceManager = new ServiceManager();

    /**
     * CTOR
     */
    public ServiceManagement() {
        // Detection management is only constructed here; it is initialised later in init, together
        // with the service manager.
        mbrDetectionManagement = new DetectionManagement();
    }

    /**
     * Initialize manager. managers are typically created when starting up the
     * product. So initialization of the manager is done as late as possible.
     * 
     * @param aIdRegistryArray
     * @param aDesktopManager
     */
    public void init(final AbsIdRegistry[] aIdRegistryArray,
            final NCFDesktopManager aDesktopManager) {
        mbrDesktopManager = aDesktopManager;
        mbrIdRegistryArray = aIdRegistryArray;
        // Both delegates are initialised only after the registries and desktop manager are stored,
        // so nothing is set up until startup calls init.
        mbrServiceManager.init();
        mbrDetectionManagement.init();
    }

    /**
     * Shutdown NCF. User is prompted to exit. NCF has already been initialized,
     * so NCFCoreResources may be used.
     * 
     * @param message
     *            String informing user of the cause.
     */
    private void shutDownNCF(String message) {
        // Modal error dialog with a single OK option. showOptionDialog returns the chosen option's
        // index, 0 for OK, or CLOSED_OPTION (-1) when the window is closed, in which case nothing
        // is shut down and the caller continues.
        int selection = JOptionPane.showOptionDialog(NCFCoreResources
                .getApplicationFrame(), message, "Missing resource",
                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                null, new Object[] { "OK" }, null);
        if (selection == 0) {
            // The main application is shut down first so its own cleanup runs; System.exit(0) then
            // ends the JVM and never returns.
            NCFApplicationMode.getInstance().getMainApplication().shutDown();
            System.exit(0);
        }
    }

    /**
     * If autodetection is enabled start the detection process. Returns the
     * integrated products; NCF is shut down if the needed folders are missing.
     */
    public ProductData[] getIntegratedProducts(boolean autoDetect) {
        // Despite its name, this holds whether detection is enabled in the auto configuration.
        boolean shutdown = NCFConfiguration.getAutoConfiguration()
                .getDetection().isEnabled();
        // Detection runs only when enabled and not yet attempted. Example: the first call with
        // detection enabled runs it; a later call skips straight to the plain product read below.
        if (mbrAutodetectionPending && shutdown) {
            ProductData[] productDataArray = mbrServiceManager
                    .getIntegratedProducts(autoDetect);
            if (productDataArray != null) {
                // A false result from detection means the templates folder is missing, so the user
                // is prompted to shut down; a null product array instead gives the
                // integrations-folder message.
                if (!mbrDetectionManagement.doAutoDetection(productDataArray))
                    this
                            .shutDownNCF("NCF/templates/integrations -folder does not exist. Product cannot be started.");
                // Reached also when the user closed the dialog instead of pressing OK, so
                // detection is not retried.
                mbrAutodetectionPending = false;
            } else
                this
                        .shutDownNCF("NCF/integrations -folder does not exist. Product cannot be started.");
        }
        // Product data is read again unconditionally, so when detection ran, the returned array
        // comes from this second call rather than the one passed to detection.
        ProductData[] productDataArray = mbrServiceManager
                .getIntegratedProducts(autoDetect);
        if (productDataArray == null)
            this
                    .shutDownNCF("NCF/integrations -folder does not exist. Product cannot be started.");
        // Can be null when the shutdown dialog was closed without pressing OK.
        return productDataArray;
    }

    /**
     * Set ResourceGuard. New resources create is checked against given
     * resourceguard.
     * 
     * @param aResourceGuard
     */
    public void setResourceGuard(IResourceGuard aResourceGuard) {
        // Passing null turns off the reservation check in isResourceReserved.
        mbrResourceGuard = aResourceGuard;
    }

    /**
     * Is resource with resourceId reserved for other ncf instances.
     * 
     * @param resourceId
     * @return true if resource is reserved. false otherwise
     */
    public boolean isResourceReserved(String resourceId) {
        // With no guard set, every resource id counts as not reserved.
        boolean rv = false;

        if (mbrResourceGuard != null)
            rv = mbrResourceGuard.isResourceReserved(resourceId);

        return rv;
    }

    /**
     * Looks through environment resoures and returns handler matching to the
     * contentType. Raises ServiceNotFoundException if no match is found.
     * 
     * @param aInstanceId
     * @param aContentType
     * @return
     * @throws ServiceNotFoundException
     */
    public AbsCommunicationHandler getCommunicationHandler(String aInstanceId,
            String aContentType) throws ServiceNotFoundException {
        // Registries are searched in array order. A registry that holds the instance but has no
        // matching handler does not end the search; the next registry is tried. The exception
        // covers both an unknown instance id and no matching handler.
        AbsCommunicationHandler absCommunicationHandler = null;
        AbsEnvironmentResources environmentResource;
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            environmentResource = mbrIdRegistryArray[i]
                    .getEnvironmentResourceByInstanceId(aInstanceId);
            if (environmentResource != null) {
                absCommunicationHandler = (AbsCommunicationHandler) getSupportedService(
                        environmentResource.getCommunicationHandlers(),
                        aContentType);
                if (absCommunicationHandler != null)
                    return absCommunicationHandler;
            }
        }
        throw new ServiceNotFoundException(this, aInstanceId, aContentType,
                ServiceNotFoundException.COMMUNICATIONHANDLER);
    }

    /**
     * Loops through given services list and checks if they support given
     * contentType.
     * 
     * @param aServicesArray
     * @param contentType
     * @return
     */
    private BaseService getSupportedService(BaseService[] aServicesArray,
            String contentType) {
        // Returns the first service in array order that matches, or null for a null array or no
        // match.
        BaseService rv = null;

        if (aServicesArray != null)
            for (int i = 0; i < aServicesArray.length; i++) {
                BaseService service = aServicesArray[i];
                // Communication handler
                if ((service instanceof AbsCommunicationHandler)
                        && service.getContentType().equals(contentType))
                    return service;
                else if (service.getSupportedType().equals(contentType))
                    return service;
            }
        return rv;
    }

    /**
     * Looks through environment resources and returns a service matching to the
     * handler. Raises ServiceNotFoundException if no match is found.
     * 
     * @param aInstanceId
     * @param aContentType
     * @return
     * @throws ServiceNotFoundException
     */
    public BaseService getContentHandler(String aInstanceId, String aContentType)
            throws ServiceNotFoundException {
        // Unlike getCommunicationHandler, this stops at the first registry holding the instance
        // even if none of its content handlers match, and then throws with CONTENTHANDLER.
        BaseService rv = null;
        AbsEnvironmentResources environmenResource;
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            environmenResource = mbrIdRegistryArray[i]
                    .getEnvironmentResourceByInstanceId(aInstanceId);
            if (environmenResource != null) {
                rv = getSupportedService(environmenResource
                        .getContentHandlers(), aContentType);
                break;
            }
        }
        if (rv == null)
            throw new ServiceNotFoundException(this, aInstanceId, aContentType,
                    ServiceNotFoundException.CONTENTHANDLER);

        return rv;
    }

    /**
     * 
     * Starts new environment resource with the product if given services are
     * available. If same product is already started first alias id is taken and
     * returned.
     * 
     * 
     * @param aProductId
     * @param aServices
     * @return
     * @throws ServiceStateException
     * @throws ServiceCreationException
     * @throws MultiInstanceNotSupported
     * @throws ManagementNotReadyException
     */
    public AbsEnvironmentResources createNewEnvironmentResource(
            String aProductId, String[] aServices)
            throws ServiceStateException, ServiceCreationException,
            MultiInstanceNotSupported, ManagementNotReadyException {
        AbsEnvironmentResources absResource = null;

        // Checked before any lookup, so nothing is created or restarted while the pipeline manager
        // is missing.
        if (mbrPipelineManagerInterface == null)
            throw new ManagementNotReadyException(this);
        try {
            // first get product instanceid from registry
            AbsEnvironmentResources envResources[];
            // An unregistered product makes this lookup throw ServiceNotFoundException, which the
            // catch below handles by creating a fresh resource.
            envResources = getEnvironmentResourceByProductId(aProductId);
            if (envResources != null && envResources.length > 0) {
                // if product is registered return first available instance
                absResource = envResources[0];
                // same instance is being used for this product. if no multiple
                // instances allowed, exception is thrown.Else
                // restart current existing instance.
                if (absResource.getProductData().getMultiInstanceSupport()
                        .equals("false"))
                    throw new MultiInstanceNotSupported(this, aProductId);
                // Restarting notifies the registries again and rebuilds the tray text for the
                // existing instance.
                startServices(absResource);
            } else {
                // A new instance is created and started only when none is registered.
                AbsEnvironmentResources resource = createNewServicesForProduct(
                        aProductId, aServices);
                if (resource != null)
                    startServices(resource);
                absResource = resource;
            }
        } catch (ServiceNotFoundException snfe) { // product instance isn't
            // registered
            absResource = createNewServicesForProduct(aProductId, aServices);
            if (absResource != null) {
                startServices(absResource);
            } else {

                // Logged at level 1 under "System" with an empty byte payload; the method then
                // returns null.
                Monitor.getInstance().writeLog(
                        1,
                        "Service Management",
                        aProductId,
                        "System",
                        "Failed to start product " + aProductId
                                + ". Product integration is not available for "
                                + "the " + aProductId + ".", new byte[0]);
            }
        }
        return absResource;
    }

    /**
     * Create environment resource. Please note. ManagementNotReady if
     * PipelineManager interface haven't been set yet to manager
     * 
     * @param aProductId
     * @param aServices
     * @return new EnvironmentResource
     * @throws ServiceStateException
     * @throws ServiceCreationException
     * @throws ManagementNotReadyException
     */

    public AbsEnvironmentResources createNewServicesForProduct(
            String aProductId, String[] aServices)
            throws ServiceStateException, ServiceCreationException,
            ManagementNotReadyException {
        AbsEnvironmentResources resource = null;
        if (mbrPipelineManagerInterface != null) {
            // The service manager builds the resource with a null second argument; services for
            // the requested names are attached on the next step.
            resource = mbrServiceManager.createEnvironmentResource(aProductId,
                    null);
            if (resource != null) {
                mbrServiceManager.createServicesForProduct(resource, aServices);
                // An instance id is generated by the first registry only when the product did not
                // supply one, before the resource is registered, so every registry stores it under
                // the same id.
                if (resource.getInstanceId() == null)
                    resource.setInstanceId(mbrIdRegistryArray[0]
                            .createInstanceId());

                // The same object goes into every registry, so state changes such as setRunning
                // are seen through all of them.
                for (int j = 0; j < mbrIdRegistryArray.length; j++) {
                    mbrIdRegistryArray[j].addEnvironmentResource(resource);
                }

            }
        } else {
            throw new ManagementNotReadyException(this);
        }
        return resource;
    }

    /**
     * Change alias id and propagate changes to the registrys
     * 
     * @param oldAliasId
     * @param registryName
     * @param newAliasId
     * @param newPhoneNumber
     */
    public synchronized void changeAliasId(String oldAliasId,
            String registryName, String newAliasId, String newPhoneNumber) {
        // Stays null if the old alias lookup fails; the tray entry is then not added back at the
        // end.
        String productName = null;
        try {
            /*
             * in order to remove correct phone from tray need to get values
             * when old alias id is set
             */
            productName = this.getProductNameByInstanceId(oldAliasId);
            // Tray text and product name are taken before the registries change, so
            // removePhoneData gets the same text that was set when the entry was added.
            String phoneText = this.createSystemTrayAliasIdText(oldAliasId);
            // Locks the desktop manager, as shutdownService does around its own removePhoneData
            // call; the method itself also holds this object's lock.
            synchronized (mbrDesktopManager) {
                mbrDesktopManager.removePhoneData(productName, phoneText);
            }

        } catch (Exception e) {
            // A failed lookup is only printed; the alias change below still goes ahead.
            e.printStackTrace();
        }

        AbsIdRegistry idRegistry;
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            idRegistry = mbrIdRegistryArray[i];
            // Only registries whose id equals registryName are changed. If none match, nothing is
            // changed there, but the listeners are still notified.
            if (idRegistry.getRegistryId().equals(registryName))
                idRegistry.changeAliasId(oldAliasId, registryName, newAliasId,
                        newPhoneNumber);
        }
        // Listeners are called after the registries are updated, so they see the new alias already
        // stored.
        fireAliasIdChangeEvent(oldAliasId, registryName, newAliasId,
                newPhoneNumber);
        try {
            if (productName != null) {
                // Tray text is rebuilt from the registries after the change and added back under
                // the product name found earlier.
                String phoneText = this
                        .createSystemTrayAliasIdText(oldAliasId);
                mbrDesktopManager.setPhoneData(productName, phoneText);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Add new Listener to alias change events
     * 
     * @param aListener
     */
    public void addAliasIdChangeListener(IAliasIdListener aListener) {
        // A repeated add replaces the existing entry instead of adding a second one.
        mbrAliasIdChangeListener.put(aListener, "");
    }

    /**
     * Fire alias change event to all listeners
     * 
     * @param anOldAliasId
     * @param aRegistryName
     * @param aNewAliasId
     * @param newPhoneNumber
     */
    private void fireAliasIdChangeEvent(String anOldAliasId,
            String aRegistryName, String aNewAliasId, String newPhoneNumber) {
        // Enumeration order of Hashtable keys is unspecified, so listeners have no guaranteed call
        // order.
        Enumeration keyObjects = mbrAliasIdChangeListener.keys();
        IAliasIdListener listener;
        while (keyObjects.hasMoreElements()) {
            // Each listener call has its own try block, so an exception from one listener is
            // printed and the rest are still notified.
            try {
                listener = (IAliasIdListener) keyObjects.nextElement();
                listener.aliasIdChanged(anOldAliasId, aRegistryName,
                        aNewAliasId, newPhoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Add new environment resource to management and propogate changes to the
     * registerys. InstanceID will be created, if not given by product.
     * 
     * @param aEnvironmentResource
     */
    public void addEnvironmentResource(AbsEnvironmentResources aEnvironmentResource) {
        // A null resource is ignored. A missing instance id is generated by registry 0, as in
        // createNewServicesForProduct, before registration.
        if (aEnvironmentResource != null) {
            if (aEnvironmentResource.getInstanceId() == null)
                aEnvironmentResource.setInstanceId(mbrIdRegistryArray[0]
                        .createInstanceId());
            for (int j = 0; j < mbrIdRegistryArray.length; j++) {
                mbrIdRegistryArray[j]
                        .addEnvironmentResource(aEnvironmentResource);
            }
        }
    }

    /**
     * Remove environment resource
     * 
     * @param aEnvironmentResource
     */
    public void removeEnvironmentResource(AbsEnvironmentResources aEnvironmentResource) {
        if (aEnvironmentResource != null) {
            if (aEnvironmentResource.getInstanceId() == null) {
                // Registries remove by instance id, so a resource without one cannot be removed
                // and the method returns silently.
                return;
            }
            for (int i = 0; i < mbrIdRegistryArray.length; i++) {
                mbrIdRegistryArray[i]
                        .removeEnvironmentResource(aEnvironmentResource
                                .getInstanceId());
            }
        }
    }

    /**
     * Get environment resource with instance id
     * 
     * @param anInstanceId
     * @return
     * @throws ServiceNotFoundException
     */
    public AbsEnvironmentResources getEnvironmentResourceByInstanceId(String anInstanceId)
            throws ServiceNotFoundException {
        AbsEnvironmentResources rv = null;

        // The first registry in array order that knows the id wins; the method never returns null
        // and throws instead.
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            rv = mbrIdRegistryArray[i]
                    .getEnvironmentResourceByInstanceId(anInstanceId);
            if (rv != null)
                return rv;
        }

        throw new ServiceNotFoundException(this, anInstanceId);
    }

    /**
     * Get Environment Resource with aias id. Registry has to be checked before
     * this call using. Registry.contains() -method.
     * 
     * @param anAliasId
     * @return
     * @throws ServiceNotFoundException
     */
    public AbsEnvironmentResources getEnvironmentResourceByAliasId(String anAliasId)
            throws ServiceNotFoundException {
        AbsEnvironmentResources rv = null;
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            // First match in registry order. The method throws rather than returning null when no
            // registry knows the alias.
            rv = mbrIdRegistryArray[i].getEnvironmentResourceByAliasId(
                    anAliasId);
            if (rv != null)
                break;
        }
        if (rv != null)
            return rv;
        else
            throw new ServiceNotFoundException(this, anAliasId);

    }

    /**
     * Returns all environment resources that implements given product
     * 
     * @param aProductId
     * @return
     */
    public AbsEnvironmentResources[] getEnvironmentResourceByProductId(
            String aProductId) throws ServiceNotFoundException {
        AbsEnvironmentResources rv[] = null;
        AbsEnvironmentResources tmp[] = null;
        Vector resourceVector = new Vector();
        // Results from all registries are merged without duplicates by instance id, ignoring case.
        // Example: registry A returns [x1] and registry B returns [X1, x2]; the result is [x1, x2]
        // in first-seen order.
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            tmp = mbrIdRegistryArray[i]
                    .getEnvironmentResourceByProductId(aProductId);
            if (tmp != null) {
                for (int j = 0; j < tmp.length; j++) {
                    if (!isResourceInVector(tmp[j], resourceVector))
                        resourceVector.add(tmp[j]);
                }
            }
        }
        // Never returns null or an empty array; no match at all gives ServiceNotFoundException.
        if (resourceVector.size() > 0) {
            rv = new AbsEnvironmentResources[resourceVector.size()];
            resourceVector.copyInto(rv);
            return rv;
        } else {
            throw new ServiceNotFoundException(this, aProductId);
        }
    }

    /**
     * Check is EnvironmentResource is in vector
     * 
     * @param aEnvironmentResource
     * @param aVector
     * @return
     */
    private boolean isResourceInVector(
            AbsEnvironmentResources aEnvironmentResource, Vector aVector) {
        boolean rv = false;
        for (int i = 0; i < aVector.size(); i++) {
            // equalsIgnoreCase is called on the stored resource's id, so every resource compared
            // here needs a non-null instance id.
            if ((((AbsEnvironmentResources) aVector.elementAt(i))
                    .getInstanceId()).equalsIgnoreCase(aEnvironmentResource
                    .getInstanceId())) {
                rv = true;
                break;
            }
        }
        return rv;
    }

    /**
     * Start given environment resource. Given environment resource is
     * propagated to all registrys.
     * 
     * @param aEnvironmentResource
     * @throws ServiceStateException
     */
    public void startServices(
            AbsEnvironmentResources aEnvironmentResource)
            throws ServiceStateException {

        // Filled with "contentType: aliasId" pairs separated by ", ". Example: servers "A" with
        // alias "a1" and "B" with alias "b1" give "A: a1, B: b1".
        String phoneTrayText = "";
        BaseService[] eServices = aEnvironmentResource
                .getCommunicationHandlers();
        AbsCommunicationServer eServers[] = aEnvironmentResource
                .getCommunicationServers();

        // Every registry is told the resource started before the running flag is set and before
        // any server starts.
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            mbrIdRegistryArray[i].environmentResourceStarted(aEnvironmentResource
                    .getInstanceId(), aEnvironmentResource);
        }

        // Set before the servers start and left true even when a server fails below.
        aEnvironmentResource.setRunning(true);
        // Start the communication servers of the resource.
        if (eServers != null && eServers.length != 0) {
            Debug.writeLog(this, "startServices()" + " for product "
                    + aEnvironmentResource.getProductData().getProductName()
                    + "(" + aEnvironmentResource.getProductData().getProductId()
                    + ")");
            // Only servers that have an alias id are initialised with the pipeline manager,
            // started, and then run on their own thread, in that order. A null slot is skipped.
            for (int i = 0; i < eServers.length; i++) {
                if (eServers[i] != null) {
                    if (eServers[i].getAliasId() != null) {
                        try {
                            // The server is passed to Thread as a Runnable; thread.start() runs it
                            // only after init and start have returned.
                            Thread thread = new Thread(eServers[i]);
                            eServers[i].init(mbrPipelineManagerInterface);
                            eServers[i].start();
                            thread.start();
                            // A category string of exactly "null" marks a product that gets no
                            // tray entry; the same check guards the final setPhoneData call.
                            if (!aEnvironmentResource.getProductData()
                                    .getCategory().equals("null")) {
                                phoneTrayText += eServers[i].getContentType()
                                        + ": " + eServers[i].getAliasId();
                                if (i != eServers.length - 1)
                                    phoneTrayText += ", ";
                            }
                        } catch (Error err) {
                            err.printStackTrace();
                            String errorString = "Failed to start "
                                    + eServers[i].getContentType() + " "
                                    + eServers[i].getContentVersion()
                                    + " communication server for "
                                    + aEnvironmentResource.getProductData()
                                            .getProductName() + ".";
                            Monitor.getInstance().writeLog(
                                    1,
                                    "Product Integration",
                                    aEnvironmentResource.getProductData()
                                            .getProductName(),
                                    "System",
                                    errorString,
                                    (errorString + err.toString()).getBytes());
                        }
                    } else {
                        // A server without an alias id is not initialised or started, but the tray
                        // text still gets an entry for it. Reading the handler at the same index
                        // expects the handler array to be at least as long as the server array.
                        try {
                            aEnvironmentResource.getCommunicationHandlers()[i]
                                    .getAliasId();
                            if (!aEnvironmentResource.getProductData()
                                    .getCategory().equals("null")) {
                                phoneTrayText += eServers[i].getContentType()
                                        + ": " + eServers[i].getAliasId();
                                if (i != eServers.length - 1)
                                    phoneTrayText += ", ";
                            }
                        } catch (Error err) {
                            err.printStackTrace();
                            String errorString = "Failed to start "
                                    + eServers[i].getContentType() + " "
                                    + eServers[i].getContentVersion()
                                    + " communication handler for "
                                    + aEnvironmentResource.getProductData()
                                            .getProductName() + ".";
                            Monitor.getInstance().writeLog(
                                    1,
                                    "Product Integration",
                                    aEnvironmentResource.getProductData()
                                            .getProductName(),
                                    "System",
                                    errorString,
                                    (errorString + err.toString()).getBytes());
                        }
                    }
                }
            }
            // When the first server slot is null, the first communication handler's type and alias
            // id are appended instead; no separator is added in front.
            if (eServers.length == 0 || eServers[0] == null) {
                AbsCommunicationHandler[] handlers = aEnvironmentResource
                        .getCommunicationHandlers();
                String aliasId = handlers[0].getAliasId();
                if (!aEnvironmentResource.getProductData().getCategory()
                        .equals("null")) {
                    phoneTrayText += handlers[0].getContentType()
                            + ": " + aliasId;
                }
            }
        } else if (eServices != null) {
            // With no servers, the text is built from every handler, with ", " before each entry
            // after the first.
            for (int i = 0; i < eServices.length; i++) {
                if (i > 0)
                    phoneTrayText += ", ";
                phoneTrayText += eServices[i].getContentType()
                        + ": " + eServices[i].getAliasId();
            }
        }
        // The tray is updated once, with the whole text, under the product name.
        if (!aEnvironmentResource.getProductData().getCategory().equals("null"))
            mbrDesktopManager.setPhoneData(aEnvironmentResource
                    .getProductData().getProductName(), phoneTrayText);
    }

    /**
     * Shut down given services and close their ports.
     * 
     * @param aInstanceId
     * @param aRegistryName
     * @param closeEveryService
     * @throws ServiceStateException
     */
    public void shutdownService(String aInstanceId, String aRegistryName,
            boolean closeEveryService) throws ServiceStateException {
        AbsCommunicationServer eServers[];
        String phoneTrayText;
        AbsEnvironmentResources rv = null;
        try {
            // Built first because it needs the resource still registered. An unknown instance id
            // throws EnvironmentException here, which the catch below prints, so nothing is
            // stopped.
            phoneTrayText = createSystemTrayAliasIdText(aInstanceId);
            for (int i = 0; i < mbrIdRegistryArray.length; i++) {
                rv = mbrIdRegistryArray[i]
                        .getEnvironmentResourceByInstanceId(aInstanceId);
                if (rv != null) {
                    // Only the first registry holding the instance is handled; the break ends the
                    // search after its servers are closed.
                    rv.setRunning(false);
                    // Removal affects every registry. Every registry also receives the closed
                    // notification below.
                    if (closeEveryService)
                        for (int k = 0; k < mbrIdRegistryArray.length; k++)
                            mbrIdRegistryArray[k]
                                    .removeEnvironmentResource(aInstanceId);
                    // Uses the same "null" category rule as startServices, so only resources that
                    // got a tray entry have one removed.
                    if (!rv.getProductData().getCategory().equals("null")) {
                        synchronized (mbrDesktopManager) {
                            mbrDesktopManager.removePhoneData(rv
                                    .getProductData().getProductName(),
                                    phoneTrayText);
                        }
                    }
                    eServers = rv.getCommunicationServers();
                    if (eServers != null) {
                        for (int j = 0; j < eServers.length; j++) {
                            // Only servers with an alias id are closed, matching the servers that
                            // startServices started.
                            if (eServers[j] != null
                                    && eServers[j].getAliasId() != null) {
                                eServers[j].close();
                            }
                        }
                    }
                    break;
                }
            }
            if (rv != null) {
                // Every registry receives the closed notification, whether or not the resource was
                // removed from it.
                for (int i = 0; i < mbrIdRegistryArray.length; i++) {
                    mbrIdRegistryArray[i]
                            .environmentResourceClosed(aInstanceId);
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup, removal or close steps is printed and not passed to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * Get product name with instance id.
     * 
     * @param anInstanceId
     * @return
     * @throws EnvironmentException
     */
    public String getProductNameByInstanceId(String anInstanceId)
            throws EnvironmentException {
        AbsIdRegistry idReg;
        AbsEnvironmentResources environmentResource;
        String rv = null;
        // The first registry in array order that knows the instance supplies the product name. No
        // match gives EnvironmentException carrying the id.
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            idReg = mbrIdRegistryArray[i];
            environmentResource = idReg
                    .getEnvironmentResourceByInstanceId(anInstanceId);
            if (environmentResource != null) {
                rv = environmentResource.getProductData().getProductName();
                break;
            }
        }
        if (rv == null)
            throw new EnvironmentException(anInstanceId);
        return rv;
    }

    /**
     * Creates the phone status string for system tray.
     * 
     * @param anInstanceId
     * @return
     * @throws EnvironmentException
     */
    public String createSystemTrayAliasIdText(String anInstanceId)
            throws EnvironmentException {
        AbsIdRegistry idReg;
        // Uses the same "contentType: aliasId" format and ", " separator as startServices.
        String rv = "";
        AbsEnvironmentResources environmentResource = null;
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            idReg = mbrIdRegistryArray[i];
            environmentResource = idReg
                    .getEnvironmentResourceByInstanceId(anInstanceId);
            if (environmentResource != null)
                break;
        }
        // An unknown instance id raises EnvironmentException, which changeAliasId and
        // shutdownService catch.
        if (environmentResource == null)
            throw new EnvironmentException(this);
        AbsCommunicationServer eServers[] = environmentResource
                .getCommunicationServers();
        if (eServers != null) {
            for (int i = 0; i < eServers.length; i++) {
                if (eServers[i] != null) {
                    if (eServers[i].getAliasId() != null) {
                        rv += eServers[i].getContentType() + ": "
                                + eServers[i].getAliasId();
                        if (i != eServers.length - 1)
                            rv += ", ";
                    } else {
                        // Indexes the handler array with the server index, so that array needs at
                        // least as many entries as the server array.
                        environmentResource
                                .getCommunicationHandlers()[i].getAliasId();
                        rv += eServers[i].getContentType() + ": "
                                + eServers[i].getAliasId();
                        if (i != eServers.length - 1)
                            rv += ", ";
                    }
                }
            }
        } else {
            // Used only when the resource has no server array; then the handlers alone give the
            // text.
            AbsCommunicationHandler eServices[] = environmentResource
                    .getCommunicationHandlers();
            for (int i = 0; i < eServices.length; i++) {
                if (i > 0)
                    rv += ", ";
                rv += eServices[i].getContentType() + ": "
                        + eServices[i].getAliasId();
            }
        }
        return rv;
    }

    /**
     * Get productInstanceId with aliasid
     * 
     * @param anAliasId
     * @param aRegistryId
     * @return
     */
    public String getProductInstanceIdByAliasId(String anAliasId,
            String aRegistryId) throws ServiceNotFoundException {
        AbsIdRegistry idReg;
        AbsEnvironmentResources rv = null;
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            idReg = mbrIdRegistryArray[i];
            // Only the registry whose id matches is searched. An unknown registry id and an
            // unknown alias both end in ServiceNotFoundException.
            if (idReg.getRegistryId().equals(aRegistryId)) {
                rv = idReg.getEnvironmentResourceByAliasId(anAliasId);
                break;
            }
        }
        if (rv == null)
            throw new ServiceNotFoundException(this, anAliasId, aRegistryId);
        else
            return rv.getInstanceId();
    }

    /**
     * Set PipelineManager interface to manager. Also sets the interface to
     * service manager
     * 
     * @param aPipelineManager
     */
    public void setPipelineManagerInterface(PipelineManager aPipelineManager) {
        // The service manager gets the pipeline manager first; after this call, both creation
        // paths stop throwing ManagementNotReadyException.
        mbrServiceManager.setPipelineManagerInterface(aPipelineManager);
        mbrPipelineManagerInterface = aPipelineManager;
    }

    /**
     * Get registry by name
     * 
     * @param aRegistryName
     * @return
     */
    public AbsIdRegistry getRegistryByName(String aRegistryName) {
        AbsIdRegistry rv = null;
        // There is no break, so if registry ids repeat, the last match is returned; null when no
        // registry matches.
        for (int i = 0; i < mbrIdRegistryArray.length; i++)
            if (mbrIdRegistryArray[i].getRegistryId().equals(aRegistryName))
                rv = mbrIdRegistryArray[i];
        return rv;
    }

    /**
     * shutdown everything. Closes all communication servers of all registered
     * resources.
     */
    public void shutDown() {
        AbsEnvironmentResources[] resources;
        AbsCommunicationServer[] eServers;
        // Every registry's resources are marked not running and every non-null server is closed,
        // with or without an alias id. A resource held by several registries is closed once per
        // registry. Resources stay registered.
        for (int i = 0; i < mbrIdRegistryArray.length; i++) {
            resources = mbrIdRegistryArray[i].getRegisteredResources();
            for (int j = 0; j < resources.length; j++) {
                resources[j].setRunning(false);
                eServers = resources[j].getCommunicationServers();
                if (eServers != null)
                    for (int k = 0; k < eServers.length; k++) {
                        if (eServers[k] != null) {
                            eServers[k].close();
                        }
                    }
                // Each registry is notified only about the resources it returned itself.
                mbrIdRegistryArray[i]
                        .environmentResourceClosed(resources[j].getInstanceId());
            }
        }
    }

    /**
     * Update given product.
     */
    public void updateProduct(AbsEnvironmentResources aEnvResources) {
        // Delegates to the service manager; this class keeps no product state of its own.
        mbrServiceManager.updateProduct(aEnvResources);
    }

    /**
     * Save given product.
     */
    public void saveProduct(AbsEnvironmentResources aEnvResources) {
        mbrServiceManager.saveProduct(aEnvResources);
    }

    /**
     * Retrieves new technology environment resource : used for auto config
     * 
     * @param productId
     * @return
     */
    public AbsEnvironmentResources getAvailableTechEnvResource(String productId) {
        // Delegates to the service manager to look up an environment resource for the product id,
        // for auto configuration.
        return mbrServiceManager.getAvailableTechEnvResource(productId);
    }

    /**
     * Remove the phone tray
     */
    public void removeTaskBar() {
        // Turns off the desktop manager's tray display; the tray text built in startServices is
        // not updated here.
        mbrDesktopManager.disable();
    }
}
