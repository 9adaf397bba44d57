/*
 * Holds one integration instance's services (communication handlers, communication servers and
 * content handlers) together with its instance id, alias ids, product data, layout coordinates,
 * recipient ids and settings. Registry code fills the service arrays through the setters and reads
 * them back to assign or look up alias ids. Changing the running state notifies every registered
 * PropertiesListener with this object. The product category is computed from this object once and
 * then cached.
 */
package com.nokia.phone.tool.ncf.environment.registry;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.util.PropertiesListener;
import com.nokia.phone.tool.ncf.environment.util.ServiceObjectFactory;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.BaseService;

import java.io.Serializable;
import java.util.Vector;

/**
 * Environment Resources are a collection of all service instances which are available in an integration.
 *
 * The resources are created in the registry.
 * 
 */
public class AbsEnvironmentResources implements IEnvironmentResources,
        Serializable {

	
    private AbsCommunicationHandler[] mbrCommunicationHandlerArray;

	private BaseService[] mbrContentHandlerArray;

	private AbsCommunicationServer[] mbrCommunicationServerArray;

	private String mbrInstanceId;

	/**
	 * Filled by addAliasId; stays null until the first call, so getAliasIds can return null.
	 */
	private Vector mbrAliasIds;

	private ProductData mbrProductData;

	private ServiceObjectFactory mbrServiceObjectFactory;

	private String mbrXCoordinate;

	private String mbrYCoordinate;

	/**
	 * Instance ids of recipients, created in the constructor; addRecipient and removeRecipient
	 * need it not to have been replaced by null through setRecipients.
	 */
	private Vector mbrRecipients;

	/**
	 * Listeners called by propertyChanged in the order they were added; a listener added twice is
	 * kept twice and called once per entry.
	 */
	private Vector mbrListeners = new Vector();

    /**
     * -1 marks the category as not yet computed; see getProductCategory.
     */
    private int mbrCategory = -1;

    public static final String CANNOTRECEIVE = "CANNOTRECEIVE";

    public static final String CANNOTSEND = "CANNOTSEND";

    public static final String CANSENDANDRECEIVE = "CANSENDANDRECEIVE";

    /**
	 * Stores the running state of all communication servers, communication
	 * handlers, and content handlers which are created with this instance.
	 */
    private boolean mbrRunning = false;
    private String mbrIntegrationFolderPath;
	private int shutdownDelay = 0;

	public AbsEnvironmentResources() {

        mbrRecipients = new Vector();

    }

    public void setCommunicationServers(
            AbsCommunicationServer[] serverArrayParam) {
        mbrCommunicationServerArray = serverArrayParam;
    }

    public AbsCommunicationServer[] getCommunicationServers() {
        return mbrCommunicationServerArray;
    }

    public void setCommunicationHandlers(
            BaseService[] comHandlerArrayParam) {
        // The array's runtime type must be AbsCommunicationHandler[] or a subtype; an array
        // created as BaseService[] makes this cast throw ClassCastException even when every
        // element is a handler. Null passes and clears the handlers.
        mbrCommunicationHandlerArray = (AbsCommunicationHandler[]) comHandlerArrayParam;
    }
    
    public void setContentHandlers(BaseService[] contentHandlerArrayParam) {
    	mbrContentHandlerArray = contentHandlerArrayParam;
    }
    
    public BaseService[] getContentHandlers(){
    	return mbrContentHandlerArray;
    }
    
    public void setInstanceId(String idParam) {
        mbrInstanceId = idParam;
    }

    public void addAliasId(String idParam) {
        // The alias id list is created on first use
        if (mbrAliasIds == null) {
            mbrAliasIds = new Vector();
        }
        mbrAliasIds.addElement(idParam);
    }

    public void removeAliasId(String idParam) {

    }

    public void setProductData(ProductData newProductDataParam) {
        mbrProductData = newProductDataParam;

    }

    public AbsCommunicationHandler[] getCommunicationHandlers() {
        return mbrCommunicationHandlerArray;
    }

    public String getInstanceId() {
        return mbrInstanceId;
    }

    public Vector getAliasIds() {
        return mbrAliasIds;
    }

    public ProductData getProductData() {
        return mbrProductData;
    }

    /**
     * @return ServiceObjectFactory
     */
    public ServiceObjectFactory getServiceObjectFactory() {
        return mbrServiceObjectFactory;
    }

    /**
     * Sets the ServiceObjectFactory mbrServiceObjectFactory.
     * 
     * @param factoryParam
     *            The ServiceObjectFactory to set
     */
    public void setServiceObjectFactory(ServiceObjectFactory factoryParam) {
        this.mbrServiceObjectFactory = factoryParam;
    }

    /**
     * Returns the yCoordinate.
     * 
     * @return String
     */
    public String getYCoordinate() {
        return mbrYCoordinate;
    }

    /**
     * Returns the xCoordinate.
     * 
     * @return String
     */
    public String getXCoordinate() {
        return mbrXCoordinate;
    }

    /**
     * Sets the coordinates.
     * 
     * @param coordinateXParam
     *            The x coordinate
     * @param coordinateYParam
     *            The y coordinate
     */
    public void setCoordinates(String coordinateXParam, String coordinateYParam) {
        mbrXCoordinate = coordinateXParam;
        mbrYCoordinate = coordinateYParam;
    }

    public void addRecipient(String recipientInstanceIdParam) {
        mbrRecipients.addElement(recipientInstanceIdParam);
    }

    public Vector getRecipients() {
        return mbrRecipients;
    }

    public void setRecipients(Vector newRecipientsParam) {
        mbrRecipients = newRecipientsParam;
    }

    public void removeRecipient(String recipParam) {
        String curRecipient;
        // Walks from the end so the index stays inside the vector as it shrinks; each match
        // removes the first equal entry, so removing a from [a, b, a] leaves [b]. A null entry in
        // the vector makes equals throw NullPointerException.
        for (int ii = mbrRecipients.size() - 1; ii >= 0; ii--) {
            curRecipient = (String) mbrRecipients.elementAt(ii);
            if (curRecipient.equals(recipParam))
                mbrRecipients.remove(curRecipient);
        }
    }

    public void addPropertiesListener(PropertiesListener l) {
        mbrListeners.addElement(l);
    }

    public void propertyChanged() {
        PropertiesListener listener;
        // Listeners run synchronously on the caller's thread; an exception from one stops the
        // remaining ones from being called.
        for (int i = 0; i < mbrListeners.size(); i++) {
            listener = (PropertiesListener) mbrListeners.elementAt(i);
            listener.propertiesChanged(this);
        }
    }

    public Object clone() {
        try {
            // Object.clone gives a shallow copy that shares the arrays and vectors; if it throws,
            // the stack trace is printed and this same instance is returned instead of a copy.
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    public boolean isRunning() {
        return this.mbrRunning;
    }

    public void setRunning(boolean runningParam) {
        this.mbrRunning = runningParam;
        // Every call is reported to the listeners, even when the running state does not change.
        propertyChanged();
    }

    public String getIntegrationFolderPath() {
        return this.mbrIntegrationFolderPath;
    }

    public void setIntegrationFolderPath(String string) {
        this.mbrIntegrationFolderPath = string;
    }

	/**
	 * @param shutdownDelay
	 *            the shutdownDelay to set
	 */
	public void setShutdownDelay(int shutdownDelay) {
		this.shutdownDelay = shutdownDelay;
	}

	/**
	 * @return the shutdownDelay
	 */
	public int getShutdownDelay() {
		return shutdownDelay;
	}

    public int getProductCategory() {
        // Computed on the first call only; if NCFEnvUtils returns -1, nothing is cached and the
        // value is recomputed on every call.
        if (this.mbrCategory == -1) {
            this.mbrCategory = NCFEnvUtils.getProductCategory(this);
        }
        return this.mbrCategory;
    }

}
