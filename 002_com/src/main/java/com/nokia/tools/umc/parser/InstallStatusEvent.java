package com.nokia.tools.umc.parser;

import java.util.EventObject;

/**
 * Event is sent while DOMParser creates LOCALLY INSTALLED PRODUCT
 * if any parent product is created before the main product is found
 * then that perticuar product will be displayed at the main level.
 * As things proceeds further and main product is found under it,
 * will be sent as currproduct and main product will be sent as the
 * mainproduct through this event and the UI has to do the further steps.
 */
public class InstallStatusEvent extends EventObject
{
    boolean isChanged = false;
    GenProduct myCurrProduct = null;
    GenProduct myMainProduct = null;

    /**
     * Constructs a status event.
     * @param source Sender of event.
     * @param status Status has changed or not.
     * @param currProduct Product which contains the status change.
     * @param mainProduct Main product.
     */
    public InstallStatusEvent(Object source,
            boolean status, GenProduct currProduct, GenProduct mainProduct)
    {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);

        // True asks the listener to move currProduct so it sits under mainProduct, instead of at
        // the main level where it was first shown.
        isChanged = status;
        myCurrProduct = currProduct;
        myMainProduct = mainProduct;
    }

    /**
     * Is event asking to change status to current product.
     * @return Return true to set status.
     */
    public boolean getStatusChanged()
    {
        return isChanged;
    }

    /**
     * Returns current product which has changed.
     * @return Product which has changed.
     */
    public GenProduct getCurrProduct()
    {
        return myCurrProduct;
    }

    /**
     * Returns main product which has changed.
     * @return Main product of the current product.
     */
    public GenProduct getMainProduct()
    {
        return myMainProduct;
    }
}
