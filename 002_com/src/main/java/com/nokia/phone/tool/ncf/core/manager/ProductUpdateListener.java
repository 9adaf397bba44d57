package com.nokia.phone.tool.ncf.core.manager;

/**
 * Product update listener interface.
 *
 */
public interface ProductUpdateListener {
    public void productUpdated();
}
